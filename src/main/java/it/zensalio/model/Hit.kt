package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One search result: the article it found.
 */
data class Hit(
    @SerializedName("_source")
    var source: Source
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        source.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Hit> {
        override fun createFromParcel(parcel: Parcel): Hit = Hit(Source.createFromParcel(parcel))
        override fun newArray(size: Int): Array<Hit?> = arrayOfNulls(size)
    }
}
