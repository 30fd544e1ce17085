/*
 * Carries a recipe through a Parcel: writeToParcel writes the three strings and then the flag, and
 * CREATOR reads them back in exactly that order.
 */
package it.zensalio.striker.homerecipe.recipes.model

import android.os.Parcel
import android.os.Parcelable

data class Recipe(
    val title: String,
    val imageUrl: String,
    val recipeId: String = "",
    var isFavorite: Boolean = false) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(imageUrl)
        out.writeString(recipeId)
        // The flag goes in as an Int, 1 for true and 0 otherwise, and reading treats any nonzero
        // value as true.
        out.writeInt(if (isFavorite) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Recipe> {
        override fun createFromParcel(parcel: Parcel) = Recipe(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<Recipe>(size)
    }
}
