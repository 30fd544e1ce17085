/*
 * Runs a once-a-day statistics cycle for the connected machine as a chain of steps. It reads
 * parameters from the machine, stores them in the local database, uploads unsent parameters and
 * then alarms, marks them sent and prunes old rows. The step field holds the current stage and
 * nextStep dispatches on it; each stage sets the following step and calls nextStep again, either
 * directly or from an AsyncTask's onPostExecute, a Volley listener or an EventBus parameter event.
 * start must be called first, and FINISHED or FAILURE ends the run through stop.
 */
package app.statistics;

import it.zensalio.events.ParameterReceivedEvent;
import app.coffee.BeverageUtils;
import app.lordenix.MachineDatabase;
import app.lordenix.SaveParametersTask;
import analytics2.MachineManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.Logger;
import network.RequestQueue2;
import api.ApiContext;
import request.SaveMachineAlarmRequest;
import request.SaveMachineDataRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.zensalio.MachineService;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.model.UserData;

import java.lang.ref.WeakReference;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalManager {
	
	/**
	 * Number of days of rows kept: deleteOldData removes parameters and alarms older than the
	 * current moment minus this many days.
	 */
	private static int daysToKeep = 2;
	private static StatisticalManager instance;
	/**
	 * Column 1 of each row is the start index for a group request and column 2 is its expected
	 * parameter count; readParameters reads both and handleParameters checks the count. Groups run
	 * from row 0 to row 13 in table order, so row 0 asks for 10 parameters from 160 and row 13
	 * asks for 9 from 1000.
	 */
	static int parameterTable[][] = {
		// index, start index, count
		{  9,  160, 10},	// 0
		{ 10,  170, 10},	// 1
		{ 11,  180, 10},	// 2
		{  8,  150, 10},	// 3
		{ 12,  190,  4},	// 4
		{  4,  110, 10},	// 5
		{  5,  120, 10},	// 6
		{  6,  130, 10},	// 7
		{  7,  140, 10},	// 8
		{  3,  100, 10},	// 9
		{  1,   50, 10},	// 10
		{  2,   60,  7},	// 11
		{ 13,  200, 10},	// 12
		{ 14, 1000,  9},	// 13
	};
	
	/**
	 * Next start index for the new-protocol read; start resets it to 100 and each batch moves it
	 * past the last received parameter type.
	 */
	int parameterIndex = 100;
	/**
	 * Stages of one run, listed in the order a full run passes through them; FINISHED and FAILURE
	 * both end the run.
	 */
	private static enum Step {
		CHECK_LAST_READ,
		READ_PARAMETERS,
		STORE_PARAMETERS,
		UPDATE_LAST_READ_TIMESTAMP,
		CHECK_LAST_SEND,
		RETRIEVE_DATA_TO_SEND,
		SEND_PARAMS,
		SEND_ALARMS,
		UPDATE_SENT_DATA,
		DELETE_OLDEST_DATA_IN_DB,
		FINISHED,
		FAILURE
	};
	
	private Context context;
	private IntentReceiver receiver;
	/**
	 * Set by start; used to request parameter groups and passed to every SaveParametersTask.
	 */
	private MachineService connection;
	private UserData userData;
	private Step step;
	private EcamMachine machine;
	private ArrayList<Parameter> parameters;
	private ArrayList<MonitorData> monitorData;
	private int parameterGroup = 0;
	/**
	 * Gate for nextStep: while false, any late callback that calls nextStep has no effect.
	 */
	private boolean running;
	/**
	 * First parameter of the last table group, kept so uploads in this run can use its session id.
	 */
	private Parameter lastParameter;

	public StatisticalManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Loads unsent parameters and alarms off the main thread; ReadDataTask then copies them into
	 * this object and moves to SEND_PARAMS or FAILURE.
	 */
	private void loadMachineData() {
		ReadDataTask task = new ReadDataTask(this);
		task.execute();
	}
	
	private void checkLastReadTimestamp() {
		// Timestamps are kept per machine under its original name. A missing key reads as 0, which
		// is not today, so a machine that has never been read goes to READ_PARAMETERS.
		SharedPreferences prefs = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
		long lastRead = prefs.getLong("last_statistical_parameter_read_" + machine.getOriginalName(), 0);

		if (DateUtils.isToday(lastRead)) {
			step = Step.CHECK_LAST_SEND;
		} else {
			step = Step.READ_PARAMETERS;
		}
		
		nextStep();
	}
	
	private void checkLastSendTimestamp() {
		SharedPreferences prefs = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
		long lastSend = prefs.getLong("last_statistical_parameter_send_" + machine.getOriginalName(), 0);

		// If a send was already made today, the run ends here without touching the database.
		if (DateUtils.isToday(lastSend)) {
			step = Step.FINISHED;
		} else {
			step = Step.RETRIEVE_DATA_TO_SEND;
		}
		
		nextStep();
	}
	
	private void deleteOldData() {
		Calendar calendar = Calendar.getInstance();
		// With daysToKeep at 2, the cutoff is this exact moment two calendar days ago.
		calendar.add(Calendar.DAY_OF_YEAR, -daysToKeep);
		
		long timestamp = calendar.getTimeInMillis();
		
		DeleteOldDataTask task = new DeleteOldDataTask(this);
		task.execute(timestamp);
	}
	
	public static StatisticalManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticalManager(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * Each step runs on whichever thread calls this, and directly chained steps share the caller's
	 * stack. For example, when both timestamps are from today, CHECK_LAST_READ leads to
	 * CHECK_LAST_SEND and then FINISHED within a single call.
	 */
	private void nextStep() {
		Logger.debug("nextStep() " + step);
		
		if (running) {
			switch(step) {
			case CHECK_LAST_READ:
				checkLastReadTimestamp();
				break;
				
			case READ_PARAMETERS:
				readParameters();
				break;
				
			case STORE_PARAMETERS:
				storeParameters();
				break;
				
			case UPDATE_LAST_READ_TIMESTAMP:
				updateLastReadTimestamp();
				break;
				
			case CHECK_LAST_SEND:
				checkLastSendTimestamp();
				break;
				
			case RETRIEVE_DATA_TO_SEND:
				loadMachineData();
				break;
				
			case SEND_PARAMS:
				sendParameters();
				break;
				
			case SEND_ALARMS:
				sendAlarms();
				break;
				
			case UPDATE_SENT_DATA:
				updateLastSendTimestamp();
				break;
				
			case DELETE_OLDEST_DATA_IN_DB:
				deleteOldData();
				break;
				
			case FINISHED:
			case FAILURE:
				stop();
				break;
				
			}
		}
	}
	
	private void handleParameters(ArrayList<Parameter> parameters) {
		
		// New protocol: batches are requested until the machine answers with an empty or null
		// list, which ends the read.
		if (MachineManager.getInstance().isNewProtocol()) {
			
			if (this.parameters == null) {
				this.parameters = new ArrayList<Parameter>();
			}
			
			if (parameters != null) {
				this.parameters.addAll(parameters);
			}
			
			// Runs for every received batch, before deciding whether reading continues.
			new SaveParametersTask(context).execute(connection);
			
			if (parameters == null || parameters.isEmpty()) {
				step = Step.STORE_PARAMETERS;
			} else {
				Parameter parameter = parameters.get(parameters.size() - 1);
				// The next request starts just after the type of the batch's last parameter; a
				// last type of 109, for example, makes the next read start at 110.
				parameterIndex = parameter.getType() + 1;
			}
			
			nextStep();
			
		} else {
			// Old protocol: a batch is accepted only when its size matches the group's expected
			// count. Any other batch is ignored, no new request is issued and the step stays at
			// READ_PARAMETERS.
			if (parameters.size() == parameterTable[parameterGroup][2]) {
				if (this.parameters == null) {
					this.parameters = new ArrayList<Parameter>();
				}
				
				this.parameters.addAll(parameters);
				// The last group supplies the session id, taken from its first parameter's long
				// value and cut down to an int.
				if (parameterGroup == 13) {
					lastParameter = parameters.get(0);
					machine.setSessionId((int)lastParameter.getLongValue());
				}
				
				new SaveParametersTask(context).execute(connection);
				
				// Groups 0 to 12 advance to the next table row; after group 13 the read is
				// complete.
				if (parameterGroup < 13) {
					parameterGroup++;
				} else {
					step = Step.STORE_PARAMETERS;
				}
				
				nextStep();
			}
		}
	
	}
	
	private void readParameters() {
		
		// Machine types above 1 read ten parameters at a time starting from parameterIndex;
		// otherwise the current table row gives the start and count. The answer arrives later as a
		// ParameterReceivedEvent.
		if (MachineManager.getInstance().getCurrentMachine() != null && MachineManager.getInstance().getCurrentMachine().getMachineType() > 1) {
			connection.onParamChanged(parameterIndex, 10);
			
		} else {
			connection.onParamChanged(parameterTable[parameterGroup][1], parameterTable[parameterGroup][2]);
		}
	}
	
	private void registerReceivers() {
		if (receiver == null) {
			receiver = new IntentReceiver(this);
		}
		
		IntentFilter filter = new IntentFilter();
		
		LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
		broadcaster.registerReceiver(receiver, filter);
		
		// EventBus throws if this object is already registered or has no subscriber methods; the
		// error is only logged, so the run still starts.
		try {
			// register for bus events
			EventBus.getDefault().register(this);
			
		} catch (Exception e) {
			Log.e("StatisticalManager", e.getLocalizedMessage());
		}
	}
	
	private void sendAlarms() {
		// Without a network connection the run fails here, before any request is built.
		if (BeverageUtils.isNetworkConnected(context)) {
			UploadListener listener = new UploadListener(this);
			
			long sessionId;
			// Uses the session id read in this run when there is one, and otherwise the id stored
			// on the machine, as happens when reading was skipped.
			if (lastParameter != null) {
				sessionId = lastParameter.getLongValue();
			} else {
				sessionId = machine.getSessionId();
			}
			
			SaveMachineAlarmRequest request = SaveMachineAlarmRequest.create(BeverageUtils.getAndroidId(context), machine.getSerial(), machine.getDisplayName(),
					machine.getOwner(), monitorData, userData.isPrivacyAccepted(), (int)sessionId, new ApiContext(2), listener, listener);

			// Queued under the same tag as the parameter upload; UploadListener moves on to
			// UPDATE_SENT_DATA or FAILURE.
			RequestQueue2.getInstance(context).add(request, SaveMachineDataRequest.class.getName());
			
		} else {
			step = Step.FAILURE;
			nextStep();
		}
	}

	private void sendParameters() {
		if (BeverageUtils.isNetworkConnected(context)) {
			SendParamsListener listener = new SendParamsListener(this);
			
			long sessionId;
			if (lastParameter != null) {
				sessionId = lastParameter.getLongValue();
			} else {
				sessionId = machine.getSessionId();
			}

			// SendParamsListener moves on to SEND_ALARMS only after a successful response, so
			// alarms are sent only after parameters.
			SaveMachineDataRequest request = SaveMachineDataRequest.create(BeverageUtils.getAndroidId(context), machine.getSerial(), machine.getDisplayName(),
					machine.getOwner(), parameters, userData.isPrivacyAccepted(), (int)sessionId, machine.getMachineType(), new ApiContext(1), listener, listener);
			
			RequestQueue2.getInstance(context).add(request, SaveMachineDataRequest.class.getName());
			
		} else {
			step = Step.FAILURE;
			nextStep();
		}
	}
	
	private void storeParameters() {
		Logger.debug("storeStatisticalParameters ");
		StoreParametersTask task = new StoreParametersTask(this);
		task.execute(parameters);
	}
	
	private void unregisterReceivers() {
		try {
			// unregister for bus events
			EventBus.getDefault().unregister(this);
			
		} catch (Exception e) {
			Log.e("StatisticalManager", e.getLocalizedMessage());
		}
		
		LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
		broadcaster.unregisterReceiver(receiver);
	}
	
	private void updateLastReadTimestamp() {
		SharedPreferences prefs = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_statistical_parameter_read_" + machine.getOriginalName(), System.currentTimeMillis());
		editor.commit();
		
		step = Step.CHECK_LAST_SEND;
		nextStep();
	}
	
	private void updateLastSendTimestamp() {
		SharedPreferences prefs = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The send timestamp is stored before the rows are marked sent, so even if marking fails,
		// a later start on the same day ends at FINISHED.
		editor.putLong("last_statistical_parameter_send_" + machine.getOriginalName(), System.currentTimeMillis());
		editor.commit();
		
		CheckSentDataTask task = new CheckSentDataTask(this);
		task.execute();
	}
	
	/**
	 * POSTING delivers on the thread that posted the event, so handleParameters and the steps it
	 * chains run on that thread.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onParameterReceived(ParameterReceivedEvent event) {
		// handle Parameters bus event; only the reading step waits for them, the other steps
		// would run again on every parameter the app reads
		if (step == Step.READ_PARAMETERS && event.getBundle() != null) {
			ArrayList<Parameter> parameters = event.getBundle().getParcelableArrayList("parameters_extras");
			
			handleParameters(parameters);
		}
	}
	
	/**
	 * Does nothing while a run is active, when the connection is null or when it has no current
	 * machine. Per-run state is reset here; without accepted privacy terms the read is skipped but
	 * already stored data is still sent.
	 */
	public void start(MachineService connection) {
		if (!running && connection != null) {
			this.connection = connection;
			this.machine = connection.getCurrentMachine();
			
			if (machine != null) {
				registerReceivers();
				
				running = true;
				parameterGroup = 0;
				parameterIndex = 100;
				lastParameter = null;
				this.parameters = null;
				this.monitorData = null;
				
				if (userData == null) {
					userData = UserData.getInstance(context);
				}
				
				if (userData.isPrivacyAccepted()) {
					step = Step.CHECK_LAST_READ;
				} else {
					step = Step.CHECK_LAST_SEND;
				}
				
				nextStep();
			}
		}
	}
	
	/**
	 * Called by nextStep on FINISHED or FAILURE; after it, pending tasks and listeners still reach
	 * nextStep but do nothing.
	 */
	public void stop() {
		unregisterReceivers();
		running = false;
	}
	
	/**
	 * Marks the uploaded parameters and alarms as sent in the database and reports whether every
	 * row was updated.
	 */
	private class CheckSentDataTask extends AsyncTask<Void, Void, Boolean> {
		
		private WeakReference<StatisticalManager> owner;

		public CheckSentDataTask(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = Boolean.FALSE;
			
			if (owner.get() != null) {
				EcamMachine machine = owner.get().machine;
				MachineDatabase db = MachineDatabase.getInstance(owner.get().context);
				
				try {
					db.open();
					try {
						long rows = 0;
						// Alarms are updated only if every parameter row was updated; otherwise the
						// result is a failure.
						rows = db.updateParameters(machine.getAddress(), owner.get().parameters);

						// If 5 parameters give 5 updated rows, the alarms are updated next; if 3
						// alarms then give only 2 updated rows, the result is false and the run
						// fails. -1 never equals a list size, so a parameter mismatch also fails.
						if (rows == owner.get().parameters.size()) {
							rows = db.updateAlarms(machine.getAddress(), owner.get().monitorData);
						} else {
							rows = -1;
						}

						result = rows == owner.get().monitorData.size();
					} finally {
						db.close();
					}
				} catch (SQLException e) {
	
				}
			}
			
			return result;
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			if (result) {
				owner.get().step = Step.DELETE_OLDEST_DATA_IN_DB;
			} else {
				owner.get().step = Step.FAILURE;
			}
			
			owner.get().nextStep();
		}
		
	}
	
	private class DeleteOldDataTask extends AsyncTask<Long, Void, Void> {
		
		private WeakReference<StatisticalManager> owner;
		
		public DeleteOldDataTask(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
		}
		
		@Override
		protected Void doInBackground(Long... params) {
			
			if (owner.get() != null) {
				EcamMachine machine = owner.get().machine;
				MachineDatabase db = MachineDatabase.getInstance(owner.get().context);
					
				try {
					db.open();
					try {
						db.deleteParameters(machine.getAddress(), params[0]);
						db.deleteAlarms(machine.getAddress(), params[0]);
					} finally {
						db.close();
					}
					
				} catch (SQLException e) {
					
				}
			}
			
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			// If the step is still DELETE_OLDEST_DATA_IN_DB the run finishes; any other step sends
			// the chain back to CHECK_LAST_SEND.
			if (owner.get().step == Step.DELETE_OLDEST_DATA_IN_DB) {
				owner.get().step = Step.FINISHED;
			} else {
				owner.get().step = Step.CHECK_LAST_SEND;
			}
			
			owner.get().nextStep();
		}
		
	}
	
	private class IntentReceiver extends BroadcastReceiver {
		
		private WeakReference<StatisticalManager> owner;

		public IntentReceiver(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("onReceive: " + intent.getAction());
			
			if (owner.get() != null) {
				intent.getExtras();
			}
		}
	}
	
	/**
	 * Reads unsent rows into its own fields on the background thread; they are copied into the
	 * owner only in onPostExecute on the main thread.
	 */
	private class ReadDataTask extends AsyncTask<Void, Void, Boolean> {
		
		private WeakReference<StatisticalManager> owner;
		private ArrayList<Parameter> parameters;
		private ArrayList<MonitorData> monitorData;

		public ReadDataTask(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
			this.parameters = null;
			this.monitorData = null;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (owner.get() != null) {
				EcamMachine machine = owner.get().machine;
				MachineDatabase db = MachineDatabase.getInstance(owner.get().context);
					
				try {
					db.open();
					try {
						this.parameters = db.retrieveParametersToSend(machine.getAddress());
						this.monitorData = db.retrieveAlarmsToSend(machine.getAddress());
					} finally {
						db.close();
					}
					
					// TRUE is returned only after both reads succeed and the database is closed;
					// an SQLException falls through to FALSE.
					return Boolean.TRUE;
					
				} catch (SQLException e) {
					
				}
			}
			
			return Boolean.FALSE;
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			if (result) {
				owner.get().parameters = this.parameters;
				owner.get().monitorData = this.monitorData;
				
				owner.get().step = Step.SEND_PARAMS;
			} else {
				owner.get().step = Step.FAILURE;
			}
			
			owner.get().nextStep();
		}
	}
	
	private class SendParamsListener implements Response.Listener<ApiContext>, Response.ErrorListener {
		
		private WeakReference<StatisticalManager> owner;

		public SendParamsListener(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			if (owner.get() != null) {			
				owner.get().step = Step.FAILURE;
				owner.get().nextStep();
			}
		}
		
		@Override
		public void onResponse(ApiContext response) {
			if (owner.get() != null) {			
				// Success needs result code 1 and a successful data payload; anything else fails
				// the run.
				if (response.getResultCode() == 1 && response.getData().isSuccess()) {
					owner.get().step = Step.SEND_ALARMS;
				} else {
					owner.get().step = Step.FAILURE;
				}
				
				owner.get().nextStep();
			}
		}
		
	}
	
	private class StoreParametersTask extends AsyncTask<ArrayList<Parameter>, Void, Boolean> {

		private WeakReference<StatisticalManager> owner;
		
		public StoreParametersTask(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
		}
		
		@Override
		protected Boolean doInBackground(ArrayList<Parameter>... params) {
			// Starts at -1 so that a lost owner or an SQLException reports failure; any other
			// value returned by insertParameters counts as success.
			long rows = -1;
			
			if (owner.get() != null) {
				EcamMachine machine = owner.get().machine;
				MachineDatabase db = MachineDatabase.getInstance(owner.get().context);
					
				try {
					db.open();
					try {
						rows = db.insertParameters(machine.getAddress(), params[0]);
					} finally {
						db.close();
					}
					
				} catch (SQLException e) {
					
				}
			}
			
			return rows != -1;
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			if (result) {
				owner.get().step = Step.UPDATE_LAST_READ_TIMESTAMP;
			} else {
				owner.get().step = Step.FAILURE;
			}
			
			owner.get().nextStep();
		}
		
	}
	
	/**
	 * Handles the alarm upload response: success moves on to marking rows sent, and an error fails
	 * the run.
	 */
	private class UploadListener implements Response.Listener<ApiContext>, Response.ErrorListener {
		
		private WeakReference<StatisticalManager> owner;
		
		public UploadListener(StatisticalManager owner) {
			this.owner = new WeakReference<StatisticalManager>(owner);
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			owner.get().step = Step.FAILURE;
			owner.get().nextStep();
		}
		
		@Override
		public void onResponse(ApiContext response) {
			if (response.getResultCode() == 1 && response.getData().isSuccess()) {
				owner.get().step = Step.UPDATE_SENT_DATA;
			} else {
				owner.get().step = Step.FAILURE;
			}
			
			owner.get().nextStep();
		}
		
	}
}
