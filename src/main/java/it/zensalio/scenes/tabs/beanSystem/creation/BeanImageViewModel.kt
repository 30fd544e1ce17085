package it.zensalio.scenes.tabs.beanSystem.creation

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.model.BeanSystem
import it.zensalio.scenes.tabs.beanSystem.BeanDetailActivity

import java.io.ByteArrayOutputStream

/**
 * Exposes the picked image and its encoded string as LiveData, and saves beans through the connect
 * service.
 */
class BeanImageViewModel : ViewModel() {

    var onImageGet = MutableLiveData<Uri>()
    var onEncodedImage = MutableLiveData<String>()

    /**
     * Updates the bean name saved
     */
    fun updateBeanName(beanSystem: BeanSystem) {
        ZensaLio.getInstance().getConnectService()?.saveBeanSystem(beanSystem)
    }

    /**
     * Save the bean system saved
     * @return the saved bean
     */
    fun saveBean(extras: Bundle, encoded: String?): BeanSystem? {

        //Check if is the first time
        val toSave: BeanSystem?
        if (extras.getInt("1") == 1) {
            // A new bean takes the first free position. That position names the image datum and
            // becomes the bean id.
            val bin = Constants.FREE_BEAN_POSITIONS.get(0)
            //Bean to save
            val imageSaved: Boolean = this.saveBeanMetaData(bin, encoded)
            //I can save in the machine
            if (imageSaved) {
                // The bean is built only when the image write succeeded. Otherwise it falls
                // through and returns null.
                toSave = BeanSystem(
                        bin.toInt(),
                        extras.getString(Constants.BEAN_SETTING_NAME)!!,
                        null,
                        true,
                        false,
                        extras.getInt("bean_setting_2").toFloat(),
                        extras.getInt("bean_setting_1"),
                        extras.getInt("bean_setting_3"),
                        200
                )
                ZensaLio.getInstance().getConnectService()?.saveBeanSystem(toSave)
                return toSave
            }
        } else if (extras.getInt("1") == 2) {
            // Mode 2 rewrites an existing bean under its stored id and never writes the image.
            toSave = BeanSystem(
                    extras.getInt("bean_setting_id"), extras.getString(Constants.BEAN_SETTING_NAME)!!,
                    null,
                    true,
                    false,
                    extras.getInt("bean_setting_2").toFloat(),
                    extras.getInt("bean_setting_1"),
                    extras.getInt("bean_setting_3"),
                    200)
            ZensaLio.getInstance().getConnectService()?.saveBeanSystem(toSave)
            return toSave
        }
        // Reached when extra "1" is neither 1 nor 2, or when the image write failed.
        return null
    }

    /**
     * Save the image taken in the machine
     * @param bin position to save the file
     * @param encoded image base64 encoded
     * @return image saved
     */
    private fun saveBeanMetaData(bin: Int?, encoded: String?): Boolean {
        // Starts true, so connections other than Wi-Fi report success without writing anything.
        var saved = true
        //Build the file name
        val fileNameToSave = String.format("BS%sIMG", bin)

        // Image data goes to the Wi-Fi service only, keyed by the machine DSN. Bin 3 gives
        // "BS3IMG", and a null bin gives "BSnullIMG".
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            // A missing image deletes the stored datum, and otherwise writeDatum stores the image.
            if (encoded == null || encoded.isEmpty()) {
                ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance
                        .deleteDatum(
                                ZensaLioManager.getInstance().currentSelectedEcam.dsn,
                                fileNameToSave
                        )
            } else {

            //Writing in memory
            saved = ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance
                    .writeDatum(
                            ZensaLioManager.getInstance().currentSelectedEcam.dsn,
                            fileNameToSave,
                            encoded.orEmpty()
                    )
            }
        }
        return saved
    }

    /**
     * Dial to take a picture
     * @param fragment from which the image dial is called
     */
    fun takePicture(fragment: Fragment?, activity: Activity) {
        // With a fragment, the crop result goes to that fragment. Without one, the activity must
        // be a BeanDetailActivity or the cast throws.
        if(fragment!=null){
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .setAspectRatio(3, 2)
                    .start((activity as FragmentActivity).getApplicationContext(), fragment)
        }else{
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .setAspectRatio(3, 2)
                    .start(activity as BeanDetailActivity)
        }

    }

    /**
     * Notify the observer when the image is ready
     * @param imageUri from the dialog
     */
    fun getImage(imageUri: Uri?) {
        // postValue accepts calls from any thread. If several values arrive before dispatch, only
        // the last is delivered.
        onImageGet.postValue(imageUri)
    }

    /**
     * Encode the bitmap in a string
     * @param image to encode
     */
    fun encodeBitmap(image: Bitmap?) {
        if (image != null) {
            val lessQualityImage = ByteArrayOutputStream()
            // Halves each side, then JPEG quality 20 keeps the string small. For example, 1200x800
            // becomes 600x400.
            Bitmap.createScaledBitmap(
                    image,
                    (image.width * .5).toInt(),
                    (image.height * .5).toInt(),
                    true
            )
                    .compress(
                            Bitmap.CompressFormat.JPEG,
                            20,
                            lessQualityImage
                    )
            // Base64.DEFAULT wraps lines every 76 characters, so the string contains newlines.
            val encoded = Base64.encodeToString(lessQualityImage.toByteArray(), Base64.DEFAULT)
            // Counts thousands of base64 characters, not kilobytes of image.
            Log.e("BeanSummary", (encoded.length / 1000).toString() + "Kb")
            onEncodedImage.postValue(encoded)
        } else {
            // Null tells observers there is no image, which the save path turns into a delete.
            onEncodedImage.postValue(null)
        }
    }
}
