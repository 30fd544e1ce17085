package account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitenia.aylasdk.CloudStandIn
import it.zensalio.EcamServiceV2
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.start.CoreLauncherTest
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import standin.waitUntil
import java.net.HttpURLConnection
import java.net.URL

/** The account's support page: the app and machine info screen (the app's version and the phone, a page per paired machine, and all of it copied), the service locator. */
@RunWith(RobolectricTestRunner::class)
class AccountMachineInfoTest : ServerTestBase() {
    private fun app() = ZensaLio.getInstance()
    @get:Rule val busErrors = BusErrors()

    @Test
    fun copiesEachPairedMachineOnceWithTheSerialTheMachineAnswered() {
        val app = app()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-") // Ben's cloud, without the machines other tests put there
        LoginScreen.signIn("ben@example.com", "Espresso#7")
        val first = CoffeeMachineStandIn("00:11:22:33:44:31", "D2468031")
        val second = CoffeeMachineStandIn("00:11:22:33:44:32", "D1234532")
        val home = MachineStandInLink.pairFromScreens(app, first, "3131", EcamServiceV2::class.java).get()
        MachineStandInLink.connectFromCard(home)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.support_container_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val text = copyAll(home, 1)
        val version = home.findViewById<TextView>(R.id.app_version_value_tv).text
        assertTrue(text, text.startsWith("App version: $version \nOS: Android"))
        assertOnceEach(text, first)
        home.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the second machine just paired (its card offers Disconnect), the page opened again lists each machine once
        MachineStandInLink.pairFromScreens(app, second, "3232", EcamServiceV2::class.java)
        assertOnceEach(copyAll(home, 2), first, second)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun findAServiceCentreOpensThePageTheServerAnswers() {
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        tap(home.findViewById(R.id.navigation_account))
        tap(home.findViewById(R.id.support_container_cl))
        tap(home.findViewById(R.id.service_locator_cw))
        CoreLauncherTest.save(home, 92)
        val page = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(server.url() + "/service-locator", page.dataString)
        val served = URL(page.dataString).openConnection() as HttpURLConnection
        assertEquals(listOf(200, "text/html; charset=utf-8"), listOf(served.responseCode, served.contentType))
    }

    /** Opens the info page from the account's support page and copies all of it once each machine has its page. */
    private fun copyAll(home: android.app.Activity, pages: Int): String {
        home.findViewById<View>(R.id.app_machine_info_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = home.findViewById<ViewPager>(R.id.viewPager)
        assertTrue(waitUntil(10) { pager.adapter?.count == pages })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        home.findViewById<View>(R.id.copyAllBtn).performClick()
        val clip = (ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)).primaryClip!!
        return clip.getItemAt(0).text.toString()
    }

    // each machine is listed once, with its model's type (Delta Bean: D, Alpha 300: A) and the serial it answered
    private fun assertOnceEach(text: String, vararg machines: CoffeeMachineStandIn) {
        val types = mapOf("D2468031" to "D", "D1234532" to "A")
        for (machine in machines) assertEquals(text, 1, text.split("Model Type:  ${types[machine.name]} \nSerial Number:  ${machine.serial}\n").size - 1)
    }
}
