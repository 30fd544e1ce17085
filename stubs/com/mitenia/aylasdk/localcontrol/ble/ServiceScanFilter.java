// Stand-in for the IoT cloud SDK's scan filter that keeps devices advertising one of the services.
package com.mitenia.aylasdk.localcontrol.ble;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import com.mitenia.aylasdk.localdevice.ble.AylaBLEDeviceManager;
import com.mitenia.aylasdk.localdevice.ble.ScanRecordHelper;
import java.util.UUID;

public class ServiceScanFilter implements AylaBLEDeviceManager.ScanFilter {
    private final UUID[] services;

    public ServiceScanFilter(UUID[] services) { this.services = services; }

    @Override
    public boolean passesFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ScanRecordHelper record = ScanRecordHelper.parseFromBytes(scanRecord);
        for (UUID s : services) {
            if (record.getServiceData().containsKey(new ParcelUuid(s)) || record.getServiceUuids().contains(new ParcelUuid(s))) return true;
        }
        return false;
    }
}
