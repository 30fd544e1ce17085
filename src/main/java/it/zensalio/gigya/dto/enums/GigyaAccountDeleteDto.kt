/*
 * Gson model of an account-deletion reply, where response wraps a result that carries status and
 * error details. Every field is nullable, so keys missing from the JSON stay null.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

class GigyaAccountDeleteDto {
    @SerializedName("response")
    var response: Response? = null

    class Response {
        @SerializedName("result")
        var result: Result? = null
    }

    /**
     * Status and error fields sit side by side; which ones are filled depends on the reply.
     */
    class Result {
        @SerializedName("apiVersion")
        var apiVersion: Int? = null
        @SerializedName("statusCode")
        var statusCode: Int? = null
        @SerializedName("statusReason")
        var statusReason: String? = null
        @SerializedName("callId")
        var callId: String? = null
        @SerializedName("errorCode")
        var errorCode: Int? = null
        @SerializedName("errorMessage")
        var errorMessage: String? = null
        @SerializedName("errorDetails")
        var errorDetails: String? = null
    }
}
