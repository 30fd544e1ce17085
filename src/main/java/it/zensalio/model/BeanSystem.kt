/*
 * Describes a system entry with its display data, its enabled and deleted flags, and its grinder,
 * temperature, aroma and optimalId values, and writes its own Parcelable code instead of using
 * parcelize. The secondary constructor must read the fields in exactly the order writeToParcel
 * writes them, and CREATOR links the two for Android.
 */
package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BeanSystem(

    var id: Int,
    var name: String,
    var image: String?,
    var isEnable: Boolean,
    var isDeleted: Boolean,
    var grinder: Float,
    var temperature: Int,
    var aroma: Int,
    var optimalId: Int = 200

) : Parcelable {

    /**
     * readString().toString() turns a null name into the text null rather than failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        // Each Boolean is written as one byte, 1 or 0, and the constructor reads any nonzero byte
        // back as true.
        parcel.writeByte(if (isEnable) 1 else 0)
        parcel.writeByte(if (isDeleted) 1 else 0)
        parcel.writeFloat(grinder)
        parcel.writeInt(temperature)
        parcel.writeInt(aroma)
        parcel.writeInt(optimalId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BeanSystem> {
        override fun createFromParcel(parcel: Parcel): BeanSystem {
            return BeanSystem(parcel)
        }

        override fun newArray(size: Int): Array<BeanSystem?> {
            return arrayOfNulls(size)
        }
    }
}
