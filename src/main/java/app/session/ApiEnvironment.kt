package app.session

import api.ServerUrls
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit service of the RMS sign-in (OAuth token) server.
 */
object ApiEnvironment {
    private const val RMS_URL = "https://rms.backend.example/"

    @JvmStatic
    fun createAuthApi(): AuthApi = Retrofit.Builder()
        .baseUrl(ServerUrls.url(RMS_URL))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AuthApi::class.java)
}
