package it.zensalio.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One bean-system question with its possible answers. */
@Parcelize
data class QuestionResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("id_title")
    val idTitle: String?,
    @SerializedName("answers")
    val answer: ArrayList<AnswerResponse>
) : Parcelable
