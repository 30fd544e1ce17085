/*
 * Holds one beverage's display texts, temperature, image resource, recipe and favourite flag, and
 * flattens it into an Android Parcel so it can be passed between screens. writeToParcel and
 * createFromParcel must handle the fields in the same order.
 */
package it.zensalio.striker.homerecipe.beverages.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

import app.beverage.ServingTemperature

import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.Temperature

@Keep
data class Beverage(
    val id: Int,
    var name: String,
    val description: String,
    val hint: String,
    var temperature: Temperature,
    @DrawableRes val drawable: Int,
    var recipeData: RecipeData,
    var isFavorite: Boolean = false,
    var beverageType: ServingTemperature,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<Beverage> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. Any nonzero int becomes
         * isFavorite true. beverageType is rebuilt from its enum name, so a stored name with no
         * matching constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): Beverage = Beverage(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Temperature.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            parcel.readParcelable<RecipeData>(Beverage::class.java.classLoader)!!,
            parcel.readInt()!=0,
            ServingTemperature.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<Beverage?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(name)
        writeString(description)
        writeString(hint)
        // Temperature writes itself inline instead of through writeParcelable, so the reader calls
        // Temperature.CREATOR directly at this same position.
        temperature.writeToParcel(out, flags)
        writeInt(drawable)
        writeParcelable(recipeData, flags)
        // A Boolean has no direct writer here, so it is stored as 1 or 0.
        writeInt(if(isFavorite) 1 else 0)
        writeString(beverageType.name)
    }
}
