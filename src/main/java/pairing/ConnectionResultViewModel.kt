/*
 * Reads a pairing result from the activity's intent extras and exposes it to the screen: the
 * result flag, the machine found by address, and its default image URL. loadFromIntent fills both
 * LiveData values and connectionResult, so observers see nothing until it runs. It records a
 * pairing event only on success.
 */
package pairing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics2.MachineManager
import app.statistics.ActionTracker
import it.zensalio.ZensaLio
import it.zensalio.activities.ConnectionResultActivity
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId

class ConnectionResultViewModel : ViewModel() {

    var connectionResult: Boolean = false
        private set

    val machineLiveData = MutableLiveData<EcamMachine>()

    val imageUrlLiveData = MutableLiveData<String>()

    private var firstConfiguration: Boolean = false

    fun loadFromIntent(activity: ConnectionResultActivity) {
        with(activity) {
            var machineAddress: String? = null
            var machineSKU: String? = null
            // Without extras, connectionResult stays false and the address and SKU stay null.
            intent.extras?.let { extras ->
                connectionResult = extras.getBoolean("connection_result_extra", false)
                machineAddress = extras.getString("ecam_machine_address_extra")
                machineSKU = extras.getString("ecam_machine_sku_extra")
                firstConfiguration = extras.getBoolean("first_configuration_extra")
            }
            if (machineAddress != null && ZensaLio.getInstance().connectionManager != null) {
                // Falls back to the current machine when no machine matches the address; with no
                // address or no connection manager, machineLiveData keeps its old value.
                val machine =
                    ZensaLio.getInstance().connectionManager?.findMachine(machineAddress)
                        ?: MachineManager.getInstance().currentMachine
                machineLiveData.value = machine
            }
            val defaultTable = DefaultsTable.getInstance(activity)

            // A null SKU is passed on unchanged to the defaults lookup.
            imageUrlLiveData.value = defaultTable.getDefaultValuesForMachine(machineSKU).imageUrl

            // The pairing event is recorded only when connectionResult is true, and
            // uses the current machine rather than the one found above.
            if (connectionResult) {
                ActionTracker.getInstance(activity)
                    .trackAction2(
                        MachineManager.getInstance().currentMachine,
                        UserAction(UserActionId.EvPairingOk.value, System.currentTimeMillis())
                    )
            }
        }
    }
}
