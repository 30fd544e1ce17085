package counter

/** Utility class to count up and down by a delta. */
data class DeltaCounter(var count: Int = 0) {
    /**
     * A negative i counts down; Int overflow wraps silently, without an exception.
     */
    fun add(i: Int) {
        count += i
    }
}
