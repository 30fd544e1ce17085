/*
 * Holds one answer that Gson maps from the JSON keys named in SerializedName, and is both
 * Serializable and Parcelable.
 */
package it.zensalio.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * The parcelize plugin generates the Parcelable code, and list and image are nullable.
 */
@Parcelize
data class AnswerResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("id_answer")
    val idAnswer: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("list")
    val list: ArrayList<String>?,
    @SerializedName("img")
    val image: String?
): Serializable, Parcelable
