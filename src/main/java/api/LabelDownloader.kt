/*
 * Downloads a map of translation labels and stores it in the repository as LocalizedString rows,
 * each tagged with the requested locale. Every download builds a new Retrofit instance whose
 * callbacks are posted to the main looper, and the outcome goes back through the callback as a
 * Result.
 */
package api

import app.session.Repository
import it.zensalio.ZensaLio
import it.zensalio.utils.Utils
import logging.Logger
import model.LocalizedString
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LabelDownloader(val repository: Repository) {

    companion object

    /**
     * The callback executor posts onResponse and onFailure to the main thread, so the callback
     * passed to downloadLabels runs there.
     */
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://localhost/"))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()
    }


    fun downloadLabels(
        locale: String,
        callback: (Result<Boolean>) -> Unit,
    ) {

        val labelsApi = createRetrofit().create(LabelsApi::class.java)
        // The session token is passed as the whole request URL of getLabels; with no session it is
        // "".
        val token = ZensaLio.getSession()?.token ?: ""

        labelsApi.getLabels(token).enqueue(object : Callback<HashMap<String, String>> {
            override fun onResponse(
                call: Call<HashMap<String, String>>,
                response: Response<HashMap<String, String>>
            ) {
                Logger.log("DOWNLOAD LANGUAGE FLOW: onResponse -> OK")
                // An empty or missing body, which also covers an error status, skips saving but
                // still reports success.
                if ((response.body()?.size ?: 0) > 0) {
                    val labels = response.body()
                    val translations =
                        labels?.mapTo(ArrayList(labels.size)) { (key, value) ->
                            LocalizedString(
                                key,
                                value,
                                Utils.localeFromString(locale).toString()
                            )
                        }
                    translations?.let { repository.saveLocalizedStrings(it) }
                }

                callback(Result.success(true))

            }

            // Reached only when the request could not complete or its body could not be converted.
            override fun onFailure(call: Call<HashMap<String, String>>, t: Throwable) {
                Logger.log("DOWNLOAD LANGUAGE FLOW : onFailure -> KO")
                callback(Result.failure(Exception("failure on download labels")))
            }
        })
    }


}
