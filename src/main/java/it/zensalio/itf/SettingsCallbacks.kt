/*
 * Requests reading a parameter with an operation code, optionally showing progress.
 */
package it.zensalio.itf

interface SettingsCallbacks {
    fun readParameter(param: Int, op: Int, displayProgress: Boolean)
}
