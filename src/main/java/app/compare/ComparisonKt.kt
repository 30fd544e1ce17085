/*
 * Compares nullable comparable values and returns the shared natural-order comparator cast to any
 * element type.
 */
package app.compare

// Nulls sort before non-null values.
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // The same reference, including both being null, gives 0, so the checks below see at most one
    // null.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

public fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    return NaturalOrderComparator as Comparator<T>
}
