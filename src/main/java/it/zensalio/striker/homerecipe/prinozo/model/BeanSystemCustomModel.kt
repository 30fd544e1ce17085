/*
 * Wraps a BeanSystem as a Parcelable and adds what the UI needs: default detection, a bitmap for
 * the stored image, and the brewing settings as an Ingredient list. An id of 0 marks the default
 * entry. That entry shows the name "Default" and the bundled image. Only the wrapped BeanSystem is
 * parcelled, so the derived values are rebuilt after unparcelling.
 */
package it.zensalio.striker.homerecipe.prinozo.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.beverage.BrewStrength
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.BeanSystem
import params.AromaParam
import params.DecimalItem
import params.Ingredient
import params.TemperatureParam

@Keep
data class BeanSystemCustomModel(var beanSystem: BeanSystem) : Parcelable {

    /**
     * Computed once at construction, so assigning a new beanSystem later does not change it.
     */
    val isDefault: Boolean = beanSystem.id == 0

    /**
     * Finds the drawable by name at runtime, and the !! throws if no such drawable exists.
     */
    private fun getDefaultPrinoZoImage(context: Context) =
        ContextCompat.getDrawable(
            context,
            context.resources.getIdentifier(
                "ba_default_image",
                "drawable",
                context.packageName
            )
        )!!.toBitmap()

    // Falls back to the default image when the stored Base64 image is missing or unreadable
    fun getDecodedImage(context: Context): Bitmap {
        if (beanSystem.id == 0) {
            return getDefaultPrinoZoImage(context)
        } else {
            // A blank image and a Base64 decode failure both raise inside runCatching, so both end
            // in getOrElse below.
            return runCatching {
                if (beanSystem.image.isNullOrBlank()) {
                    throw Exception("Image Empty or null")
                }

                Base64.decode(beanSystem.image, Base64.DEFAULT)
            }.map {
                return try {
                    // decodeByteArray returns null for bytes that are not a recognised image, and
                    // that case also falls back to the default.
                    BitmapFactory.decodeByteArray(it, 0, it.size) ?: getDefaultPrinoZoImage(context)
                } catch (e: Exception) {
                    getDefaultPrinoZoImage(context)
                }
            }.getOrElse {
                // Tries the drawable by compiled id first and uses the name lookup only if that
                // returns null.
                val drawable = ContextCompat.getDrawable(context, R.drawable.ba_default_image)
                return drawable?.let { drawable.toBitmap() } ?: run {
                    getDefaultPrinoZoImage(context)
                }
            }
        }
    }

    val name: String
        get() = if (isDefault) "Default" else beanSystem.name

    /**
     * Each read sends the aroma and temperature to analytics and builds a new list in a fixed
     * order: temperature, then aroma, then grinder.
     */
    val paramsAsBeverageParams: List<Ingredient>
        get() {
            AnalyticsHelper.setAroma(beanSystem.aroma.toString())
            AnalyticsHelper.setTemperature(beanSystem.temperature.toString())
            return mutableListOf<Ingredient>().apply {
                add(
                    TemperatureParam(
                        "VIEW_BEAN_RESULT_TEMPERATURE",
                        Temperature.fromValue(beanSystem.temperature)
                    )
                )
                add(AromaParam("VIEW_C111_PARAMETER_2", BrewStrength.fromIndex(beanSystem.aroma)))
                add(
                    DecimalItem(
                        "Grinder",
                        beanSystem.grinder
                    )
                )
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only beanSystem is written, so createFromParcel must read exactly one parcelable back.
        out.writeParcelable(beanSystem, flags)
    }

    companion object CREATOR : Parcelable.Creator<BeanSystemCustomModel> {
        override fun createFromParcel(parcel: Parcel): BeanSystemCustomModel {
            return BeanSystemCustomModel(
                parcel.readParcelable<BeanSystem>(BeanSystemCustomModel::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<BeanSystemCustomModel?> = arrayOfNulls(size)
    }
}
