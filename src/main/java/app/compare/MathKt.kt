/*
 * Folds one or more floats into their maximum or minimum with Math.max and Math.min, so any NaN
 * argument yields NaN.
 */
package app.compare

public fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    for (e in other) max = Math.max(max, e)
    return max
}

public fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    for (e in other) min = Math.min(min, e)
    return min
}
