/*
 * Posts data without further encoding, because encoded = true, and returns the raw response so the
 * caller checks the status and reads the zip bytes.
 */
package api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface HelpApi {
    @POST("getHelp.zip")
    suspend fun getHelp(@Query(value = "data", encoded = true) data: String): Response<ResponseBody>
}
