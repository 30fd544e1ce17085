package it.zensalio.ecam;

import java.io.ByteArrayOutputStream;

/**
 * The frames the ecam services exchange with the machine over the transfer characteristic:
 * {@code [START, n, id, payload..., crcHigh, crcLow]}, where n counts the bytes after itself and the
 * checksum (CRC-16/CCITT, polynomial 0x1021, initial value 0xFFFF) covers every byte before it.
 * The id is a {@code RequestType} value on the way out and the matching {@code AnswerId} on the way
 * back. A frame longer than one write goes out in {@link #CHUNK_SIZE}-byte pieces.
 */
public final class EcamFrame {
    public static final byte START = 0x55;
    public static final int CHUNK_SIZE = 20;
    /** Start, length, id and the two checksum bytes. */
    public static final int OVERHEAD = 5;
    public static final int MAX_PAYLOAD = 255 - 3;

    private EcamFrame() {
    }

    public static int checksum(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static byte[] build(byte id, byte[] payload) {
        int size = payload == null ? 0 : payload.length;
        if (size > MAX_PAYLOAD) {
            throw new IllegalArgumentException("payload of " + size + " bytes is longer than " + MAX_PAYLOAD);
        }
        byte[] frame = new byte[size + OVERHEAD];
        frame[0] = START;
        frame[1] = (byte) (size + 3);
        frame[2] = id;
        if (size > 0) {
            System.arraycopy(payload, 0, frame, 3, size);
        }
        int crc = checksum(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }

    /** Throws IllegalArgumentException naming the first rule the frame breaks. */
    public static void check(byte[] frame) {
        if (frame == null || frame.length < OVERHEAD) {
            throw new IllegalArgumentException("frame shorter than " + OVERHEAD + " bytes");
        }
        if (frame[0] != START) {
            throw new IllegalArgumentException("bad start byte " + (frame[0] & 0xFF));
        }
        if ((frame[1] & 0xFF) != frame.length - 2) {
            throw new IllegalArgumentException("declared length " + (frame[1] & 0xFF) + " but " + (frame.length - 2) + " bytes follow");
        }
        int crc = checksum(frame, frame.length - 2);
        int received = ((frame[frame.length - 2] & 0xFF) << 8) | (frame[frame.length - 1] & 0xFF);
        if (crc != received) {
            throw new IllegalArgumentException("checksum " + received + " where " + crc + " was computed");
        }
    }

    public static int id(byte[] frame) {
        return frame[2] & 0xFF;
    }

    public static byte[] payload(byte[] frame) {
        byte[] payload = new byte[frame.length - OVERHEAD];
        System.arraycopy(frame, 3, payload, 0, payload.length);
        return payload;
    }

    /** Splits a frame into the pieces one characteristic write can carry. */
    public static byte[][] chunks(byte[] frame) {
        int count = (frame.length + CHUNK_SIZE - 1) / CHUNK_SIZE;
        byte[][] pieces = new byte[count][];
        for (int i = 0; i < count; i++) {
            int from = i * CHUNK_SIZE;
            pieces[i] = new byte[Math.min(CHUNK_SIZE, frame.length - from)];
            System.arraycopy(frame, from, pieces[i], 0, pieces[i].length);
        }
        return pieces;
    }

    /**
     * Joins received pieces into frames. Bytes before a start byte are dropped; a frame is handed
     * back once as many bytes as its length byte declares have arrived.
     */
    public static class Assembler {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        /** Returns the completed frame, or null while more bytes are awaited. */
        public byte[] add(byte[] piece) {
            for (byte b : piece) {
                if (pending.size() == 0 && b != START) {
                    continue;
                }
                pending.write(b);
            }
            byte[] bytes = pending.toByteArray();
            if (bytes.length < 2 || bytes.length < (bytes[1] & 0xFF) + 2) {
                return null;
            }
            int size = (bytes[1] & 0xFF) + 2;
            byte[] frame = new byte[size];
            System.arraycopy(bytes, 0, frame, 0, size);
            pending.reset();
            pending.write(bytes, size, bytes.length - size);
            return frame;
        }

        public void clear() {
            pending.reset();
        }
    }
}
