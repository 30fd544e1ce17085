package sharing

import com.google.gson.annotations.SerializedName

/** Body of the cloud's share creation: the shares to create. */
data class ShareRequest(
    @SerializedName("shares")
    val shares: List<Share>
)
