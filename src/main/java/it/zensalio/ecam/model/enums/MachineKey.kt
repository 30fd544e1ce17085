/*
 * Names each machine key by the AKEY byte it sits in and its bit within that byte, exposed through
 * two getters. Keys fill bytes 0 to 3 fully, while byte 4 uses only bits 0 to 3.
 */
package it.zensalio.ecam.model.enums

/**
 * No lookup from a flat position exists here, unlike the alarm and switch enums.
 */
enum class MachineKey(private val akey: Int, private val bitIndex: Int) {
    ON_OFF(0,0),
    CUP_1(0,1),
    CUP_2(0,2),
    COFFEE_TASTE(0,3),
    STEAM(0,4),
    HOT_WATER(0,5),
    DRIP_COFFEE(0,6),
    WARM_MILK(0,7),
    SHORT_COFFEE_1(1,0),
    MEDIUM_COFFE_1(1,1),
    LONG_COFFEE_1(1,2),
    SHORT_COFFEE_2(1,3),
    MEDIUM_COFFE_2(1,4),
    LONG_COFFEE_2(1,5),
    CAPPUCCINO(1,6),
    LATTE_MACCHIATO(1,7),
    MENU(2,0),
    OK(2,1),
    ESC(2,2),
    NEXT(2,3),
    PREVIOUS(2,4),
    CAFFELATTE(2,5),
    COFFEE_LENGTH(2,6),
    RINSE(2,7),
    KEY_1(3,0),
    KEY_2(3,1),
    KEY_3(3,2),
    KEY_4(3,3),
    KEY_5(3,4),
    KEY_6(3,5),
    MY_MILK(3,6),
    KEY_7(3,7),
    KEY_8(4,0),
    KEY_9(4,1),
    KEY_10(4,2),
    KEY_11(4,3);

    /**
     * AKEY value
     */
    fun getAkey() = akey

    /**
     * Bit index in the [akey]
     */
    fun getBitIndex() = bitIndex
}
