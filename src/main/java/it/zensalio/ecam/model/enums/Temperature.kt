/*
 * Four temperature levels with codes 0 to 3, convertible both ways and parcelable. fromCode maps
 * any unknown code to MID, and toCode reaches MID through its default. A parcel stores the
 * constant's name, so reading it back needs an exact name match.
 */
package it.zensalio.ecam.model.enums

import android.os.Parcel
import android.os.Parcelable

enum class Temperature(val code: Int) : Parcelable {
    LOW(0),
    MID(1),
    HIGH(2),
    VERY_HIGH(3);

    val value: Int
        get() = code

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Temperature> = ParcelCreator()

        fun toCode(temperature: Temperature): Int {
            // The default 1 is MID's code, which the empty else branch keeps.
            var code = 1
            when (temperature) {
                LOW -> code = 0
                HIGH -> code = 2
                VERY_HIGH -> code = 3
                else -> {}
            }
            return code
        }

        fun fromCode(code: Int): Temperature {
            when (code) {
                0 -> return LOW
                1 -> return MID
                2 -> return HIGH
                3 -> return VERY_HIGH
            }
            // Any code outside 0..3, such as 7 or -1, falls back to MID.
            return MID
        }

        fun fromValue(value: Int): Temperature = fromCode(value)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is written, not the code; createFromParcel's valueOf throws on a string
        // matching no constant.
        dest.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<Temperature> {
        override fun createFromParcel(source: Parcel): Temperature {
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<Temperature?> {
            return arrayOfNulls(size)
        }
    }
}
