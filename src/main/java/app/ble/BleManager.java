/*
 * Wraps the platform Bluetooth adapter to scan for, connect to and talk to one BLE device at a
 * time. Scans report through ScanCallbackProxy, which keeps only advertisements carrying the
 * service UUID that isMachineAdvertisement checks, and passes each address to the client's
 * LeScanCallback once per scan; a posted 5-second task ends scans. Connections go through
 * GattCallbackProxy, which records the connected BluetoothGatt in the shared gatt field and
 * forwards events to the client. Writes and notification changes act only when the given address
 * matches that stored gatt, so a connection started by connectToDevice2 must have reached the
 * connected state first.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import logging.Logger;
import ue.LeScanCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleManager {

    private final static String TAG = "te.c";
    public static int DEFAULT_PAYLOAD_SIZE = 20;

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Addresses already reported during the current scan; ScanCallbackProxy uses it for
     * de-duplication, and scanLeDevice2 clears it when a scan starts.
     */
    private final ArrayList<String> discoveredAddresses;
    /**
     * The connected client, set by GattCallbackProxy only when a successful STATE_CONNECTED
     * arrives and null otherwise; every per-device operation compares its address against this.
     */
    private BluetoothGatt gatt;
    private final ScanCallbackProxy scanCallback;
    private final GattCallbackProxy gattCallback;
    /**
     * Mirrors whether a scan is running; it is written only through the proxy's onScanStarted and
     * onScanStopped, and onScanTimeout reads it.
     */
    private boolean scanning;
    private final Handler handler;
    /**
     * Set while a local disconnect is under way and cleared on the next successful connection.
     */
    private boolean disconnecting = false;

    public BleManager(Context applicationContext) {
        Logger.info(TAG, "Creating new BleManager instance");

        BluetoothManager bluetoothManager = (BluetoothManager) applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
        context = applicationContext;
        bluetoothAdapter = bluetoothManager.getAdapter();
        discoveredAddresses = new ArrayList<>(0);
        scanCallback = new ScanCallbackProxy(this);
        gattCallback = new GattCallbackProxy(this);
        scanning = false;
        // The no-argument Handler binds to the looper of the constructing thread, so the scan
        // timeout runs there; construct this on a thread that has a Looper.
        handler = new Handler();

    }

    /**
     * These static accessors let the inner proxies read and change manager state through the
     * manager they hold weakly.
     */
    static ArrayList<String> getDiscoveredAddresses(BleManager manager) {
        return manager.discoveredAddresses;
    }

    static void setGatt(BleManager manager, BluetoothGatt gatt) {
        manager.gatt = gatt;
    }

    static void setDisconnecting(BleManager manager, boolean disconnecting) {
        manager.disconnecting = disconnecting;
    }

    static void setScanning(BleManager manager, boolean scanning) {
        manager.scanning = scanning;
    }

    static ArrayList<String> readAddressList(BleManager manager) {
        return manager.getAddressList();
    }

    /**
     * Asks the system to show its enable-Bluetooth prompt; the answer comes back in the activity's
     * onActivityResult with the given requestCode. A null activity is logged and ignored.
     */
    @SuppressLint("MissingPermission")
    public static void launchBtEnableIntent2(Activity activity, int requestCode) {
        if (activity == null) {
            Logger.error("launchBtEnableIntent: activity is null");
            return;
        }

        Logger.info("launchBtEnableIntent(" + activity.getClass().getName() + "," + requestCode + ")");

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * Same prompt, with the result delivered to the fragment; fragment.getActivity() is
     * dereferenced for logging, so the fragment must be attached.
     */
    public static void launchBtEnableIntentFromFragment(Fragment fragment, int requestCode) {
        if (fragment == null) {
            Logger.error("launchBtEnableIntent: activity is null");
            return;
        }

        Logger.info("launchBtEnableIntent(" + fragment.getActivity().getClass().getName() + "," + requestCode + ")");

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        fragment.startActivityForResult(enableBtIntent, requestCode);
    }

    public void clearDiscoveredAddresses() {
        if (discoveredAddresses != null) {
            discoveredAddresses.clear();
        }
    }

    /**
     * Returns true once the connection request is issued, not once connected; the outcome arrives
     * later through the callback's onConnectionStateChange. When Bluetooth is off it does nothing
     * and returns false.
     */
    public boolean connectToDevice2(String address, boolean autoConnect, BluetoothGattCallback callback) {
        Logger.info("connectToDevice(" + address + "," + autoConnect + ")");
        Logger.debug("6 - connectToDevice");

        if (isBtEnabled2()) {

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

            // Only one connection is kept, so any existing one is torn down first. Because this
            // runs before the new callback is installed, the disconnect event goes to the callback
            // that was already set.
            if (gatt != null) {
                disconnectDevice(gatt.getDevice().getAddress());
            }
            //set the proxy callback inside the GATT callback wrapper
            gattCallback.setCallback(callback);
            //actually connect to the BLE Device
            //gatt here may not be the same object as the one in the Proxy, so the Proxy's gatt object will be updated on the onConnect state callback
            device.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
            return true;
        } else {
            Logger.warning("Bluetooth is not enabled.");
            return false;
        }
    }

    /**
     * Does nothing unless address matches the stored connection. After close, a disconnect event
     * is fed through the proxy by hand, so the client callback sees STATE_DISCONNECTED and gatt is
     * cleared as a real disconnect would clear it.
     */
    public void disconnectDevice(String address) {
        if (gatt != null && gatt.getDevice().getAddress().equals(address)) {
            disconnecting = true;
            gatt.close();
            gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            gatt = null;
        }
    }

    public BluetoothDevice getRemoteDevice(String address)
    {
        if(isBtEnabled2()) {
            return bluetoothAdapter.getRemoteDevice(address);
        }
        // Null is returned whenever Bluetooth is off.
        return null;
    }

    public boolean isBtEnabled2() {
        Logger.info("isBtEnabled()");
        // A device without Bluetooth has a null adapter and counts as disabled.
        boolean enabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        Logger.debug("BT enabled: %s", enabled);
        return enabled;
    }

    /** Whether the device has Bluetooth LE. */
    public static boolean isBleAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Whether an advertisement lists the machine's transfer service: only such a device is taken for a machine. */
    public static boolean isMachineAdvertisement(byte[] scanRecord) {
        return ScanRecordParser.parseServiceUuids(scanRecord).contains(UUID.fromString("00035B03-58E6-07DD-021A-08123A000300"));
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setLeScanCallback(LeScanCallback leScanCallback) {
        scanCallback.setCallback(leScanCallback);
    }

    public void setGattCallback(BluetoothGattCallback bluetoothGattCallback) {
        gattCallback.setCallback(bluetoothGattCallback);
    }

    /**
     * Starts or stops an unfiltered scan; narrowing to machine advertisements happens later in
     * ScanCallbackProxy.onLeScan. The callback is swapped in before either branch, so a stop
     * reports to the new callback. A null callback leaves everything as it was.
     */
    public void scanLeDevice2(final boolean enable, LeScanCallback scanCallback) {
        Logger.info("scanLeDevice(" + enable + ")");

        if (scanCallback == null) {
            Logger.error("scanLeDevice: LeScanCallback is null");
            return;
        }

        this.scanCallback.setCallback(scanCallback);

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            if (discoveredAddresses != null) {
                discoveredAddresses.clear();
            }
            // Removing first keeps repeated starts from stacking timeouts, so the scan ends 5000
            // ms after the latest start.
            handler.removeCallbacks(scanTimeoutTask);
            handler.postDelayed(scanTimeoutTask, 5000);

            Logger.debug("starting LE scan for 5seconds");
            // If the adapter refuses to start and no scan is already running, the timeout is
            // cancelled and a stop is reported so the client is not left waiting. A refused start
            // while a scan is already running still reports a start.
            if (!bluetoothAdapter.startLeScan(this.scanCallback) && !scanning) {
                handler.removeCallbacks(scanTimeoutTask);
                this.scanCallback.onScanStopped();
                return;
            }

            this.scanCallback.onScanStarted();
        } else {
            Logger.debug("stopping LE scan");
            handler.removeCallbacks(scanTimeoutTask);

            bluetoothAdapter.stopLeScan(this.scanCallback);
            this.scanCallback.onScanStopped();
        }
    }

    /**
     * Like scanLeDevice2, except that the adapter filters on the given service UUIDs and a null or
     * empty array is rejected. Results still pass the machine-UUID check in the proxy.
     */
    public void scanLeDeviceWithUuids(final boolean enable, UUID[] serviceUuids, LeScanCallback scanCallback) {
        Logger.info("scanLeDevice(" + enable + ")");

        if (scanCallback == null) {
            Logger.error("LeScanCallback is null");
            return;
        }

        if (serviceUuids == null) {
            Logger.error("serviceUuids is null");
            return;
        }
        else if (0 == serviceUuids.length) {
            Logger.error("serviceUuids is empty");
            return;
        }

        this.scanCallback.setCallback(scanCallback);

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed(scanTimeoutTask, 5000);

            Logger.debug("starting LE scan for 5seconds");
            Logger.debug("looking for UUIDs:\n");
            for (int i = 0; i < serviceUuids.length; i++) {
                Logger.debug(i + "- " + serviceUuids[i].toString() + "\n");
            }
            bluetoothAdapter.startLeScan(serviceUuids, this.scanCallback);

            this.scanCallback.onScanStarted();
        } else {
            Logger.debug("stopping LE scan");
            handler.removeCallbacks(scanTimeoutTask);

            bluetoothAdapter.stopLeScan(this.scanCallback);
            this.scanCallback.onScanStopped();
        }
    }

    /**
     * One shared Runnable instance, so removeCallbacks cancels exactly the timeout that was
     * posted.
     */
    private final Runnable scanTimeoutTask = this::onScanTimeout;

    /**
     * This changes only local delivery of notifications for the characteristic on the stored
     * connection.
     */
    public void setCharacteristicNotification(String address, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt != null && gatt.getDevice().getAddress().equals(address)) {
            gatt.setCharacteristicNotification(characteristic, enabled);
        } else {
            Logger.warning(TAG, "Device address: " + address + " is not connected! Try to call connectToDevice first");
        }
    }

    /**
     * The handler runs this 5000 ms after a start. It does nothing if the scan has already
     * stopped, and it also cancels any classic discovery the adapter is running.
     */
    @SuppressLint("MissingPermission")
    public void onScanTimeout() {
        if (isScanning()) {
            Logger.debug(TAG, "LE scan TIMEOUT");
            bluetoothAdapter.stopLeScan(scanCallback);
            scanCallback.onScanStopped();
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * Returns the stack's result for queueing the write; the outcome of the write arrives later in
     * onCharacteristicWrite. Returns false when no connection matches deviceAddress.
     */
    public boolean writeCharacteristic(String deviceAddress, BluetoothGattCharacteristic characteristic) {

        Logger.warning("writeCharacteristic: " + deviceAddress);
        if (gatt != null && gatt.getDevice().getAddress().equals(deviceAddress)) {

            return gatt.writeCharacteristic(characteristic);
        } else {
            Logger.warning("Device is " + deviceAddress + " isn't connected! Call connectToDevice first");
            return false;
        }
    }


    /**
     * Sits between the adapter and the client LeScanCallback, updating scanning on start and stop
     * and filtering results. Both references are weak, so a client callback held nowhere else can
     * be collected and stop hearing events; callback starts null, so setCallback has to run before
     * any event arrives.
     */
    private class ScanCallbackProxy implements LeScanCallback {

        private final WeakReference<BleManager> managerRef;
        private WeakReference<LeScanCallback> callback;

        ScanCallbackProxy(BleManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onScanStopped() {
            // Once the manager is collected, events are dropped entirely, including the client
            // notification.
            if (managerRef.get() != null) {
                setScanning(managerRef.get(), false);
                if (callback.get() != null) {
                    callback.get().onScanStopped();
                }
            }
        }

        @Override
        public void onScanStarted() {
            if (managerRef.get() != null) {
                setScanning(managerRef.get(), true);
                if (callback.get() != null) {
                    callback.get().onScanStarted();
                }
            }
        }

        public void setCallback(LeScanCallback leScanCallback) {
            callback = new WeakReference<>(leScanCallback);
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (managerRef.get() != null) {

                List<UUID> uuid = ScanRecordParser.parseServiceUuids(scanRecord);
                // The record is parsed twice, once above for the log line and once inside
                // isMachineAdvertisement.
                if (isMachineAdvertisement(scanRecord)) {
                    Logger.debug("deviceName: " + device.getName() + " Address: " + device.getAddress() + "Uuid: " + uuid);

                    // only report each device address once per scan
                    if (!readAddressList(managerRef.get()).contains(device.getAddress())) {
                        getDiscoveredAddresses(managerRef.get()).add(device.getAddress());
                        if (callback.get() != null) {
                            callback.get().onLeScan(device, rssi, scanRecord);
                        }
                    }
                }

            }
        }
    }

    /**
     * Forwards GATT events to the client callback and keeps the manager's gatt field in step with
     * connection state along the way. Only onConnectionStateChange checks the manager reference.
     */
    private class GattCallbackProxy extends BluetoothGattCallback {
        private final WeakReference<BleManager> managerRef;
        private final String TAG = GattCallbackProxy.class.getName();
        private WeakReference<BluetoothGattCallback> callback;

        GattCallbackProxy(BleManager manager) {
            this.managerRef = new WeakReference<>(manager);


        }

        public void setCallback(BluetoothGattCallback callback) {
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (callback.get() != null) {
                callback.get().onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (callback.get() != null) {
                callback.get().onCharacteristicChanged(gatt, characteristic, value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Logger.info(TAG, "onCharacteristicRead " + status);
            if (callback.get() != null) {
                callback.get().onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (callback.get() != null) {
                callback.get().onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.debug(TAG, "onConnectionStateChange: " + status + "," + newState);
            if (managerRef.get() != null) {

                // Failed status changes do not touch gatt, though the client still hears about
                // them. A client that is disconnected, or failed to connect, is closed either way.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // This writes the outer manager's field directly, not through managerRef.
                        disconnecting = false;
                        Logger.debug(TAG, "Connected to GATT server.");
                        setGatt(managerRef.get(),gatt);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Logger.debug(TAG, "Disconnected from GATT server.");
                        setGatt(managerRef.get(),null);
                    }
                }
                // The client hears every state change, successful or not, after the manager's
                // state has been updated.
                if (callback.get() != null) {
                    callback.get().onConnectionStateChange(gatt, status, newState);
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Logger.debug(TAG, "onDescriptorRead " + status);
            if (callback.get() != null) {
                callback.get().onDescriptorRead(gatt, descriptor, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Logger.debug(TAG, "onDescriptorWrite " + status);
            if (callback.get() != null) {
                callback.get().onDescriptorWrite(gatt, descriptor, status);
            }
        }

        /**
         * This one and the two overrides below are empty, so MTU, RSSI and reliable-write results
         * never reach the client.
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

        }


        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.info(TAG, "onServicesDiscovered received: " + status);
            if (callback.get() != null) {

                callback.get().onServicesDiscovered(gatt, status);
            }

        }
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes de-duplication
     * too.
     */
    private ArrayList<String> getAddressList() {
        return discoveredAddresses;
    }


}
