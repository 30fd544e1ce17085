/*
 * Names machine switches by AKEY byte and bit index, and fromInt maps a flat position akey * 8 +
 * bitIndex back to a switch. Positions with no listed switch or listed as ignored return
 * IGNORE_SWITCH; any other number returns UNKNOWN_SWITCH.
 */
package it.zensalio.ecam.model.enums

enum class MachineSwitch(
        private val akey: Int,
        private val bitIndex: Int)
    {
    WATER_SPOUT(0,0),
    MOTOR_UP(0,1),
    MOTOR_DOWN(0,2),
    COFFEE_WASTE_CONTAINER(0,3),
    WATER_TANK_ABSENT(0,4),
    KNOB(0,5),
    WATER_LEVEL_LOW(0,6),
    COFFEE_JUG(0,7),
    IFD_CARAFFE(1,0),
    CIOCCO_TANK(1,1),
    CLEAN_KNOB(1,2),
    /**
     * Bits 1,3 and 1,4 have no constant; DOOR_OPENED is (1,5), flat position 13.
     */
    DOOR_OPENED(1,5),
    PREGROUND_DOOR_OPENED(1,6),
    /**
     * Sentinel pairs, not real bit positions.
     */
    UNKNOWN_SWITCH(99,99),
    IGNORE_SWITCH(100,100);

    /**
     * AKEY value
     */
    fun getAkey() = akey

    /**
     * Bit index in the [akey]
     */
    fun getBitIndex() = bitIndex

    companion object {
        @JvmStatic
        fun fromInt(input: Int) : MachineSwitch =
                when (input) {
                    0 -> WATER_SPOUT
                    3 -> COFFEE_WASTE_CONTAINER
                    4 -> WATER_TANK_ABSENT
                    5 -> KNOB
                    7 -> COFFEE_JUG
                    8 -> IFD_CARAFFE
                    9 -> CIOCCO_TANK
                    10 -> CLEAN_KNOB
                    13 -> DOOR_OPENED
                    14 -> PREGROUND_DOOR_OPENED
                    // MOTOR_UP (1), MOTOR_DOWN (2) and WATER_LEVEL_LOW (6) are ignored, so fromInt
                    // never returns them; 11 and 12 match no constant.
                    1, 2, 6, 11, 12 -> IGNORE_SWITCH
                    else -> UNKNOWN_SWITCH
                }
    }
}
