/*
 * Drives the PIN step of a Wi-Fi module over BLE through a SelsariaClient kept in
 * DeviceSessionHolder, so later steps can use the same session. submitPin must run first: it
 * replaces any open session, wires the callbacks and connects. sendPinBytes then writes the
 * passcode on that current session. pinConfirmed and pinSent publish the outcome of the GATT
 * preparation and of the passcode to observers. The Listener gets the module's network list, error
 * codes and connection failures.
 */
package pairing

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import androidx.lifecycle.MutableLiveData
import app.setup.DeviceSessionHolder
import it.zensalio.Constants
import selsaria.espressif.SelsariaCallback
import selsaria.espressif.SelsariaClient
import selsaria.espressif.response.SelsariaScanResult

/**
 * The PIN step of a Wi-Fi module: opens the BLE session to the module, confirms it is ready for the
 * PIN, sends the PIN as the passcode, and passes on the networks the module then lists.
 */
class PairingModel(private val application: Application, private val device: BluetoothDevice?) {

    interface Listener {
        fun onScanResults(results: List<SelsariaScanResult>)
        fun onError(status: Int)
        fun onConnectionFailed()
    }

    val tag = "PairingModel"
    val pinConfirmed = MutableLiveData<Boolean>()
    val pinSent = MutableLiveData<Boolean>()
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Opens the session to the module; once its provisioning service is there, the PIN is confirmed. */
    fun submitPin(pin: String) {
        // A missing device or a PIN of the wrong length fails at once, before any session is
        // touched, so the previous session stays open.
        if (device == null || pin.length != Constants.PIN_LENGTH) {
            listener?.onConnectionFailed()
            return
        }
        // The previous client is closed before the new one is stored, so one session is open at a
        // time and sendPinBytes writes to the new one.
        DeviceSessionHolder.current?.close()
        DeviceSessionHolder.current = SelsariaClient(application, device).apply {
            setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                    if (status != BluetoothGatt.GATT_SUCCESS) listener?.onConnectionFailed()
                }
            })
            setSelsariaCallback(object : SelsariaCallback() {
                override fun onGattPrepared(client: SelsariaClient, gatt: BluetoothGatt, service: BluetoothGattService?,
                                            writeChar: BluetoothGattCharacteristic?, notifyChar: BluetoothGattCharacteristic?) {
                    // Posts true only when the service and both characteristics were found; if any
                    // of them is missing it posts false and the connection also fails.
                    pinConfirmed.postValue(service != null && writeChar != null && notifyChar != null)
                    if (service == null || writeChar == null || notifyChar == null) listener?.onConnectionFailed()
                }

                override fun onPasscodeResult(client: SelsariaClient, status: Int, data: ByteArray?) {
                    pinSent.postValue(status == 0)
                    // Status 0 means the module took the passcode, and only then is its Wi-Fi scan
                    // requested, whose list arrives in onDeviceScanResult.
                    if (status == 0) client.requestDeviceWifiScan() else listener?.onError(status)
                }

                override fun onDeviceScanResult(client: SelsariaClient, status: Int, results: List<SelsariaScanResult>) {
                    if (status == 0) listener?.onScanResults(results) else listener?.onError(status)
                }

                override fun onError(client: SelsariaClient, errCode: Int) {
                    listener?.onError(errCode)
                }
            })
            connect()
        }
    }

    fun sendPinBytes(pin: ByteArray) {
        DeviceSessionHolder.current?.postPasscode(pin)
    }
}
