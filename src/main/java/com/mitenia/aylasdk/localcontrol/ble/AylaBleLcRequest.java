/*
 * Wraps LAN commands sent over BLE as a Volley request so the usual request pipeline reports their
 * outcome. The device is held weakly. When a response is parsed, the commands are unregistered
 * from the device's BLE module. A 200 status then yields a BleResponse listing those commands and
 * may queue a latency metric, while any other status becomes a NetworkError.
 */
package com.mitenia.aylasdk.localcontrol.ble;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.localcontrol.lan.LanCommand;
import com.mitenia.aylasdk.metrics.AylaLatencyMetric;
import com.mitenia.aylasdk.metrics.AylaMetric;
import com.mitenia.aylasdk.metrics.AylaMetricsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AylaBleLcRequest extends AylaAPIRequest<AylaBleLcRequest.BleResponse> {
    private static final String LOG_TAG = "AylaBleLcRequest";

    /**
     * Weak, so a pending request does not keep the device alive; getDevice returns null once it is
     * collected.
     */
    private final WeakReference<AylaDevice> _deviceRef;
    private final List<LanCommand> _lanCommands;

    public AylaBleLcRequest(AylaDevice device, List<LanCommand> commandList,
                            AylaSessionManager sessionManager, Response.Listener<BleResponse> listener,
                            ErrorListener errorListener) {
        // No HTTP URL for BLE requests
        super(Request.Method.GET, "local", null, BleResponse.class, sessionManager, listener, errorListener);
        _deviceRef = new WeakReference<>(device);
        // The caller's list is stored as given, so later changes to it appear in
        // completedCommands.
        _lanCommands = commandList;
    }

    public AylaBleLcRequest(AylaDevice device, LanCommand command,
                            AylaSessionManager sessionManager, Response.Listener<BleResponse> listener,
                            ErrorListener errorListener) {
        super(Request.Method.GET, "local", null, BleResponse.class, sessionManager, listener, errorListener);
        _deviceRef = new WeakReference<>(device);
        // A fresh mutable list lets a single command follow the same list-based handling as the
        // other constructor.
        _lanCommands = new ArrayList<>();
        _lanCommands.add(command);
    }

    public AylaDevice getDevice() {
        return _deviceRef.get();
    }

    public List<LanCommand> getLanCommands() {
        return _lanCommands;
    }

    @Override
    protected Response<BleResponse> parseNetworkResponse(NetworkResponse response) {
        // Set response data for later consumption
        _networkResponseTimestamp = System.currentTimeMillis();
        _networkResponse = response;

        // Unregistering happens before the status check, so commands are released on failure too;
        // it is skipped if the device is gone or has no BLE module.
        AylaDevice device = _deviceRef.get();
        if (device != null) {
            AylaBleModule bleModule = device.getBleModule();
            if (bleModule != null) {
                bleModule.unregisterCommands(_lanCommands);
            }
        }

        if (response.statusCode == 200) {
            BleResponse bleResponse = new BleResponse();
            bleResponse.completedCommands = _lanCommands;

            //Log latency metric for BLE commands
            final AylaMetricsManager metricsManager;
            // After shutdown the shared instance is never queried and no metric is logged.
            if (MiteNia.isShutDown()) {
                metricsManager = null;
            } else {
                metricsManager = MiteNia.sharedInstance().getMetricsManager();
            }

            // Logged only when uploads are not paused and the LAN latency check passes, so BLE
            // latency shares the LAN gating.
            if (metricsManager != null && !metricsManager.isUploadPaused()
                    && metricsManager.shouldLogLANLatency()) {
                AylaLog.d(LOG_TAG,"Logging Latency now");
                AylaLatencyMetric metric = new AylaLatencyMetric(
                        AylaMetric.LogLevel.INFO,
                        AylaLatencyMetric.MetricType.BLE_LATENCY,
                        "parseNetworkResponse",
                        this.getUrl(),
                        getNetworkTimeMs());
                metric.setMetricText("Number of commands: " + _lanCommands.size());

                // Stores the current time and this request's network time in the manager's LAN
                // latency state.
                metricsManager.setLANLatencyVariables(System.currentTimeMillis(), getNetworkTimeMs());

                metricsManager.addMessageToUploadsQueue(metric);
            } else {
                AylaLog.d(LOG_TAG,"NOT logging Latency. NOT time yet!!");
            }
            return Response.success(bleResponse, HttpHeaderParser.parseCacheHeaders(response));
        }
        // Any status other than exactly 200, such as 204, is reported as an error.
        return Response.error(new NetworkError(response));
    }

    public static class BleResponse {
        public List<LanCommand> completedCommands;
    }
}
