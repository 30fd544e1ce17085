/*
 * Scales integers by fixed factors. halve keeps the fraction, so 7 gives 3.5.
 */
package app.coffee

import kotlin.math.roundToInt

object UnitConverter {

    @JvmStatic
    fun halve(value: Int): Double {
        return 0.5 * value
    }

    @JvmStatic
    fun scaleTenth(value: Int): Int {
        // Rounds to the nearest whole number, so 14 gives 1 and 16 gives 2.
        return (0.1 * value).roundToInt()
    }

    fun doubled(value: Int): Int {
        return 2 * value
    }

    fun tenfold(value: Int): Int {
        return 10 * value
    }
}
