/*
 * Models a response with timing, timeout flag, shard and hit sections, parcelled as took, then the
 * flag, then the Shard and Hits payloads in that order; Hits is read right after Shard, so Shard's
 * reader must consume exactly what its writer produced.
 */
package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FaqResponse(
    @SerializedName(value="took")
    val took: Int,
    @SerializedName(value="timed_out")
    val timedOut: Boolean,
    @SerializedName(value="_shards")
    val shards: Shard,
    @SerializedName(value="hits")
    val hits: Hits
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(took)
        // The Boolean is stored as an int, 1 for true and 0 for false; the reader maps any nonzero
        // value back to true.
        parcel.writeInt(if(timedOut)1 else 0)
        shards.writeToParcel(parcel, flags)
        hits.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqResponse> {
        override fun createFromParcel(parcel: Parcel): FaqResponse {
            return FaqResponse(
                parcel.readInt(),
                parcel.readInt()!=0,
                Shard.createFromParcel(parcel),
                Hits.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FaqResponse?> {
            return arrayOfNulls(size)
        }
    }

}
