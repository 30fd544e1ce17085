/*
 * Adds a stored bearer token to outgoing OkHttp requests. The token is read from SharedPreferences
 * on every request, so a newly saved token applies at once.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Interceptor
import okhttp3.Response

private class AuthInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
    val prefs: SharedPreferences = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
    val accessToken = prefs.getString("rms_access_token", null)
    val refreshToken = prefs.getString("rms_refresh_token", null)

    // The header is added only when both tokens are present, but only the access token is sent.
    // Otherwise the request goes on unchanged.
    if (accessToken != null && refreshToken != null) {
        val newRequest = chain.request().newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
        return chain.proceed(newRequest)
    }
    return chain.proceed(chain.request())
}
}
