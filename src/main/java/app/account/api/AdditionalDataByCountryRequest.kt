/*
 * Gson-serialized JSON request body pairing a locale with a country code.
 */
package app.account.api

import com.google.gson.annotations.SerializedName

data class AdditionalDataByCountryRequest(
    @SerializedName("locale")
    val locale : String,
    @SerializedName("countryCode")
    val countryCode : String)
