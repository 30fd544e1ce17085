/*
 * Keeps the parameter passed to the screen and forwards clock reads and writes to the app's
 * connected service. Results do not come back through this class: they arrive at the activity as
 * EventBus events. The activity is expected to call loadData before using parameter63.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.ecam.model.Parameter

class ShowTimeViewModel(val activity: ShowTimeActivity)  : ViewModel() {

    var parameter63: Parameter? = null
    private set


    fun loadData(){
        val params = activity.intent.extras
        if (null != params) {
            parameter63 = params.getParcelable("parameter_extras")
        }
    }

    // Reads three consecutive parameters starting at 95: hour, minute and second
    fun onServiceConnected() {
        // If no service is connected, the call is skipped without an error, so no reply event
        // arrives and the activity never gets a calendar to save from.
        ZensaLio.getInstance().connectService?.readParameter(95, 3, false)
    }

    fun setMachineTime(parameterCode: Int, newValue: Int){

        // When no machine is present, the failure is reported at once; if the service or its BLE
        // manager is null, the write is skipped and no failure is reported.
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(parameterCode, newValue)
        } else {
            activity.operationFailed()
        }
    }
}

class ShowTimeFactory(private val activity: ShowTimeActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ShowTimeViewModel(activity) as T
}
