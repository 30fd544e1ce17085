/*
 * Gson model of a token refresh reply, where both tokens sit nested under a data object.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

class GigyaRefreshTokenResponseDto {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("access_token")
        var accessToken: String? = null
        @SerializedName("refresh_token")
        var refreshToken: String? = null
    }
}
