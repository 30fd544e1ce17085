/*
 * Saves the machine currently connected through the IECamService given as the first execute
 * argument, using DatabaseAdapter.updateEcamMachine on a background thread. With no service or no
 * connected machine nothing is written, and a SQLException is only logged.
 */
package it.zensalio.database;

import android.content.Context;
import android.os.AsyncTask;

import it.zensalio.IECamService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.utils.DLog;

import java.sql.SQLException;

public class UpdateEcamTask extends AsyncTask<IECamService, Void, Void> {

	private DatabaseAdapter mDbAdapter;
	private static final String TAG = UpdateEcamTask.class.getName();

	public UpdateEcamTask(Context context) {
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
					mDbAdapter.updateEcamMachine(ecam);
				} catch (SQLException e) {
					DLog.e(TAG, "Update failed");
				} finally {
					// This runs after both success and failure, so the adapter opened above is
					// closed either way.
					mDbAdapter.close();
				}
			}
		}
		return null;
	}
}
