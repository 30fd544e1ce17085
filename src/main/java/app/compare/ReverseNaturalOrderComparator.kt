package app.compare

/**
 * A comparator that imposes the reverse of the natural order of values.
 *
 * Note that its [reversed] counterpart is [NaturalOrderComparator].
 *
 * @see naturalOrder
 * @see NaturalOrderComparator
 */
internal object ReverseNaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Swapping the arguments reverses the order without negating the result, which would overflow
     * for Int.MIN_VALUE.
     */
    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    public override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
