package ue;

import android.bluetooth.BluetoothAdapter;

/** A scan listener that also hears when a scan starts and stops. */
public interface LeScanCallback extends BluetoothAdapter.LeScanCallback {
    void onScanStarted();

    void onScanStopped();
}
