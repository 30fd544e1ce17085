/*
 * Mutable holder that Gson fills from a JSON reply carrying country-specific terms, privacy and
 * marketing texts plus Gigya locale and consent values; a field stays null when its key is
 * missing. equals, hashCode and toString are written by hand over all five fields, so instances
 * compare by value like a data class.
 */
package app.account.api

import com.google.gson.annotations.SerializedName

class AdditionalDataByCountryResponse {
    @SerializedName("termsConditionsLink")
    var termsConditionsLink: String? = null

    @SerializedName("marketingConsensText")
    var marketingConsensText: String? = null

    @SerializedName("privacyPolicyLink")
    var privacyPolicyLink: String? = null

    @SerializedName("gygyaLocale")
    var gygyaLocale: String? = null

    @SerializedName("gigyaConsent")
    var gigyaConsent: String? = null


    /**
     * Equal only to an instance of this class (or a subclass) whose five fields all match, where
     * two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalDataByCountryResponse) return false
        return termsConditionsLink == other.termsConditionsLink
                && marketingConsensText == other.marketingConsensText
                && privacyPolicyLink == other.privacyPolicyLink
                && gygyaLocale == other.gygyaLocale
                && gigyaConsent == other.gigyaConsent
    }

    /**
     * Folds the fields with the usual multiply-by-31 step, a null counting as 0; for example, all
     * fields null gives 0.
     */
    override fun hashCode(): Int {
        var result = termsConditionsLink?.hashCode() ?: 0
        result = 31 * result + (marketingConsensText?.hashCode() ?: 0)
        result = 31 * result + (privacyPolicyLink?.hashCode() ?: 0)
        result = 31 * result + (gygyaLocale?.hashCode() ?: 0)
        result = 31 * result + (gigyaConsent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdditionalDataByCountryResponse(" +
                "result=${null}, " +
                "termsConditionsLink=$termsConditionsLink, " +
                "marketingConsensText=$marketingConsensText, " +
                "privacyPolicyLink=$privacyPolicyLink, " +
                "gygyaLocale=$gygyaLocale, " +
                "gigyaConsent=$gigyaConsent" +
                ')'
    }
}
