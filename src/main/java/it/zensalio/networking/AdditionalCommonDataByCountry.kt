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
         * Relative paths in the service resolve against Constants.HOST; Gson maps JSON bodies to
         * the data classes.
         */
        private fun getRetrofitInstance(): Retrofit = Retrofit.Builder().baseUrl(Constants.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
