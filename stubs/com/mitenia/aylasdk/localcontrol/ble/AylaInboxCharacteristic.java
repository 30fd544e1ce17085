// Stand-in for the IoT cloud SDK's local-control inbox characteristic.
package com.mitenia.aylasdk.localcontrol.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import com.mitenia.aylasdk.setup.ble.AylaBLELocalGattService;
import com.mitenia.aylasdk.setup.ble.AylaBaseGattCharacteristic;
import java.util.UUID;

public class AylaInboxCharacteristic extends AylaBaseGattCharacteristic {
    public static final UUID CHAR_INBOX = AylaBLELocalGattService.CHAR_INBOX;

    public AylaInboxCharacteristic(BluetoothGattCharacteristic characteristic) { super(characteristic); }
}
