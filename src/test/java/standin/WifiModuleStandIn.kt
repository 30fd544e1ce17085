/*
 * Makes a Wi-Fi module reachable at the given address in tests: each GATT connection the app opens
 * to it gets one primary service with two write-only characteristics and is reported connected at
 * once, and the module's PIN is set on SelsariaClient for that address.
 */
package standin

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import org.robolectric.Shadows.shadowOf
import selsaria.espressif.SelsariaClient
import java.util.UUID

/** Puts a Wi-Fi machine's module in reach over Robolectric's Bluetooth shadows: its provisioning service and its PIN. */
fun installWifiModule(app: Application, address: String, name: String, pin: String) {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    val module = adapter.getRemoteDevice(address)
    shadowOf(module).setName(name)
    // Runs on each GATT connection to this device; the service goes on that gatt's shadow, so a
    // later discovery on it finds the service.
    shadowOf(module).setGattConnectionInterceptor { gatt ->
        val service = BluetoothGattService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for (id in listOf("0000ff01-0000-1000-8000-00805f9b34fb", "0000ff02-0000-1000-8000-00805f9b34fb")) {
            // Unlike the coffee machine's transfer characteristic, these carry only the write
            // property, with no notify and no descriptor.
            service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(id), BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
        }
        shadowOf(gatt).addDiscoverableService(service)
        // Nothing else reports a connection state here, so the app's own callback is told it is
        // connected straight away.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
    }
    SelsariaClient.setModulePin(address, pin)
}
