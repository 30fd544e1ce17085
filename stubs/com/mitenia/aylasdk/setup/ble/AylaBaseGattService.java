// Stand-in for the IoT cloud SDK's GATT service wrapper.
package com.mitenia.aylasdk.setup.ble;

import android.bluetooth.BluetoothGattService;
import java.util.List;

public abstract class AylaBaseGattService {
    private final BluetoothGattService owner;

    public AylaBaseGattService(BluetoothGattService gattService) { this.owner = gattService; }

    public BluetoothGattService getOwner() { return owner; }

    public abstract List<AylaBaseGattCharacteristic> getManagedCharacteristics();
}
