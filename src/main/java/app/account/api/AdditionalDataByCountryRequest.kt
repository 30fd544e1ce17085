package app.account.api

import lc.c_2

data class AdditionalDataByCountryRequest(
    @c_2("locale")
    val locale : String,
    @c_2("countryCode")
    val countryCode : String)
