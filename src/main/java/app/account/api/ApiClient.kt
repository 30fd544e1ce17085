/*
 * Builds one Retrofit service lazily on first access to the companion property, with Gson
 * converting bodies, and every later access reuses that instance.
 */
package app.account.api

import api.ServerUrls
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    private fun buildRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://backend.example/api/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        val retrofitService: AdditionalDataService by lazy { ApiClient().buildRetrofit().create(AdditionalDataService::class.java) }
    }
}
