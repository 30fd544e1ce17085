package presenter

import model.PairedMachine

/** A screen that shows the paired machines and follows the connection the host activity runs. */
interface MachineView {
    fun refresh()

    fun updateMachines(machines: List<PairedMachine>?)

    /** Events a screen may ignore: by default they change nothing on it. */
    fun onMachineReady() {}

    fun onMachineDisconnected() {}

    fun clearSelection() {}
}
