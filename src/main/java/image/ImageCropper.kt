package image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.canhub.cropper.CropImageView
import java.io.ByteArrayOutputStream

/** Bean profile images: reads the cropper's result and stores images as Base64 text. */
object ImageCropper {

    /** Hands the cropped bitmap to onBitmap when the crop succeeded. */
    fun handleCropResult(context: Context, result: CropImageView.CropResult, onBitmap: (Bitmap) -> Unit) {
        if (result.isSuccessful) {
            result.getBitmap(context)?.let(onBitmap)
        }
    }

    fun crop(context: Context, result: CropImageView.CropResult, onBitmap: (Bitmap) -> Unit) =
        handleCropResult(context, result, onBitmap)

    /** The bitmap as JPEG in Base64, the form a bean profile keeps its image in. */
    fun encode(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    fun encodeToString(bitmap: Bitmap): String = encode(bitmap)

    fun saveBitmap(bitmap: Bitmap): String = encode(bitmap)

    /** A data URI of an encoded image, for image loaders. */
    fun toUri(encoded: String?): Uri = Uri.parse("data:image/jpeg;base64," + (encoded ?: "").replace("\n", ""))
}
