/*
 * A two-call contract for something that can be switched on or off and reset; what reset clears is
 * left to each implementer.
 */
package api

interface StateListener {
    fun setEnabled(enabled: Boolean)
    fun reset()
}
