package it.zensalio.older

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import home.HomeLabelsTest
import it.zensalio.R
import it.zensalio.ZensaLioManager
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.scenes.tabs.MainTab
import it.zensalio.scenes.tabs.beverage.BeverageMainFragment
import it.zensalio.scenes.tabs.device.DeviceMainFragment
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOffSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The older home screen, opened on the stand-in machine: its tabs and the screen each one shows, in words. */
@RunWith(RobolectricTestRunner::class)
class OlderHomeActivityTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:99", "D1234567")

    /** The label keys and blank buttons of the screen and of the dialogs showing over it. */
    private fun notWords(activity: android.app.Activity) = HomeLabelsTest.notWords(activity) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { HomeLabelsTest.notWords(it.window!!.decorView) }

    @Test
    fun opensOnItsTabsWithTheStandInMachine() {
        val ecam = MachineStandInLink.connect(ApplicationProvider.getApplicationContext(), machine)
        // the older version's own scan screen selects the machine for its home screen; no screen of the app leads there
        val manager = ZensaLioManager.getInstance()
        manager.setCurrentSelectedEcam(ecam)
        manager.CONNECTION_TYPE = manager.CONNECTION_BLE

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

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
}
