/*
 * Writes the current machine and its recipes to the machine database off the main thread,
 * preferring the connected machine over the selected one.
 */
package app.lordenix

import android.content.Context
import android.os.AsyncTask
import app.meldenex.connect.MachineController
import logging.Logger
import java.sql.SQLException

class UpdateCustomRecipeTask(context: Context) :
    AsyncTask<MachineController?, Void?, Void?>() {

    companion object {
        private val TAG = UpdateCustomRecipeTask::class.java.name
    }

    private val database: MachineDatabase


    init {
        // The database handle is fetched once per task instance and opened and closed on each run.
        database = MachineDatabase.getInstance(context)
    }

    /**
     * Only the first argument is read; a null controller skips all database work and the task
     * still returns null.
     */
    override fun doInBackground(vararg ecamServices: MachineController?): Void? {
        val ecamService = ecamServices[0]
        if (ecamService != null) {
            var machine = ecamService.getConnectedMachine()
            // Falls back to the selected machine when no machine is connected.
            if (machine == null) {
                machine = ecamService.getSelectedMachine()
            }
            try {

                Logger.i("updateCustomRecipeInDb")
                // The machine row is updated before its recipes; only an SQLException is caught
                // and logged, so other exceptions still reach the close below and then propagate.
                database.open()
                database.updateEcamMachine(machine)
                database.updateMachineRecipes(machine)

            } catch (e: SQLException) {
                Logger.i("Update failed")
            } finally {
                // Close runs whether or not the update succeeded.
                database.close()
            }
        }
        return null
    }

}
