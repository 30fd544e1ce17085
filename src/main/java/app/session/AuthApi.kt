/*
 * Declares a Retrofit endpoint that posts an OAuth password grant as form fields to
 * proxy/oauth/token and returns an unsent Call for RmsLoginResponse.
 */
package app.session

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {
    /**
     * Each parameter is sent as a form field, and any argument left out sends its default text
     * unchanged.
     */
    @FormUrlEncoded
    @POST("proxy/oauth/token")
    fun login(
        @Field("grant_type") grantType: String = "password",
        @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        @Field("username") username: String = "YOUR_USERNAME",
        @Field("password") password: String = "YOUR_PASSWORD",
        @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET"
    ): Call<RmsLoginResponse>
}
