/*
 * Holds a response body that Gson fills by the serialized key names: call metadata, an error code
 * and status reason, counts, and a list of ProfileResponse results.
 */
package sharing

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, except results, which starts as an empty list when
 * built without arguments.
 */
data class EmailFromUuidResponse(

  @SerializedName("callId") var callId: String? = null,
  @SerializedName("errorCode") var errorCode: Int? = null,
  @SerializedName("apiVersion") var apiVersion: Int? = null,
  @SerializedName("statusReason") var statusReason: String? = null,
  @SerializedName("time") var time: String? = null,
  @SerializedName("results") var results: ArrayList<ProfileResponse>? = arrayListOf(),
  @SerializedName("objectsCount") var objectsCount: Int? = null,
  @SerializedName("totalCount") var totalCount: Int? = null

)
