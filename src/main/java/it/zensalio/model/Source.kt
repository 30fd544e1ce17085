package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One FAQ article: its title, HTML content, category and related articles.
 */
data class Source(
    @SerializedName("article_title")
    var articleTitle: String? = null,
    @SerializedName("article_content")
    var articleContent: String? = null,
    @SerializedName("category_name")
    var categoryName: String? = null,
    @SerializedName("related_articles")
    var relatedArticles: ArrayList<Related>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleTitle)
        parcel.writeString(articleContent)
        parcel.writeString(categoryName)
        parcel.writeInt(relatedArticles?.size ?: -1)
        relatedArticles?.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel): Source {
            val title = parcel.readString()
            val content = parcel.readString()
            val category = parcel.readString()
            val count = parcel.readInt()
            val related = if (count < 0) null else ArrayList<Related>().apply {
                for (i in 0 until count) add(Related.createFromParcel(parcel))
            }
            return Source(title, content, category, related)
        }

        override fun newArray(size: Int): Array<Source?> = arrayOfNulls(size)
    }
}
