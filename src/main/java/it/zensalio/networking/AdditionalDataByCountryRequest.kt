/*
 * Gson-serialized request body, sent under the JSON keys locale and countryCode.
 */
package it.zensalio.networking

import com.google.gson.annotations.SerializedName

data class AdditionalDataByCountryRequest(
        @SerializedName("locale") val locale: String,
        @SerializedName("countryCode") val countryCode: String
)
