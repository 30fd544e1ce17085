// Stand-in for the IoT cloud SDK's BLE device: connects over GATT, wraps the known services'
// characteristics, reads the ones to fetch and reports the connection to the waiting listeners.
package com.mitenia.aylasdk.localdevice.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Pair;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.localdevice.AylaLocalDevice;
import com.mitenia.aylasdk.setup.ble.AylaBLELocalGattService;
import com.mitenia.aylasdk.setup.ble.AylaBaseGattCharacteristic;
import com.mitenia.aylasdk.setup.ble.AylaBaseGattService;
import com.mitenia.aylasdk.setup.ble.AylaGenericGattService;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AylaBLEDevice extends AylaLocalDevice {
    protected final BluetoothDevice _bluetoothDevice;
    protected BluetoothGatt _bluetoothGatt;
    protected boolean _isConnected;
    protected final List<Pair<Response.Listener<AylaAPIRequest.EmptyResponse>, ErrorListener>> _pendingConnectListeners = new ArrayList<>();
    private final Map<UUID, AylaBaseGattCharacteristic> managed = new HashMap<>();
    private final Deque<AylaBaseGattCharacteristic> toFetch = new ArrayDeque<>();

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { AylaBLEDevice.this.onConnectionStateChange(g, status, newState); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { AylaBLEDevice.this.onMtuChanged(g, mtu, status); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { AylaBLEDevice.this.onServicesDiscovered(g, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { AylaBLEDevice.this.onCharacteristicRead(g, c, status); }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { AylaBLEDevice.this.onCharacteristicWrite(g, c, status); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { AylaBLEDevice.this.onCharacteristicChanged(g, c); }
    };

    public AylaBLEDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        super(bluetoothDevice.getAddress());
        _bluetoothDevice = bluetoothDevice;
    }

    public BluetoothGatt getBluetoothGatt() { return _bluetoothGatt; }
    public boolean isConnectedLocal() { return _isConnected; }
    public void addListeners(List<DeviceChangeListener> listeners) { for (DeviceChangeListener l : listeners) addListener(l); }
    public AylaBaseGattCharacteristic getManagedCharacteristic(UUID uuid) { return managed.get(uuid); }

    public AylaAPIRequest connectLocal(Response.Listener<AylaAPIRequest.EmptyResponse> successListener, ErrorListener errorListener) {
        return connectLocal(successListener, errorListener, false);
    }

    public AylaAPIRequest connectLocal(Response.Listener<AylaAPIRequest.EmptyResponse> successListener, ErrorListener errorListener,
                                       boolean autoConnect) {
        synchronized (_pendingConnectListeners) {
            _pendingConnectListeners.add(new Pair<>(successListener, errorListener));
        }
        if (_bluetoothGatt == null) {
            _bluetoothGatt = _bluetoothDevice.connectGatt(MiteNia.sharedInstance().getContext(), autoConnect, gattCallback);
        }
        return null;
    }

    public AylaAPIRequest disconnectLocal(Response.Listener<AylaAPIRequest.EmptyResponse> successListener, ErrorListener errorListener) {
        disconnectGatt();
        successListener.onResponse(new AylaAPIRequest.EmptyResponse());
        return null;
    }

    protected void disconnectGatt() {
        _isConnected = false;
        if (_bluetoothGatt != null) {
            _bluetoothGatt.close();
            _bluetoothGatt = null;
        }
    }

    protected void onDeviceConnected(BluetoothGatt gatt) { gatt.discoverServices(); }

    protected void onServicesDiscovered(BluetoothGatt gatt, int status) {
        for (BluetoothGattService s : gatt.getServices()) {
            AylaBaseGattService wrapped = AylaBLELocalGattService.SERVICE_AYLA_LOCAL.equals(s.getUuid()) ? new AylaBLELocalGattService(s)
                    : AylaGenericGattService.SERVICE_UUID.equals(s.getUuid()) ? new AylaGenericGattService(s) : null;
            if (wrapped == null) continue;
            for (AylaBaseGattCharacteristic c : wrapped.getManagedCharacteristics()) if (c.getUUID() != null) managed.put(c.getUUID(), c);
        }
        toFetch.clear();
        for (AylaBaseGattCharacteristic c : getCharacteristicsToFetch()) if (c != null) toFetch.add(c);
        readNext(gatt);
    }

    private void readNext(BluetoothGatt gatt) {
        AylaBaseGattCharacteristic next = toFetch.poll();
        if (next == null) {
            onCharacteristicsFetched();
            return;
        }
        BluetoothGattService service = null;
        for (BluetoothGattService s : gatt.getServices()) if (s.getCharacteristic(next.getUUID()) != null) service = s;
        if (service == null || !gatt.readCharacteristic(service.getCharacteristic(next.getUUID()))) readNext(gatt);
    }

    protected void notifyConnectionSuccess() {
        List<Pair<Response.Listener<AylaAPIRequest.EmptyResponse>, ErrorListener>> pending;
        synchronized (_pendingConnectListeners) {
            pending = new ArrayList<>(_pendingConnectListeners);
            _pendingConnectListeners.clear();
        }
        for (Pair<Response.Listener<AylaAPIRequest.EmptyResponse>, ErrorListener> p : pending) p.first.onResponse(new AylaAPIRequest.EmptyResponse());
    }

    protected void notifyConnectionFailure(AylaError error) {
        List<Pair<Response.Listener<AylaAPIRequest.EmptyResponse>, ErrorListener>> pending;
        synchronized (_pendingConnectListeners) {
            pending = new ArrayList<>(_pendingConnectListeners);
            _pendingConnectListeners.clear();
        }
        for (Pair<Response.Listener<AylaAPIRequest.EmptyResponse>, ErrorListener> p : pending) p.second.onErrorResponse(error);
    }

    protected abstract List<AylaBaseGattCharacteristic> getCharacteristicsToFetch();
    protected abstract void onCharacteristicsFetched();

    /**
     * Empty in this stub, so nothing here sets _isConnected, discovers services or answers the
     * pending connect listeners unless a subclass override does. The SDK's BLE device handles the
     * new connection state itself.
     */
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) { }
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) { }
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) { }
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) { }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        readNext(gatt);
    }
}
