/*
 * Keeps the module client in SelsariaManager's shared field, so only one client is held at a time.
 * The callbacks chain the steps: a prepared GATT leads to an MTU request, and a successful MTU
 * opens the pin dialog. An accepted pin then triggers the Wi-Fi scan, whose results reach
 * wifiList. Callbacks post with postValue because they may arrive off the main thread.
 */
package it.zensalio.scenes.selsaria.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import selsaria.espressif.SelsariaClient
import selsaria.espressif.response.SelsariaScanResult

import it.zensalio.scenes.selsaria.SelsariaManager

/**
 * Scan step of the Wi-Fi module setup: connects to the module, asks for the pin once the link is ready
 * ([dialog]), sends it, and lists the networks the module sees ([wifiList]).
 */
class ScanDevicesViewModel : ViewModel() {
    /**
     * Receives the non-zero status or error codes that the client callbacks report.
     */
    internal val showErrorTestToast = MutableLiveData<Int>()
    internal val wifiList = MutableLiveData<List<SelsariaScanResult>>()
    internal val dialog = MutableLiveData<Boolean>()
    internal val navigateBack = MutableLiveData<Boolean>()
    /**
     * While this is false, every callback in the class returns without posting, so the screen can
     * stop reacting to a link it is leaving.
     */
    var shouldListen = true

    internal fun connect(device: BluetoothDevice, context: Context) {
        // Closes any previous client before replacing it in the shared field.
        SelsariaManager.mSelsariaClient?.close()
        SelsariaManager.mSelsariaClient = SelsariaClient(context, device)
        SelsariaManager.mSelsariaClient!!.setGattCallback(GattCallback())
        SelsariaManager.mSelsariaClient!!.setSelsariaCallback(ScanCallback())
        SelsariaManager.mSelsariaClient!!.connect()
    }

    internal fun postPasscode(pincode: ByteArray) {
        SelsariaManager.mSelsariaClient?.postPasscode(pincode)
    }

    internal fun requestDeviceWifiScan() {
        SelsariaManager.mSelsariaClient?.requestDeviceWifiScan()
    }

    internal fun disconnectGatt() {
        SelsariaManager.mSelsariaClient?.disconnectFromCurrentDevice()
    }

    private inner class GattCallback : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Any non-success status navigates back whatever newState is; a successful state
            // change posts nothing.
            if (shouldListen && status != BluetoothGatt.GATT_SUCCESS) navigateBack.postValue(true)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (shouldListen && status == BluetoothGatt.GATT_SUCCESS) {
                // ATT writes carry 3 bytes of header, so a negotiated MTU of 128 gives a payload
                // limit of 125.
                if (mtu > 0) SelsariaManager.mSelsariaClient?.setPostPackageLengthLimit(mtu - 3)
                dialog.postValue(true)
            }
        }
    }

    private inner class ScanCallback : selsaria.espressif.SelsariaCallback() {
        override fun onGattPrepared(client: SelsariaClient, gatt: BluetoothGatt, service: BluetoothGattService?,
                                    writeChar: BluetoothGattCharacteristic?, notifyChar: BluetoothGattCharacteristic?) {
            if (!shouldListen) return
            // Without the service or both characteristics, the module can be neither written nor
            // read, so the link is dropped and the screen leaves.
            if (service == null || writeChar == null || notifyChar == null) {
                gatt.disconnect()
                navigateBack.postValue(true)
                return
            }
            gatt.requestMtu(128)
        }

        override fun onPasscodeResult(client: SelsariaClient, status: Int, data: ByteArray?) {
            if (!shouldListen) return
            // Only status 0 moves on to the Wi-Fi scan; any other status is posted as an error.
            if (status == 0) client.requestDeviceWifiScan() else showErrorTestToast.postValue(status)
        }

        override fun onDeviceScanResult(client: SelsariaClient, status: Int, results: List<SelsariaScanResult>) {
            if (!shouldListen) return
            if (status == 0) wifiList.postValue(results) else showErrorTestToast.postValue(status)
        }

        override fun onError(client: SelsariaClient, errCode: Int) {
            if (shouldListen) showErrorTestToast.postValue(errCode)
        }
    }
}

class ScanDevicesFactory : androidx.lifecycle.ViewModelProvider.Factory {
    /**
     * Builds a ScanDevicesViewModel whatever class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = ScanDevicesViewModel() as T
}
