package machinetab

import analytics2.MachineManager
import android.os.Looper
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertHelper
import app.coffee.HelpManuals
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The manuals screen opened for an alarm from the home screen: the manual comes from the local help server and opens at that alarm's paragraph. */
@RunWith(RobolectricTestRunner::class)
class MachineTabManualScreenTest : ServerTestBase() {

    @After
    fun forgetTheMachine() = MachineManager.getInstance().setMachine(null)

    @Test
    fun theManualOpensAtTheAlarmsParagraph() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        UserData.getInstance(app).setLocale("it_IT")
        HelpManuals.findInstalledVersion(app)
        val machine = EcamMachine("00:11:22:33:44:66", "D1234567", 2, 1)
        MachineManager.getInstance().setMachine(machine)
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        Navigation.findNavController(activity, R.id.nav_host_fragment)
            .navigate(R.id.machineManualsFragment, bundleOf("error_name" to "alarm", "error_value" to 5))
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val url = shadowOf(webView).lastLoadedUrl!!
        assertTrue(url, url.startsWith("file:///" + HelpManuals.getManualFile(app)!!.absolutePath + "/index.html?locale=it_IT&section=ParagraphList"))
        assertTrue(url, url.endsWith("&sku=" + AlertHelper.extractSerialPrefix("D1234567") + "&alarm=5"))
    }
}
