/*
 * Names beverage parameters by the integer code each carries. The enum defines no lookup from a
 * code back to its value.
 */
package app.beverage

enum class MachineSetting(val code: Int) {
    TEMP(0),
    COFFEE(1),
    TASTE(2),
    GRANULOMETRY(3),
    BLEND(4),
    INFUSION_SPEED(5),
    PREINFUSIONE(6),
    CREMA(7),
    DUExPER(8),
    MILK(9),
    MILK_TEMP(10),
    MILK_FROTH(11),
    INVERSION(12),
    THE_TEMP(13),
    THE_PROFILE(14),
    HOT_WATER(15),
    MIX_VELOCITY(16),
    MIX_DURATION(17),
    DENSITY_MULTI_BEVERAGE(18),
    TEMP_MULTI_BEVERAGE(19),
    DECALC_TYPE(20),
    TEMP_RISCIACQUO(21),
    WATER_RISCIACQUO(22),
    CLEAN_TYPE(23),
    PROGRAMABLE(24),
    VISIBLE(25),
    VISIBLE_IN_PROGRAMMING(26),
    INDEX_LENGTH(27),
    ACCESSORIO(28),
    /**
     * Codes 29 and 30 have no entry here, and after MUG_ADJUST the codes jump from 33 to 37.
     */
    ICED(31),
    MUG_SIZE(32),
    MUG_ADJUST(33),
    NUM_ICE_CUBES(37),
    INTENSITY(38),
    RINSE(39),
    ;

    companion object
}
