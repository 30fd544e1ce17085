package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The shard summary of a FAQ search: how many shards answered out of how many.
 */
data class Shard(
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("successful")
    var successful: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(successful)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Shard> {
        override fun createFromParcel(parcel: Parcel): Shard = Shard(parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<Shard?> = arrayOfNulls(size)
    }
}
