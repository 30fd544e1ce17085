/*
 * Issues a GET to a URL given whole on each call and parses the reply as a map of label keys to
 * text.
 */
package api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface LabelsApi {
    @GET
    fun getLabels(@Url labelsUrl: String): Call<HashMap<String, String>>
}
