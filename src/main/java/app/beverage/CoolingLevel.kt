package app.beverage

/**
 * Cooling level of a beverage with its machine code.
 */
enum class CoolingLevel(val code: Int) {
    COLD(1),
    EXTRA_COLD(2),
    ;

    companion object {

        /**
         * Returns 10 for the code of [CoolingLevel.EXTRA_COLD] and 8 for any other code.
         */
        fun coolingModifTimeout(coolingLevel: Int): Int = when (coolingLevel) {
            COLD.code -> 8
            EXTRA_COLD.code -> 10
            else -> 8
        }
    }
}
