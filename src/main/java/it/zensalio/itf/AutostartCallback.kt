/*
 * Callbacks to toggle an autostart entry by index or delete one by weekday.
 */
package it.zensalio.itf

interface AutostartCallback {
    fun setAutostartState(index: Int, isChecked: Boolean)
    fun deleteAutostart(dayOfWeek: Int)
}
