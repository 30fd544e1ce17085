/*
 * Runs a once-a-day data cycle for the connected coffee machine. It reads statistical parameters
 * from the machine when privacy is accepted, stores them in the local database and records the
 * read time. It then sends the unsent parameters and alarms to the remote service, marks them as
 * sent and deletes rows older than a cutoff. The `status` field and `nextStep()` form a state
 * machine. Each step sets the next status and calls `nextStep()`, either directly or later from an
 * AsyncTask's onPostExecute, an EventBus event or a Volley listener. `start()` must come first,
 * because it captures the machine and resets per-cycle fields; `stop()` clears `running`, which
 * turns any later `nextStep()` call into a no-op.
 */
package it.zensalio.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.zensalio.ZensaLioManager;
import it.zensalio.IECamService;
import it.zensalio.database.DatabaseAdapter;
import it.zensalio.database.UpdateEcamTask;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.model.UserData;
import it.zensalio.networking.delonghicms.NetworkManager;
import it.zensalio.networking.delonghicms.request.SaveMachineAlarmRequest;
import it.zensalio.networking.delonghicms.request.SaveMachineDataRequest;
import it.zensalio.networking.delonghicms.response.SaveMachineDataResponse;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticalParametersManager {
    private static final String TAG = StatisticalParametersManager.class.getName();

    /**
     * Key prefixes in "my_shared_prefs". The machine's original name is appended to make one key
     * per machine. The stored values are millisecond timestamps written by updateLastRead and
     * updateSentData and tested with DateUtils.isToday.
     */
    private static final String SHARED_PREFS_LAST_READ = "last_statistical_parameter_read_";
    private static final String SHARED_PREFS_LAST_SEND = "last_statistical_parameter_send_";

    /**
     * Equals the number of rows in packetPriority. parametersReceived moves to STORE_PARAMETERS
     * once the packet at index PACKET_NUMBER - 1 = 13 has been accepted.
     */
    private static final int PACKET_NUMBER = 14;

    /**
     * Age in days used by deleteOldestParams. With 2, a run at 10:00 on the 5th passes a cutoff of
     * 10:00 on the 3rd to the delete queries.
     */
    private static int DAYS_TO_BE_DELETED = 2;

    // the byte start_address, the short start_address and the byte num_items to read
    static int[][] packetPriority= { {0x09, 160, 10}, {0x0A, 170, 10}, {0x0B, 180, 10},
            {0x08, 150, 10}, {0x0C, 190, 4}, {0x04, 110, 10}, {0x05, 120, 10},
            {0x06, 130, 10}, {0x07, 140, 10}, {0x03, 100, 10}, {0x01, 50, 10},
            {0x02,60, 7}, {0x0D, 200, 10}, {0xE, 1000, 9}
    };

    /**
     * Lazily created by getInstance and shared by every caller of it.
     */
    private static StatisticalParametersManager instance;

    /**
     * Holds the application context when built through getInstance, so it is not tied to an
     * activity's lifetime.
     */
    private Context mContext;

    /**
     * Gate checked by nextStep. While it is false, callbacks from tasks, events or requests that
     * are still pending cannot advance the cycle.
     */
    private boolean running;
    /**
     * Row index into packetPriority, used only by the packet-based read path. start() resets it to
     * 0.
     */
    private int currentPacket = 0;
    private StatisticalParameterStatus status;

    private IECamService mEcamService;

    /**
     * Captured in start(). Its address keys every database query, and its original name keys the
     * SharedPreferences timestamps.
     */
    private EcamMachine connectedEcam;
    private StatisticalParameterReceiver mStatisticalParameterReceiver;

    /**
     * During reading, this list accumulates the received packets. RetrieveDataFromDb then replaces
     * it with the unsent rows, and those rows are what sendParams uploads and UpdateParamsInDb
     * marks.
     */
    private ArrayList<Parameter> statisticalParams;
    private ArrayList<MonitorData> alarms;
    private UserData mUserData;

    /**
     * First parameter of the last packet (index 13). sendParams and sendAlarms use it as the
     * software version, falling back to connectedEcam.getSwVersion() while it is null.
     */
    private Parameter mParam200;

    /**
     * Next start address for address-based reads. It begins at 100 and moves to one past the last
     * index received.
     */
    int statAddressToRead = 100;


    /**
     * Steps in their usual order. The two reading steps and their store and timestamp steps run
     * only when privacy is accepted. FINISHED and FAILURE both lead nextStep to call stop().
     */
    private enum StatisticalParameterStatus {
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
    }
    
    /**
     * Builds an independent instance; getInstance returns the shared one.
     */
    public StatisticalParametersManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context is kept, as its application context. Later calls ignore their
     * argument.
     */
    public static StatisticalParametersManager getInstance(Context context){
        if(instance == null){
            instance = new StatisticalParametersManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Dispatches on status. Synchronous steps set the next status and call back in here
     * recursively. Asynchronous steps return, and their callback resumes the cycle. Nothing
     * happens unless running is true.
     */
    private void nextStep(){
        DLog.d(TAG, "nextStep() " + status);
        if(running){
            switch (status){
                case CHECK_LAST_READ:
                    checkLastRead();
                    break;
                case READ_PARAMETERS:
                    readParameters();
                    break;
                case STORE_PARAMETERS:
                    storeStatisticalParameters();
                    break;
                case UPDATE_LAST_READ_TIMESTAMP:
                    updateLastRead();
                    break;
                case CHECK_LAST_SEND:
                    checkLastSend();
                    break;
                case RETRIEVE_DATA_TO_SEND:
                    checkDataToSend();
                    break;
                case SEND_PARAMS:
                    sendParams();
                    break;
                case SEND_ALARMS:
                    sendAlarms();
                    break;
                case UPDATE_SENT_DATA:
                    updateSentData();
                    break;
                case DELETE_OLDEST_DATA_IN_DB:
                    deleteOldestParams();
                    break;
                case FINISHED:
                case FAILURE:
                    stop();
                    break;
            }
        }
    }

    /**
     * Uploads the alarms loaded by RetrieveDataFromDb. SendAlarmsListener moves on to
     * UPDATE_SENT_DATA on success. Without a network connection the cycle ends at once with
     * FAILURE.
     */
    private void sendAlarms() {
        if(Utils.isNetworkAvailable(mContext)) {
            SaveMachineDataResponse defResponse = new SaveMachineDataResponse();
            SendAlarmsListener listener = new SendAlarmsListener(this);

            // The software version is narrowed to int for the request builder.
            long swVersion = (mParam200 != null) ? mParam200.getLongValue() : connectedEcam.getSwVersion();
            SaveMachineAlarmRequest sendAlarmRequest = SaveMachineAlarmRequest.buildRequest(
                    Utils.getDeviceId(mContext), connectedEcam.getSerialNumber(),
                    connectedEcam.getModelName(), connectedEcam.getType(), alarms,
                    mUserData.isPrivacyAccepted(), (int) swVersion,
                    defResponse, listener, listener);

            // Queued under the same tag name that sendParams uses.
            NetworkManager.getInstance(mContext).addToRequestQueue(sendAlarmRequest, SaveMachineDataRequest.class.getName());
        } else {
            status = StatisticalParameterStatus.FAILURE;
            nextStep();
        }
    }

    /**
     * A missing key yields 0, which is not today, so a machine never sent before goes on to
     * RETRIEVE_DATA_TO_SEND. A send already recorded today ends the cycle with FINISHED.
     */
    private void checkLastSend() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        long lastCheck = sharedPrefs.getLong(SHARED_PREFS_LAST_SEND + connectedEcam.getOriginalName(), 0);
        if (DateUtils.isToday(lastCheck)) {
                status = StatisticalParameterStatus.FINISHED;
        } else {
            status = StatisticalParameterStatus.RETRIEVE_DATA_TO_SEND;
        }
        nextStep();
    }

    /**
     * The local broadcast receiver is created once and reused. Registering on EventBus is what
     * delivers ParameterReceivedEvent and MachineTimeoutEvent to this object. An exception from
     * that registration is logged rather than propagated, so start() still proceeds.
     */
    private void registerReceiver() {
        if(mStatisticalParameterReceiver == null)
            mStatisticalParameterReceiver = new StatisticalParameterReceiver(this);

        IntentFilter intentFilter = new IntentFilter();

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatisticalParameterReceiver, intentFilter);

        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("StatisticalManager", e.getLocalizedMessage());
        }
    }

    /**
     * Failures to unregister from EventBus are logged, so stop() still unregisters the broadcast
     * receiver and clears running.
     */
    private void unregisterReceiver() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("StatisticalManager", e.getLocalizedMessage());
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatisticalParameterReceiver);
    }

    /**
     * Builds the cutoff as the current time minus DAYS_TO_BE_DELETED days. Calendar.add carries
     * the result across month and year boundaries. DeleteOlderParams then resumes the cycle.
     */
    private void deleteOldestParams() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, - DAYS_TO_BE_DELETED);
        long timeUntilDelete = calendar.getTimeInMillis();

        new DeleteOlderParams(this).execute(timeUntilDelete);
    }

    /**
     * The send timestamp is committed before the database rows are marked. If UpdateParamsInDb
     * then fails, today is still recorded as sent, and checkLastSend finishes any later cycle on
     * the same day.
     */
    private void updateSentData() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(SHARED_PREFS_LAST_SEND + connectedEcam.getOriginalName(), System.currentTimeMillis());
        editor.commit();

        new UpdateParamsInDb(this).execute();
    }

    /**
     * Called by nextStep on FINISHED or FAILURE. Once running is false, any callback still pending
     * cannot advance the cycle.
     */
    public void stop(){
        unregisterReceiver();
        running = false;
    }

    /**
     * Does nothing if a cycle is already running, the service is null or no machine is connected;
     * running stays false in the last two cases. Otherwise it resets the per-cycle fields. It
     * starts at CHECK_LAST_READ only when privacy is accepted, and otherwise skips reading and
     * goes straight to CHECK_LAST_SEND.
     */
    public void start(IECamService service){
        if(!running && service != null){
            mEcamService = service;
            connectedEcam = mEcamService.getConnectedEcam();
            if(connectedEcam != null) {
                registerReceiver();
                running = true;
                currentPacket = 0;
                statAddressToRead = 100;
                statisticalParams = null;
                alarms = null;
                if (mUserData == null) {
                    mUserData = UserData.getInstance(mContext);
                }
                if (mUserData.isPrivacyAccepted()) {
                    status = StatisticalParameterStatus.CHECK_LAST_READ;
                } else {
                    status = StatisticalParameterStatus.CHECK_LAST_SEND;
                }
                nextStep();
            }
        }
    }

    /**
     * Issues a single read request and returns. The answer arrives later as a
     * ParameterReceivedEvent that ends in parametersReceived. On the packet path, row 0 reads 10
     * items starting at address 160.
     */
    private void readParameters() {
        // protocol V2 reads by address, older protocols by packet
        if(ZensaLioManager.getInstance().getCurrentSelectedEcam() != null && ZensaLioManager.getInstance().getCurrentSelectedEcam().getProtocolVersion() > 1){
            mEcamService.readStatisticalParameters(statAddressToRead, 10);
        } else {
            mEcamService.readStatisticalParameters(packetPriority[currentPacket][1], packetPriority[currentPacket][2]);
        }
    }

    /**
     * On the address path, every reply is appended and the address advances. For example, indices
     * 100 to 109 make the next read start at 110 with status still READ_PARAMETERS. A null or
     * empty reply ends reading. On the packet path, a reply whose size differs from the row's
     * count is ignored without calling nextStep, so the cycle waits for a matching reply or a
     * timeout event.
     */
    private void parametersReceived(ArrayList<Parameter> params) {
        if(ZensaLioManager.getInstance().isProtocolV2()){

            if(statisticalParams == null) {
                statisticalParams = new ArrayList<Parameter>();
            }
            if(params != null)
                statisticalParams.addAll(params);

            new UpdateEcamTask(mContext).execute(mEcamService);

            if(params != null && params.size() > 0) {
                statAddressToRead = params.get(params.size() - 1).getIndex() + 1;
            } else {
                status = StatisticalParameterStatus.STORE_PARAMETERS;
            }
            nextStep();
        } else {
            if (params.size() == packetPriority[currentPacket][2]) {

                if (statisticalParams == null) {
                    statisticalParams = new ArrayList<Parameter>();
                }
                statisticalParams.addAll(params);

                // Index 13 is the last row of packetPriority. Its first value becomes the software
                // version on the machine object and in mParam200.
                if (currentPacket == 13) {
                    mParam200 = params.get(0);
                    connectedEcam.setSwVersion((int) mParam200.getLongValue());
                }
                new UpdateEcamTask(mContext).execute(mEcamService);

                // Moves through rows 0 to 12 one at a time. After row 13 the collected list is
                // stored.
                if (currentPacket < PACKET_NUMBER - 1) {
                    currentPacket++;
                } else {
                    status = StatisticalParameterStatus.STORE_PARAMETERS;
                }
                nextStep();
            }
        }
    }

    /**
     * Mirrors checkLastSend for reads. A missing key yields 0, so a machine never read before goes
     * to READ_PARAMETERS. A read recorded today skips straight to sending.
     */
    private void checkLastRead() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);
        long lastCheck = sharedPrefs.getLong(SHARED_PREFS_LAST_READ + connectedEcam.getOriginalName(), 0);
        if (DateUtils.isToday(lastCheck)) {
            status = StatisticalParameterStatus.CHECK_LAST_SEND;
        } else {
            status = StatisticalParameterStatus.READ_PARAMETERS;
        }
            nextStep();
    }

    /**
     * The whole accumulated list is written in one background insert. StoreParametersInDb chooses
     * UPDATE_LAST_READ_TIMESTAMP or FAILURE.
     */
    private void storeStatisticalParameters() {
        DLog.d(TAG, "storeStatisticalParameters ");
        new StoreParametersInDb(this).execute(statisticalParams);
    }

    /**
     * commit() writes the timestamp synchronously before the cycle moves on to the send check.
     */
    private void updateLastRead() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(SHARED_PREFS_LAST_READ + connectedEcam.getOriginalName(), System.currentTimeMillis());
        editor.commit();
        status = StatisticalParameterStatus.CHECK_LAST_SEND;
        nextStep();
    }

    /**
     * Loads the unsent parameters and alarms in the background. RetrieveDataFromDb continues with
     * SEND_PARAMS or FAILURE.
     */
    private void checkDataToSend() {

        new RetrieveDataFromDb(this).execute();
    }

    /**
     * Uploads the rows loaded by RetrieveDataFromDb along with the machine's protocol version.
     * Parameters go before alarms, because SEND_ALARMS is reached only from
     * SendParametersListener's success branch. Without a network connection the cycle ends with
     * FAILURE.
     */
    private void sendParams() {
        if(Utils.isNetworkAvailable(mContext)) {
            SaveMachineDataResponse defResponse = new SaveMachineDataResponse();
            SendParametersListener listener = new SendParametersListener(this);

            long swVersion = (mParam200 != null) ? mParam200.getLongValue() : connectedEcam.getSwVersion();
            SaveMachineDataRequest saveMachineDataRequest = SaveMachineDataRequest.buildRequest(
                            Utils.getDeviceId(mContext), connectedEcam.getSerialNumber(),
                            connectedEcam.getModelName(), connectedEcam.getType(),
                            statisticalParams, mUserData.isPrivacyAccepted(),
                            (int) swVersion, connectedEcam.getProtocolVersion(),
                            defResponse, listener, listener);

            NetworkManager.getInstance(mContext).addToRequestQueue(saveMachineDataRequest, SaveMachineDataRequest.class.getName());
        } else {
            status = StatisticalParameterStatus.FAILURE;
            nextStep();
        }
    }

    //----------------------------------------------------------------------------------------//
    //
    //                                         EVENTS
    //
    //----------------------------------------------------------------------------------------//
    @Subscribe (threadMode = ThreadMode.POSTING)
    public void onParameterReceived(ParameterReceivedEvent event) {
        // POSTING mode runs this on the thread that posted the event, so parametersReceived and
        // the next read request run on that thread too. An event without a bundle is ignored.
        if(event.getBundle() != null)
            parametersReceived(event.getBundle().getParcelableArrayList("parameters_extras"));
    }

    /**
     * Only the three listed request ids end the cycle. Timeouts for any other request leave it
     * waiting.
     */
    @Subscribe (threadMode = ThreadMode.POSTING)
    public void onTimeoutReceived(MachineTimeoutEvent event) {
        if(event.getBundle() != null) {
            int requestId = event.getBundle().getInt("request_id_extra");
            if (requestId == -107 || requestId == -95 || requestId == -94) {
                requestTimeout();
            }
        }
    }

    /**
     * Sets FAILURE, so nextStep calls stop(); nothing happens if no cycle is running.
     */
    private void requestTimeout(){
        status = StatisticalParameterStatus.FAILURE;
        nextStep();
    }


    //----------------------------------------------------------------------------------------//
    //
    //                                         RECEIVER
    //
    //----------------------------------------------------------------------------------------//
    private class StatisticalParameterReceiver extends BroadcastReceiver {

        /**
         * Weak reference, so the receiver does not keep the manager reachable.
         */
        private WeakReference<StatisticalParametersManager> mReference;

        public StatisticalParameterReceiver(StatisticalParametersManager manager) {
            this.mReference = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            DLog.d(TAG, "onReceive: " + action);

            if (mReference.get() != null) {
                intent.getExtras();
            }
        }
    }


    /**
     * Inserts the collected parameters under the machine's address off the main thread. Success
     * means the insert returned something other than -1. An SQLException, or a manager no longer
     * reachable, yields false and then FAILURE.
     */
    private class StoreParametersInDb extends AsyncTask<ArrayList<Parameter>, Void, Boolean> {
        private WeakReference<StatisticalParametersManager> mReference;

        public StoreParametersInDb(StatisticalParametersManager manager){
            this.mReference = new WeakReference<>(manager);
        }

        @Override
        protected Boolean doInBackground(ArrayList<Parameter>... params) {
            boolean success = false;
            // -1 stays in place when the insert throws, which counts as failure.
            long insertId = -1;

            if(mReference.get() != null) {
                EcamMachine ecamMachine = mReference.get().connectedEcam;

                DatabaseAdapter adapter = DatabaseAdapter.getInstance(mReference.get().mContext);

                try {
                    adapter.open();
                    // params[0] is the single list passed to execute() by
                    // storeStatisticalParameters.
                    insertId = adapter.insertParameters(ecamMachine.getAddress(), params[0]);
                    adapter.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                success = insertId != -1;
            }

            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if(result) {
                mReference.get().status = StatisticalParameterStatus.UPDATE_LAST_READ_TIMESTAMP;
            } else {
                mReference.get().status = StatisticalParameterStatus.FAILURE;
            }
            mReference.get().nextStep();
        }
    }


    /**
     * Reads both pending lists into the task's own fields in the background. onPostExecute then
     * copies them to the manager on the main thread. Success requires both queries to finish
     * without an SQLException.
     */
    private class RetrieveDataFromDb extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<StatisticalParametersManager> mReference;

        private ArrayList<Parameter> params;
        private ArrayList<MonitorData> alarms;

        public RetrieveDataFromDb(StatisticalParametersManager manager){
            this.mReference = new WeakReference<>(manager);
            params = null;
            alarms = null;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = false;

            if(mReference.get() != null) {
                EcamMachine ecamMachine = mReference.get().connectedEcam;

                DatabaseAdapter adapter = DatabaseAdapter.getInstance(mReference.get().mContext);

                try {
                    adapter.open();
                    params = adapter.retrieveParametersToSend(ecamMachine.getAddress());
                    alarms = adapter.retrieveAlarmsToSend(ecamMachine.getAddress());

                    adapter.close();

                    success = true;
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }

            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if(result) {
                mReference.get().statisticalParams = params;
                mReference.get().alarms = alarms;
                mReference.get().status = StatisticalParameterStatus.SEND_PARAMS;
            } else {
                mReference.get().status = StatisticalParameterStatus.FAILURE;
            }
            mReference.get().nextStep();
        }
    }

    /**
     * Marks sent rows in the database. The parameter update must touch exactly
     * statisticalParams.size() rows, or the alarm update is skipped. Success also needs the alarm
     * count to match: for example, 24 of 24 parameters and then 3 of 3 alarms. Any mismatch or
     * SQLException yields FAILURE.
     */
    private class UpdateParamsInDb extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<StatisticalParametersManager> mReference;

        public UpdateParamsInDb(StatisticalParametersManager manager){
            this.mReference = new WeakReference<>(manager);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = false;
            long updatedRows = -1;

            if(mReference.get() != null) {
                EcamMachine ecamMachine = mReference.get().connectedEcam;

                DatabaseAdapter adapter = DatabaseAdapter.getInstance(mReference.get().mContext);

                try {
                    adapter.open();
                    updatedRows = adapter.updateParameters(ecamMachine.getAddress(), mReference.get().statisticalParams);
                    if (updatedRows == mReference.get().statisticalParams.size()) {
                        updatedRows = adapter.updateAlarms(ecamMachine.getAddress(), mReference.get().alarms);
                        success = updatedRows == mReference.get().alarms.size();
                    }
                    adapter.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if(result) {
                mReference.get().status = StatisticalParameterStatus.DELETE_OLDEST_DATA_IN_DB;
            } else {
                mReference.get().status = StatisticalParameterStatus.FAILURE;
            }
            mReference.get().nextStep();
        }
    }



    /**
     * Deletes parameters and alarms for this machine older than the cutoff in params[0]. An
     * SQLException is only printed, so the cycle continues either way.
     */
    private class DeleteOlderParams extends AsyncTask<Long, Void, Void> {

        private WeakReference<StatisticalParametersManager> mReference;

        public DeleteOlderParams(StatisticalParametersManager manager) {
            this.mReference = new WeakReference<>(manager);
        }

        @Override
        protected Void doInBackground(Long... params) {

            if(mReference.get() != null) {
                EcamMachine ecamMachine = mReference.get().connectedEcam;

                DatabaseAdapter adapter = DatabaseAdapter.getInstance(mReference.get().mContext);

                try {
                    adapter.open();
                    adapter.deleteParameters(ecamMachine.getAddress(), params[0]);
                    adapter.deleteAlarms(ecamMachine.getAddress(), params[0]);
                    adapter.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            // Coming from DELETE_OLDEST_DATA_IN_DB, the cycle ends with FINISHED; any other status
            // sends it back to CHECK_LAST_SEND.
            if (mReference.get().status == StatisticalParameterStatus.DELETE_OLDEST_DATA_IN_DB) {
                mReference.get().status = StatisticalParameterStatus.FINISHED;
            } else {
                mReference.get().status = StatisticalParameterStatus.CHECK_LAST_SEND;
            }

            mReference.get().nextStep();
        }

    }

    /**
     * Volley callbacks for the parameter upload. Both callbacks do nothing once the manager is no
     * longer reachable. On success the cycle moves on to the alarm upload.
     */
    private class SendParametersListener implements Response.Listener<BaseResponse>, Response.ErrorListener {

        private WeakReference<StatisticalParametersManager> mReference;

        public SendParametersListener(StatisticalParametersManager manager) {
            this.mReference = new WeakReference<>(manager);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (mReference.get() != null) {
                mReference.get().status = StatisticalParameterStatus.FAILURE;
                mReference.get().nextStep();
            }
        }

        @Override
        public void onResponse(BaseResponse baseResponse) {
            if (mReference.get() != null) {
                // A send counts as successful only when the response type is SAVE_MACHINE_DATA and
                // the result is ok. Anything else, including a Volley error, ends the cycle with
                // FAILURE.
                if (baseResponse.getType() == BaseResponse.SAVE_MACHINE_DATA && baseResponse.getResult().isOk()) {
                    mReference.get().status = StatisticalParameterStatus.SEND_ALARMS;
                } else {
                    mReference.get().status = StatisticalParameterStatus.FAILURE;
                }
                mReference.get().nextStep();
            }
        }
    }

    /**
     * Volley callbacks for the alarm upload. A successful response leads to UPDATE_SENT_DATA,
     * which records the send time and marks the rows. An error or any other response ends the
     * cycle with FAILURE.
     */
    private class SendAlarmsListener implements Response.Listener<BaseResponse>, Response.ErrorListener {

        private WeakReference<StatisticalParametersManager> mReference;

        public SendAlarmsListener(StatisticalParametersManager manager) {
            this.mReference = new WeakReference<>(manager);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mReference.get().status = StatisticalParameterStatus.FAILURE;
            mReference.get().nextStep();
        }

        @Override
        public void onResponse(BaseResponse baseResponse) {
            // Uses the same success test as the parameter upload.
            if (baseResponse.getType() == BaseResponse.SAVE_MACHINE_DATA && baseResponse.getResult().isOk()) {
                mReference.get().status = StatisticalParameterStatus.UPDATE_SENT_DATA;
            } else {
                mReference.get().status = StatisticalParameterStatus.FAILURE;
            }
            mReference.get().nextStep();
        }
    }

}
