/*
 * Finds BLE peripherals that advertise the generic GATT service and ties each one to a device
 * already held by the device manager, by checking an HMAC over an advertised random id with the
 * device's local key. Matches are wrapped as AylaBleLcDevice, cached by DSN, granted BLE mode and
 * started tracking. initialize must be called first to set the device manager reference and
 * subscribe to its events; after that, init completion and list changes start a 3000 ms scan, and
 * a static flag stops scans from overlapping. Pausing the device manager clears the cache and
 * unregisters the Bluetooth adapter receiver, other state changes register it, and the receiver
 * turns BLE permission off and on with the adapter.
 */
package com.mitenia.aylasdk.localcontrol.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.localcontrol.lan.AylaEncryption;
import com.mitenia.aylasdk.localcontrol.lan.AylaLocalConnectionConfig;
import com.mitenia.aylasdk.localdevice.AylaLocalDevice;
import com.mitenia.aylasdk.localdevice.ble.AylaBLEDevice;
import com.mitenia.aylasdk.localdevice.ble.AylaBLEDeviceManager;
import com.mitenia.aylasdk.localdevice.ble.ScanRecordHelper;
import com.mitenia.aylasdk.setup.ble.AylaGenericGattService;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AylaBleLcDeviceManager extends AylaBLEDeviceManager {
    public static final String LOG_TAG = "BlcDvcMgr";

    /**
     * Cache from DSN to wrapper; each method here locks the map itself before reading or changing
     * it.
     */
    final Map<String, AylaBleLcDevice> discoveredBleDevices = new HashMap<>();
    /**
     * Static, so one scan guard is shared by every manager instance; only the scan's success or
     * error listener resets it.
     */
    private static boolean deviceDiscoveryInProgress = false;

    public AylaBleLcDeviceManager(Context context) {
        super(context);
    }

    private void addToDiscoveredDevices(String dsn, AylaBleLcDevice device) {
        synchronized (discoveredBleDevices) {
            discoveredBleDevices.put(dsn, device);
        }
    }

    private void clearDiscoveredDevice() {
        synchronized (discoveredBleDevices) {
            discoveredBleDevices.clear();
        }
    }

    /**
     * Returns the first known device whose local key authenticates the advertisement, or null if
     * none does, if the device manager is gone, or if the advertisement carries a local name.
     */
    private AylaDevice matchDevice(byte[] scanRecord) {
        AylaDeviceManager deviceManager = getDeviceManager();
        if (deviceManager == null) {
            AylaLog.e(LOG_TAG, "Device manager is null");
            return null;
        }

        UUID serviceUuid = AylaGenericGattService.SERVICE_UUID;
        ScanRecordHelper scanRecordHelper = ScanRecordHelper.parseFromBytes(scanRecord);

        String dvcName = scanRecordHelper.getLocalName();
        // Only advertisements without a local name are considered for matching.
        if ( dvcName != null ) {
            return null;
        }

        Map<ParcelUuid, byte[]> serviceData = scanRecordHelper.getServiceData();

        for (Map.Entry<ParcelUuid,byte[]> entry : serviceData.entrySet()) {
            UUID dvcServiceUuid = entry.getKey().getUuid();
            byte[] dvcServiceData = entry.getValue();

            // Only service data under the generic service UUID and exactly 8 bytes long is used;
            // for example, a 6-byte entry or one under another UUID is skipped.
            if (!serviceUuid.equals(dvcServiceUuid) || dvcServiceData.length != 8) {
                continue;
            }
            // Bytes 0–3 are the advertised random id and bytes 4–7 the expected tag: the first 4
            // bytes of hmacForKeyAndData over the UTF-8 local key and the bytes of "random_id"
            // followed by the random id.
            byte[] randomId = Arrays.copyOfRange(dvcServiceData, 0, 4);
            byte[] encryptedRandomId = Arrays.copyOfRange(dvcServiceData, 4, 8);
            byte[] msgData = "random_id".getBytes(StandardCharsets.UTF_8);

            List<AylaDevice> devices = deviceManager.getDevices();
            for (AylaDevice device : devices) {
                AylaLocalConnectionConfig localCfg = device.getLocalConnectionConfig();
                // A device is a candidate only if it has a local key and a priority list, and that
                // list contains the BLE connection type.
                if (localCfg != null && localCfg.localKey != null && localCfg.connectionPriority != null) {
                    List<String> priorityList = Arrays.asList(localCfg.connectionPriority);
                    if (priorityList.contains(AylaDevice.LocalConnectionType.BLE.stringValue())
                            && Arrays.equals(Arrays.copyOfRange(AylaEncryption.hmacForKeyAndData(localCfg.localKey.getBytes(StandardCharsets.UTF_8), AylaEncryption.concat(msgData, randomId)), 0, 4), encryptedRandomId)) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected AylaBLEDevice createLocalDevice(BluetoothDevice dvc,
                                                            int rssi,
                                                            byte[] scanRecord) {
        // Returns null for unmatched advertisements. A matched DSN reuses its cached wrapper, so
        // listeners are copied only on first discovery, while permission, tracking and session
        // adjustment run on every matching scan result.
        AylaDevice matchedDevice = matchDevice(scanRecord);
        if (matchedDevice != null) {
            AylaBleLcDevice BLEDevice = getDiscoveredDevice(matchedDevice.getDsn());
            if (BLEDevice == null) {
                AylaLog.d(LOG_TAG, "Discovered new MatchedDevice: DSN " + matchedDevice.getDsn());
                BLEDevice = new AylaBleLcDevice(matchedDevice, dvc, rssi, scanRecord);
                BLEDevice.addListeners(matchedDevice.getListeners());
                addToDiscoveredDevices(matchedDevice.getDsn(), BLEDevice);
            }
            matchedDevice.setBleModePermitted(true);
            // Launch a Gatt session for each discovered MatchedDevice if possible
            matchedDevice.startTracking();
            matchedDevice.adjustLocalControlSessionBasedOnPermitAndStatus();
            return BLEDevice;
        } else {
            return null;
        }
    }

    @Override
    public void deviceListChanged(ListChange change) {
        // Every list change starts a new scan, unless one is already running.
        discoverBleLcDevices();
    }

    @Override
    public void deviceManagerInitComplete(Map<String, AylaError> errorMap) {
        super.deviceManagerInitComplete(errorMap);
        discoverBleLcDevices();
    }

    @Override
    public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState oldState,
                                          AylaDeviceManager.DeviceManagerState newState) {
        // Pausing drops all cached wrappers, so later scans build fresh ones.
        if(newState == AylaDeviceManager.DeviceManagerState.Paused) {
            clearDiscoveredDevice();
            unRegisterBleAdapterStateReceiver();
        } else {
            // Every non-paused state change reaches this call; the null check inside keeps it to
            // one registration.
            registerBleAdapterStateReceiver();
        }
    }

    private BroadcastReceiver bluetoothAdapterStateReceiver = null;

    private void registerBleAdapterStateReceiver() {

        if (bluetoothAdapterStateReceiver != null) {
            // Already registered
            return;
        }

        bluetoothAdapterStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only adapter state broadcasts are handled; a missing state defaults to
                // BluetoothAdapter.ERROR, which matches no case below.
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);

                    if (_deviceManager != null) {
                        AylaDeviceManager deviceManager = _deviceManager.get();
                        if (deviceManager == null) {
                            AylaLog.d(LOG_TAG, "Device manager is null");
                            return;
                        }
                        List<AylaDevice> deviceList = deviceManager.getDevices();
                        for (AylaDevice aylaDevice : deviceList) {
                            switch (bluetoothState) {
                                // Adapter off: BLE mode is revoked for every device and its local
                                // control session is re-evaluated.
                                case BluetoothAdapter.STATE_OFF:
                                    aylaDevice.setBleModePermitted(false);
                                    aylaDevice.adjustLocalControlSessionBasedOnPermitAndStatus();
                                    break;
                                case BluetoothAdapter.STATE_TURNING_OFF:
                                    // While the adapter turns off, active BLE sessions are
                                    // stopped; devices without a BLE module are skipped.
                                    if(aylaDevice.getBleModule() != null) {
                                        aylaDevice.getBleModule().stopBLESession();
                                    }
                                    break;
                                // Adapter back on: BLE mode is allowed again and each session is
                                // re-evaluated.
                                case BluetoothAdapter.STATE_ON:
                                    aylaDevice.setBleModePermitted(true);
                                    aylaDevice.adjustLocalControlSessionBasedOnPermitAndStatus();
                                    break;
                                case BluetoothAdapter.STATE_TURNING_ON:
                                    break;
                            }
                        }
                    }
                }
            }
        };

        IntentFilter componentIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered on the application context, so the receiver's lifetime follows the
        // application rather than an activity.
        MiteNia.sharedInstance().getContext().getApplicationContext().
                registerReceiver(bluetoothAdapterStateReceiver, componentIntentFilter);
    }

    private void unRegisterBleAdapterStateReceiver() {
        // If the receiver is not registered, the platform throws and the exception is only logged;
        // the field is cleared only after a successful unregister.
        try {
            MiteNia.sharedInstance().getContext().getApplicationContext().
                    unregisterReceiver(bluetoothAdapterStateReceiver);
            bluetoothAdapterStateReceiver = null;
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            AylaLog.e(LOG_TAG,"Receiver not registered.");
        }
    }

    public void discoverBleLcDevices() {
        // Guards against overlapping scans; both listeners below clear the flag when the scan
        // ends.
        if ( deviceDiscoveryInProgress == true ) {
            AylaLog.d(LOG_TAG, "discoverBleLcDevices is already in progress ...");
            return;
        }
        deviceDiscoveryInProgress = true;
        AylaLog.d(LOG_TAG, "discoverBleLcDevices");
        Response.Listener<AylaBleLcDevice[]> successListener = new Response.Listener<AylaBleLcDevice[]>() {
            @Override
            public void onResponse(AylaBleLcDevice[] BleLcDeviceList) {
                deviceDiscoveryInProgress = false;
                AylaLog.d(LOG_TAG, "found " + BleLcDeviceList.length + " BLC devices.");
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                deviceDiscoveryInProgress = false;
                AylaLog.e(LOG_TAG, "failed to find BLC devices due to:" + error.getMessage());
            }
        };

        // The success listener only logs the count and clears the guard; wrapping and tracking
        // happen in createLocalDevice.
        AylaLog.d(LOG_TAG, "scanning BLC devices...");
        // Scan for the Ayla generic GATT service UUID
        scanDevices(3000, successListener, errorListener);
    }

    /**
     * Returns null for a DSN that has not been discovered or has been removed.
     */
    public AylaBleLcDevice getDiscoveredDevice(String dsn) {
        synchronized (discoveredBleDevices) {
            return discoveredBleDevices.get(dsn);
        }
    }

    public void initialize(AylaSessionManager sessionManager) {
        // Must run before discovery, because matchDevice and the adapter receiver reach devices
        // through this weak reference.
        _deviceManager = new WeakReference<AylaDeviceManager>(sessionManager.getDeviceManager());
        getDeviceManager().addListener(this);
    }

    public void removeFromDiscoveredDevices(String dsn) {
        synchronized (discoveredBleDevices) {
            // Removing a DSN that is not cached changes nothing.
            if (discoveredBleDevices.containsKey(dsn)) {
                discoveredBleDevices.remove(dsn);
            }
        }
    }

    /**
     * Starts to scan the devices with the filter set to the Ayla generic GATT service UUID
     * (AylaGenericGattService.SERVICE_UUID), and returns the found AylaBleLcDevice[] on
     * success, and an error listener in the event of failure
     *
     * @param timeout - time to scan in milliseconds
     * @param successListener - will be called upon successful find
     * @param errorListener - will be called in case any error occurs
     *
     */
    public AylaAPIRequest scanDevices(int timeout,
                                      Response.Listener<AylaBleLcDevice[]> successListener,
                                      ErrorListener errorListener) {
        // Filters on the generic GATT service UUID only.
        UUID[] services = {AylaGenericGattService.SERVICE_UUID};
        ScanFilter scanFilter = new ServiceScanFilter(services);
        return scanDevices(scanFilter, timeout, successListener, errorListener);
    }

    @SuppressWarnings("unchecked")
    public AylaAPIRequest scanDevices(ScanFilter scanFilter,
                                      int timeout,
                                      Response.Listener<AylaBleLcDevice[]> successListener,
                                      ErrorListener errorListener) {
        // A null filter falls back to the same generic service filter used by the timeout-only
        // overload.
        if (scanFilter == null) {
            UUID[] services = {AylaGenericGattService.SERVICE_UUID};
            scanFilter = new ServiceScanFilter(services);
        }
        return findLocalDevices(scanFilter, timeout, new Response.Listener<AylaLocalDevice[]>() {
            @Override
            public void onResponse(AylaLocalDevice[] localDevices) {
                // Results that are not AylaBleLcDevice are dropped, so the listener may receive an
                // empty array.
                List<AylaBleLcDevice> list = new ArrayList<>();
                for(AylaLocalDevice device : localDevices) {
                    if(device instanceof AylaBleLcDevice) {
                        list.add((AylaBleLcDevice)device);
                    }
                }
                successListener.onResponse(list.toArray(new AylaBleLcDevice[list.size()]));
            }
        }, errorListener);
    }
}
