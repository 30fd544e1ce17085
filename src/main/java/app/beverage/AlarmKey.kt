package app.beverage

/**
 * A key of an alarm shown to the user: a machine alarm or switch, or one of the keys below.
 */
interface AlarmKey

/** The accessory on the machine does not suit the beverage; keyed by the accessory value. */
data class AccessoryAlarmKey(val accessory: Int) : AlarmKey

/** The machine is not ready to brew. */
class MachineNotReadyAlarmKey : AlarmKey {
    val analyticsCode: String = ""
    override fun equals(other: Any?) = other is MachineNotReadyAlarmKey
    override fun hashCode() = javaClass.hashCode()
}

/** The machine is off. */
class MachineOffAlarmKey : AlarmKey {
    override fun equals(other: Any?) = other is MachineOffAlarmKey
    override fun hashCode() = javaClass.hashCode()
}

/** An information message about the machine. */
class MachineInfoAlarmKey : AlarmKey {
    override fun equals(other: Any?) = other is MachineInfoAlarmKey
    override fun hashCode() = javaClass.hashCode()
}
