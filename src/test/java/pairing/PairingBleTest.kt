package pairing

import account.LoginScreen
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.provider.ui.ProviderViewModel
import app.session.Repository
import app.ui.binding.BluetoothPinFragmentBinding
import it.zensalio.EcamService
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.waitUntil
import java.time.Duration

/** Pairing a Bluetooth machine as a signed-in user: the search finds two machines, the user taps one, a wrong PIN is refused and the machine's own PIN pairs and saves it. */
@RunWith(RobolectricTestRunner::class)
class PairingBleTest : ServerTestBase() {
    private val alpha = CoffeeMachineStandIn("00:11:22:33:44:A1", "D1234501")
    private val striker = CoffeeMachineStandIn("00:11:22:33:44:B2", "D5432101").apply { setPin(4321) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn() {
        val login = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java,
            Intent(ZensaLio.getInstance(), LoginAndRegistrationActivity::class.java).putExtra("entryPoint", ProviderViewModel.OpenMode.DEFAULT.code)).setup().get()
        idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertTrue(LoginScreen.submit(login, "ben@example.com", "Espresso#7"))
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
    }

    @Test
    fun aFoundMachineIsPairedWithItsPinAfterAWrongOne() {
        val app = ZensaLio.getInstance()
        signIn()
        MachineStandInLink.install(app, alpha)
        MachineStandInLink.install(app, striker)
        val service = Robolectric.buildService(EcamService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamService::class.java), service.onBind(Intent()))

        val activity = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        activity.findViewById<View>(R.id.button_search).performClick()
        idle()
        assertEquals(R.id.searchingFragment, host.navController.currentDestination?.id)
        activity.findViewById<View>(R.id.button_search).performClick()
        idle()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        for (machine in listOf(alpha, striker)) {
            shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(adapter.getRemoteDevice(machine.address), null, -50, 0L)) }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        // both machines are listed; the user taps the second one's card
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter?.count)
        pager.getChildAt(1).performClick()
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.bluetoothPinFragment })
        val screen = DataBindingUtil.getBinding<BluetoothPinFragmentBinding>(host.childFragmentManager.primaryNavigationFragment!!.requireView())!!
        val repository = app.appComponent.provide(Repository::class.java) as Repository
        fun typePin(pin: String) {
            pin.forEachIndexed { i, digit -> (screen.pinContainer.getChildAt(i) as EditText).setText(digit.toString()) }
            idle()
        }
        typePin("1111")
        assertEquals(app.appComponent.stringResolver.resolve(activity, "incorrect_pin"), screen.subtitleTextView.text.toString())
        assertNull(repository.getPairedMachine(striker.address))

        typePin("4321")
        assertEquals(R.id.machineSelectedFragment, host.navController.currentDestination?.id)
        val paired = repository.getPairedMachine(striker.address)!!
        assertEquals("4321", paired.pin)
        assertEquals("BT", paired.connectionType)
        assertEquals("STRIKER_BEST", paired.appModelId)
        assertNull(repository.getPairingState())
    }
}
