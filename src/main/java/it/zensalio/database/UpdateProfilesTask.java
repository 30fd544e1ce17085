/*
 * Saves the connected machine and then its profiles on a background thread. The service is taken
 * from the first execute argument. With no service or no connected machine nothing is written, and
 * a SQLException is only logged.
 */
package it.zensalio.database;

import android.content.Context;
import android.os.AsyncTask;

import it.zensalio.IECamService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.utils.DLog;

import java.sql.SQLException;

public class UpdateProfilesTask extends AsyncTask<IECamService, Void, Void> {

	private DatabaseAdapter mDbAdapter;
	private static final String TAG = UpdateProfilesTask.class.getName();

	public UpdateProfilesTask(Context context) {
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
                    // The machine record is written first, then its profile list, which is keyed
                    // by the machine's address.
                    mDbAdapter.updateEcamMachine(ecam);
					mDbAdapter.updateProfiles(ecam.getAddress(), ecam.getProfiles());
					mDbAdapter.close();
				} catch (SQLException e) {
					DLog.e(TAG, "Update failed" );
				}
			}
		}
		return null;
	}
}
