/*
 * Retrofit endpoint that POSTs a country request as JSON with fixed headers; the returned Call
 * runs only once it is executed or enqueued.
 */
package app.account.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AdditionalDataService {
    @Headers(
        "Content-Type: application/json",
        "Cookie: JSESSIONID=YOUR_SESSION_ID")
    @POST("getAddictionalCommonData.sr")
    fun getAdditionalData(@Body request: AdditionalDataByCountryRequest): Call<AdditionalDataByCountryResponse>
}
