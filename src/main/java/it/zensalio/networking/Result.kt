/*
 * Status block of the reply, carrying a numeric code and a message.
 */
package it.zensalio.networking

import com.google.gson.annotations.SerializedName

data class Result(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String
)
