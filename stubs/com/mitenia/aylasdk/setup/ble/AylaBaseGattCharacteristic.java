// Stand-in for the IoT cloud SDK's GATT characteristic wrapper: writes a string value and reports
// the write, enables notifications.
package com.mitenia.aylasdk.setup.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.ErrorListener;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AylaBaseGattCharacteristic {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCharacteristic owner;
    private Response.Listener<AylaBaseGattCharacteristic> writeListener;
    private ErrorListener writeErrorListener;

    public AylaBaseGattCharacteristic(BluetoothGattCharacteristic characteristic) { this.owner = characteristic; }

    public UUID getUUID() { return owner == null ? null : owner.getUuid(); }
    public String getStringValue() { return owner == null || owner.getValue() == null ? null : owner.getStringValue(0); }
    public void setStringValue(String value) { if (owner != null) owner.setValue(value.getBytes(StandardCharsets.UTF_8)); }

    public AylaAPIRequest writeCharacteristic(BluetoothGatt gatt, Response.Listener<AylaBaseGattCharacteristic> listener,
                                              ErrorListener errorListener) {
        writeListener = listener;
        writeErrorListener = errorListener;
        if (gatt == null || owner == null || !gatt.writeCharacteristic(owner)) {
            errorListener.onErrorResponse(new BLEError(BluetoothGatt.GATT_FAILURE, "write not started"));
        }
        return null;
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (owner == null || !owner.getUuid().equals(characteristic.getUuid()) || writeListener == null) return;
        if (status == BluetoothGatt.GATT_SUCCESS) writeListener.onResponse(this);
        else writeErrorListener.onErrorResponse(new BLEError(status, "write failed"));
    }

    public void enableCharacteristicNotification(BluetoothGatt gatt, boolean enable,
                                                 Response.Listener<AylaBaseGattCharacteristic> listener, ErrorListener errorListener) {
        if (gatt == null || owner == null || !gatt.setCharacteristicNotification(owner, enable)) {
            errorListener.onErrorResponse(new BLEError(BluetoothGatt.GATT_FAILURE, "notification not set"));
            return;
        }
        BluetoothGattDescriptor d = owner.getDescriptor(CLIENT_CONFIG);
        if (d != null) {
            d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(d);
        }
        listener.onResponse(this);
    }
}
