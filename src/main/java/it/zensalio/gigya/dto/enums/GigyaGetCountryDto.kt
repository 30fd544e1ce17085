/*
 * Gson wrapper whose response field holds the country reply, or null when the key is absent.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

data class GigyaGetCountryDto(
    @SerializedName("response")
    var response: GigyaResponseCountry? = null
)
