/*
 * Records user actions against a machine in the local database, but only once the user has
 * accepted the privacy terms. Each record is written by an AsyncTask on a background thread, so
 * the calling thread never waits for the insert.
 */
package app.statistics;

import android.content.Context;
import android.os.AsyncTask;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.model.UserAction;
import it.zensalio.model.UserData;

import android.database.SQLException;

import logging.Logger;
import app.lordenix.MachineDatabase;

public class ActionTracker {
	
	private static ActionTracker instance;
	
	private Context context;
	
	public ActionTracker(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the shared instance from the application context; any context passed on a
	 * later call is ignored.
	 */
	public static ActionTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ActionTracker(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * action must be non-null because its id is read for the log line; a null machine is logged
	 * and stored under the text "null".
	 */
	public void trackAction2(EcamMachine machine, UserAction action) {
		String machineName = machine != null ? machine.getAddress() : "null";
		Logger.debug("trackAction(" + machineName + ", " + action.getActionId() + ")");
		
		UserData userData = UserData.getInstance(context);
		if (userData.isPrivacyAccepted()) {
			ActionRecord record = new ActionRecord();
			record.machineName = machineName;
			record.action = action;
			
			// create a task to save the data in background
			SaveActionTask task = new SaveActionTask(context);
			task.execute(record);
		}
	}
	
	private class ActionRecord {
		public String machineName;
		public UserAction action;
	}
	
	private class SaveActionTask extends AsyncTask<ActionRecord, Void, Void> {
		
		private Context context;
		
		public SaveActionTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected Void doInBackground(ActionRecord... params) {
			MachineDatabase db = MachineDatabase.getInstance(context);
			
			try {
				db.open();
				
				// Inserts each record in the order passed; trackAction2 always passes exactly one.
				for (ActionRecord param : params) {
					db.insertAction(param.machineName, param.action);
				}
				
				db.close();
			} catch (SQLException e) {
				
			}
			
			return null;
		}
		
		
	}
}
