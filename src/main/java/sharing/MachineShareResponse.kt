package sharing

import com.google.gson.annotations.SerializedName

/** One entry of the shares list the server returns: the shared machine record. */
data class MachineShareResponse(
    @SerializedName("share") var share: ReceivedMachine
)
