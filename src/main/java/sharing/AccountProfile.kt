package sharing

import com.google.gson.annotations.SerializedName

/**
 * The profile of one account found by an account lookup.
 */
data class AccountProfile(
    @SerializedName("email") var email: String? = null,
)
