/*
 * Gson model of the country reply; the snake_case key chosen_country maps to chosenCountry, and
 * absent keys stay null.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

data class GigyaResponseCountry(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("chosen_country")
    var chosenCountry: String? = null,
)
