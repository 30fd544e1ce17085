/*
 * Numbers each recipe ingredient or setting slot from 0 to 28 and decodes such an index back to
 * its constant. An index outside that range is not rejected; it decodes to a real constant
 * instead.
 */
package it.zensalio.ecam.model.enums

/**
 * Each value equals the constant's ordinal. Inserting or reordering constants breaks that match
 * unless values and the fromValue table are updated together.
 */
enum class IngredientsId constructor(val value: Int) {
    TEMP(0),
    WATER(1),
    TASTE(2),
    GRANULOMETRY(3),
    BLEND(4),
    AROMA(5),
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
    ACCESSORIO(28);

    companion object {
        /**
         * An index such as 29 or -1 returns VISIBLE_IN_PROGRAMMING (26), so the result alone can't
         * distinguish a bad index from slot 26.
         */
        fun fromValue(value: Int): IngredientsId {
            return when (value) {
                0 -> TEMP
                1 -> WATER
                2 -> TASTE
                3 -> GRANULOMETRY
                4 -> BLEND
                5 -> AROMA
                6 -> PREINFUSIONE
                7 -> CREMA
                8 -> DUExPER
                9 -> MILK
                10 -> MILK_TEMP
                11 -> MILK_FROTH
                12 -> INVERSION
                13 -> THE_TEMP
                14 -> THE_PROFILE
                15 -> HOT_WATER
                16 -> MIX_VELOCITY
                17 -> MIX_DURATION
                18 -> DENSITY_MULTI_BEVERAGE
                19 -> TEMP_MULTI_BEVERAGE
                20 -> DECALC_TYPE
                21 -> TEMP_RISCIACQUO
                22 -> WATER_RISCIACQUO
                23 -> CLEAN_TYPE
                24 -> PROGRAMABLE
                25 -> VISIBLE
                26 -> VISIBLE_IN_PROGRAMMING
                27 -> INDEX_LENGTH
                28 -> ACCESSORIO
                else -> VISIBLE_IN_PROGRAMMING
            }
        }
    }
}
