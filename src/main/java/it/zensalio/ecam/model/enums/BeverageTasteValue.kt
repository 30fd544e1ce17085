/*
 * Maps coffee strength levels to bytes in steps of 0x10 and converts between that byte, a seek bar
 * position and a plain 0 to 5 level. DELETE is never returned by any decoder here.
 */
package it.zensalio.ecam.model.enums

import kotlin.jvm.JvmStatic

enum class BeverageTasteValue private constructor(val value: Byte) {

    PREGROUND(0x00),
    EXTRA_MILD(0x10),
    MILD(0x20),
    NORMAL(0x30),
    STRONG(0x40),
    EXTRA_STRONG(0x50),
    DELETE(0x34);

    /**
     * Integer division drops the low nibble: EXTRA_MILD gives 0, EXTRA_STRONG gives 4, PREGROUND
     * gives -1, and DELETE (0x34) gives 2, the same as NORMAL.
     */
    val seekBarValue: Int
        get() = value / 0x10 - 1

    companion object {

        /**
         * This is the inverse of seekBarValue: position 2 gives (2 + 1) * 0x10 = 0x30, which is
         * NORMAL. Positions outside -1 to 4 give NORMAL.
         */
        fun fromSeekBarValue(value: Int): BeverageTasteValue {
            return fromValue((value + 1) * 0x10)
        }

        @JvmStatic
        fun fromValue(value: Int?): BeverageTasteValue {
            return when (value) {
                0x00 -> PREGROUND
                0x10 -> EXTRA_MILD
                0x20 -> MILD
                0x30 -> NORMAL
                0x40 -> STRONG
                0x50 -> EXTRA_STRONG
                else -> NORMAL
            }
        }

        @JvmStatic
        fun fromIntValue(value: Int): BeverageTasteValue {
            return when (value) {
                0 -> PREGROUND
                1 -> EXTRA_MILD
                2 -> MILD
                3 -> NORMAL
                4 -> STRONG
                5 -> EXTRA_STRONG
                else -> NORMAL
            }
        }
    }
}
