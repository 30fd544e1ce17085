package sharing

import lc.c_2

/**
 * Request body for a new share; every field is required and has no default.
 */
data class Share(
    @c_2("resource_name")
    val resourceName: String,

    @c_2("resource_id")
    val resourceId: String,

    @c_2("user_email")
    val userEmail: String,

    @c_2("operation")
    val operation: String,

    @c_2("start_date_at")
    val startDateAt: String,

    @c_2("end_date_at")
    val endDateAt: String,
)
