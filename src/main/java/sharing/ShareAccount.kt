package sharing

import com.google.gson.annotations.SerializedName

/**
 * One account found by a lookup from email: its unique id.
 */
data class ShareAccount(
    @SerializedName("UID") var uuid: String? = null,
)
