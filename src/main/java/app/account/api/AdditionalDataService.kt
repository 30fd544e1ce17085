package app.account.api

import bm.k_2
import bm.o_2
import bm.a_2
import zl.b_2

interface AdditionalDataService {
    @k_2(
        "Content-Type: application/json",
        "Cookie: JSESSIONID=YOUR_SESSION_ID")
    @o_2("getAddictionalCommonData.sr")
    fun getAdditionalData(@a_2 request: AdditionalDataByCountryRequest): b_2<AdditionalDataByCountryResponse>
}
