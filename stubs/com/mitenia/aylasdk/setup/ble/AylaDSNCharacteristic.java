// Stand-in for the IoT cloud SDK's DSN characteristic.
package com.mitenia.aylasdk.setup.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import java.util.UUID;

public class AylaDSNCharacteristic extends AylaBaseGattCharacteristic {
    public static final UUID CHAR_UUID = UUID.fromString("00000001-fe28-435b-991a-f1b21bb9bcd0");

    public AylaDSNCharacteristic(BluetoothGattCharacteristic characteristic) { super(characteristic); }
}
