package grinder

/**
 * Grinder settings run from 1 to 7 in half steps; each setting's position in that row.
 */
object GrinderIndex {
    fun indexOf(value: Float): Int = ((value - 1f) * 2f).toInt()
}
