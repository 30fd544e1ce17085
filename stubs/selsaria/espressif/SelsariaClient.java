// Stand-in for the Wi-Fi module's BLE provisioning library (not served). The GATT link is opened
// for real and its events passed on; the module itself is played here: it checks the passcode against its PIN, keeps the custom data
// (the app's setup token), and when told a network it joins it, reports its status, and waits for
// registration in the cloud stand-in under that token.
package selsaria.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import com.mitenia.aylasdk.CloudStandIn;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import selsaria.espressif.params.SelsariaConfigureParams;
import selsaria.espressif.params.SelsariaParameter;
import selsaria.espressif.response.SelsariaScanResult;
import selsaria.espressif.response.SelsariaStatusResponse;

public class SelsariaClient {
    private static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private static final Map<String, String> pins = new HashMap<>();
    private static final Map<String, String> networkPasswords = new HashMap<>();

    private final Context context;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() { };
    private SelsariaCallback selsariaCallback = new SelsariaCallback() { };
    private BluetoothGatt gatt;
    private int packageLengthLimit = 20;
    private byte[] customData;

    public SelsariaClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) { gattCallback = callback; }
    public void setSelsariaCallback(SelsariaCallback callback) { selsariaCallback = callback; }
    /**
     * In this stub the limit is only stored, and no data is split by it or sent over the link.
     */
    public void setPostPackageLengthLimit(int limit) { packageLengthLimit = limit; }

    public void connect() {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                gattCallback.onConnectionStateChange(g, status, newState);
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) g.discoverServices();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                gattCallback.onServicesDiscovered(g, status);
                BluetoothGattService service = g.getService(SERVICE);
                selsariaCallback.onGattPrepared(SelsariaClient.this, g, service,
                        service == null ? null : service.getCharacteristic(WRITE), service == null ? null : service.getCharacteristic(NOTIFY));
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) { gattCallback.onMtuChanged(g, mtu, status); }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { gattCallback.onCharacteristicWrite(g, c, status); }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { gattCallback.onCharacteristicChanged(g, c); }
        });
    }

    /** The PIN the module at this address shows; a module without one takes any passcode. */
    public static void setModulePin(String address, String pin) { pins.put(address, pin); }

    /** The password of a network around the module; a network without one lets the module join with any. */
    public static void setNetworkPassword(String ssid, String password) { networkPasswords.put(ssid, password); }

    public void postPasscode(byte[] passcode) {
        String pin = pins.get(device.getAddress());
        // Status 0 on a match and 1 otherwise; the passcode is checked here and never written to
        // the GATT link.
        int status = pin == null || pin.equals(new String(passcode, StandardCharsets.UTF_8)) ? 0 : 1;
        main.post(() -> selsariaCallback.onPasscodeResult(this, status, passcode));
    }

    /** The module lists the access points around it: those the phone's Wi-Fi scan sees. */
    public void requestDeviceWifiScan() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<SelsariaScanResult> results = new ArrayList<>();
        // The status passed on is always 0.
        for (ScanResult r : wifi.getScanResults()) results.add(new SelsariaScanResult(r.SSID, r.level));
        main.post(() -> selsariaCallback.onDeviceScanResult(this, 0, results));
    }

    /**
     * The data is only kept for configure() and never sent over the link; no callback answers it.
     */
    public void postCustomData(byte[] data) { customData = data; }

    public void configure(SelsariaConfigureParams params) {
        main.post(() -> {
            String ssid = params.getStaSSIDBytes() == null ? "" : new String(params.getStaSSIDBytes(), StandardCharsets.UTF_8);
            String password = networkPasswords.get(ssid);
            // Joining needs station mode and a non-empty SSID: SSID "Home" set with password "abc"
            // joins only when staPassword is "abc".
            boolean joined = params.getOpMode() == SelsariaParameter.OP_MODE_STA && !ssid.isEmpty()
                    && (password == null || password.equals(params.getStaPassword()));
            // Configure always reports 0 here. Whether the join worked comes only through the
            // status response: 0 joined, 1 not.
            selsariaCallback.onConfigureResult(this, 0);
            if (joined && customData != null) {
                CloudStandIn.addWaitingDevice(new String(customData, StandardCharsets.UTF_8), CloudStandIn.machine(device.getAddress(), device.getName()));
            }
            selsariaCallback.onDeviceStatusResponse(this, 0, new SelsariaStatusResponse(params.getOpMode(), joined ? 0 : 1,
                    ssid, device.getAddress(), params.getStaPassword()));
        });
    }

    public void disconnectFromCurrentDevice() { if (gatt != null) gatt.disconnect(); }

    public void close() {
        if (gatt != null) gatt.close();
        gatt = null;
    }
}
