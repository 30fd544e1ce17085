// Stand-in for the IoT cloud SDK's device manager: after sign-in it fetches the user's devices
// from the in-memory cloud (on the main looper) and tells its listeners.
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AylaDeviceManager {
    public enum DeviceManagerState { Uninitialized, FetchingDeviceList, FetchingDeviceProperties, FetchingLanConfig, Ready, Error, Paused }

    public interface DeviceManagerListener {
        void deviceManagerInitComplete(Map<String, AylaError> deviceFailures);
        void deviceManagerInitFailure(AylaError error, DeviceManagerState failureState);
        void deviceListChanged(ListChange change);
        void deviceManagerError(AylaError error);
        void deviceManagerStateChanged(DeviceManagerState oldState, DeviceManagerState newState);
    }

    public interface DeviceFilter {
        boolean deviceMatches(AylaDevice device);
    }

    private final AylaSessionManager sessionManager;
    private final List<AylaDevice> devices = new ArrayList<>();
    private final List<DeviceManagerListener> listeners = new ArrayList<>();
    private DeviceManagerState state = DeviceManagerState.Uninitialized;

    AylaDeviceManager(AylaSessionManager sessionManager) {
        this.sessionManager = sessionManager;
        // The device list is read from the in-memory cloud on the main looper, with none of the
        // network requests the SDK makes.
        new Handler(Looper.getMainLooper()).post(this::fetchDevices);
    }

    private void fetchDevices() {
        setState(DeviceManagerState.FetchingDeviceList);
        List<AylaDevice> fetched = CloudStandIn.devices(sessionManager.getAccessToken());
        if (fetched == null) {
            setState(DeviceManagerState.Error);
            AylaError error = new AylaError(AylaError.ErrorType.AuthError, "Session refused by the cloud");
            for (DeviceManagerListener l : new ArrayList<>(listeners)) l.deviceManagerInitFailure(error, DeviceManagerState.FetchingDeviceList);
            return;
        }
        for (AylaDevice d : fetched) d.attach(this);
        devices.addAll(fetched);
        ListChange change = new ListChange(new ArrayList<>(fetched), Collections.<String>emptyList());
        for (DeviceManagerListener l : new ArrayList<>(listeners)) l.deviceListChanged(change);
        for (DeviceManagerListener l : new ArrayList<>(listeners)) l.deviceManagerInitComplete(new HashMap<>());
        setState(DeviceManagerState.Ready);
    }

    private void setState(DeviceManagerState newState) {
        DeviceManagerState old = state;
        state = newState;
        for (DeviceManagerListener l : new ArrayList<>(listeners)) l.deviceManagerStateChanged(old, newState);
    }

    void addDevice(AylaDevice device) {
        device.attach(this);
        devices.add(device);
        ListChange change = new ListChange(Collections.singletonList(device), Collections.<String>emptyList());
        for (DeviceManagerListener l : new ArrayList<>(listeners)) l.deviceListChanged(change);
    }

    void removeDevice(AylaDevice device) {
        devices.remove(device);
        ListChange change = new ListChange(Collections.<AylaDevice>emptyList(), Collections.singletonList(device.getDsn()));
        for (DeviceManagerListener l : new ArrayList<>(listeners)) l.deviceListChanged(change);
    }

    void pause() { if (state != DeviceManagerState.Paused) setState(DeviceManagerState.Paused); }

    AylaSessionManager getSessionManager() { return sessionManager; }
    public void addListener(DeviceManagerListener listener) { listeners.add(listener); }
    public List<AylaDevice> getDevices() { return new ArrayList<>(devices); }

    public List<AylaDevice> getDevices(DeviceFilter filter) {
        List<AylaDevice> out = new ArrayList<>();
        for (AylaDevice d : devices) if (filter.deviceMatches(d)) out.add(d);
        return out;
    }

    public AylaDevice deviceWithDSN(String dsn) {
        for (AylaDevice d : devices) if (d.getDsn().equals(dsn)) return d;
        return null;
    }

    /**
     * Both setters are empty in this stub, so LAN mode and the poll interval never change, unlike
     * the SDK.
     */
    public void setLanModePermitted(boolean permitted) { }
    public void setPollInterval(int pollIntervalMs) { }
}
