package sharing

import com.google.gson.annotations.SerializedName

/**
 * The name of the owner or the user of a share.
 */
data class ProfileInfo(
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
)
