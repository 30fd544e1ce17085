package it.zensalio.networking

import it.zensalio.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AdditionalCommonDataByCountry {
    companion object {
        /**
         * Built on first access and then reused, so every caller shares one service instance and
         * one Retrofit client.
         */
        val retrofitService: AdditionalDataByCountry by lazy { getRetrofitInstance().create(AdditionalDataByCountry::class.java) }

        /**
         * Relative paths in the service resolve against Constants.HOST, read through the server setting
         * when the service is built; Gson maps JSON bodies to the data classes. Callbacks run on the
         * main thread (they show the form's views), as on Android.
         */
        private fun getRetrofitInstance(): Retrofit = Retrofit.Builder().baseUrl(api.ServerUrls.url(Constants.HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                .build()
    }
}
