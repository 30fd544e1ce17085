/*
 * Assigns integer ids to beverages, custom recipe slots, cleaning procedures and bean slots, and
 * decodes a received id back to a constant according to the protocol version reported by the
 * shared ZensaLioManager. Several constants share an id: 0x13 is both RISTRETTO and CUSTOM_01, and
 * 0x19 is both LONG_BLACK and RINSING. As a result, the same number decodes differently under each
 * protocol. Unknown ids decode to ESPRESSO_COFFEE under either protocol.
 */
package it.zensalio.ecam.model.enums

import it.zensalio.ZensaLioManager
import kotlin.jvm.JvmStatic

/**
 * Because value is not unique, a search by value alone can't tell RISTRETTO from CUSTOM_01; only
 * fromValue resolves it, by checking the protocol.
 */
enum class BeverageId constructor(val value: Int) {
    ESPRESSO_COFFEE(0x01),
    REGULAR_COFFEE(0x02),
    LONG_COFFEE(0x03),
    ESPRESSO_COFFEE_2X(0x04),
    DOPPIO_PLUS(0x05),
    AMERICANO(0x06),
    CAPPUCCINO(0x07),
    LATTE_MACCHIATO(0x08),
    CAFFE_LATTE(0x09),
    FLAT_WHITE(0x0A),
    ESPRESSO_MACCHIATO(0x0B),
    HOT_MILK(0x0C),
    CAPPUCCINO_DOPPIO_PLUS(0x0D),
    COLD_MILK(0x0E),
    CAPPUCCINO_REVERSE(0x0F),
    HOT_WATER(0x10),
    STEAM(0x11),
    CIOCCO(0x12),
    RISTRETTO(0x13),
    LONG_ESPRESSO(0x14),
    COFFEE_CREAM(0x15),
    TEA(0x16),
    COFFEE_POT(0x17),
    CORTADO(0x18),
    LONG_BLACK(0x19),
    TRAVEL_MUG(0x1A),
    BREW_OVER_ICE(0x1B),
    /**
     * CUSTOM_01..CUSTOM_06 share their ids with RISTRETTO..CORTADO
     */
    CUSTOM_01(0x13),
    CUSTOM_02(0x14),
    CUSTOM_03(0x15),
    CUSTOM_04(0x16),
    CUSTOM_05(0x17),
    CUSTOM_06(0x18),
    // Non-beverage procedures
    RINSING(0x19),
    DESCALING(0x1A),
    // Bean system
    BEAN_01(0xC8),
    BEAN_02(0xC9),
    BEAN_03(0xCA),
    BEAN_04(0xCB),
    BEAN_05(0xCC),
    BEAN_06(0xCD),
    // V2 possible custom recipe (up to 10)
    CUSTOM_01_V2(0xE6),
    /**
     * The ten V2 custom slots take the consecutive ids 0xE6 to 0xEF, away from both the beverage
     * range and the bean range 0xC8 to 0xCD.
     */
    CUSTOM_02_V2(0xE7),
    CUSTOM_03_V2(0xE8),
    CUSTOM_04_V2(0xE9),
    CUSTOM_05_V2(0xEA),
    CUSTOM_06_V2(0xEB),
    CUSTOM_07_V2(0xEC),
    CUSTOM_08_V2(0xED),
    CUSTOM_09_V2(0xEE),
    CUSTOM_10_V2(0xEF);

    // NO VALUE 1C - 1F

    companion object {
        /**
         * Reads isProtocolV2 from ZensaLioManager.getInstance() on every call, so the same id can
         * decode differently once that flag changes. For example, 0x14 gives LONG_ESPRESSO under
         * V2 and CUSTOM_02 otherwise.
         */
        @JvmStatic
        fun fromValue(value: Int): BeverageId {
            val zensaLioManager = ZensaLioManager.getInstance()
            return if (zensaLioManager.isProtocolV2) {
                // In the V2 table, 0x01 to 0x1B map to plain beverages, 0xC8 to 0xCD to bean slots
                // and 0xE6 to 0xEF to the V2 custom slots. CUSTOM_01 to CUSTOM_06, RINSING and
                // DESCALING are never returned here.
                when (value) {
                    0x01 -> ESPRESSO_COFFEE
                    0x02 -> REGULAR_COFFEE
                    0x03 -> LONG_COFFEE
                    0x04 -> ESPRESSO_COFFEE_2X
                    0x05 -> DOPPIO_PLUS
                    0x06 -> AMERICANO
                    0x07 -> CAPPUCCINO
                    0x08 -> LATTE_MACCHIATO
                    0x09 -> CAFFE_LATTE
                    0x0A -> FLAT_WHITE
                    0x0B -> ESPRESSO_MACCHIATO
                    0x0C -> HOT_MILK
                    0x0D -> CAPPUCCINO_DOPPIO_PLUS
                    0x0E -> COLD_MILK
                    0x0F -> CAPPUCCINO_REVERSE
                    0x10 -> HOT_WATER
                    0x11 -> STEAM
                    0x12 -> CIOCCO
                    0x13 -> RISTRETTO
                    0x14 -> LONG_ESPRESSO
                    0x15 -> COFFEE_CREAM
                    0x16 -> TEA
                    0x17 -> COFFEE_POT
                    0x18 -> CORTADO
                    0x19 -> LONG_BLACK
                    0x1A -> TRAVEL_MUG
                    0x1B -> BREW_OVER_ICE

                    0xC8 -> BEAN_01
                    0xC9 -> BEAN_02
                    0xCA -> BEAN_03
                    0xCB -> BEAN_04
                    0xCC -> BEAN_05
                    0xCD -> BEAN_06

                    0xE6 -> CUSTOM_01_V2
                    0xE7 -> CUSTOM_02_V2
                    0xE8 -> CUSTOM_03_V2
                    0xE9 -> CUSTOM_04_V2
                    0xEA -> CUSTOM_05_V2
                    0xEB -> CUSTOM_06_V2
                    0xEC -> CUSTOM_07_V2
                    0xED -> CUSTOM_08_V2
                    0xEE -> CUSTOM_09_V2
                    0xEF -> CUSTOM_10_V2

                    else -> ESPRESSO_COFFEE
                }
            } else {
                // The pre-V2 table knows only 0x01 to 0x1A. Ids 0x13 to 0x18 become CUSTOM_01 to
                // CUSTOM_06, and 0x19 and 0x1A become RINSING and DESCALING. An id such as 0x1B,
                // 0xC8 or 0xE6 therefore falls through to ESPRESSO_COFFEE.
                when (value) {
                    0x01 -> ESPRESSO_COFFEE
                    0x02 -> REGULAR_COFFEE
                    0x03 -> LONG_COFFEE
                    0x04 -> ESPRESSO_COFFEE_2X
                    0x05 -> DOPPIO_PLUS
                    0x06 -> AMERICANO
                    0x07 -> CAPPUCCINO
                    0x08 -> LATTE_MACCHIATO
                    0x09 -> CAFFE_LATTE
                    0x0A -> FLAT_WHITE
                    0x0B -> ESPRESSO_MACCHIATO
                    0x0C -> HOT_MILK
                    0x0D -> CAPPUCCINO_DOPPIO_PLUS
                    0x0E -> COLD_MILK
                    0x0F -> CAPPUCCINO_REVERSE
                    0x10 -> HOT_WATER
                    0x11 -> STEAM
                    0x12 -> CIOCCO
                    0x13 -> CUSTOM_01
                    0x14 -> CUSTOM_02
                    0x15 -> CUSTOM_03
                    0x16 -> CUSTOM_04
                    0x17 -> CUSTOM_05
                    0x18 -> CUSTOM_06
                    0x19 -> RINSING
                    0x1A -> DESCALING
                    else -> ESPRESSO_COFFEE
                }
            }
        }
    }
}
