/*
 * Wraps the JSON data object as a map from string key to Category, and parcels it as an entry
 * count followed by key and category pairs, which are read back into a new HashMap.
 */
package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FaqAllCategoriesResponse(
    @SerializedName(value="data")
    var data: HashMap<String, Category>
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqAllCategoriesResponse> {
        override fun createFromParcel(parcel: Parcel): FaqAllCategoriesResponse {
            return FaqAllCategoriesResponse(
                HashMap<String, Category>().apply{
                    for (i in 0 until parcel.readInt()){
                        // Arguments evaluate left to right, so the key is read before its
                        // Category; the non-null assertion holds because every written key comes
                        // from a String-keyed map.
                        put(parcel.readString()!!, Category.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<FaqAllCategoriesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
