/*
 * Runs on an AsyncTask background thread and copies the connected service's machine state into the
 * local database, writing the machine record first and then its custom recipes. Only the first
 * service passed to execute is used; a null one makes the task do nothing. A SQLException during
 * the writes is logged and not rethrown.
 */
package it.zensalio.database

import android.content.Context
import android.os.AsyncTask
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.utils.DLog
import java.sql.SQLException

class UpdateCustomRecipeTask(context: Context) : AsyncTask<IZensaLioConnectService, Void, Void>() {

    companion object {
        private val TAG = UpdateRecipeDataTask::class.java.name
    }

    private val mDbAdapter: DatabaseAdapter =
            DatabaseAdapter.getInstance(context)

    override fun doInBackground(vararg ecamServices: IZensaLioConnectService?): Void? {
        ecamServices[0]?.let { service ->
            val machine: EcamMachine = service.ecamMachine() ?: service.fakeOfflineEcam()!!

            try {
                DLog.e(TAG, "updateCustomRecipeInDb")
                mDbAdapter.open()
                mDbAdapter.updateEcamMachine(machine)
                mDbAdapter.updateCustomRecipeInDb(machine)
                mDbAdapter.close()
            } catch (ex: SQLException) {
                DLog.e(TAG, "Update failed")
            }
        }
        return null
    }
}
