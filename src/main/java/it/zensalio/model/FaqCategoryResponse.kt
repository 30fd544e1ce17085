/*
 * Wraps a single Category found under the JSON data key; its parcel form adds nothing of its own,
 * so the bytes are exactly those Category writes, and CREATOR hands the parcel straight to
 * Category.createFromParcel.
 */
package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FaqCategoryResponse(
    @SerializedName(value="data")
    var category: Category
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        category.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqCategoryResponse> {
        override fun createFromParcel(parcel: Parcel): FaqCategoryResponse {
            return FaqCategoryResponse(
                Category.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FaqCategoryResponse?> {
            return arrayOfNulls(size)
        }
    }

}
