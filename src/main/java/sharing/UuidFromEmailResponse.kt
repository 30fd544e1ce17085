package sharing

import lc.c_2

/**
 * Reply envelope for a lookup from email; results defaults to an empty list but may be null.
 */
data class UuidFromEmailResponse(

  @c_2("callId") var callId: String? = null,
  @c_2("errorCode") var errorCode: Int? = null,
  @c_2("apiVersion") var apiVersion: Int? = null,
  @c_2("statusReason") var statusReason: String? = null,
  @c_2("time") var time: String? = null,
  @c_2("results") var results: List<ShareAccount>? = arrayListOf(),
  @c_2("objectsCount") var objectsCount: Int? = null,
  @c_2("totalCount") var totalCount: Int? = null

)
