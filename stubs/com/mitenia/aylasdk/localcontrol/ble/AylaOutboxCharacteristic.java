// Stand-in for the IoT cloud SDK's local-control outbox characteristic.
package com.mitenia.aylasdk.localcontrol.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import com.mitenia.aylasdk.setup.ble.AylaBLELocalGattService;
import com.mitenia.aylasdk.setup.ble.AylaBaseGattCharacteristic;
import java.util.UUID;

public class AylaOutboxCharacteristic extends AylaBaseGattCharacteristic {
    public static final UUID CHAR_OUTBOX = AylaBLELocalGattService.CHAR_OUTBOX;

    public AylaOutboxCharacteristic(BluetoothGattCharacteristic characteristic) { super(characteristic); }
}
