/*
 * Single-method callback that hands one String value to onValue.
 */
package app.prinozo.creation

interface ValueCallback {
    fun onValue(value: String)
}
