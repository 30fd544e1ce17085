package pairing

import android.os.Looper
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import analytics2.MachineManager
import app.session.Repository
import app.ui.binding.BluetoothPinFragmentBinding
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** A Bluetooth machine through the pairing screens: the PIN the machine holds is asked of it, a wrong one refused, the right one pairs and saves it. */
@RunWith(RobolectricTestRunner::class)
class BlePinScreensTest : ServerTestBase() {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aWrongPinIsRefusedAndTheMachinesPinPairsAndSavesIt() {
        val app = ZensaLio.getInstance()
        val machine = MachineStandInLink.connect(app, CoffeeMachineStandIn("00:11:22:33:44:77", "D7654321"))
        app.connectionManager!!.writeParameter(210, 4321)
        idle()
        machine.setConnectionType("BT")
        MachineManager.getInstance().setCurrentSelectedEcam(machine)
        val activity = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.pairingStartedFragment)
        idle()
        assertEquals(R.id.bluetoothPinFragment, host.navController.currentDestination?.id)
        val screen = DataBindingUtil.getBinding<BluetoothPinFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!
        val repository = app.appComponent.provide(Repository::class.java) as Repository

        fun typePin(pin: String) {
            pin.forEachIndexed { i, digit -> (screen.pinContainer.getChildAt(i) as EditText).setText(digit.toString()) }
            idle()
        }
        typePin("1111")
        assertEquals(R.id.bluetoothPinFragment, host.navController.currentDestination?.id)
        assertEquals(app.appComponent.stringResolver.resolve(app, "incorrect_pin"), screen.subtitleTextView.text.toString())
        assertNull(repository.getPairedMachine(machine.address))

        typePin("4321")
        assertEquals(R.id.machineSelectedFragment, host.navController.currentDestination?.id)
        assertEquals("4321", repository.getPairedMachine(machine.address)!!.pin)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(activity.isFinishing)
    }
}
