/*
 * Declares calls only, with no behaviour; setMachineView takes the MachineView to report to, or
 * null, and getCurrentMachine may answer null.
 */
package presenter

import it.zensalio.ecam.model.EcamMachine

/** The host activity's side of the machine screens: it connects, switches and disconnects machines. */
interface MachinePresenter {
    fun askDisconnect(machine: EcamMachine)

    fun startConnection(machine: EcamMachine)

    fun abortConnection()

    fun turnOn(machine: EcamMachine)

    fun setMachineView(view: MachineView?)

    fun getCurrentMachine(): EcamMachine?

    fun onDisconnectRequested(machine: EcamMachine)

    fun clearConnection()

    fun confirmMachineSwitch(machine: EcamMachine, showError: Boolean, restart: Boolean)

    fun openPairing()

    fun showConnectingLoader(message: String? = null, timeout: Long = 60000L)

    /**
     * Callers through this interface get these defaults, since Kotlin forbids an override from
     * declaring defaults of its own.
     */
    fun selectMachine(machine: EcamMachine, showError: Boolean = false, restart: Boolean = false)
}
