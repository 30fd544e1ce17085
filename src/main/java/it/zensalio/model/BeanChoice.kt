/*
 * Gson-mapped pair of a locale and a mutable list of BeanChoice2.Data entries.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName
import it.zensalio.model.BeanChoice2.Data as Input

data class BeanChoice(
    @SerializedName("locale")
    val locale: String,
    @SerializedName("input")
    val input: ArrayList<Input>
)
