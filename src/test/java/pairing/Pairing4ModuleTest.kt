package pairing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import analytics2.MachineManager
import app.ui.binding.PinBinding
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pairing2.PairingViewModel
import selsaria.espressif.SelsariaClient
import java.util.UUID

/**
 * A Wi-Fi module machine through the pairing screens: a wrong PIN refused, the module's PIN
 * leads to the networks it sees.
 */
@RunWith(RobolectricTestRunner::class)
class Pairing4ModuleTest : ServerTestBase() {
    private val moduleAddress = "00:11:22:33:44:99"
    private lateinit var activity: PairingActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment

    private val current: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    /** The module answers on the provisioning service; the phone's Wi-Fi scan sees HomeNet. */
    private fun openPinScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter.getRemoteDevice(moduleAddress)).setGattConnectionInterceptor { gatt ->
            val service = BluetoothGattService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
            for (id in listOf("0000ff01-0000-1000-8000-00805f9b34fb", "0000ff02-0000-1000-8000-00805f9b34fb")) {
                service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(id), BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
            }
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        }
        SelsariaClient.setModulePin(moduleAddress, "4321")
        val home = ScanResult().apply { SSID = "HomeNet"; level = -48 }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(home))

        val machine = EcamMachine(2, 1).apply { setAddress(moduleAddress); setConnectionType("SELSARIA") }
        MachineManager.getInstance().setCurrentSelectedEcam(machine)
        activity = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        ViewModelProvider(activity)[PairingViewModel::class.java].startPairing(machine)
        host.navController.navigate(R.id.pinFragment)
        idle()
    }

    private fun typePin(pin: String) {
        val boxes = DataBindingUtil.getBinding<PinBinding>(current.requireView())!!.pinDotsLayout
        pin.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        idle()
    }

    @Test
    fun aWrongPinIsRefusedAndTheModulesPinLeadsToItsNetworks() {
        openPinScreen()
        typePin("1111")
        assertEquals(R.id.pinFragment, host.navController.currentDestination?.id)
        val title = DataBindingUtil.getBinding<PinBinding>(current.requireView())!!.pinTitleLabel.text.toString()
        assertEquals(ZensaLio.getInstance().appComponent.stringResolver.resolve(activity, "incorrect_pin"), title)

        typePin("4321")
        assertEquals(R.id.chooseWifiFragment, host.navController.currentDestination?.id)
        assertEquals(listOf("HomeNet"), ViewModelProvider(activity)[PairingViewModel::class.java].availableMachines.map { it.ssid })
    }
}
