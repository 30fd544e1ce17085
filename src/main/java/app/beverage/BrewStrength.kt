package app.beverage

/**
 * Raw values step by 16 from PREGROUND at 0, so toInt gives 0 / 16 - 1 = -1 and EXTRA_STRONG gives
 * 80 / 16 - 1 = 4; DELETE at 52 truncates to 2.
 */
enum class BrewStrength(val value: Byte) {
    PREGROUND(0),
    EXTRA_MILD(16),
    MILD(32),
    NORMAL(48),
    STRONG(64),
    EXTRA_STRONG(80),
    DELETE(52),
    ;

    /** Level derived from the raw value: value / 16 - 1. */
    fun toInt(): Int = value / 16 - 1

    /** The older screens' name for the same level. */
    val seekBarValue: Int get() = toInt()

    /** The level as the taste parameter stores it, less one. */
    val level: Int get() = toInt()

    companion object {
        fun toIndex(value: BrewStrength) = when (value) {
            PREGROUND -> 0
            EXTRA_MILD -> 1
            MILD -> 2
            NORMAL -> 3
            STRONG -> 4
            EXTRA_STRONG -> 5
            // DELETE shares index 3 with NORMAL, so toBrewStrength never returns DELETE.
            DELETE -> 3
        }.toByte()

        @JvmStatic
        fun toBrewStrength(index: Int) = when (index) {
            0 -> PREGROUND
            1 -> EXTRA_MILD
            2 -> MILD
            3 -> NORMAL
            4 -> STRONG
            5 -> EXTRA_STRONG
            else -> NORMAL
        }

        /** Inverse of [level] + 1, the value of the taste parameter. */
        @JvmStatic
        fun fromInt(level: Int) = fromInteger(level * 16)

        @JvmStatic
        fun fromIndex(index: Int) = toBrewStrength(index)

        /** The level a TASTE parameter holds for [value]; fromInt reads it back. */
        @JvmStatic
        fun toParameterValue(value: BrewStrength): Int = value.value / 16

        @JvmStatic
        fun fromInteger(value: Int?) = when (value) {
            0 -> PREGROUND
            16 -> EXTRA_MILD
            32 -> MILD
            48 -> NORMAL
            64 -> STRONG
            80 -> EXTRA_STRONG
            else -> NORMAL
        }
    }
}
