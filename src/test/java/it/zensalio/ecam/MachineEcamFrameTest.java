/*
 * Checks EcamFrame's wire format and its splitting and joining. A frame is a start byte, then a
 * length byte counting the bytes after it, the request id, the payload, and a two-byte CRC-16,
 * high byte first, over everything before the CRC. The tests cover the checksum on a known input,
 * a built frame's layout, the refusal of malformed frames, and the round trip of a long frame. In
 * that round trip, chunks splits the frame and Assembler joins pieces back into whole frames, even
 * when they come split or back to back.
 */
package it.zensalio.ecam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.zensalio.ecam.model.enums.RequestType;

import org.junit.Test;

public class MachineEcamFrameTest {

    @Test
    public void checksumIsCrc16Ccitt() {
        // "123456789" is the usual check input for CRC-16/CCITT, whose check value for it is
        // 0x29B1.
        byte[] check = "123456789".getBytes();
        assertEquals(0x29B1, EcamFrame.checksum(check, check.length));
    }

    @Test
    public void builtFrameCarriesLengthIdPayloadAndChecksum() {
        byte[] frame = EcamFrame.build(RequestType.PARAMETERS_READ.getValue(), new byte[]{0, 63, 2});
        // A 3-byte payload gives 8 bytes: start, length, id, three payload bytes and two checksum
        // bytes. The length byte is 6, counting id, payload and checksum.
        assertEquals(8, frame.length);
        assertEquals(EcamFrame.START, frame[0]);
        assertEquals(6, frame[1]);
        assertEquals(0x95, EcamFrame.id(frame));
        assertArrayEquals(new byte[]{0, 63, 2}, EcamFrame.payload(frame));
        // The checksum covers frame[0] to frame[5], everything except its own two bytes.
        int crc = EcamFrame.checksum(frame, 6);
        assertEquals((byte) (crc >> 8), frame[6]);
        assertEquals((byte) crc, frame[7]);
        EcamFrame.check(frame);
    }

    @Test
    public void brokenFramesAreRefused() {
        // good is 11 bytes. Each copy breaks one rule: a wrong start byte, a length byte no longer
        // matching the array, a flipped checksum bit, or a changed payload byte at frame[5] that
        // leaves the old checksum wrong.
        byte[] good = EcamFrame.build((byte) 0x90, new byte[]{0, 1, 0, 0, 0, 7});
        byte[] badStart = good.clone();
        badStart[0] = 0x0D;
        byte[] badLength = good.clone();
        badLength[1]++;
        byte[] badChecksum = good.clone();
        badChecksum[good.length - 1] ^= 1;
        byte[] badPayload = good.clone();
        badPayload[5] = 9;
        // The three-byte array's length byte claims three bytes after it, but only one follows.
        // Every case, null too, must raise IllegalArgumentException with a non-empty message.
        for (byte[] broken : new byte[][]{badStart, badLength, badChecksum, badPayload, new byte[]{EcamFrame.START, 3, 0x60}, null}) {
            try {
                EcamFrame.check(broken);
                fail("accepted a broken frame");
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().length() > 0);
            }
        }
        try {
            // A payload one byte over MAX_PAYLOAD would need a length byte it cannot hold, so
            // build refuses it.
            EcamFrame.build((byte) 0x90, new byte[EcamFrame.MAX_PAYLOAD + 1]);
            fail("built a frame whose length does not fit its length byte");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void longFramesGoInPiecesAndAreJoinedBack() {
        // A 40-byte payload makes a 45-byte frame. It goes as two pieces of CHUNK_SIZE and a last
        // piece of 5, so CHUNK_SIZE works out to 20 here.
        byte[] payload = new byte[40];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        byte[] frame = EcamFrame.build((byte) 0x70, payload);
        byte[][] pieces = EcamFrame.chunks(frame);
        assertEquals(3, pieces.length);
        assertEquals(EcamFrame.CHUNK_SIZE, pieces[0].length);
        assertEquals(5, pieces[2].length);

        EcamFrame.Assembler assembler = new EcamFrame.Assembler();
        // Stray bytes before a frame give null and are not part of the frame returned later, which
        // equals frame exactly.
        assertNull(assembler.add(new byte[]{1, 2}));
        assertNull(assembler.add(pieces[0]));
        assertNull(assembler.add(pieces[1]));
        byte[] second = EcamFrame.build((byte) 0x60, new byte[0]);
        // The last piece is followed by the start and length bytes of an empty-payload frame. add
        // returns the first frame and keeps those two bytes. An empty add then yields null, and
        // the id plus two checksum bytes complete the second frame.
        byte[] last = new byte[pieces[2].length + 2];
        System.arraycopy(pieces[2], 0, last, 0, pieces[2].length);
        System.arraycopy(second, 0, last, pieces[2].length, 2);
        assertArrayEquals(frame, assembler.add(last));
        assertNull(assembler.add(new byte[0]));
        assertArrayEquals(second, assembler.add(new byte[]{second[2], second[3], second[4]}));
    }
}
