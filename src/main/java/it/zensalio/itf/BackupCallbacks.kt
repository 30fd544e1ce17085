/*
 * Reports whether a backup finished or failed, with no further detail.
 */
package it.zensalio.itf

interface BackupCallbacks {
    fun onBackupComplete()
    fun onBackupFailed()
}
