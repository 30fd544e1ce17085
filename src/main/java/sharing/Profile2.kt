package sharing

import com.google.gson.annotations.SerializedName

/**
 * The profile of one account found by an account lookup.
 */
data class Profile2(
    @SerializedName("email") var email: String? = null,
)
