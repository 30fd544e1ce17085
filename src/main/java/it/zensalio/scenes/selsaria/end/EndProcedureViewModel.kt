/*
 * Starts registration of a device in AP mode and reports the outcome to the UI. deviceRegistration
 * builds a registration candidate from the setup token and launches a doRegistration AsyncTask.
 * That task passes itself as the listener to the Wi-Fi connect service's network instance. Its
 * success and failure callbacks post true or false into a shared LiveData, which observers read
 * through getDeviceRegistrationResult.
 */
package it.zensalio.scenes.selsaria.end

import android.bluetooth.BluetoothDevice
import android.os.AsyncTask

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate

import it.zensalio.ZensaLio
import it.zensalio.ayla.callback.AylaDeviceRegistration
import app.ayla.model.PropertyStore
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.utils.DLog

class EndProcedureViewModel : ViewModel() {
    private val TAG = EndProcedureViewModel::class.java.name
    /**
     * Holds no value until the first registration callback arrives; after that it keeps the latest
     * outcome, true for success and false for failure.
     */
    private val deviceRegistrationResult: MutableLiveData<Boolean> = MutableLiveData()
    internal fun getDeviceRegistrationResult(): MutableLiveData<Boolean> {
        return deviceRegistrationResult
    }

    internal fun deviceRegistration(token: String?, device: BluetoothDevice) {
        DLog.e(TAG, "deviceRegistration" + " token:" + token)

        val aylaRegistrationCandidate = AylaRegistrationCandidate()
        aylaRegistrationCandidate.setupToken = token
        aylaRegistrationCandidate.registrationType = AylaDevice.RegistrationType.APMode
        // Each call builds a new task, and execute returns at once, so the result only ever
        // reaches callers through the LiveData.
        doRegistration(aylaRegistrationCandidate).execute()
    }


    /**
     * Acts as both the background worker and the registration callback, since doInBackground
     * passes this task itself as the listener.
     */
    private inner class doRegistration(var aylaRegistrationCandidate: AylaRegistrationCandidate) : AsyncTask<Void?, Void?, Void?>(), AylaDeviceRegistration {
        override fun doInBackground(vararg params: Void?): Void? {
            (ZensaLio.getInstance().connectServiceWifi as ZensaLioWifiConnectService).aylaNetworkInstance.deviceRegistration(aylaRegistrationCandidate, this)

            return null
        }

        override fun onAylaDeviceRegistredSuccessfully(aylaDeviceDto: PropertyStore) {
            DLog.e(TAG, "onAylaDeviceRegistredSuccessfully")
            // postValue can be called from any thread, so the result reaches main-thread observers
            // whichever thread runs this callback.
            getDeviceRegistrationResult().postValue(true)

        }

        override fun onAylaDeviceRegistrationFail(aylaError: AylaError) {
            DLog.e(TAG, "onAylaDeviceRegistrationFail")
            getDeviceRegistrationResult().postValue(false)
        }
    }


}

/**
 * Returns an EndProcedureViewModel whatever modelClass is asked for, which is why the cast is
 * unchecked.
 */
class EndProcedureFactory : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EndProcedureViewModel() as T
}
