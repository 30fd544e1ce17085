/*
 * Reports whether a restore finished or failed, with no further detail.
 */
package it.zensalio.itf

interface RestoreCallbacks {
    fun onRestoreComplete()
    fun onRestoreFailed()
}
