package app.compare

/**
 * A comparator that imposes the natural order of values.
 *
 * Note that its [reversed] counterpart is [ReverseNaturalOrderComparator].
 *
 * @see naturalOrder
 * @see ReverseNaturalOrderComparator
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Stateless singleton, so naturalOrder can cast this one shared instance to any element type.
     */
    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    public override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrderComparator
}
