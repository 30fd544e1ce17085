/*
 * Gson-mapped payload that pairs a locale with an "input" list of question and answer id pairs,
 * reusing BeanChoice2.Data for each entry.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BeanChoice1 {

    data class BeanChoice1_2(
        @SerializedName(value = "locale")
        private val _locale: String,
        @SerializedName(value = "input")
        private val _data: ArrayList<BeanChoice2.Data>
    )
    {
        /**
         * Only the list is exposed; the locale is read only by toString.
         */
        val data: ArrayList<BeanChoice2.Data>
            get() = _data

        override fun toString(): String = "BeanChoice1(_locale=$_locale, _data=$_data)"

    }


}
