/*
 * Gson model of a token reply that carries both tokens at the top level.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

data class GigyaTokenResponseDto(
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null
)
