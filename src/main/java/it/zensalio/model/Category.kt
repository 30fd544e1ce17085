/*
 * Holds one category record that Gson decodes from snake_case JSON keys into nullable strings,
 * along with its list of Source articles, and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the thirteen strings in constructor order, then the article
 * count, then each article. CREATOR.createFromParcel reads them back in exactly that sequence, so
 * both sides must change together.
 */
package it.zensalio.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("category_id")
    var categoryId:String? = null,
    @SerializedName("category_name")
    var categoryName:String? = null,
    @SerializedName("category_description")
    var categoryDescription:String? = null,
    @SerializedName("parent_id")
    var parentId:String? = null,
    @SerializedName("category_date")
    var categoryDate:String? = null,
    @SerializedName("category_status")
    var categoryStatus:String? = null,
    @SerializedName("category_hits")
    var categoryHits:String? = null,
    @SerializedName("category_show")
    var categoryShow:String? = null,
    @SerializedName("category_priority")
    var categoryPriority:String? = null,
    @SerializedName("category_icon")
    var categoryIcon:String? = null,
    @SerializedName("language_id")
    var languageId:String? = null,
    @SerializedName("is_topic")
    var isTopic:String? = null,
    @SerializedName("is_wss")
    var isWss:String? = null,
    @SerializedName("articles")
    var articles: ArrayList<Source> = ArrayList()
):Parcelable{

    /**
     * Every value, numeric-looking ones included, is written as a string that may be null;
     * Parcel.writeString accepts null, so fields absent from the JSON come back as null after the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryDescription)
        parcel.writeString(parentId)
        parcel.writeString(categoryDate)
        parcel.writeString(categoryStatus)
        parcel.writeString(categoryHits)
        parcel.writeString(categoryShow)
        parcel.writeString(categoryPriority)
        parcel.writeString(categoryIcon)
        parcel.writeString(languageId)
        parcel.writeString(isTopic)
        parcel.writeString(isWss)
        // The count goes ahead of the articles so the reader knows how many Source blocks follow;
        // with two articles the parcel holds 2 followed by two Source records.
        parcel.writeInt(articles.size)
        articles.forEach {
            it.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                ArrayList<Source>().apply {
                    // The until range evaluates readInt once, consuming the count before the loop
                    // body reads any Source; this relies on Source reading back exactly what its
                    // writeToParcel wrote.
                    for (i in 0 until parcel.readInt()){
                        add(Source.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
