package counter

/** Utility class to count up and down by a delta. */
data class DeltaCounter(var count: Int = 0) {
    /**
     * A negative delta counts down; Int overflow wraps silently, without an exception.
     */
    fun add(delta: Int) {
        count += delta
    }
}
