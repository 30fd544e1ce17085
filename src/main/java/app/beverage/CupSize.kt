package app.beverage

/**
 * Cup size setting with its machine code.
 */
enum class CupSize(val code: Int) {
    SMALL(0),
    MID(1),
    LARGE(2),

    /** Cup size not set. */
    NOT_SET(255),
    ;

    companion object {
        /**
         * This makes CupSize(value) usable like a constructor. It decodes the same way as
         * fromInteger, except that it accepts no null.
         */
        operator fun invoke(value: Int): CupSize = when (value) {
            0 -> SMALL
            1 -> MID
            2 -> LARGE
            else -> NOT_SET
        }

        fun fromInteger(value: Int?) = when (value) {
            0 -> SMALL
            1 -> MID
            2 -> LARGE
            else -> NOT_SET
        }

        /** @return The cup size's code as a [Double] value.*/
        fun CupSize.asDouble(): Double = code.toDouble()
    }

}
