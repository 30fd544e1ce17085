// Stand-in for the IoT cloud SDK's BLE device manager: scans for advertisements, keeps those the
// filter passes and turns them into local devices.
package com.mitenia.aylasdk.localdevice.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.localdevice.AylaLocalDevice;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AylaBLEDeviceManager implements AylaDeviceManager.DeviceManagerListener {
    public interface ScanFilter {
        boolean passesFilter(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    protected WeakReference<AylaDeviceManager> _deviceManager;
    private final Context context;

    public AylaBLEDeviceManager(Context context) { this.context = context; }

    public AylaDeviceManager getDeviceManager() { return _deviceManager == null ? null : _deviceManager.get(); }

    protected abstract AylaBLEDevice createLocalDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    private BluetoothAdapter adapter() {
        BluetoothManager m = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return m == null ? null : m.getAdapter();
    }

    public boolean isBluetoothAvailable() {
        BluetoothAdapter a = adapter();
        return a != null && a.isEnabled();
    }

    public AylaAPIRequest findLocalDevices(ScanFilter filter, int timeout, Response.Listener<AylaLocalDevice[]> successListener,
                                           ErrorListener errorListener) {
        BluetoothLeScanner scanner = isBluetoothAvailable() ? adapter().getBluetoothLeScanner() : null;
        if (scanner == null) {
            errorListener.onErrorResponse(new PreconditionError("Bluetooth is not enabled."));
            return null;
        }
        Map<String, AylaLocalDevice> found = new LinkedHashMap<>();
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                if (found.containsKey(result.getDevice().getAddress()) || !filter.passesFilter(result.getDevice(), result.getRssi(), record)) return;
                AylaBLEDevice device = createLocalDevice(result.getDevice(), result.getRssi(), record);
                if (device != null) found.put(result.getDevice().getAddress(), device);
            }
        };
        scanner.startScan(callback);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            scanner.stopScan(callback);
            successListener.onResponse(found.values().toArray(new AylaLocalDevice[0]));
        }, timeout);
        return null;
    }

    @Override public void deviceManagerInitComplete(Map<String, AylaError> deviceFailures) { }
    @Override public void deviceManagerInitFailure(AylaError error, AylaDeviceManager.DeviceManagerState failureState) { }
    @Override public void deviceListChanged(ListChange change) { }
    @Override public void deviceManagerError(AylaError error) { }
    @Override public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState oldState, AylaDeviceManager.DeviceManagerState newState) { }
}
