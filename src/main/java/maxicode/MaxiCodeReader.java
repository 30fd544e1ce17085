/*
 * Decodes a MaxiCode symbol from an image by sampling the bounding box of its black pixels into a
 * fixed grid of 30 columns by 33 rows and passing that grid to the ZXing MaxiCode decoder. The
 * result carries the decoded text and raw bytes but no point locations. When the decoder reports
 * an error-correction level, it is added as metadata. The one decoder instance lives as long as
 * the reader, and reset does nothing.
 */
package maxicode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import java.util.Map;

import com.google.zxing.maxicode.decoder.Decoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

public final class MaxiCodeReader implements Reader {

	/**
	 * A shared empty array, because this reader reports no corner or finder positions.
	 */
	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

	private final Decoder decoder = new Decoder();

	public MaxiCodeReader() {
	}

	@Override
	public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		// Same as the hinted overload, with null hints.
		return decode(image, null);
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException {
		BitMatrix bits = extractMatrix(image.getBlackMatrix());
		DecoderResult decoderResult = decoder.decode(bits, hints);
		Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
		String ec = decoderResult.getECLevel();
		if (ec != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ec);
		}
		return result;
	}

	@Override
	public void reset() {
	}

	// Samples the enclosing rectangle into a 30x33 grid; odd rows are shifted by half a module
	private static BitMatrix extractMatrix(BitMatrix image) throws NotFoundException {
		int[] enclosingRectangle = image.getEnclosingRectangle();
		// A null rectangle means the image had no black pixel, so there is no symbol to sample.
		if (enclosingRectangle == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		int left = enclosingRectangle[0];
		int top = enclosingRectangle[1];
		int width = enclosingRectangle[2];
		int height = enclosingRectangle[3];

		BitMatrix matrix = new BitMatrix(30, 33);

		for (int y = 0; y < 33; y++) {
			// Each row is sampled at its vertical centre: with height 66, y=0 reads top+1 and y=32
			// reads top+(2112+33)/33 = top+65.
			int iy = top + (y * height + height / 2) / 33;

			for (int x = 0; x < 30; x++) {
				// The min keeps the shifted samples on odd rows inside the box: with width 60, y=1
				// and x=29 give (1740+30+30)/30 = 60, which is clamped to 59.
				int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / 30, width - 1);
				if (image.get(ix, iy)) {
					matrix.set(x, y);
				}
			}
		}

		return matrix;
	}

}
