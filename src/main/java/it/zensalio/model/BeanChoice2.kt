/*
 * Gson models for a choice result. BeanChoice2_2 carries a locale, four nullable integer values
 * and an "input" list of Data, where each Data links a Question id to an Answer id. Every field is
 * private and is read through a getter-only property.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

class BeanChoice2 {

    data class BeanChoice2_2(
        @SerializedName(value = "locale")
        private val _locale: String,

        @SerializedName(value = "grinder")
        private val _grinder: Int?,

        @SerializedName(value = "temperature")
        private val _temperature: Int?,

        @SerializedName(value = "aroma")
        private val _aroma: Int?,

        @SerializedName(value = "flow_time")
        private val _flow_time: Int?,

        @SerializedName(value = "input")
        private val _data: List<Data>
    ) {
        val data: List<Data>
            get() = _data

        /**
         * grinder, temperature, aroma and flow_meter are nullable, so callers must handle null
         * when the JSON leaves a value out.
         */
        val grinder: Int?
            get() = _grinder

        val temperature: Int?
            get() = _temperature

        val aroma: Int?
            get() = _aroma

        /**
         * flow_meter reads the "flow_time" JSON field, even though the property name differs.
         */
        val flow_meter: Int?
            get() = _flow_time

        override fun toString(): String =
            "BeanChoice2(_locale=$_locale, _grinder=$_grinder, _temperature=$_temperature, _aroma=$_aroma, _flow_time=$_flow_time, _data=$_data)"
    }

    data class Data(
        @SerializedName(value = "answer")
        private val _answer: Answer,
        @SerializedName(value = "question")
        private val _question: Question
    )
    {
        val answer: Answer
            get() = _answer

        val question: Question
            get() = _question
    }

    /**
     * Question and Answer each wrap only the numeric id that Data pairs.
     */
    data class Question(
        @SerializedName(value = "id")
        private val _id: Int
    )
    {
        val id: Int
            get() = _id
    }

    data class Answer(
        @SerializedName(value = "id")
        private val _id: Int
    )
    {
        val id: Int
            get() = _id
    }
}
