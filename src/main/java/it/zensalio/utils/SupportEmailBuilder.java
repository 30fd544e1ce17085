/*
 * Gathers diagnostic data from the connected coffee machine and builds a JSON body for a support
 * email. start pauses the alarm batch, arms a 30 second timeout, registers on EventBus and sets
 * status to READ_ALARMS. nextStep then runs the read for the current status. Each read is answered
 * by an event, which calls alarmsReceived or parametersReceived; these store the data, choose the
 * next status and call nextStep again. The order depends on the link: WiFi goes from alarms
 * straight to PREPARE_STRING. Protocol v2 reads the parameter packets and then statistics blocks
 * until an empty reply. Older machines read statistics by packetPriority rows. At FINISH the
 * listener gets the body and stop resets all state.
 */
package it.zensalio.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zensalio.ZensaLioManager;
import app.ayla.model.PropertyStore;
import app.ayla.model.Property;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.MonitorData2Event;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.itf.SupportEmailBuilderListener;
import it.zensalio.model.UserData;
import it.zensalio.service.ZensaLioWifiConnectService;
import it.zensalio.service.IZensaLioConnectService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportEmailBuilder {
    /**
     * Matches the 14 rows of packetPriority.
     */
    private static final int PACKET_NUMBER = 14;
    /**
     * Matches the 22 rows of packetPriorityV21.
     */
    private static final int PACKET_NUMBERV21 = 22;
    private static final String TAG = SupportEmailBuilder.class.getName();
    /**
     * Each row is a 1-based row number followed by two values. Columns 1 and 2 are passed as the
     * two numeric arguments to readParameter or readStatisticalParameters, and currentPacket picks
     * the row. Row 0, for example, requests (50, 10).
     */
    private static int[][] packetPriority = new int[][]{
            {1, 50, 10},
            {2, 60, 7},
            {3, 100, 10},
            {4, 110, 10},
            {5, 120, 10},
            {6, 130, 10},
            {7, 140, 10},
            {8, 150, 10},
            {9, 160, 10},
            {10, 170, 10},
            {11, 180, 10},
            {12, 190, 4},
            {13, 200, 10},
            {14, 1000, 9}
    };

    /**
     * Used instead of packetPriority for parameter reads when the machine's protocol minor version
     * is above 0.
     */
    private static int[][] packetPriorityV21 = new int[][]{
            {1, 50, 10},
            {2, 60, 10},
            {3, 70, 10},
            {4, 80, 10},
            {5, 90, 10},
            {6, 100, 10},
            {7, 110, 10},
            {8, 120, 10},
            {9, 130, 10},
            {10, 140, 10},
            {11, 150, 10},
            {12, 160, 10},
            {13, 170, 10},
            {14, 180, 10},
            {15, 190, 10},
            {16, 200, 10},
            {17, 210, 10},
            {18, 220, 10},
            {19, 250, 10},
            {20, 300, 10},
            {21, 1000, 10},
            {22, 1010, 10}
    };

    private Context mContext;
    private IZensaLioConnectService mEcamService;
    private SupportEmailBuilderListener mListener;

    /**
     * Created once and reused on every registerReceiver call.
     */
    private SupportEmailBuilderReceiver mSupportEmailBuilderReceiver;

    private String body;
    /**
     * Accumulates parameters across replies; stop and onTimeout reset it to null.
     */
    private ArrayList<Parameter> statisticalParams;
    private MonitorData alarms;
    private EcamMachine connectedEcam;

    /**
     * Row index into the active packet table. It is reset to 0 only by stop and onTimeout.
     */
    private int currentPacket = 0;
    private boolean isWiFi = false;
    /**
     * Start address of the next v2 statistics block. start resets it to 100, and each non-empty
     * reply moves it past the last index received.
     */
    private int statAddressToRead = 100;

    /**
     * start replaces this object each time, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer mTimer = new Timer();

    private UserData mUserData;

    private enum SupportEmailBuilderStatus {
        READ_ALARMS,
        READ_STATS_PARAMETERS,
        READ_PARAMETERS,
        PREPARE_STRING,
        FINISH
    }

    private SupportEmailBuilderStatus status;
    /**
     * Makes start a no-op while a build is in progress.
     */
    private boolean running;

    public SupportEmailBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * Runs the read or action for the current status. Each handler sets the next status and calls
     * back here, so the chain moves forward one reply at a time.
     */
    private void nextStep() {
        DLog.d(TAG, "nextStep() " + this.status);
        switch (this.status) {
            case READ_ALARMS:
                readAlarms();
                break;
            case READ_PARAMETERS:
                readParameters();
                break;
            case READ_STATS_PARAMETERS:
                readStatsParameters();
                break;
            case PREPARE_STRING:
                prepareString();
                break;
            case FINISH:
                // The body is still null when no string was prepared, for example after
                // requestTimeout.
                mListener.emailBuildComplete(body);
                stop();
                break;
        }
    }

    private void prepareString() {
        JSONObject json = new JSONObject();
        String localeString = mContext.getResources().getConfiguration().locale.toString();
        String serial = connectedEcam.getSerialNumber();

        // Masks the last five characters of the serial: "AB12345678" becomes "AB123xxxxx". The
        // serial must have at least five characters for substring to succeed.
        serial = serial.substring(0, serial.length() - 5);
        serial = serial.concat("xxxxx");
        this.mUserData = UserData.getInstance(mContext);

        try {
            json.put("header", Utils.headerToJSON(mUserData.isPrivacyAccepted(), serial, localeString, connectedEcam.getModelName()));

            // Picks the monitor format by protocol: alarmToJSON for v1, alarmToJSONv2 for v2.0,
            // and alarmToJSONv21 for v2 with minor version above 0.
            if (ZensaLioManager.getInstance().isProtocolV2()) {
                if (ZensaLioManager.getInstance().getProtocolMinorVersion() > 0) {
                    json.put("monitorData", Utils.alarmToJSONv21(alarms));
                } else {
                    json.put("monitorData", Utils.alarmToJSONv2(alarms));
                }
            } else {
                json.put("monitorData", Utils.alarmToJSON(alarms));
            }

            JSONArray params = new JSONArray();
            // Over WiFi the parameters come from the service's last Ayla property store and
            // statisticalParams is never used. A property is kept only when it has a value, is
            // supported and converts to non-null JSON.
            if (isWiFi) {
                ZensaLioWifiConnectService wifiService = (ZensaLioWifiConnectService) mEcamService;
                PropertyStore aylaDeviceDto = wifiService.getLastAylaDto();
                if (aylaDeviceDto != null) {
                    for (Property<String> prop : aylaDeviceDto.getProperties()) {
                        if (prop.getValue() != null && Utils.isParamSupported(prop.getDisplayName())) {
                            if (Utils.aylaParamToJSON(prop) != null)
                                params.put(Utils.aylaParamToJSON(prop));
                        }
                    }
                }
            } else {
                for (Parameter p : statisticalParams) {
                    params.put(Utils.paramToJSON(p));
                }
            }

            json.put("params", params);
            // Pretty-prints with an indent of one space.
            body = json.toString(1);
        } catch (JSONException e) {
            this.stop();
            e.printStackTrace();
        }

        // FINISH follows in every case, including after a JSONException.
        this.status = SupportEmailBuilderStatus.FINISH;
        nextStep();
    }

    private void registerReceiver() {
        try {
            // Registering twice throws from EventBus, so the error is only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("SupportEmailBuilder", e.getLocalizedMessage());
        }
        if (mSupportEmailBuilderReceiver == null)
            mSupportEmailBuilderReceiver = new SupportEmailBuilderReceiver(this);

        IntentFilter supportEmailBuilderFilter = new IntentFilter();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSupportEmailBuilderReceiver, supportEmailBuilderFilter);
    }

    private void unregisterReceiver() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("SupportEmailBuilder", e.getLocalizedMessage());
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSupportEmailBuilderReceiver);
    }

    /**
     * Ends a build that took longer than 30 seconds; like stop it unregisters from EventBus, so
     * late answers no longer reach this object.
     */
    public void onTimeout(Context context) {
        // Runs on the UI thread because the timer task posts it through runOnUiThread; the Toast
        // and the listener calls need that thread.
        Toast.makeText(context, ContentsRepository.INSTANCE.getString(context, "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show();
        mTimer.cancel();
        mListener.hideProgress();
        unregisterReceiver();
        currentPacket = 0;
        statisticalParams = null;
        alarms = null;
        running = false;
        // The alarm batch paused in start is restarted here.
        mEcamService.startAlarmsBatch();
    }

    /**
     * Cancels the timeout and resets the same state as onTimeout, so a later start begins from
     * packet 0 and empty data.
     */
    public void stop() {
        mTimer.cancel();
        mListener.hideProgress();
        unregisterReceiver();
        currentPacket = 0;
        statisticalParams = null;
        alarms = null;
        running = false;
        mEcamService.startAlarmsBatch();
    }

    /**
     * Ignored while running. If the service reports no connected machine, nothing is registered
     * but the timer stays armed, so onTimeout later hides the progress and restarts the alarm
     * batch.
     */
    public void start(IZensaLioConnectService ecamService, SupportEmailBuilderListener listener, Activity context) {
        if (!running) {
            this.mEcamService = ecamService;
            this.mListener = listener;

            listener.showProgress();
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the timeout is moved to the
                    // activity's UI thread.
                    context.runOnUiThread(() -> {
                        onTimeout(context.getApplicationContext());
                    });
                }
            }, 30000);
            // Alarm polling is paused for the whole build so it does not mix with the reads below.
            this.mEcamService.stopAlarmsBatch();
            connectedEcam = this.mEcamService.ecamMachine();
            isWiFi = ZensaLioManager.getInstance().CONNECTION_TYPE.equals(ZensaLioManager.getInstance().CONNECTION_WIFI);
            body = null;
            // Only the v2 statistics path reads this value; it is reset here, while currentPacket
            // is reset by stop and onTimeout.
            statAddressToRead = 100;

            if (connectedEcam != null) {
                registerReceiver();
                running = true;
                status = SupportEmailBuilderStatus.READ_ALARMS;
                nextStep();
            }
        }
    }

    private void readAlarms() {
        DLog.e(TAG, "STEP Monitor data");
        // Over WiFi the monitor read is requested from the service.
        if (isWiFi) {
            ((ZensaLioWifiConnectService) mEcamService).readMonitor(false);
        } else {
            MonitorData alarms = mEcamService.getLastMonitorData(2);
            Bundle bundle = new Bundle();
            bundle.putParcelable("monitor_data_extra", alarms);
            // Otherwise the last cached monitor data is posted as a MonitorData2Event. With
            // POSTING mode onMonitorData2Received runs on this same thread, so the chain continues
            // at once.
            EventBus.getDefault().post(new MonitorData2Event(bundle));
        }
    }

    private void readStatsParameters() {
        // Machines with protocol version above 1 read statistics in blocks of 10 from
        // statAddressToRead. Others use the packetPriority row at currentPacket.
        if (ZensaLioManager.getInstance().getCurrentSelectedEcam() != null && ZensaLioManager.getInstance().getCurrentSelectedEcam().getProtocolVersion() > 1) {
            mEcamService.readStatisticalParameters(statAddressToRead, 10);
        } else {
            mEcamService.readStatisticalParameters(packetPriority[currentPacket][1], packetPriority[currentPacket][2]);
        }
    }

    private void readParameters() {
        DLog.e(TAG, "STEP Read parameter");
        // Uses the currently selected machine from ZensaLioManager, not connectedEcam.
        if (ZensaLioManager.getInstance().getCurrentSelectedEcam().getProtocolMinorVersion() > 0) {
            mEcamService.readParameter(packetPriorityV21[currentPacket][1], packetPriorityV21[currentPacket][2], true);
        } else {
            mEcamService.readParameter(packetPriority[currentPacket][1], packetPriority[currentPacket][2], true);
        }
    }

    private void alarmsReceived(MonitorData alarms) {
        this.alarms = alarms;
        mEcamService.stopAlarmsBatch();

        if (isWiFi) {
            // WiFi skips every parameter read because prepareString takes the parameters from the
            // Ayla property store.
            this.status = SupportEmailBuilderStatus.PREPARE_STRING;
        } else if (ZensaLioManager.getInstance().isProtocolV2()) {
            this.status = SupportEmailBuilderStatus.READ_PARAMETERS;
        } else {
            this.status = SupportEmailBuilderStatus.READ_STATS_PARAMETERS;
        }
        nextStep();
    }

    /**
     * On v2 every reply is appended. In the statistics stage the next address is the last index
     * plus one: a reply ending at index 109 moves the read to 110. An empty or null reply ends
     * that stage with PREPARE_STRING. In the parameter stage currentPacket steps to the last table
     * row (21 or 13), and the next reply switches to statistics. On v1 a reply counts only when
     * its size equals the row's count; any other reply is ignored, so no nextStep runs and the
     * build waits for a matching reply or the timeout.
     */
    private void parametersReceived(ArrayList<Parameter> params) {
        if (ZensaLioManager.getInstance().isProtocolV2()) {
            if (statisticalParams == null)
                statisticalParams = new ArrayList<>();

            if (params != null) {
                statisticalParams.addAll(params);
            }
            if (status == SupportEmailBuilderStatus.READ_STATS_PARAMETERS) {
                if (params != null && params.size() > 0) {
                    statAddressToRead = params.get(params.size() - 1).getIndex() + 1; /* statAddressToRead incrementation which takes into account of added addresses */
                } else {
                    status = SupportEmailBuilderStatus.PREPARE_STRING;
                }
            } else {
                if (ZensaLioManager.getInstance().getCurrentSelectedEcam().getProtocolMinorVersion() > 0) {
                    if (currentPacket < 21) { /* Minor - From 0 up to 21, for a total of 22 packets */
                        currentPacket++;
                    } else {
                        status = SupportEmailBuilderStatus.READ_STATS_PARAMETERS;
                    }
                } else {
                    if (currentPacket < 13) { /* Original - From 0 up to 13, for a total of 14 packets */
                        currentPacket++;
                    } else {
                        status = SupportEmailBuilderStatus.READ_STATS_PARAMETERS;
                    }
                }
            }
            nextStep();
        } else if (params.size() == packetPriority[currentPacket][2]) {
            if (statisticalParams == null)
                statisticalParams = new ArrayList<Parameter>();

            statisticalParams.addAll(params);

            if (currentPacket < 13) {/* From 0 to size of packetPriority - 1 */
                currentPacket++;
            } else {
                status = SupportEmailBuilderStatus.PREPARE_STRING;
            }
            nextStep();
        }
    }

    /**
     * Ends the chain at once and hands the current body to the listener.
     */
    private void requestTimeout() {
        status = SupportEmailBuilderStatus.FINISH;
        nextStep();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onParameterReceived(ParameterReceivedEvent event) {
        DLog.e(TAG, "STEP on Parameters Received");
        if (event.getBundle() != null) {
            Bundle bundle = event.getBundle();
            // A reply bundle without this key gives a null list, which the v2 path treats as an
            // empty reply.
            ArrayList<Parameter> parameters = bundle.getParcelableArrayList("parameters_extras");
            parametersReceived(parameters);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMonitorData2Received(MonitorData2Event event) {
        DLog.e(TAG, "STEP on Monitor Received");
        if (event.getExtras() != null) {
            MonitorData alarms = event.getExtras().getParcelable("monitor_data_extra");
            alarmsReceived(alarms);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTimeoutReceived(MachineTimeoutEvent event) {
        if (event.getBundle() != null) {
            Bundle bundle = event.getBundle();
            int requestId = bundle.getInt("request_id_extra");
            // Timeouts of the read requests used here end the build
            if (requestId == 117 ||
                    requestId == -107 ||
                    requestId == -95) {
                requestTimeout();
            }
        }
    }

    private class SupportEmailBuilderReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the registered receiver does not keep the builder alive.
         */
        private WeakReference<SupportEmailBuilder> mReference;

        public SupportEmailBuilderReceiver(SupportEmailBuilder supportEmailBuilder) {
            mReference = new WeakReference<SupportEmailBuilder>(supportEmailBuilder);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DLog.d(TAG, "onReceive: " + action);

            SupportEmailBuilder supportEmailBuilder = mReference.get();

            // The reference is empty once the builder has been garbage-collected, and the
            // broadcast is then dropped.
            if (supportEmailBuilder != null) {
                Bundle bundle = intent.getExtras();
                switch (action) {

                }
            }
        }
    }
}
