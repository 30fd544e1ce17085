/*
 * Defines the two machine states, each paired with a text label.
 */
package sharing

enum class MachineStatus(val label:String) {
    MACHINE_ONLINE("Online"),
    MACHINE_OFFLINE("Offline"),
}
