/*
 * Receives a change-password reply through Gson, nested as response, then result, then the status
 * and error fields. Each setter is private, so other code can only read these values, and Gson
 * fills the fields by reflection instead.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

class GigyaChangePasswordResponseModel {
    @SerializedName("response")
    var response: Response? = null
        private set

    class Response {
        @SerializedName("result")
        var result: Result? = null
            private set
    }

    class Result {
        @SerializedName("callId")
        var callId: String? = null
            private set

        /**
         * Numeric codes are nullable Int, so a key missing from the JSON leaves null rather than
         * 0, and callers must check for null before comparing.
         */
        @SerializedName("errorCode")
        var errorCode: Int? = null
            private set

        @SerializedName("apiVersion")
        var apiVersion: Int? = null
            private set

        @SerializedName("statusCode")
        var statusCode: Int? = null
            private set

        @SerializedName("statusReason")
        var statusReason: String? = null
            private set

        @SerializedName("time")
        var time: String? = null
            private set

        @SerializedName("errorDetails")
        var errorDetails: String? = null
            private set

        @SerializedName("errorMessage")
        var errorMessage: String? = null
            private set
    }
}
