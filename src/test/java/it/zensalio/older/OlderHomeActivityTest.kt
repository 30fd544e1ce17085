package it.zensalio.older

import analytics2.MachineManager
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import it.zensalio.EcamServiceV2
import it.zensalio.R
import it.zensalio.ZensaLioManager
import it.zensalio.model.DefaultsTable
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.scenes.tabs.MainTab
import it.zensalio.scenes.tabs.beverage.BeverageMainFragment
import it.zensalio.scenes.tabs.device.DeviceMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The older home screen, opened on the stand-in machine: its tabs and the screen each one shows. */
@RunWith(RobolectricTestRunner::class)
class OlderHomeActivityTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:99", "D1234567")

    @Test
    fun opensOnItsTabsWithTheStandInMachine() {
        val app: Application = ApplicationProvider.getApplicationContext()
        MachineStandInLink.install(app, machine)
        val service = Robolectric.buildService(EcamServiceV2::class.java).create().get()
        service.startScan()
        MachineStandInLink.advertise(app, machine)
        service.isSupported(machine.address)
        shadowOf(Looper.getMainLooper()).idle()
        // the older scan lists the machines it stored, with their model from the defaults table
        val ecam = MachineManager.getInstance().connectedMachine
        ecam.appModelId = DefaultsTable.getInstance(app).getDefaultValuesForMachine(ecam.originalName).appModelId
        val manager = ZensaLioManager.getInstance()
        manager.setCurrentSelectedEcam(ecam)
        manager.CONNECTION_TYPE = manager.CONNECTION_BLE

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // a Bluetooth machine: home, about coffee and the device, no bean tab
        val tabs = home.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(listOf(MainTab.HOME, MainTab.ABOUT_COFFEE, MainTab.DEVICE), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertTrue(home.fragment is BeverageMainFragment)

        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.fragment is DeviceMainFragment)
    }
}
