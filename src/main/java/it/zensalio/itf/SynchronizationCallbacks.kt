/*
 * Reports a finished synchronization with a first-configuration flag, or a failure.
 */
package it.zensalio.itf

interface SynchronizationCallbacks {
    fun onSynchronizationComplete(showFirstConfig: Boolean)
    fun onSynchronizationFailed()
}
