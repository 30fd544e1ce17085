/*
 * Lists the machine's alarms, each placed by a diagnostic byte index and a bit within that byte,
 * and turns a flat bit position back into an alarm. The flat position is diag * 8 + bitIndex, so
 * the constructor pair and fromInt must agree; UNKNOWN_ALARM and IGNORE_ALARM hold sentinel pairs,
 * not real positions.
 */
package it.zensalio.ecam.model.enums

enum class MachineAlarm(val diag: Int, val bitIndex: Int) {
    EMPTY_WATER_TANK(0,0),
    COFFEE_WASTE_CONTAINER_FULL(0,1),
    DESCALE_ALARM(0,2),
    REPLACE_WATER_FILTER(0,3),
    COFFE_GROUND_TOO_FINE(0,4),
    COFFEE_BEANS_EMPTY(0,5),
    MACHINE_TO_SERVICE(0,6),
    COFFEE_HEATER_PROBE_FAILURE(0,7),
    TOO_MUCH_COFFEE(1,0),
    COFFEE_INFUSER_MOTOR_NOT_WORKING(1,1),
    STEAMER_PROBE_FAILURE(1,2),
    EMPTY_DRIP_TRAY(1,3),
    HYDRAULIC_CIRCUIT_PROBLEM(1,4),
    TANK_IS_IN_POSITION(1,5),
    CLEAN_KNOB(1,6),
    COFFEE_BEANS_EMPTY_TWO(1,7),
    TANK_TOO_FULL(2,0),
    BEAN_HOPPER_ABSENT(2,1),
    GRID_PRESENCE(2,2),
    INFUSER_SENSE(2,3),
    NOT_ENOUGH_COFFEE(2,4),
    EXPANSION_COMM_PROB(2,5),
    EXPANSION_SUBMODULES_PROB(2,6),
    GRINDING_UNIT_1_PROBLEM(2,7),
    GRINDING_UNIT_2_PROBLEM(3,0),
    CONDENSE_FAN_PROBLEM(3,1),
    CLOCK_BT_COMM_PROBLEM(3,2),
    SPI_COMM_PROBLEM(3,3),
    /**
     * Sentinel pairs 99 and 100 lie outside any byte; fromInt returns these without using the
     * numbers.
     */
    UNKNOWN_ALARM(99,99),
    IGNORE_ALARM(100,100);

    companion object {
        /**
         * Maps the flat alarm bit position (diag * 8 + bit) to an alarm.
         */
        @JvmStatic
        fun fromInt(input: Int) : MachineAlarm =
            when (input) {
                0 -> EMPTY_WATER_TANK
                1 -> COFFEE_WASTE_CONTAINER_FULL
                2 -> DESCALE_ALARM
                3 -> REPLACE_WATER_FILTER
                4 -> COFFE_GROUND_TOO_FINE
                5 -> COFFEE_BEANS_EMPTY
                6 -> MACHINE_TO_SERVICE
                7 -> COFFEE_HEATER_PROBE_FAILURE
                // Example: TOO_MUCH_COFFEE is (1,0), so 1 * 8 + 0 = 8.
                8 -> TOO_MUCH_COFFEE
                10 -> STEAMER_PROBE_FAILURE
                11 -> EMPTY_DRIP_TRAY
                12 -> HYDRAULIC_CIRCUIT_PROBLEM
                14 -> CLEAN_KNOB
                15 -> COFFEE_BEANS_EMPTY_TWO
                // The arms match exact values, so their order does not change the result; 22 is
                // (2,6).
                22 -> EXPANSION_SUBMODULES_PROB
                17 -> BEAN_HOPPER_ABSENT
                18 -> GRID_PRESENCE
                19 -> INFUSER_SENSE
                25 -> CONDENSE_FAN_PROBLEM
                // These positions, including those of NOT_ENOUGH_COFFEE (20) and
                // TANK_IS_IN_POSITION (13), yield IGNORE_ALARM, so fromInt never returns those
                // constants; negatives and 32 or more fall to UNKNOWN_ALARM.
                9,16,13,20,21,23,24,26,27,28,29,30,31 -> IGNORE_ALARM
                else -> UNKNOWN_ALARM
            }
    }
}
