/*
 * Wraps a Bluetooth LE peripheral that has been matched to a cloud AylaDevice and drives its GATT
 * session for local control. Connection runs in two stages. First, onConnectionStateChange records
 * the new state and asks for a 512-byte MTU. Then onMtuChanged, whatever its status, applies that
 * recorded state through connectionStateChange, so the connected path only starts after MTU
 * negotiation. Once the DSN characteristic is fetched, outbox notifications are turned on and
 * success is reported. Commands go out through the inbox characteristic, while notifications and
 * write completions are handed to the device's BLE module, reached through a weak reference.
 */
package com.mitenia.aylasdk.localcontrol.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.AylaErrorUtils;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.ErrorDomain;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.localdevice.ble.AylaBLEDevice;
import com.mitenia.aylasdk.setup.ble.AylaBaseGattCharacteristic;
import com.mitenia.aylasdk.setup.ble.AylaDSNCharacteristic;
import com.mitenia.aylasdk.util.EmptyListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AylaBleLcDevice extends AylaBLEDevice {

    private static final String LOG_TAG = "BleLcDevice";
    /**
     * Held weakly so this BLE wrapper does not keep the AylaDevice alive; once it is collected,
     * getDevice returns null and module callbacks are dropped.
     */
    private final WeakReference<AylaDevice> _deviceRef;

    public AylaBleLcDevice(AylaDevice device, BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        super(bluetoothDevice, rssi, scanRecord);
        _deviceRef = new WeakReference<>(device);
    }

    /**
     * Applies the state saved by onConnectionStateChange; it is called from onMtuChanged, so
     * _isConnected becomes true only after the MTU exchange completes.
     */
    private void connectionStateChange(final BluetoothGatt gatt) {

        _isConnected = (newState == BluetoothProfile.STATE_CONNECTED);
            if (_isConnected) {
                AylaLog.d(LOG_TAG, getDsn() + " BleLcDevice connected");
                onDeviceConnected(gatt);
            } else {
                AylaLog.d(LOG_TAG, getDsn() + " BleLcDevice disconnected");
            }
    }

    /**
     * Last state reported by onConnectionStateChange, read later by connectionStateChange.
     */
    private int newState;
    private final int GATT_ERROR = 133;
    private final int GATT_ILLEGAL_PARAMETER = 135;
    /**
     * Compared in onCharacteristicRead together with the platform's insufficient authentication
     * and insufficient encryption statuses.
     */
    private final int GATT_AUTH_FAIL = 137;

    /**
     * writeToInboxWithCommand treats a null result from this lookup as having no inbox to write
     * to.
     */
    private AylaBaseGattCharacteristic inbox() {
        return getManagedCharacteristic(AylaInboxCharacteristic.CHAR_INBOX);
    }

    private AylaBaseGattCharacteristic outbox() {
        return getManagedCharacteristic(AylaOutboxCharacteristic.CHAR_OUTBOX);
    }

    @Override
    public AylaAPIRequest connectLocal(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                       ErrorListener errorListener ) {
        // Delegates to the three-argument overload with false as its last argument.
        return this.connectLocal(successListener, errorListener, false);
    }

    public AylaDevice getDevice() {
        return _deviceRef.get();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Either the device or its BLE module can be null here, and in both cases the notification
        // is dropped.
        if (getDevice() == null)
            return;
        AylaBleModule module = getDevice().getBleModule();
        if (module == null)
            return;
        module.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    protected List<AylaBaseGattCharacteristic> getCharacteristicsToFetch() {
        // Only the DSN characteristic is listed for the base class to fetch.
        List<AylaBaseGattCharacteristic> list = new ArrayList<>();
        list.add(getManagedCharacteristic(AylaDSNCharacteristic.CHAR_UUID));
        return list;
    }

    /**
     * Called once the characteristics have been fetched; enables notifications on the
     * outbox and reports the connection as successful.
     */
    @Override
    protected void onCharacteristicsFetched() {
        // Enabling notifications is asynchronous: its success callback does nothing and a failure
        // is only logged, so connection success is reported without waiting for the outbox result.
        outbox().enableCharacteristicNotification(getBluetoothGatt(), true, new Response.Listener<AylaBaseGattCharacteristic>() {
            @Override
            public void onResponse(AylaBaseGattCharacteristic response) {
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                AylaLog.e(LOG_TAG, getDsn() + ": failed to enable notification on outbox due to:" + error);
            }
        });

        notifyConnectionSuccess();
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

        AylaLog.d(LOG_TAG, getDsn() + ": onConnectionStateChange status " + status + " newState " + newState);
        // Saved so the later onMtuChanged callback can apply it.
        this.newState = newState;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Connected handling is deferred: the MTU request completes through onMtuChanged,
            // which finishes the connection.
            gatt.requestMtu(512);
        } else {
            // States other than connected and disconnected, such as connecting or disconnecting,
            // are only logged.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnectGatt();
                // Report (connection) failure
                BLEError error = new BLEError(status, AylaErrorUtils.getGattErrorMessage(status));
                // The raw GATT status becomes the error code, tagged with the GATT_ERROR domain.
                error.setErrorDomain(ErrorDomain.GATT_ERROR);
                notifyConnectionFailure(error);
                // Like the other callbacks, this checks getDevice and getBleModule for null.
                AylaDevice device = getDevice();
                AylaBleModule bleModule = device == null ? null : device.getBleModule();
                if (bleModule != null) {
                    bleModule.setSessionState(AylaBleModule.AylaBleSessionState.Disconnected, null);
                }
            }
        }
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {

        // A failed MTU exchange is logged but does not stop the connection from proceeding.
        if(status != BluetoothGatt.GATT_SUCCESS) {
            AylaLog.e(LOG_TAG, getDsn() + ": onMtuChanged status " + status);
        }
        connectionStateChange(gatt);
    }

    @Override
    public AylaAPIRequest disconnectLocal(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                          ErrorListener errorListener ) {

        // Tears down immediately: the GATT handle is disconnected, closed and dropped, pending
        // connect callbacks are discarded under their lock, and success is reported synchronously;
        // null is returned since no request object is created.
        _isConnected = false;
        if (_bluetoothGatt != null) {
            _bluetoothGatt.disconnect();
            _bluetoothGatt.close();
            _bluetoothGatt = null;
        }
        synchronized (_pendingConnectListeners) {
            _pendingConnectListeners.clear();
        }

        successListener.onResponse(new AylaAPIRequest.EmptyResponse());
        return null;
    }

    public <T> AylaAPIRequest<T> writeToInboxWithCommand(final String command,
                                                         Response.Listener<AylaBaseGattCharacteristic> successListener,
                                                         ErrorListener errorListener) {

        // Returns null without calling either listener when no inbox characteristic is available.
        if(inbox() == null) {
            return null;
        }
        // The command text is stored as the characteristic value before writing, so the write
        // sends exactly this string.
        inbox().setStringValue(command);
        return inbox().writeCharacteristic(getBluetoothGatt(), successListener, errorListener);
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // The inbox sees every write completion first, then the BLE module, if the device and
        // module are still reachable.
        inbox().onCharacteristicWrite(gatt, characteristic, status);

        if (getDevice() == null)
            return;
        AylaBleModule module = getDevice().getBleModule();
        if (module == null)
            return;
        module.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {


        // Authentication and encryption failures are handled only here; when the device is bonded
        // they are neither reported nor passed to the base class.
        if (status == GATT_AUTH_FAIL ||
                status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION ||
                status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {
            // Auth failure on an unbonded device, notify GATT_ERROR
            if (_bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                // No-op listeners, since the failure has already been reported through
                // notifyConnectionFailure.
                EmptyListener<AylaAPIRequest.EmptyResponse> listener = new EmptyListener<>();
                BLEError e = new BLEError(status, AylaErrorUtils.getGattErrorMessage(status));
                e.setErrorDomain(ErrorDomain.GATT_ERROR);
                notifyConnectionFailure(e);
                disconnectLocal(listener, listener);
            }
        } else {
            // Every other status, including success, follows the base class read handling.
            super.onCharacteristicRead(gatt, characteristic, status);
        }
    }
}
