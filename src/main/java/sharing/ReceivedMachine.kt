/*
 * Describes one received share record as Gson maps it from snake_case JSON keys. It holds the
 * acceptance state, grant, owner and resource identifiers, the operation, and dates kept as
 * strings.
 */
package sharing

import com.google.gson.annotations.SerializedName

/**
 * ownerProfile and userProfile have no SerializedName, so Gson matches them by their own field
 * names; every field is nullable and defaults to null.
 */
data class ReceivedMachine(
    @SerializedName("accepted") var accepted: Boolean? = null,
    @SerializedName("accepted_at") var acceptedAt: String? = null,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("end_date_at") var endDateAt: String? = null,
    @SerializedName("grant_id") var grantId: Int? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("operation") var operation: String? = null,
    @SerializedName("owner_id") var ownerId: Int? = null,
    @SerializedName("resource_id") var resourceId: String? = null,
    @SerializedName("resource_name") var resourceName: String? = null,
    @SerializedName("start_date_at") var startDateAt: String? = null,
    @SerializedName("updated_at") var updatedAt: String? = null,
    @SerializedName("user_id") var userId: Int? = null,
    var ownerProfile: ProfileInfo? = null,
    @SerializedName("user_email")
    var userEmail: String? = null,
    var userProfile: ProfileInfo? = null,
)
