/*
 * Writes the PIN of the currently connected machine to the database on a background thread. The
 * service comes from the first execute argument. With no service or no connected machine the task
 * does nothing, and a SQLException is only logged.
 */
package it.zensalio.database;

import android.content.Context;
import android.os.AsyncTask;

import it.zensalio.IECamService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.utils.DLog;

import java.sql.SQLException;

public class UpdatePinTask extends AsyncTask<IECamService, Void, Void> {

	private DatabaseAdapter mDbAdapter;
	private static final String TAG = UpdatePinTask.class.getName();

	public UpdatePinTask(Context context) {
		mDbAdapter = DatabaseAdapter.getInstance(context);
	}

	@Override
	protected Void doInBackground(IECamService... params) {
		IECamService service = params[0];
		if (service != null) {
			EcamMachine ecam = service.getConnectedEcam();
			if (ecam != null) {
				try {
					mDbAdapter.open();
					// Only the address, PIN and original name are passed, not the whole machine
					// record.
					mDbAdapter.updatePin(ecam.getAddress(), ecam.getPin(), ecam.getOriginalName());
					mDbAdapter.close();
				} catch (SQLException e) {
					DLog.e(TAG, "Update failed");
				}
			}
		}
		return null;
	}
}
