/*
 * Wraps the QuestionResponse list found under the JSON key questions.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

data class BeanQuestionResponse(
    @SerializedName("questions")
    val questions: List<QuestionResponse>
)
