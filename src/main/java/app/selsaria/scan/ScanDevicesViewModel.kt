package app.selsaria.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import selsaria.espressif.response.SelsariaScanResult
import selsaria.espressif.SelsariaClient
import selsaria.espressif.SelsariaCallback
import logging.Logger
import app.setup.DeviceSessionHolder

/**
 * Drives one BLE session held in DeviceSessionHolder and reports progress to observers through the
 * LiveData fields; every callback does nothing while active is false.
 */
class ScanDevicesViewModel : ViewModel() {
    lateinit var context: Context

    private val errorMessage = MutableLiveData<String>()
    val services = MutableLiveData<List<SelsariaScanResult>>()
    val mtuStatus = MutableLiveData<Boolean>()
    val resultStatus = MutableLiveData<Boolean>()

    lateinit var device: BluetoothDevice
    private val logTag = "ScanDevicesViewModel"
    private val disconnectLog = "onGattPrepared gatt.disconnect()"

    val errorCode = MutableLiveData<Int>()

    var active = true
    /**
     * Starts true so the first successful MTU change after connecting reports true on mtuStatus;
     * the passcode and services callbacks set it again.
     */
    var awaitingPasscode = true

    fun connect(device: BluetoothDevice, context: Context) {
        Logger.instance.log("connect")
        this.device = device
        this.context = context
        // Any earlier session is closed before being replaced, so only one SelsariaClient stays open
        // at a time.
        DeviceSessionHolder.current?.close()
        DeviceSessionHolder.current = SelsariaClient(context, device)
        // Both callbacks are set before connect() so no early event is missed.
        DeviceSessionHolder.current?.setGattCallback(
            ScanGattCallback()
        )
        DeviceSessionHolder.current?.setSelsariaCallback(
            ScanClientCallback()
        )
        DeviceSessionHolder.current?.connect()
    }

    fun disconnectGatt() {
        Logger.instance.log("disconnectGatt")
        if (DeviceSessionHolder.current != null) {
            DeviceSessionHolder.current?.disconnectFromCurrentDevice()
        }
    }

    private inner class ScanGattCallback : BluetoothGattCallback() {
        /**
         * Callback triggered as a result of a remote characteristic notification.
         *
         * @param gatt GATT client the characteristic is associated with
         * @param characteristic Characteristic that has been updated as a result
         * of a remote notification event.
         */
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {

        }

        /**
         * Callback indicating the result of a characteristic write operation.
         *
         * @param gatt GATT client invoked [BluetoothGatt.writeCharacteristic]
         * @param characteristic Characteristic that was written to the associated
         * remote device.
         * @param status The result of the write operation [BluetoothGatt.GATT_SUCCESS]
         */
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (active && status != BluetoothGatt.GATT_SUCCESS) {
                // Status 133 starts a whole new connection on the same device and context rather
                // than disconnecting; this repeats each time the write fails with 133.
                if (status == 133) {
                    Logger.instance.log("onCharacteristicWrite 133")
                    connect(device, context)
                } else {
                    Logger.instance.log("onCharacteristicWrite gatt.disconnect()")
                    gatt.disconnect()
                }
            }
        }

        /**
         * Callback indicating when GATT client has connected/disconnected to/from a remote
         * GATT server.
         *
         * @param gatt GATT client
         * @param status Status of the connect or disconnect operation.
         * [BluetoothGatt.GATT_SUCCESS] if the operation succeeds.
         * @param newState Returns the new connection state. Can be one of
         * [BluetoothProfile.STATE_DISCONNECTED] or [BluetoothProfile.STATE_CONNECTED]
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (active) {
                // On a failed status only errorCode is published and the gatt is left open;
                // close() happens only on a clean disconnect.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    errorCode.postValue(status)
                    Logger.instance.log("onConnectionStateChange error")
                    return
                }
                when (newState) {
                    BluetoothGatt.STATE_CONNECTED -> {
                    }
                    BluetoothGatt.STATE_DISCONNECTED -> {
                        // Closing after a clean disconnect frees the handle, so a later connect
                        // must build a new SelsariaClient.
                        gatt.close()
                    }
                }
            }
        }

        /**
         * Callback indicating the MTU for a given device connection has changed.
         *
         * @param gatt GATT client the characteristic is associated with
         * @param mtu The new MTU size
         * @param status [BluetoothGatt.GATT_SUCCESS] if the MTU has been changed successfully
         */
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (active) {
                if (status == BluetoothGatt.GATT_SUCCESS && mtu > 0) {
                    if (DeviceSessionHolder.current != null) {
                        // The ATT header takes 3 bytes of each packet, so a granted MTU of 128
                        // leaves 125 bytes of payload.
                        val packetMaxLength = mtu - 3
                        DeviceSessionHolder.current?.setPostPackageLengthLimit(packetMaxLength)
                        // Only the first successful change after a pending passcode reports true;
                        // the flag is then cleared so later changes report false.
                        if (awaitingPasscode) {
                            mtuStatus.postValue(true)
                            awaitingPasscode = false
                        } else {
                            mtuStatus.postValue(false)
                        }
                    }

                }
            }
        }

        /**
         * Callback invoked when the list of remote services, characteristics and
         * descriptors for the remote device have been updated, ie new services have
         * been discovered.
         *
         * @param gatt GATT client invoked [BluetoothGatt.discoverServices]
         * @param status [BluetoothGatt.GATT_SUCCESS] if the remote device
         * has been explored successfully.
         */
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (active && status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect()
                Logger.instance.log("onServicesDiscovered gatt.disconnect()")
            }
        }
    }

    private inner class ScanClientCallback : SelsariaCallback() {
        override fun onPasscodeResult(client: SelsariaClient?, status: Int, data: ByteArray?) {
            if (active) {
                // Status 0 confirms pairing and keeps awaitingPasscode true, so the next MTU
                // change reports true.
                awaitingPasscode = if (status == 0) {
                    DeviceSessionHolder.current?.requestDeviceWifiScan()
                    true
                } else {
                    Logger.instance.log("onPostPasscodeResult error")
                    false
                }
            }
        }

        override fun onError(client: SelsariaClient, status: Int) {
            Logger.instance.log("onError")
            if (active) {
                errorCode.postValue(status)
            }
        }

        override fun onDeviceScanResult(
            client: SelsariaClient,
            status: Int,
            results: List<SelsariaScanResult>
        ) {
            if (active) {
                // A services list clears awaitingPasscode, so later MTU changes report false; a
                // failed lookup reports true on mtuStatus instead.
                if (status == 0) {
                    awaitingPasscode = false
                    this@ScanDevicesViewModel.services.postValue(results)
                } else {
                    mtuStatus.postValue(true)
                }
            }
        }

        override fun onGattPrepared(
            client: SelsariaClient,
            gatt: BluetoothGatt,
            service: BluetoothGattService?,
            writeChar: BluetoothGattCharacteristic?,
            notifyChar: BluetoothGattCharacteristic?
        ) {
            // The service and both characteristics must all be present; if any is missing the link
            // is dropped before the MTU request.
            if (active) {
                if (service == null) {
                    Logger.instance.log(disconnectLog)
                    gatt.disconnect()
                    return
                }

                if (writeChar == null) {
                    Logger.instance.log(disconnectLog)
                    gatt.disconnect()
                    return
                }

                if (notifyChar == null) {
                    Logger.instance.log(disconnectLog)
                    gatt.disconnect()
                    return
                }
                // The value 128 is only requested; onMtuChanged gets the size the device actually
                // grants.
                gatt.requestMtu(128)
            }
        }
    }

    fun sendPasscode(pincode: ByteArray) {
        DeviceSessionHolder.current?.postPasscode(pincode)
    }

    fun confirmPairing() {
        DeviceSessionHolder.current?.requestDeviceWifiScan()
    }
}
