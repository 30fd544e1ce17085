/*
 * Decodes raw BLE advertisement bytes, which form a run of length-prefixed structures whose length
 * byte counts the type byte plus the data. parse walks them with a little-endian ByteBuffer and
 * gathers 16- and 128-bit service UUIDs and the local name into a ScanRecord2. parseServiceUuids
 * walks the array by index and returns only the UUIDs, which BleManager uses to recognise machine
 * advertisements. Both stop at a zero length or at a structure claiming more bytes than remain,
 * and a null record gives an empty result.
 */
package app.ble;

import android.util.Log;

import logging.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ScanRecordParser {

    private static final String TAG = "d";

    public static ScanRecord2 parse(byte[] scanRecord) {
        String localName = null;
        List<UUID> serviceUuids = new ArrayList<>();

        if (scanRecord == null) {
            return new ScanRecord2(serviceUuids, localName);

        }

        // Little-endian order is needed because advertisement UUIDs are stored least significant
        // byte first.
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);

        // Fewer than three bytes cannot hold a length, a type and any data, so the walk ends
        // there.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) break;
            if (length > buffer.remaining()) break;

            byte type = buffer.get();
            int dataLength = length - 1;

            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    for (; dataLength >= 2; dataLength -= 2) {
                        // Example: bytes 03 03 0F 18 give length 3, dataLength 2, one getShort of
                        // 0x180F and the UUID 0000180f-0000-1000-8000-00805f9b34fb.
                        serviceUuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                    }
                    // Skips an odd trailing byte so that the next structure starts at its length
                    // byte.
                    buffer.position(buffer.position() + dataLength);
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    for (; dataLength >= 16; dataLength -= 16) {
                        // The low half comes first in the byte stream, so lsb is read before msb.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        serviceUuids.add(new UUID(msb, lsb));
                    }
                    buffer.position(buffer.position() + dataLength);
                    break;
                case 0x09: // Complete local name
                    byte[] nameBytes = new byte[length - 1];
                    buffer.get(nameBytes);
                    localName = new String(nameBytes, StandardCharsets.UTF_8);
                    break;
                default:
                    // Any other type is skipped whole.
                    buffer.position(buffer.position() + length - 1);
                    break;
            }
        }

        return new ScanRecord2(serviceUuids, localName);
    }

    /**
     * Returns only the UUIDs, like the list parse collects. Each structure is decoded inside its
     * own try, so an out-of-range read is logged and the walk carries on from wherever currentPos
     * stopped.
     */
    static List<UUID> parseServiceUuids(byte[] scanRecord) {
        List<UUID> serviceUuids = new ArrayList<>();

        if (scanRecord == null) {

            return serviceUuids;

        }

        int currentPos = 0;

        while (currentPos < scanRecord.length - 2) {
                int length = 0;
            try {
                length = scanRecord[currentPos++] & 0xFF;
                if (length == 0) break;
                if (length > scanRecord.length - currentPos) break;

                byte type = scanRecord[currentPos++];

                switch (type) {
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                        while (length >= 2) {
                            // Bytes are masked to unsigned, so the value matches what parse
                            // gives.
                            int shortUuid = ((scanRecord[currentPos++] & 0xFF) + ((scanRecord[currentPos++] & 0xFF) << 8));
                            length = length - 2;
                            serviceUuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid)));
                        }
                        break;
                    case 0x06: // Partial list of 128-bit UUIDs
                    case 0x07: // Complete list of 128-bit UUIDs
                        while (length >= 16) {
                            try {
                                // Wrapping with an offset and a length starts the buffer's
                                // position at currentPos, so the two getLong calls read exactly
                                // these 16 bytes.
                                ByteBuffer buffer = ByteBuffer.wrap(scanRecord, currentPos, 16).order(ByteOrder.LITTLE_ENDIAN);
                                long lsb = buffer.getLong();
                                long msb = buffer.getLong();
                                serviceUuids.add(new UUID(msb, lsb));
                            } catch (IndexOutOfBoundsException e) {
                                // Defensive programming.
                                Logger.error(e.toString());
                            } finally {
                                // Move the current position to the next UUID.
                                currentPos += 16;
                            }
                            length = length - 16;
                        }
                        break;
                    default:
                        // Skips the data bytes; currentPos is already past the length and type
                        // bytes.
                        currentPos += length - 1;
                        break;
                }
            } catch (ArrayIndexOutOfBoundsException e) {

                Log.e(TAG, e.toString());
            }
        }

        return serviceUuids;
    }

}
