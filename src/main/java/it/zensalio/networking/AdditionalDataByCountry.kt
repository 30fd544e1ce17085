/*
 * Retrofit endpoint that POSTs a locale and country code and returns that country's common data.
 */
package it.zensalio.networking

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AdditionalDataByCountry {
    /**
     * Each call sends these same fixed headers, a JSON content type and a session cookie.
     */
    @Headers("Content-Type: application/json", "Cookie: JSESSIONID=SESSION_ID_PLACEHOLDER")
    @POST("getAddictionalCommonData.sr")
    fun getDataByCountry(@Body request: AdditionalDataByCountryRequest)
            : Call<AdditionalDataByCountryResponse>
}
