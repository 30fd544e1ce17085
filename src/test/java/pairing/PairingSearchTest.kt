package pairing

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import analytics2.MachineManager
import app.session.Repository
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.pairing.view.PairingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import localserver.ServerTestBase

/** Pairing from its start screen: the search finds the stand-in machine, and tapping its card stores the pairing and opens the pairing step. */
@RunWith(RobolectricTestRunner::class)
class PairingSearchTest : ServerTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theStandInMachineIsFoundAndItsPairingStored() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        adapter.enable()
        MachineManager.getInstance().IS_USER_LOGGED = true
        val activity = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        idle()
        val nav = Navigation.findNavController(activity, R.id.pairing_nav_host_fragment)
        assertEquals(R.id.instructionFragment, nav.currentDestination?.id)

        activity.findViewById<View>(R.id.button_search).performClick()
        idle()
        assertEquals(R.id.searchingFragment, nav.currentDestination?.id)
        activity.findViewById<View>(R.id.button_search).performClick()
        idle()

        val machine = adapter.getRemoteDevice("00:11:22:33:44:77")
        shadowOf(machine).setName("D1234567")
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(machine, null, -50, 0L)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.adapter?.count)
        pager.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.pairingStartedFragment, nav.currentDestination?.id)
        val repository = ZensaLio.getInstance().appComponent.provide(Repository::class.java) as Repository
        assertEquals("00:11:22:33:44:77", repository.getPairingState()?.address)
    }
}
