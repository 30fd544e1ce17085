/*
 * Registers a device with the cloud off the main thread and reports the outcome as a Boolean
 * LiveData. registerDevice builds an AP-mode registration candidate from the token and starts a
 * background task. The task passes the candidate to the cloud's startDeviceRegistration, with
 * itself as the listener. Its callbacks then post true when the device loads, or false on error.
 */
package selsaria.ui

import android.bluetooth.BluetoothDevice
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ayla.callback.DeviceLoadListener
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate
import it.zensalio.ZensaLio
import logging.Logger
import app.ayla.model.PropertyStore

class ConnectedToWifiViewModel : ViewModel() {
    val connectionResult = MutableLiveData<Boolean>()
    private val tag = ConnectedToWifiViewModel::class.java.name
    fun registerDevice(token: String?, device: BluetoothDevice) {
        Logger.instance.log("deviceRegistration")
        val candidate = AylaRegistrationCandidate()
        candidate.setSetupToken(token)
        candidate.setRegistrationType(AylaDevice.RegistrationType.APMode)
        DeviceRegistrationTask(candidate).execute()
    }

    private inner class DeviceRegistrationTask(private var aylaRegistrationCandidate: AylaRegistrationCandidate) :
        AsyncTask<Void, Void, Void>(), DeviceLoadListener {
        override fun onError(aylaError: AylaError) {
            Logger.instance.log("onAylaDeviceRegistrationFail")
            // postValue may be called from any thread, so both callbacks can publish a result even
            // when they run off the main thread.
            connectionResult.postValue(java.lang.Boolean.FALSE)
        }

        override fun onDeviceLoaded(aylaDeviceDto: PropertyStore) {
            Logger.instance.log("onAylaDeviceRegistredSuccessfully")
            connectionResult.postValue(java.lang.Boolean.TRUE)
        }

        override fun doInBackground(vararg params: Void): Void? {
            // If cloud is null, startDeviceRegistration is never called and this listener is never
            // handed on, so connectionResult stays without a value.
            ZensaLio.getInstance().deviceManager.cloud?.startDeviceRegistration(aylaRegistrationCandidate, this)
            return null
        }

    }
}
