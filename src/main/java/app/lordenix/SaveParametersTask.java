package app.lordenix;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.zensalio.MachineService;
import it.zensalio.ecam.model.EcamMachine;

/**
 * Writes the service's current machine, with the parameters read so far, to the machine database;
 * a null service or no current machine does nothing.
 */
public class SaveParametersTask extends AsyncTask<MachineService, Void, Void> {

	private final MachineDatabase database;

	public SaveParametersTask(Context context) {
		database = MachineDatabase.getInstance(context);
	}

	@Override
	protected Void doInBackground(MachineService... services) {
		MachineService service = services[0];
		EcamMachine machine = service != null ? service.getCurrentMachine() : null;
		if (machine != null) {
			try {
				database.open();
				database.updateEcamMachine(machine);
			} catch (Exception e) {
				Log.e("SaveParametersTask", "Update failed", e);
			} finally {
				database.close();
			}
		}
		return null;
	}
}
