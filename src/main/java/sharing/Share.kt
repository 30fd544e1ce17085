/*
 * Carries the fields of one sharing request, each written under its snake_case key.
 */
package sharing

import com.google.gson.annotations.SerializedName

/**
 * Unlike the response types, every field is declared non-null with no default.
 */
data class Share(
    @SerializedName("resource_name")
    val resourceName: String,

    @SerializedName("resource_id")
    val resourceId: String,

    @SerializedName("user_email")
    val userEmail: String,

    @SerializedName("operation")
    val operation: String,

    @SerializedName("start_date_at")
    val startDateAt: String,

    @SerializedName("end_date_at")
    val endDateAt: String,
)
