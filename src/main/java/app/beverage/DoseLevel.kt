package app.beverage

/**
 * Dose level of a beverage with its machine code.
 */
enum class DoseLevel(val code: Int) {
    I(0),
    II(1),
    ;

    companion object {
        /**
         * Only 1 maps to II; null and every other value give I.
         */
        fun fromInteger(value: Int?) = when (value) {
            1 -> II
            else -> I
        }
    }
}
