/*
 * Gson-mapped reply holding a result status plus text and link strings for terms, privacy and
 * marketing consent.
 */
package it.zensalio.networking

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key absent from the JSON leaves its non-null property
 * null.
 */
data class AdditionalDataByCountryResponse(
        @SerializedName("result") val result: Result,
        @SerializedName("termsConditionsLink") val termsConditionsLink: String,
        @SerializedName("marketingConsensText") val marketingConsensText: String,
        @SerializedName("privacyPolicyLink") val privacyPolicyLink: String,
        @SerializedName("gygyaLocale") val gygyaLocale: String
)
