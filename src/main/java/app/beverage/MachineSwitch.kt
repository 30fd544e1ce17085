package app.beverage

/**
 * Possible sensor switches that can be reported by a switch message from the machine.
 *
 * Each value carries its switch group and code as fields; [fromCode] decodes a switch index.
 */
enum class MachineSwitch(val group: Int, val code: Int) : AlarmKey {
    /**
     * The index is group * 8 + code, for example DOOR_OPENED is 1 * 8 + 5 = 13.
     */
    WATER_SPOUT(0, 0),
    MOTOR_UP(0, 1),
    MOTOR_DOWN(0, 2),
    COFFEE_WASTE_CONTAINER(0, 3),
    WATER_TANK_ABSENT(0, 4),
    KNOB(0, 5),
    WATER_LEVEL_LOW(0, 6),
    COFFEE_JUG(0, 7),
    IFD_CARAFFE(1, 0),
    CIOCCO_TANK(1, 1),
    CLEAN_KNOB(1, 2),
    DOOR_OPENED(1, 5),
    PREGROUND_DOOR_OPENED(1, 6),
    UNKNOWN_SWITCH(99, 99),
    IGNORE_SWITCH(100, 100),
    ;

    /**
     * Returns the analytics event code for this switch.
     */
    val analyticsCode: String
        get() = when (this) {
            // Only these seven switches have an analytics code; the rest return an empty string.
            COFFEE_WASTE_CONTAINER -> "Analytics_Alarm_Code-03"
            WATER_TANK_ABSENT -> "Analytics_Alarm_Code-08"
            WATER_SPOUT -> "Analytics_Alarm_Code-14"
            CIOCCO_TANK -> "Analytics_Alarm_Code-12"
            DOOR_OPENED -> "Analytics_Alarm_Code-16"
            PREGROUND_DOOR_OPENED -> "Analytics_Alarm_Code-17"
            IFD_CARAFFE -> "Analytics_Alarm_Code-10"
            else -> ""
        }

    companion object {
        @JvmStatic
        fun fromCode(code: Int): MachineSwitch = when(code) {
            0 -> WATER_SPOUT
            // MOTOR_UP, MOTOR_DOWN, WATER_LEVEL_LOW and COFFEE_JUG are declared, yet their indices
            // decode to IGNORE_SWITCH.
            1 -> IGNORE_SWITCH
            2 -> IGNORE_SWITCH
            3 -> COFFEE_WASTE_CONTAINER
            4 -> WATER_TANK_ABSENT
            5 -> KNOB
            6 -> IGNORE_SWITCH
            7 -> IGNORE_SWITCH
            8 -> IFD_CARAFFE
            9 -> CIOCCO_TANK
            10 -> CLEAN_KNOB
            // Indices 11 and 12 have no declared switch and are ignored.
            11 -> IGNORE_SWITCH
            12 -> IGNORE_SWITCH
            13 -> DOOR_OPENED
            14 -> PREGROUND_DOOR_OPENED
            else -> UNKNOWN_SWITCH
        }
    }
}
