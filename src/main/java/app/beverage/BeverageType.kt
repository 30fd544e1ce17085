/*
 * Defines the beverage types and turns an integer code back into one of them. Codes are not unique
 * across constants, so fromCode checks the machine state on every call and picks one of three
 * lookup tables: a Striker table, an extended-beverage table and a default table. Each table falls
 * back to ESPRESSO_COFFEE for any code it does not list, so the lookup never throws and never
 * returns null.
 */
package app.beverage

import analytics2.MachineManager
import app.coffee.PrinoZoStatusHelper

/**
 * Codes are not unique keys. Each of 19 to 24 is held by two constants, CUSTOM_01 to CUSTOM_06 and
 * RISTRETTO to CORTADO. Codes 25 and 26 are held by both RINSING/DESCALING and
 * LONG_BLACK/TRAVEL_MUG. A map keyed by code and built over values() would silently drop one
 * constant of each pair.
 */
enum class BeverageType(val code: Int) {
    // Coffee
    ESPRESSO_COFFEE(1),
    REGULAR_COFFEE(2),
    LONG_COFFEE(3),
    ESPRESSO_COFFEE_2X(4),
    DOPPIO_PLUS(5),
    AMERICANO(6),

    // Coffee with Milk
    CAPPUCCINO(7),
    LATTE_MACCHIATO(8),
    CAFFE_LATTE(9),
    FLAT_WHITE(10),
    ESPRESSO_MACCHIATO(11),

    // Milk
    HOT_MILK(12),
    CAPPUCCINO_DOPPIO_PLUS(13),
    COLD_MILK(14),
    CAPPUCCINO_REVERSE(15),

    // Other
    HOT_WATER(16),
    STEAM(17),
    CIOCCO(18),

    // Beans
    BEAN_01(200),
    BEAN_02(201),
    BEAN_03(202),
    BEAN_04(203),
    BEAN_05(204),
    BEAN_06(205),

    /**
     * These custom slots share codes 19 to 24 with RISTRETTO to CORTADO, and fromCode returns them
     * only from the default table.
     */
    CUSTOM_01(19),
    CUSTOM_02(20),
    CUSTOM_03(21),
    CUSTOM_04(22),
    CUSTOM_05(23),
    CUSTOM_06(24),
    /**
     * RINSING and DESCALING share 25 and 26 with LONG_BLACK and TRAVEL_MUG. Like the custom slots
     * above, fromCode returns them only when the machine is neither Striker nor extended.
     */
    RINSING(25),
    DESCALING(26),

    RISTRETTO(19),
    LONG_ESPRESSO(20),
    COFFEE_CREAM(21),
    TEA(22),
    COFFEE_POT(23),
    CORTADO(24),
    LONG_BLACK(25),
    TRAVEL_MUG(26),
    /**
     * Code 27 is listed only in the Striker and extended tables; the default table maps it to
     * ESPRESSO_COFFEE.
     */
    BREW_OVER_ICE(27),

    // Cold Brew beverages
    COLD_BREW_COFFEE(120),
    COLD_BREW_COFFEE_ESSENCE(121),
    COLD_BREW_COFFEE_POT(122),
    COLD_BREW_LATTE(123),
    COLD_BREW_COFFEE_CAPPUCCINO(124),
    COLD_BREW_MUG(140),
    COLD_BREW_LATTE_MUG(141),
    COLD_BREW_CAPPUCCINO_MUG(142),

    // V2 custom beverages
    CUSTOM_01_V2(230),
    CUSTOM_02_V2(231),
    CUSTOM_03_V2(232),
    CUSTOM_04_V2(233),
    CUSTOM_05_V2(234),
    CUSTOM_06_V2(235),
    CUSTOM_07_V2(236),
    CUSTOM_08_V2(237),
    CUSTOM_09_V2(238),
    CUSTOM_10_V2(239),

    // Striker beverages
    ICE_AMERICANO_STRIKER(50),
    ICE_CAPPUCCINO_STRIKER(51),
    ICE_LATTE_MACCHIATO_STRIKER(52),
    ICE_CAPPUCCINO_MIX_STRIKER(53),
    ICE_FLAT_WHITE_STRIKER(54),
    ICE_COLD_MILK_STRIKER(55),
    ICE_CAFFELATTE_STRIKER(56),
    OVER_ICE_ESPRESSO_STRIKER(57),
    MUG_AMERICANO_STRIKER(80),
    MUG_CAPPUCCINO_STRIKER(81),
    MUG_LATTE_MACCHIATO_STRIKER(82),
    MUG_CAFFELATTE_STRIKER(83),
    MUG_CAPPUCCINO_MIX_STRIKER(84),
    MUG_FLAT_WHITE_STRIKER(85),
    MUG_HOT_MILK_STRIKER(86),
    MUG_ICE_OVER_ICE_STRIKER(100),
    MUG_ICE_AMERICANO_STRIKER(101),
    MUG_ICE_CAPPUCCINO_STRIKER(102),
    MUG_ICE_LATTE_MACCHIATO_STRIKER(103),
    MUG_ICE_CAFFELATTE_STRIKER(104),
    MUG_ICE_CAPPUCCINO_MIX_STRIKER(105),
    MUG_ICE_FLAT_WHITE_STRIKER(106),
    MUG_ICE_COLD_MILK_STRIKER(107);

    companion object {
        // the same code maps to different beverages depending on the connected machine
        @JvmStatic
        fun fromCode(code: Int): BeverageType = when {
            PrinoZoStatusHelper.isStriker() -> when (code) {
                1 -> ESPRESSO_COFFEE
                // Codes 19, 25 and 26 map to the extended beverages, as in the extended
                // table.
                2 -> REGULAR_COFFEE
                3 -> LONG_COFFEE
                4 -> ESPRESSO_COFFEE_2X
                5 -> DOPPIO_PLUS
                6 -> AMERICANO
                7 -> CAPPUCCINO
                8 -> LATTE_MACCHIATO
                9 -> CAFFE_LATTE
                10 -> FLAT_WHITE
                11 -> ESPRESSO_MACCHIATO
                12 -> HOT_MILK
                13 -> CAPPUCCINO_DOPPIO_PLUS
                14 -> COLD_MILK
                15 -> CAPPUCCINO_REVERSE
                16 -> HOT_WATER
                17 -> STEAM
                18 -> CIOCCO
                19 -> RISTRETTO
                20 -> LONG_ESPRESSO
                21 -> COFFEE_CREAM
                22 -> TEA
                23 -> COFFEE_POT
                24 -> CORTADO
                25 -> LONG_BLACK
                26 -> TRAVEL_MUG
                27 -> BREW_OVER_ICE
                // From here on the Striker table adds the iced, mug and cold brew codes that the
                // extended table lacks; its other entries match the extended table one for one.
                50 -> ICE_AMERICANO_STRIKER
                51 -> ICE_CAPPUCCINO_STRIKER
                52 -> ICE_LATTE_MACCHIATO_STRIKER
                53 -> ICE_CAPPUCCINO_MIX_STRIKER
                54 -> ICE_FLAT_WHITE_STRIKER
                55 -> ICE_COLD_MILK_STRIKER
                56 -> ICE_CAFFELATTE_STRIKER
                57 -> OVER_ICE_ESPRESSO_STRIKER
                80 -> MUG_AMERICANO_STRIKER
                81 -> MUG_CAPPUCCINO_STRIKER
                82 -> MUG_LATTE_MACCHIATO_STRIKER
                83 -> MUG_CAFFELATTE_STRIKER
                84 -> MUG_CAPPUCCINO_MIX_STRIKER
                85 -> MUG_FLAT_WHITE_STRIKER
                86 -> MUG_HOT_MILK_STRIKER
                100 -> MUG_ICE_OVER_ICE_STRIKER
                101 -> MUG_ICE_AMERICANO_STRIKER
                102 -> MUG_ICE_CAPPUCCINO_STRIKER
                103 -> MUG_ICE_LATTE_MACCHIATO_STRIKER
                104 -> MUG_ICE_CAFFELATTE_STRIKER
                105 -> MUG_ICE_CAPPUCCINO_MIX_STRIKER
                106 -> MUG_ICE_FLAT_WHITE_STRIKER
                107 -> MUG_ICE_COLD_MILK_STRIKER
                120 -> COLD_BREW_COFFEE
                121 -> COLD_BREW_COFFEE_ESSENCE
                122 -> COLD_BREW_COFFEE_POT
                123 -> COLD_BREW_LATTE
                124 -> COLD_BREW_COFFEE_CAPPUCCINO
                140 -> COLD_BREW_MUG
                141 -> COLD_BREW_LATTE_MUG
                142 -> COLD_BREW_CAPPUCCINO_MUG
                200 -> BEAN_01
                201 -> BEAN_02
                202 -> BEAN_03
                203 -> BEAN_04
                204 -> BEAN_05
                205 -> BEAN_06
                230 -> CUSTOM_01_V2
                231 -> CUSTOM_02_V2
                232 -> CUSTOM_03_V2
                233 -> CUSTOM_04_V2
                234 -> CUSTOM_05_V2
                235 -> CUSTOM_06_V2
                236 -> CUSTOM_07_V2
                237 -> CUSTOM_08_V2
                238 -> CUSTOM_09_V2
                239 -> CUSTOM_10_V2
                else -> ESPRESSO_COFFEE
            }
            // This table is reached only when isStriker() is false, and it equals the Striker
            // table without codes 50 to 142.
            MachineManager.getInstance().hasExtendedBeverages() -> when (code) {
                1 -> ESPRESSO_COFFEE
                2 -> REGULAR_COFFEE
                3 -> LONG_COFFEE
                4 -> ESPRESSO_COFFEE_2X
                5 -> DOPPIO_PLUS
                6 -> AMERICANO
                7 -> CAPPUCCINO
                8 -> LATTE_MACCHIATO
                9 -> CAFFE_LATTE
                10 -> FLAT_WHITE
                11 -> ESPRESSO_MACCHIATO
                12 -> HOT_MILK
                13 -> CAPPUCCINO_DOPPIO_PLUS
                14 -> COLD_MILK
                15 -> CAPPUCCINO_REVERSE
                16 -> HOT_WATER
                17 -> STEAM
                18 -> CIOCCO
                19 -> RISTRETTO
                20 -> LONG_ESPRESSO
                21 -> COFFEE_CREAM
                22 -> TEA
                23 -> COFFEE_POT
                24 -> CORTADO
                25 -> LONG_BLACK
                26 -> TRAVEL_MUG
                27 -> BREW_OVER_ICE
                200 -> BEAN_01
                201 -> BEAN_02
                202 -> BEAN_03
                203 -> BEAN_04
                204 -> BEAN_05
                205 -> BEAN_06
                230 -> CUSTOM_01_V2
                231 -> CUSTOM_02_V2
                232 -> CUSTOM_03_V2
                233 -> CUSTOM_04_V2
                234 -> CUSTOM_05_V2
                235 -> CUSTOM_06_V2
                236 -> CUSTOM_07_V2
                237 -> CUSTOM_08_V2
                238 -> CUSTOM_09_V2
                239 -> CUSTOM_10_V2
                else -> ESPRESSO_COFFEE
            }
            else -> when (code) {
                1 -> ESPRESSO_COFFEE
                2 -> REGULAR_COFFEE
                3 -> LONG_COFFEE
                4 -> ESPRESSO_COFFEE_2X
                5 -> DOPPIO_PLUS
                6 -> AMERICANO
                7 -> CAPPUCCINO
                8 -> LATTE_MACCHIATO
                9 -> CAFFE_LATTE
                10 -> FLAT_WHITE
                11 -> ESPRESSO_MACCHIATO
                12 -> HOT_MILK
                13 -> CAPPUCCINO_DOPPIO_PLUS
                14 -> COLD_MILK
                15 -> CAPPUCCINO_REVERSE
                16 -> HOT_WATER
                17 -> STEAM
                18 -> CIOCCO
                // In the default table, 19 to 26 resolve to the custom slots and the rinsing and
                // descaling entries instead of RISTRETTO to TRAVEL_MUG, and 27 is not listed.
                19 -> CUSTOM_01
                20 -> CUSTOM_02
                21 -> CUSTOM_03
                22 -> CUSTOM_04
                23 -> CUSTOM_05
                24 -> CUSTOM_06
                25 -> RINSING
                26 -> DESCALING
                else -> ESPRESSO_COFFEE
            }
        }
    }
}
