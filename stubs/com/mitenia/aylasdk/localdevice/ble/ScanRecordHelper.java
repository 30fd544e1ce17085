// Stand-in for the IoT cloud SDK's BLE advertisement parser (length/type/data structures).
package com.mitenia.aylasdk.localdevice.ble;

import android.os.ParcelUuid;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ScanRecordHelper {
    private static final String BASE = "-0000-1000-8000-00805f9b34fb";

    private String localName;
    private final Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
    private final List<ParcelUuid> serviceUuids = new ArrayList<>();

    public static ScanRecordHelper parseFromBytes(byte[] record) {
        ScanRecordHelper h = new ScanRecordHelper();
        int pos = 0;
        while (record != null && pos < record.length) {
            int len = record[pos] & 0xff;
            if (len == 0 || pos + len >= record.length) break;
            int type = record[pos + 1] & 0xff;
            byte[] data = Arrays.copyOfRange(record, pos + 2, pos + 1 + len);
            switch (type) {
                case 0x02: case 0x03:
                    for (int i = 0; i + 1 < data.length; i += 2) h.serviceUuids.add(uuid16(data, i));
                    break;
                case 0x08: case 0x09:
                    h.localName = new String(data, StandardCharsets.UTF_8);
                    break;
                case 0x16:
                    if (data.length >= 2) h.serviceData.put(uuid16(data, 0), Arrays.copyOfRange(data, 2, data.length));
                    break;
                default:
                    break;
            }
            pos += len + 1;
        }
        return h;
    }

    private static ParcelUuid uuid16(byte[] b, int at) {
        int v = (b[at] & 0xff) | ((b[at + 1] & 0xff) << 8);
        return new ParcelUuid(UUID.fromString(String.format("0000%04x", v) + BASE));
    }

    public String getLocalName() { return localName; }
    public Map<ParcelUuid, byte[]> getServiceData() { return serviceData; }
    public List<ParcelUuid> getServiceUuids() { return serviceUuids; }
}
