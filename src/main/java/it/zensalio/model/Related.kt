package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An article linked from a FAQ article, known by its title.
 */
data class Related(
    @SerializedName("related_title")
    var relatedTitle: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relatedTitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Related> {
        override fun createFromParcel(parcel: Parcel): Related = Related(parcel.readString())
        override fun newArray(size: Int): Array<Related?> = arrayOfNulls(size)
    }
}
