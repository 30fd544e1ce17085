// Stand-in for the IoT cloud SDK's device: a machine known to the in-memory cloud, with its
// properties, its key/value datums and its change listeners.
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;
import com.android.volley.Response;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.localcontrol.ble.AylaBleModule;
import com.mitenia.aylasdk.localcontrol.lan.AylaLocalConnectionConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AylaDevice {
    public enum RegistrationType { SameLan, ButtonPush, APMode, Display, Dsn, None }
    public enum DataSource { CLOUD, LAN, BLE }

    public enum ConnectionStatus {
        Online("Online"), Offline("Offline");
        private final String value;
        ConnectionStatus(String value) { this.value = value; }
        public String getStringValue() { return value; }
    }

    public enum LocalConnectionType {
        LAN("lan"), BLE("ble");
        private final String value;
        LocalConnectionType(String value) { this.value = value; }
        public String stringValue() { return value; }
    }

    public interface DeviceChangeListener {
        void deviceChanged(AylaDevice device, Change change);
        void deviceError(AylaDevice device, AylaError error);
        void deviceLanStateChanged(AylaDevice device, boolean lanModeEnabled, AylaError error);
    }

    private final String dsn;
    private final String oemModel;
    private String productName;
    private ConnectionStatus connectionStatus = ConnectionStatus.Online;
    private final Map<String, AylaProperty<?>> properties = new LinkedHashMap<>();
    private final Map<String, String> datums = new HashMap<>();
    private final List<DeviceChangeListener> listeners = new ArrayList<>();
    private AylaDeviceManager deviceManager;
    private AylaBleModule bleModule;
    private AylaLocalConnectionConfig localConnectionConfig;

    public AylaDevice(String dsn, String oemModel, String productName) {
        this.dsn = dsn;
        this.oemModel = oemModel;
        this.productName = productName;
    }

    /** Adds a property the machine reports (cloud side of the stand-in). */
    public <T> AylaProperty<T> putProperty(String name, String baseType, T value) {
        AylaProperty<T> p = new AylaProperty<>(this, name, baseType, properties.size() + 1, value);
        properties.put(name, p);
        return p;
    }

    void attach(AylaDeviceManager manager) { this.deviceManager = manager; }

    void notifyChange(Change change) {
        for (DeviceChangeListener l : new ArrayList<>(listeners)) l.deviceChanged(this, change);
    }

    public String getDsn() { return dsn; }
    /**
     * Every device gives "0" here and "1.0" for its software version, unlike the SDK, which reads
     * both from the device's cloud record.
     */
    public String getOem() { return "0"; }
    public String getOemModel() { return oemModel; }
    public String getMac() { return dsn; }
    public String getSwVersion() { return "1.0"; }
    public String getProductName() { return productName; }
    public String getDeviceName() { return productName; }
    public String getFriendlyName() { return productName; }
    public String getModel() { return oemModel; }
    /**
     * These network and location getters always give null in this stub, where the SDK gives what
     * the cloud reported.
     */
    public String getConnectedAt() { return null; }
    public String getIp() { return null; }
    public String getLanIp() { return null; }
    public String getSsid() { return null; }
    public String getLat() { return null; }
    public String getLng() { return null; }
    public ConnectionStatus getConnectionStatus() { return connectionStatus; }
    public AylaSessionManager getSessionManager() { return deviceManager == null ? null : deviceManager.getSessionManager(); }
    public AylaBleModule getBleModule() { return bleModule; }
    public AylaLocalConnectionConfig getLocalConnectionConfig() { return localConnectionConfig; }

    public List<AylaProperty> getProperties() { return new ArrayList<>(properties.values()); }
    public AylaProperty getProperty(String name) { return properties.get(name); }
    public void addListener(DeviceChangeListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    public List<DeviceChangeListener> getListeners() { return new ArrayList<>(listeners); }

    /**
     * Answers from memory and returns null instead of a request; errorListener is never called,
     * and an unknown name is just left out of the answer.
     */
    public AylaAPIRequest fetchProperties(String[] names, Response.Listener<AylaProperty[]> successListener, ErrorListener errorListener) {
        List<AylaProperty> out = new ArrayList<>();
        if (names == null) out.addAll(properties.values());
        else for (String n : names) if (properties.containsKey(n)) out.add(properties.get(n));
        AylaProperty[] answer = out.toArray(new AylaProperty[0]);
        // the SDK answers on the main thread: a fetch from another thread is answered there, once it has done its current work
        if (Looper.myLooper() == Looper.getMainLooper()) successListener.onResponse(answer);
        else new Handler(Looper.getMainLooper()).post(() -> successListener.onResponse(answer));
        return null;
    }

    public AylaAPIRequest fetchPropertiesCloud(String[] names, Response.Listener<AylaProperty[]> successListener, ErrorListener errorListener) {
        return fetchProperties(names, successListener, errorListener);
    }

    /**
     * The datum calls answer at once on the calling thread and return null, where the SDK sends a
     * request and answers on the main thread.
     */
    public AylaAPIRequest fetchAylaDatum(String key, Response.Listener<AylaDatum> successListener, ErrorListener errorListener) {
        if (datums.containsKey(key)) successListener.onResponse(new AylaDatum(key, datums.get(key)));
        else errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.ServerError, "No datum " + key));
        return null;
    }

    public AylaAPIRequest createDatum(String key, String value, Response.Listener<AylaDatum> successListener, ErrorListener errorListener) {
        if (datums.containsKey(key)) {
            errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.ServerError, "Datum " + key + " exists"));
        } else {
            datums.put(key, value);
            successListener.onResponse(new AylaDatum(key, value));
        }
        return null;
    }

    public AylaAPIRequest updateDatum(String key, String value, Response.Listener<AylaDatum> successListener, ErrorListener errorListener) {
        if (!datums.containsKey(key)) {
            errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.ServerError, "No datum " + key));
        } else {
            datums.put(key, value);
            successListener.onResponse(new AylaDatum(key, value));
        }
        return null;
    }

    public AylaAPIRequest deleteDatum(String key, Response.Listener<AylaAPIRequest.EmptyResponse> successListener, ErrorListener errorListener) {
        if (datums.remove(key) == null) errorListener.onErrorResponse(new AylaError(AylaError.ErrorType.ServerError, "No datum " + key));
        else successListener.onResponse(new AylaAPIRequest.EmptyResponse());
        return null;
    }

    /** Unregisters the device from the user's account: it leaves the device manager's list. */
    public AylaAPIRequest unregister(Response.Listener<AylaAPIRequest.EmptyResponse> successListener, ErrorListener errorListener) {
        if (deviceManager != null) deviceManager.removeDevice(this);
        successListener.onResponse(new AylaAPIRequest.EmptyResponse());
        return null;
    }

    /**
     * These four have empty bodies in this stub, so no local-control session or tracking ever
     * starts, unlike the SDK.
     */
    public void setBleModePermitted(boolean permitted) { }
    public void startTracking() { }
    public void adjustLocalControlSessionBasedOnPermitAndStatus() { }
    public void notifyBleStateChange(AylaBleModule.AylaBleSessionState state, AylaError error) { }

    @Override public String toString() { return "AylaDevice " + dsn; }
}
