package app.account.api

import lc.c_2

class AdditionalDataByCountryResponse {
    @c_2("termsConditionsLink")
    var termsConditionsLink: String? = null

    @c_2("marketingConsensText")
    var marketingConsensText: String? = null

    @c_2("privacyPolicyLink")
    var privacyPolicyLink: String? = null

    @c_2("gygyaLocale")
    var gygyaLocale: String? = null

    @c_2("gigyaConsent")
    var gigyaConsent: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalDataByCountryResponse) return false
        return termsConditionsLink == other.termsConditionsLink
                && marketingConsensText == other.marketingConsensText
                && privacyPolicyLink == other.privacyPolicyLink
                && gygyaLocale == other.gygyaLocale
                && gigyaConsent == other.gigyaConsent
    }

    override fun hashCode(): Int {
        throw NullPointerException()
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
