package sharing

import lc.c_2

/**
 * Every field is nullable, so a record missing any key still parses. ownerProfile and userProfile
 * carry no serialized name and are filled in after parsing.
 */
data class ReceivedMachine(
    @c_2("accepted") var accepted: Boolean? = null,
    @c_2("accepted_at") var acceptedAt: String? = null,
    @c_2("created_at") var createdAt: String? = null,
    @c_2("end_date_at") var endDateAt: String? = null,
    @c_2("grant_id") var grantId: Int? = null,
    @c_2("id") var id: Int? = null,
    @c_2("operation") var operation: String? = null,
    @c_2("owner_id") var ownerId: Int? = null,
    @c_2("resource_id") var resourceId: String? = null,
    @c_2("resource_name") var resourceName: String? = null,
    @c_2("start_date_at") var startDateAt: String? = null,
    @c_2("updated_at") var updatedAt: String? = null,
    @c_2("user_id") var userId: Int? = null,
    var ownerProfile: ProfileInfo? = null,
    @c_2("user_email")
    var userEmail: String? = null,
    var userProfile: ProfileInfo? = null,
)
