/*
 * Drives backup and restore of machine data for the backup/restore screen. Each start call first
 * checks that a connect service exists and that no backup handler is running. It then stops the
 * service's alarm batch, shows a progress message on the activity, and creates and starts a
 * handler over the service's BLE manager. A backup first clears any stored backup for the current
 * machine. Handlers are kept once created and reused, and unRegisterHandler lets the activity
 * unregister their receivers.
 */
package it.zensalio.activities

import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.handlers.BackupHandler
import it.zensalio.handlers.RestoreHandler
import it.zensalio.model.UserData
import it.zensalio.utils.DLog

class BackupRestoreViewModel(val activity: BackupRestoreActivity): ViewModel()
{
    /**
     * Stays null until the first backup request, then the same instance is reused by later
     * backups.
     */
    private var mBackupHandler: BackupHandler? = null
    private var mRestoreHandler: RestoreHandler? = null

    /**
     * Null-safe calls skip any handler never created, so this can run before either start method.
     */
    fun unRegisterHandler() {
        mBackupHandler?.unregisterReceiver()
        mRestoreHandler?.unregisterReceiver()
    }

    fun startBackup() {

        DLog.d(BackupRestoreActivity.TAG, "startBackup");

        if(ZensaLio.getInstance().connectService != null && !isBackuping) {
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()

            activity.setProgressMessage(activity.getString(R.string.VIEW_BACKUP_RESTORE_BACKUP_LOADING_TEXT), R.drawable.connecting)

            // The old backup is marked unavailable and cleared before the new one begins, so the
            // previous data is already gone while the new backup runs.
            cleanPreviousBackup()

            if(mBackupHandler == null) {
                mBackupHandler = BackupHandler(activity, ZensaLio.getInstance().connectService?.bleManager, activity)
            }

            mBackupHandler?.start()
        }
    }

    fun cleanPreviousBackup() {

        // Both the flag and the stored data are keyed by the machine's original name, which is
        // null when the service or its machine is null.
        UserData.getInstance(activity).setBackupAvailable(false, ZensaLio.getInstance().connectService?.ecamMachine()?.originalName)
        UserData.getInstance(activity).clearBackup(ZensaLio.getInstance().connectService?.ecamMachine()?.originalName)

        activity.mBackupDataAvailableTxt.setText(activity.getString(R.string.VIEW_BACKUP_RESTORE_NODATA))
    }

    private val isBackuping : Boolean
    get() = if(mBackupHandler != null && mBackupHandler!!.isRunning) true else false

    private val isRestoring : Boolean
    get() = if(mBackupHandler != null && mBackupHandler!!.isRunning) true else false

    fun startRestore() {

        DLog.d(BackupRestoreActivity.TAG, "startRestore");

        // A restore is also refused while a backup handler is running.
        if(ZensaLio.getInstance().connectService != null && !isBackuping) {
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()

            activity.setProgressMessage(activity.getString(R.string.VIEW_BACKUP_RESTORE_RESTORE_LOADING_TEXT), R.drawable.connecting)

            if(mRestoreHandler == null) {
                mRestoreHandler = RestoreHandler(activity, ZensaLio.getInstance().connectService?.bleManager, activity)
            }

            mRestoreHandler?.start()
        }
    }
}
