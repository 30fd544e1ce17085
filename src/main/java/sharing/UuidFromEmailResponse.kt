/*
 * Holds a response body with the same metadata fields as EmailFromUuidResponse, but its results
 * are ShareAccount entries.
 */
package sharing

import com.google.gson.annotations.SerializedName

/**
 * results is typed as a read-only List rather than an ArrayList, and all fields are nullable.
 */
data class UuidFromEmailResponse(

  @SerializedName("callId") var callId: String? = null,
  @SerializedName("errorCode") var errorCode: Int? = null,
  @SerializedName("apiVersion") var apiVersion: Int? = null,
  @SerializedName("statusReason") var statusReason: String? = null,
  @SerializedName("time") var time: String? = null,
  @SerializedName("results") var results: List<ShareAccount>? = arrayListOf(),
  @SerializedName("objectsCount") var objectsCount: Int? = null,
  @SerializedName("totalCount") var totalCount: Int? = null

)
