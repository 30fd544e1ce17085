/*
 * Gson models of a FAQ search reply, made Parcelable by hand so they can travel in a Bundle or
 * Intent. Each writeToParcel writes its fields in the order its CREATOR reads them back, so the
 * two must change together. Hits parcels each match only as its Source and wraps it in a new Hit
 * on reading. Source parcels its related articles as a count followed by their titles.
 */
package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Shard counts of a FAQ search reply. */
data class Shard(
    @SerializedName("total") val total: Int,
    @SerializedName("successful") val successful: Int,
    @SerializedName("failed") val failed: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes three ints in declaration order; createFromParcel reads them back positionally as
        // total, successful and failed.
        parcel.writeInt(total); parcel.writeInt(successful); parcel.writeInt(failed)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Shard> {
        override fun createFromParcel(parcel: Parcel) = Shard(parcel.readInt(), parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<Shard?> = arrayOfNulls(size)
    }
}

/** The matches of a FAQ search, best first. */
data class Hits(
    @SerializedName("total") val total: Int,
    @SerializedName("hits") val hits: List<Hit>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so that reading knows how many Sources follow. For 2 hits the
        // parcel holds total, then 2, then two Source records.
        parcel.writeInt(total); parcel.writeInt(hits.size); hits.forEach { it.source.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Hits> {
        override fun createFromParcel(parcel: Parcel) =
            Hits(parcel.readInt(), List(parcel.readInt()) { Hit(Source.createFromParcel(parcel)) })
        override fun newArray(size: Int): Array<Hits?> = arrayOfNulls(size)
    }
}

/** One match of a FAQ search: the article it found. */
data class Hit(@SerializedName("_source") val source: Source)

/** A FAQ article. */
data class Source(
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("article_title") val articleTitle: String?,
    @SerializedName("article_content") val articleContent: String?,
    @SerializedName("related_articles") val relatedArticles: ArrayList<Related>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName); parcel.writeString(articleTitle); parcel.writeString(articleContent)
        // A count of -1 marks a null list, so reading can tell it apart from an empty one. With
        // two related titles the parcel holds 2 and then both strings.
        parcel.writeInt(relatedArticles?.size ?: -1)
        relatedArticles?.forEach { parcel.writeString(it.relatedTitle) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel) = Source(parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readInt().let { n -> if (n < 0) null else ArrayList(List(n) { Related(parcel.readString()) }) })
        override fun newArray(size: Int): Array<Source?> = arrayOfNulls(size)
    }
}

/** An article related to a FAQ article. */
data class Related(@SerializedName("related_title") val relatedTitle: String?)
