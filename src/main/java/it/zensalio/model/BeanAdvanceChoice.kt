/*
 * Pairs a locale and a list of BeanChoice2.Data items, imported as Input, with optional integer
 * grinder, temperature, aroma and flow-time values under snake_case JSON keys.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName
import it.zensalio.model.BeanChoice2.Data as Input

data class BeanAdvanceChoice(
    @SerializedName("locale")
    val locale: String,
    @SerializedName("grinder")
    val grinder: Int?,
    @SerializedName("temperature")
    val temperature: Int?,
    @SerializedName("aroma")
    val aroma: Int?,
    @SerializedName("flow_time")
    val flowTime: Int?,
    @SerializedName("input")
    val input: List<Input>
)
