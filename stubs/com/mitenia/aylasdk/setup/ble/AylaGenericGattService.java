// Stand-in for the IoT cloud SDK's generic GATT service (holds the DSN characteristic).
package com.mitenia.aylasdk.setup.ble;

import android.bluetooth.BluetoothGattService;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AylaGenericGattService extends AylaBaseGattService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fe28-0000-1000-8000-00805f9b34fb");

    public AylaGenericGattService(BluetoothGattService gattService) { super(gattService); }

    @Override
    public List<AylaBaseGattCharacteristic> getManagedCharacteristics() {
        List<AylaBaseGattCharacteristic> list = new ArrayList<>();
        list.add(new AylaDSNCharacteristic(getOwner().getCharacteristic(AylaDSNCharacteristic.CHAR_UUID)));
        return list;
    }
}
