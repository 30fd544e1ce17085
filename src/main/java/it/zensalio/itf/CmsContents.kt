/*
 * Downloads the localized strings for a locale as a key-value map, stores them in the database,
 * loads them into LabelCache, then reports through the callback. Only a non-empty body is stored.
 * Any response, even an empty one or one whose database write failed, reports
 * Result.success(true), and a network failure reports Result.success(false), so callers must read
 * the Boolean rather than check for a failure Result.
 */
package it.zensalio.itf

import android.content.Context
import it.zensalio.database.DatabaseAdapter
import it.zensalio.utils.DLog
import it.zensalio.utils.LabelCache
import it.zensalio.utils.Utils
import java.sql.SQLException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CmsContents {

    companion object {
        private const val TAG = "CmsContents"
    }

    private fun getRetrofitInstance(): Retrofit {
        val builder =
            Retrofit.Builder().baseUrl(api.ServerUrls.url("https://cms-content.example/strings/"))
        builder.addConverterFactory(GsonConverterFactory.create())
        // Callbacks are posted to the main looper, so the database write and cache update in
        // onResponse run on the main thread.
        builder.callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
        return builder.build()
    }

    fun getContents(context: Context, locale: String, callback: (Result<Boolean>) -> Unit) {
        val service = getRetrofitInstance().create(CmsServices::class.java)
        // The locale string is passed as @Url, so it is resolved against the base URL as the
        // request path.
        val call = service.getContents(locale)
        call.enqueue(object : Callback<HashMap<String, String>> {
            override fun onResponse(call: Call<HashMap<String, String>>?,response: Response<HashMap<String, String>>) {
                DLog.e(TAG, "DOWNLOAD LANGUAGE FLOW: onResponse -> OK")
                if ((response.body()?.size ?: 0) > 0) {
                    val body = response.body()
                    val db = DatabaseAdapter.getInstance(context)
                    // A SQLException is only logged; close runs in finally, and the cache is still
                    // refreshed from the body afterwards.
                    try {
                        db.open()
                        db.insertOrUpdateLocalizedStrings(
                            Utils.localeFromString(locale),
                            body
                        )
                    } catch (e: SQLException) {
                        e.printStackTrace()
                        DLog.d(TAG, Unit.toString())
                    } finally {
                        db.close()
                    }
                    // invalidate is called before the downloaded pairs are put.
                    LabelCache.instance.invalidate()
                    body?.forEach {
                        LabelCache.instance.putLabel(
                            it.key, it.value
                        )
                    }
                }
                callback.invoke(Result.success(true))
            }

            override fun onFailure(call: Call<HashMap<String, String>>?, t: Throwable?) {
                DLog.e(TAG, "DOWNLOAD LANGUAGE FLOW : onFailure -> KO")
                callback.invoke(Result.success(false))
            }
        })
    }
}
