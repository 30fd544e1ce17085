/*
 * Names machine loads (motors, heaters, pump, valves) by load byte and bit index, with getters for
 * both; byte 1 uses bits 0 and 1.
 */
package it.zensalio.ecam.model.enums

enum class MachineLoad(private val load: Int, private val bitIndex: Int) {
    MOTOR_MOVING_UP(0,0),
    MOTOR_MOVING_DOWN(0,1),
    COFFEE_HEATER_ON(0,2),
    WATER_PUMP_ON(0,3),
    COFFEE_GRINDER_ON(0,4),
    STEAM_HEATER_ON(0,5),
    ELECTROVALVE_1_ON(0,6),
    ELECTROVALVE_2_ON(0,7),
    CUP_WARMER(1,0),
    CIOCCO_MOTOR(1,1);

    fun getBitIndex() = bitIndex
    fun getLoad() = load
}
