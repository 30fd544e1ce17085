/*
 * Turns a scanned symbol's codewords into decoded content. It first corrects a 20-byte primary
 * block and reads the mode from it. It then corrects the secondary block's two interleaved halves
 * and packs the data bytes, without check bytes, for the bit-stream parser.
 */
package app.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class BitstreamDecoder {

    private final ReedSolomonDecoder decoder;

    public BitstreamDecoder() {
        this.decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }


    /**
     * Corrects len data bytes plus errorCorrectionBytes check bytes from offset. Interleave 0
     * takes every byte, 1 the even positions and 2 the odd ones, halving both counts. Only data
     * positions are written back.
     */
    private void correctBlock(byte[] bytes, int offset, int len, int errorCorrectionBytes, int interleave) throws ChecksumException {
        int dataBytes = len + errorCorrectionBytes;
        int d = (interleave == 0) ? 1 : 2;
        int[] toCorrect = new int[dataBytes / d];
        int i, j;

        // Split the block
        for (i = 0; i < dataBytes; i++) {
            if (interleave == 0 || (i % 2) == interleave - 1) {
                toCorrect[i / d] = bytes[i + offset] & 0xff;
            }
        }

        // Error correction
        try {
            // Failures become a ChecksumException so callers see one error type.
            decoder.decode(toCorrect, errorCorrectionBytes / d);
        } catch (ReedSolomonException ex) {
            throw ChecksumException.getChecksumInstance();
        }

        // Overwrite the provided array with the error corrected block
        for (j = 0; j < len; j++) {
            if (interleave == 0 || (j % 2) == interleave - 1) {
                bytes[j + offset] = (byte) toCorrect[j / d];
            }
        }
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints)
            throws ChecksumException, FormatException {

        BitMatrixParser parser = new BitMatrixParser(bits);
        byte[] bytes = parser.readCodewords();

        int dataLen;
        byte[] bc;
        // Primary block: bytes 0 to 9 are data and 10 to 19 check bytes; it is fixed first so the
        // mode read next is reliable.
        correctBlock(bytes, 0, 10, 10, 0);
        int software = bytes[0] & 0xf;
        // Modes 2 to 4 split 124 secondary bytes into 84 data and 40 check; mode 5 uses 68 and 56,
        // giving 94 or 78 data bytes in total.
        if (software == 2 || software == 3 || software == 4) {
            correctBlock(bytes, 20, 84, 40, 1);
            correctBlock(bytes, 20, 84, 40, 2);
            dataLen = 94;
            bc = new byte[94];
        } else if ( software == 5) {
            correctBlock(bytes, 20, 68, 56, 1);
            correctBlock(bytes, 20, 68, 56, 2);
            dataLen = 78;
            bc = new byte[78];
        } else {
            throw FormatException.getFormatInstance();
        }

        // Copy the data blocks
        System.arraycopy(bytes, 0, bc, 0, 10);
        // Skips primary check bytes 10 to 19: for mode 5, bytes 20 to 87 land in bc at 10 to 77.
        System.arraycopy(bytes, 20, bc, 10, dataLen - 10);

        return DecodedBitStreamParser.decode(bc, software);
    }

}
