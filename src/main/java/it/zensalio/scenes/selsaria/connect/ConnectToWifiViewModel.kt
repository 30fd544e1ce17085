/*
 * Connects to a Bluetooth LE device through a SelsariaClient kept in SelsariaManager, sends it
 * Wi-Fi station settings and reports the outcome through LiveData. connect builds the shared
 * client and attaches the two inner callback classes, and setUpSelsariaManager attaches them to a
 * client that already exists. Once the GATT is prepared, an MTU of 128 is requested, and the
 * granted MTU sets the client's packet limit. deviceProvisioning sends a random token, then the
 * configure parameters. A later status response posts the token on success, "wrong_wifi_pass" on a
 * failed station connection, or null on an error status. Every callback ignores events while
 * shouldListen is false.
 */
package it.zensalio.scenes.selsaria.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import selsaria.espressif.SelsariaClient
import selsaria.espressif.params.SelsariaConfigureParams
import selsaria.espressif.params.SelsariaParameter
import selsaria.espressif.response.SelsariaScanResult
import selsaria.espressif.response.SelsariaStatusResponse

import it.zensalio.scenes.selsaria.SelsariaManager
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils

class ConnectToWifiViewModel : ViewModel() {
    /**
     * device the Selsaria client connects to
     */
    internal lateinit var device: BluetoothDevice

    /**
     * context used to create the Selsaria client
     */
    internal lateinit var context: Context

    /**
     * live data to receive connection result
     */
    internal val deviceConnectionResult = MutableLiveData<String>()
    private val TAG: String = ConnectToWifiViewModel::class.java.name

    /**
     * auxiliary token for wifi connection via provisioning
     */
    private var mToken: String? = null

    /**
     * bool for if ConnectToWifiViewModel should listen for messages
     */
    var shouldListen = true


    /**
     * call "connect" to selsaria manager to start connecting
     *
     * @param device
     * @param context
     */
    internal fun connect(device: BluetoothDevice, context: Context) {
        DLog.e(TAG, "connect")
        this.device = device
        this.context = context

        // An existing client is closed and cleared before a new one is built, so repeated connect
        // calls keep only one client in SelsariaManager.
        if (SelsariaManager.mSelsariaClient != null) {
            SelsariaManager.mSelsariaClient!!.close()
            SelsariaManager.mSelsariaClient = null
        }
        // The client is stored in SelsariaManager so other screens can reuse the same connection via
        // setUpSelsariaManager.
        SelsariaManager.mSelsariaClient = SelsariaClient(context, device)
        // Both callbacks are attached before connect() is called, so the first connection events
        // already reach this ViewModel.
        SelsariaManager.mSelsariaClient!!.setGattCallback(GattCallback())
        SelsariaManager.mSelsariaClient!!.setSelsariaCallback(SelsariaCallback())
        SelsariaManager.mSelsariaClient!!.connect()
    }

    /**
     * Requires a prior connect; with no client in SelsariaManager the non-null assertion throws.
     */
    internal fun postPasscode(pincode: ByteArray) {
        SelsariaManager.mSelsariaClient!!.postPasscode(pincode)
    }


    /**
     * calls selsaria manager to get ready for interaction with OperationFragment
     *
     * @param device
     * @param context
     */
    fun setUpSelsariaManager(device: BluetoothDevice, context: Context) {
        // Creates no connection: it only redirects the existing client's callbacks to this
        // ViewModel, and does nothing to the client when SelsariaManager holds none.
        this.device = device
        this.context = context
        SelsariaManager.mSelsariaClient?.setGattCallback(GattCallback())
        SelsariaManager.mSelsariaClient?.setSelsariaCallback(SelsariaCallback())
    }

    /**
     * posts custom data to the device through the Selsaria client
     *
     * @param customData
     */
    fun sendCustomData(customData: String) {
        // Any exception from encoding or posting is caught and printed; with no client the data is
        // silently dropped.
        try {
            DLog.e(TAG, "sendCustomData")
            // Kotlin's toByteArray encodes as UTF-8.
            val custom = customData.toByteArray()
            if (SelsariaManager.mSelsariaClient != null) {
                SelsariaManager.mSelsariaClient!!.postCustomData(custom)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * disconnect from device through selsariaManager
     */
    internal fun disconnectGatt() {
        DLog.e(TAG, "disconnectGatt")
        // Does nothing when no client exists.
        if (SelsariaManager.mSelsariaClient != null) {
            SelsariaManager.mSelsariaClient!!.disconnectFromCurrentDevice()
        }
    }

    /**
     * post device provisioning to connect to wifi
     *
     * @param wifiNetwork
     * @param password
     */
    internal fun deviceProvisioning(wifiNetwork: SelsariaScanResult, password: String) {
        DLog.e(TAG, "deviceProvisioning")

        // The token is sent as custom data before the configure call, so the device receives it
        // first.
        mToken = Utils.randomToken(8);
        sendCustomData(mToken!!)

        val params = SelsariaConfigureParams()
        // The SSID is sent as raw UTF-8 bytes and the password as a string.
        val staSSID = wifiNetwork.ssid.toByteArray();

        params.opMode = SelsariaParameter.OP_MODE_STA
        params.staSSIDBytes = staSSID
        params.staPassword = password
        // Throws if no client is set, unlike sendCustomData, which checks for null.
        SelsariaManager.mSelsariaClient!!.configure(params)
    }

    /**
     * live data to show an error when the GATT connection reports a failure status
     */
    internal val showErrorTestToast = MutableLiveData<Boolean>()

    private inner class GattCallback() : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (shouldListen) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            DLog.e(TAG, "onConnectionStateChange STATE_CONNECTED")
                        }
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            DLog.e(TAG, "onConnectionStateChange STATE_DISCONNECTED")
                            // The GATT is closed only after a clean disconnect; failed states go
                            // to the error branch instead.
                            gatt.close()
                        }
                    }
                } else {
                    DLog.e(TAG, "onConnectionStateChange status error")
                    showErrorTestToast.postValue(true)
                }
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            // Logged before the shouldListen check, so this is logged even when events are
            // ignored.
            DLog.e(TAG, "onMtuChanged status:" + status)
            if (shouldListen) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mtu > 0) {
                        // ATT header takes 3 bytes of the MTU
                        val packageLengthLimit = mtu - 3;

                        if (SelsariaManager.mSelsariaClient != null) {
                            SelsariaManager.mSelsariaClient!!.setPostPackageLengthLimit(packageLengthLimit)
                        }
                    }
                }
            }
        }


        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (shouldListen) {
                // A failed discovery drops the connection; success needs no action here, because
                // setup continues in onGattPrepared.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect()
                    return
                }
            }
        }

        // Notifications are not handled here.
        override fun onCharacteristicChanged(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic
        ) {
        }

        override fun onCharacteristicWrite(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
        ) {
            DLog.e(TAG, "onCharacteristicWrite status:" + status)

            if (shouldListen) {
                // Any failed write ends the connection rather than retrying.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect();
                }
            }
        }


    }


    /**
     * The Selsaria protocol events for the connection are handled here, and each one is gated by
     * shouldListen.
     */
    private inner class SelsariaCallback : selsaria.espressif.SelsariaCallback() {
        override fun onGattPrepared(
                client: SelsariaClient,
                gatt: BluetoothGatt,
                service: BluetoothGattService?,
                writeChar: BluetoothGattCharacteristic?,
                notifyChar: BluetoothGattCharacteristic?
        ) {
            // The service and both characteristics must be present; if any one is null, the device
            // is disconnected and no MTU is requested.
            if (shouldListen) {
                if (service == null) {
                    gatt.disconnect();
                    return;
                }
                if (writeChar == null) {
                    gatt.disconnect();
                    return;
                }
                if (notifyChar == null) {
                    gatt.disconnect();
                    return;
                }
                // The reply arrives in onMtuChanged, which sets the client's packet length limit.
                gatt.requestMtu(128);

            }
        }

        override fun onDeviceStatusResponse(
                client: SelsariaClient,
                status: Int,
                response: SelsariaStatusResponse
        ) {
            DLog.e(TAG, "onDeviceStatusResponse status:" + status)

            if (shouldListen) {

                // conStatus starts at 1, a non-zero value, so it reads as not connected until a
                // station-mode response overwrites it.
                var conStatus: Int = 1;
                var ssid = "null";
                var bssid = "null";
                var password = "null";

                // A non-zero status posts null, which observers must treat as a failure distinct
                // from "wrong_wifi_pass".
                if (status != 0) {
                    deviceConnectionResult.postValue(null);
                } else {
                    // Only station mode posts a result; a response in any other mode leaves
                    // deviceConnectionResult unchanged.
                    when (response.opMode) {
                        SelsariaParameter.OP_MODE_STA -> {
                            conStatus = response.staConnectionStatus
                            ssid = response.staSSID
                            bssid = response.staBSSID
                            password = response.staPassword
                            DLog.e(
                                    TAG, "onDeviceStatusResponse OP_MODE_STA conStatus:"
                                    + if (conStatus == 0) true else false
                            )
                            // conStatus 0 posts the token sent in deviceProvisioning; any other
                            // value, such as 1, posts "wrong_wifi_pass".
                            deviceConnectionResult.postValue((if (conStatus == 0) mToken else "wrong_wifi_pass"));
                        }
                    }
                }
            }
        }

        /**
         * Errors and configure results post nothing, so observers see no result from these two
         * events.
         */
        override fun onError(client: SelsariaClient, errCode: Int) {
        }

        override fun onConfigureResult(client: SelsariaClient, status: Int) {
        }
    }

}

/**
 * Returns a new ConnectToWifiViewModel for any requested class; the unchecked cast fails only when
 * the caller asks for a different ViewModel type.
 */
class ConnectToWifiFactory : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ConnectToWifiViewModel() as T
}
