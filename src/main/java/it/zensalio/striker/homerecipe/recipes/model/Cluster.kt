/*
 * Carries a cluster through a Parcel: writeToParcel stores id, title and the type's name as
 * strings, and CREATOR reads them back in that same order.
 */
package it.zensalio.striker.homerecipe.recipes.model

import android.os.Parcel
import android.os.Parcelable
import app.filters.ClusterType

data class Cluster(val id: String, val title: String, val type: ClusterType) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        // The type is stored by name, so valueOf on reading throws if no constant matches it.
        out.writeString(type.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Cluster> {
        override fun createFromParcel(parcel: Parcel) =
            Cluster(parcel.readString()!!, parcel.readString()!!, ClusterType.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<Cluster>(size)
    }
}
