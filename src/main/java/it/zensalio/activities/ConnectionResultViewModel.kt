/*
 * Reads the pairing result that was passed to the connection result screen. It publishes the
 * paired machine and the default image URL for its SKU through LiveData, then records a
 * pairing-success user action. The activity is expected to call onServiceConnected once the
 * connect service is available. Values are posted rather than set, so observers receive them on
 * the main thread.
 */
package it.zensalio.activities

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager

class ConnectionResultViewModel:ViewModel() {

    /**
     * Both flags stay false when the intent carries no extras.
     */
    internal var connectionResult: Boolean = false
    internal var mShowFirstConfig: Boolean = false
    internal var ecamMachine = MutableLiveData<EcamMachine>()
    internal var url = MutableLiveData<String>()

    fun onServiceConnected(activity: ConnectionResultActivity){

        val extras = activity.intent.extras
        var ecamMachineAddress: String? = null
        var sku: String? = null
        if (extras != null) {
            connectionResult =
                extras.getBoolean("connection_result_extra", false)
            ecamMachineAddress = extras.getString("ecam_machine_address_extra")
            sku = extras.getString("ecam_machine_sku_extra")
            mShowFirstConfig = extras.getBoolean("first_configuration_extra")
        }

        // The machine is looked up by address in the connect service, falling back to the
        // manager's currently selected machine; nothing is posted when the address or the service
        // is missing.
        if (ecamMachineAddress != null && ZensaLio.getInstance().connectService != null) {
            var ecamMachine = ZensaLio.getInstance().connectService?.getEcamMachineFromAddress(ecamMachineAddress)
            if(ecamMachine == null) {
                ecamMachine = ZensaLioManager.getInstance().currentSelectedEcam
            }
            this@ConnectionResultViewModel.ecamMachine.postValue(ecamMachine)
        }
        // This runs even without extras, so sku may be null here.
        val machineDefaults = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(sku)
        this@ConnectionResultViewModel.url.postValue(machineDefaults.imageUrl)

        //tracking
        UserActionsTrackingManager.getInstance(activity).trackAction(
            ZensaLioManager.getInstance().currentSelectedEcam,
            UserAction(UserActionId.EvPairingOk.value, System.currentTimeMillis())
        )
    }
}
