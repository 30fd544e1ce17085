package it.zensalio.older

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import home.HomeLabelsTest
import it.zensalio.EcamServiceV2
import it.zensalio.R
import it.zensalio.ZensaLioManager
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.scenes.tabs.MainTab
import it.zensalio.scenes.tabs.beverage.BeverageDetailActivity
import it.zensalio.scenes.tabs.beverage.BeverageMainFragment
import it.zensalio.scenes.tabs.device.DeviceMainFragment
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOffSettingActivity
import it.zensalio.scenes.tabs.profile.ProfileActivity
import it.zensalio.start.CoreLauncherTest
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
import org.robolectric.shadows.ShadowDialog
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration
import localserver.ServerTestBase

/** The older home screen, opened on the stand-in machine: its tabs and the screen each one shows, in words. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderHomeActivityTest : ServerTestBase() {
    @get:Rule
    val busErrors = BusErrors()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:99", "D2468001")

    /** The label keys and blank buttons of the screen and of the dialogs showing over it. */
    private fun notWords(activity: android.app.Activity) = HomeLabelsTest.notWords(activity) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { HomeLabelsTest.notWords(it.window!!.decorView) }

    private fun openHome(): Pair<HomeActivity, EcamMachine> {
        val paired = MachineStandInLink.pairFromScreens(ApplicationProvider.getApplicationContext(), machine, "1234", EcamServiceV2::class.java)
        val ecam = MachineStandInLink.connectFromCard(paired.get())
        // the main home's "ready" message closes after its 5 s; the user leaves the main home for the older screens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        paired.pause().stop().destroy()
        // the older version's own scan screen selects the machine for its home screen; no screen of the app leads there
        val manager = ZensaLioManager.getInstance()
        manager.setCurrentSelectedEcam(ecam)
        manager.CONNECTION_TYPE = manager.CONNECTION_BLE

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home to ecam
    }

    @Test
    fun opensOnItsTabsWithTheStandInMachine() {
        val home = openHome().first

        // a Bluetooth machine: home, about coffee and the device, no bean tab
        val tabs = home.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(listOf(MainTab.HOME, MainTab.ABOUT_COFFEE, MainTab.DEVICE), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertTrue(home.fragment is BeverageMainFragment)
        home.findViewById<View>(R.id.filters_fab_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val found = notWords(home).toMutableList()

        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.fragment is DeviceMainFragment)
        found += notWords(home)

        // the device tab's auto-off setting opens its screen
        home.window.decorView.findViewWithTag<View>(20).performClick()
        val autoOff = Robolectric.buildActivity(AutoOffSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        found += notWords(autoOff)
        assertEquals(emptyList<String>(), found)
    }

    /** The profile icon opens the profile screen; its app settings page lists its rows. */
    @Test
    fun profileIconOpensTheProfileWithItsAppSettings() {
        val home = openHome().first
        home.findViewById<View>(R.id.current_profile_icon).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, next.component?.className)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = profile.findViewById<ViewGroup>(R.id.app_settings_list)
        assertEquals(3, rows.childCount)
        assertTrue(rows.getChildAt(0).findViewById<TextView>(R.id.title).text.isNotEmpty())
        CoreLauncherTest.save(profile, 1)
    }

    /** A beverage's details open with the intent home's beverage tiles send, its customisation sliders set up. */
    @Test
    fun beverageDetailsOpenWithTheirSliders() {
        val (home, ecam) = openHome()
        // the older home lists no beverages until the older version's machine service binds: the intent its espresso tile sends
        val intent = Intent(home, BeverageDetailActivity::class.java)
            .putExtra("recipee_data_extra", RecipeData(1) as Parcelable)
            .putExtra("ecam_machine_address_extra", ecam.address)
            .putExtra("ecam_machine_sku_extra", ecam.originalName)
        val detail = Robolectric.buildActivity(BeverageDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(detail.findViewById<SeekBar>(R.id.coffee_seekbar).max > 0)
        CoreLauncherTest.save(detail, 2)
    }
}
