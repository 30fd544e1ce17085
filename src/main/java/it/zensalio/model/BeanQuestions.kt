/*
 * Gson models for a question list. BeanQuestion holds the questions, and each Question holds an
 * ArrayList of Answer plus title and question ids. Only the answers and a few Answer fields are
 * exposed through properties.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BeanQuestions {

    data class BeanQuestion(
        @SerializedName(value = "questions")
        private val _question: List<Question>
    ) {
        val questions: List<Question>
            get() = _question
    }

    data class Question(
        @SerializedName(value = "answers")
        private val _answer: ArrayList<Answer>,
        @SerializedName(value = "id_title")
        private val _id_title: String? = "",
        @SerializedName(value = "id_question")
        private val _id_question: String? = "",
        @SerializedName(value = "id")
        private val _id: Int
    )
    {
        /**
         * Only the answers list can be read; id, id_title and id_question stay private.
         */
        val answer: ArrayList<Answer>
            get() = _answer
    }

    /**
     * Answer implements Serializable, and its fields are String, Int and ArrayList of String,
     * which are all serializable too. The type and list fields have no accessor.
     */
    data class Answer(
        @SerializedName(value = "id")
        private val _id: String,
        @SerializedName(value = "id_answer")
        private val _id_answer: String,
        @SerializedName(value = "type")
        private val _type: Int,
        @SerializedName(value = "list")
        private val _list: ArrayList<String>?,
        @SerializedName(value = "img")
        private val _img: String?
    ): Serializable {

        val id_answer: String
            get() = _id_answer

        val image: String?
            get() = _img

        val id: String
            get() = _id
    }
}
