/*
 * Wraps the Android GATT service identified by SERVICE_AYLA_LOCAL and exposes its inbox and outbox
 * characteristics, found by fixed UUIDs, as Ayla characteristic wrappers.
 */
package com.mitenia.aylasdk.setup.ble;

import android.bluetooth.BluetoothGattService;

import com.mitenia.aylasdk.localcontrol.ble.AylaInboxCharacteristic;
import com.mitenia.aylasdk.localcontrol.ble.AylaOutboxCharacteristic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AylaBLELocalGattService extends AylaBaseGattService {

    /**
     * The three UUIDs share one suffix and differ only in the leading field, naming the service,
     * then the inbox and outbox characteristics.
     */
    public static final UUID SERVICE_AYLA_LOCAL = UUID.fromString("01000000-fe28-435b-991a-f1b21bb9bcd0");
    public static final UUID CHAR_INBOX  =  UUID.fromString("01000001-fe28-435b-991a-f1b21bb9bcd0");
    public static final UUID CHAR_OUTBOX =  UUID.fromString("01000002-fe28-435b-991a-f1b21bb9bcd0");

    /**
     * Creates a new AylaBaseGattService object that wraps the passed-in native Android
     * BluetoothGattService
     *
     * @param gattService Android GATT service to wrap
     */
    public AylaBLELocalGattService(BluetoothGattService gattService) {
        super(gattService);
    }

    @Override
    public List<AylaBaseGattCharacteristic> getManagedCharacteristics() {
        // Builds a new list on each call, inbox first and outbox second, looking each
        // characteristic up by UUID through getOwner().
        List<AylaBaseGattCharacteristic> list = new ArrayList<>();
        list.add(new AylaInboxCharacteristic(getOwner().getCharacteristic(CHAR_INBOX)));
        list.add(new AylaOutboxCharacteristic(getOwner().getCharacteristic(CHAR_OUTBOX)));
        return list;
    }

}
