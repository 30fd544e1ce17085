/*
 * Retrofit endpoint that fetches a string-to-string map from a URL supplied at call time.
 */
package it.zensalio.itf

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface CmsServices {
    @GET
    fun getContents(@Url locale : String): Call<HashMap<String,String>>
}
