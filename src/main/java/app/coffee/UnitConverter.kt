package app.coffee

import kotlin.math.roundToInt

object UnitConverter {

    /**
     * For example, 3 halves gives 1.5.
     */
    @JvmStatic
    fun halve(half: Int): Double {
        return 0.5 * half
    }

    /**
     * Rounds half up, so 15 gives 2 and 14 gives 1.
     */
    @JvmStatic
    fun scaleTenth(tenth: Int): Int {
        return (0.1 * tenth).roundToInt()
    }

    fun doubled(double: Int): Int {
        return 2 * double
    }

    fun tenfold(ten: Int): Int {
        return 10 * ten
    }
}
