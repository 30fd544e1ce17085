/*
 * Callback interface that delivers a list of machines to a receiver.
 */
package app.meldenex.connect

import it.zensalio.ecam.model.EcamMachine
import java.util.ArrayList

interface MachineListListener {
    fun onMachinesReceived(machines: ArrayList<EcamMachine>)
}
