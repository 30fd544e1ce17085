/*
 * Lists machine alarms, each placed by a category and a code from 0 to 7, and decodes a flat alarm
 * index into one of them. Apart from IGNORE_ALARM and UNKNOWN_ALARM, every alarm fromCode returns
 * sits at index category * 8 + code, and analyticsCode gives its event name.
 */
package app.beverage

/**
 * Alarms that can be reported by the machine.
 *
 * Each value carries its category and code as fields; [fromCode] decodes an alarm index.
 */
enum class MachineAlarm(val category: Int, val code: Int) : AlarmKey {
    /**
     * Each category holds codes 0 to 7, and the next category starts again at 0, so CLEAN_KNOB (1,
     * 6) is index 8 + 6 = 14.
     */
    EMPTY_WATER_TANK(0, 0),
    COFFEE_WASTE_CONTAINER_FULL(0, 1),
    DESCALE_ALARM(0, 2),
    REPLACE_WATER_FILTER(0, 3),
    COFFE_GROUND_TOO_FINE(0, 4),
    COFFEE_BEANS_EMPTY(0, 5),
    MACHINE_TO_SERVICE(0, 6),
    COFFEE_HEATER_PROBE_FAILURE(0, 7),
    TOO_MUCH_COFFEE(1, 0),
    COFFEE_INFUSER_MOTOR_NOT_WORKING(1, 1),
    STEAMER_PROBE_FAILURE(1, 2),
    EMPTY_DRIP_TRAY(1, 3),
    HYDRAULIC_CIRCUIT_PROBLEM(1, 4),
    TANK_IS_IN_POSITION(1, 5),
    CLEAN_KNOB(1, 6),
    COFFEE_BEANS_EMPTY_TWO(1, 7),
    TANK_TOO_FULL(2, 0),
    BEAN_HOPPER_ABSENT(2, 1),
    GRID_PRESENCE(2, 2),
    INFUSER_SENSE(2, 3),
    NOT_ENOUGH_COFFEE(2, 4),
    EXPANSION_COMM_PROB(2, 5),
    EXPANSION_SUBMODULES_PROB(2, 6),
    GRINDING_UNIT_1_PROBLEM(2, 7),
    GRINDING_UNIT_2_PROBLEM(3, 0),
    CONDENSE_FAN_PROBLEM(3, 1),
    CLOCK_BT_COMM_PROBLEM(3, 2),
    SPI_COMM_PROBLEM(3, 3),
    /**
     * These two sit outside categories 0 to 3. fromCode gives UNKNOWN_ALARM for any index outside
     * 0 to 31, and IGNORE_ALARM for the listed indices it maps to no alarm.
     */
    UNKNOWN_ALARM(99, 99),
    IGNORE_ALARM(100, 100),
    ;

    /**
     * Returns the analytics event code for this alarm.
     */
    val analyticsCode: String
        get() = when (this) {
            // Only these six alarms have an event name, and every other alarm yields an empty
            // string.
            CLEAN_KNOB -> "Analytics_Alarm_Code-13"
            EMPTY_WATER_TANK -> "Analytics_Alarm_Code-09"
            COFFEE_WASTE_CONTAINER_FULL -> "Analytics_Alarm_Code-02"
            REPLACE_WATER_FILTER -> "Analytics_Alarm_Code-05"
            EMPTY_DRIP_TRAY -> "Analytics_Alarm_Code-07"
            COFFEE_BEANS_EMPTY -> "Analytics_Alarm_Code-15"
            else -> ""
        }

    companion object {
        @JvmStatic
        fun fromCode(code: Int): MachineAlarm = when (code) {
            // Index 11 splits as 11 / 8 = 1 and 11 % 8 = 3, so category 1, code 3 gives
            // EMPTY_DRIP_TRAY.
            0 -> EMPTY_WATER_TANK
            1 -> COFFEE_WASTE_CONTAINER_FULL
            2 -> DESCALE_ALARM
            3 -> REPLACE_WATER_FILTER
            4 -> COFFE_GROUND_TOO_FINE
            5 -> COFFEE_BEANS_EMPTY
            6 -> MACHINE_TO_SERVICE
            7 -> IGNORE_ALARM
            8 -> TOO_MUCH_COFFEE
            9 -> COFFEE_INFUSER_MOTOR_NOT_WORKING
            10 -> IGNORE_ALARM
            11 -> EMPTY_DRIP_TRAY
            12 -> HYDRAULIC_CIRCUIT_PROBLEM
            13 -> IGNORE_ALARM
            14 -> CLEAN_KNOB
            15 -> COFFEE_BEANS_EMPTY_TWO
            16 -> IGNORE_ALARM
            17 -> BEAN_HOPPER_ABSENT
            18 -> GRID_PRESENCE
            19 -> INFUSER_SENSE
            20 -> IGNORE_ALARM
            21 -> IGNORE_ALARM
            22 -> EXPANSION_SUBMODULES_PROB
            23 -> IGNORE_ALARM
            24 -> IGNORE_ALARM
            25 -> CONDENSE_FAN_PROBLEM
            26 -> IGNORE_ALARM
            27 -> IGNORE_ALARM
            28 -> IGNORE_ALARM
            29 -> IGNORE_ALARM
            30 -> IGNORE_ALARM
            31 -> IGNORE_ALARM
            else -> UNKNOWN_ALARM
        }
    }
}
