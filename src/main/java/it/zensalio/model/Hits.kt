package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The results block of a FAQ search.
 */
data class Hits(
    @SerializedName("hits")
    var hits: ArrayList<Hit> = ArrayList()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hits.size)
        hits.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Hits> {
        override fun createFromParcel(parcel: Parcel): Hits = Hits(ArrayList<Hit>().apply {
            for (i in 0 until parcel.readInt()) add(Hit.createFromParcel(parcel))
        })

        override fun newArray(size: Int): Array<Hits?> = arrayOfNulls(size)
    }
}
