/*
 * Stores recipe data for the machine passed to the constructor on a background thread. The
 * isCustomBeverage flag of the first RecipeData argument chooses between saving standard recipe
 * data and saving custom recipe data. A null machine makes the task do nothing, and a SQLException
 * is only logged.
 */
package it.zensalio.database;

import android.content.Context;
import android.os.AsyncTask;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.utils.DLog;

import java.sql.SQLException;

public class UpdateRecipeDataTask extends AsyncTask<RecipeData, Void, Void> {

	private EcamMachine connectedEcam;
	private DatabaseAdapter mDbAdapter;
	private static final String TAG = UpdateRecipeDataTask.class.getName();

	public UpdateRecipeDataTask(Context context, EcamMachine ecam) {
		mDbAdapter = DatabaseAdapter.getInstance(context);
		connectedEcam = ecam;
	}

	@Override
	protected Void doInBackground(RecipeData... params) {
		RecipeData data = params[0];
		if (connectedEcam != null) {
			try {
				mDbAdapter.open();
				// For a standard beverage, the machine is saved along with the recipes of its
				// current profile, under the selected profile index. For example, with index 2 the
				// current profile's recipes are written for profile 2.
				if (!data.isCustomBeverage()) {
					mDbAdapter.updateEcamMachine(connectedEcam);
					mDbAdapter.updateRecipesData(
						connectedEcam.getAddress(),
						connectedEcam.getSelectedProfileIndex(),
						connectedEcam.getCurrentProfile().getRecipesData()
					);
				}
				else {
					// For a custom beverage, the profiles are saved along with the custom recipe
					// quantities. The count passed comes from getCustomRecipesCnt when the
					// protocol version is 2 or higher, and is 6 when it is 1 or lower.
					mDbAdapter.updateProfiles(connectedEcam.getAddress(), connectedEcam.getProfiles());
					// protocol version 1 always has 6 custom recipes
					mDbAdapter.updateCustomRecipesDataQties(
						connectedEcam.getAddress(),
						connectedEcam.getCustomRecipes(),
						connectedEcam.getProtocolVersion() > 1 ? connectedEcam.getCustomRecipesCnt() : 6
					);
				}
				mDbAdapter.close();
			} catch (SQLException e) {
				DLog.e(TAG, "Update failed" );
			}
		}
		return null;
	}
}
