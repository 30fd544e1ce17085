package app.pairing.machine

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import it.zensalio.R

/** Actions of the pairing instruction screen. */
class InstructionFragmentDirections private constructor() {

    private data class ToPairing(val userKey: String?, val userId: String?) : NavDirections {
        override val actionId: Int = R.id.toPairing
        override val arguments: Bundle get() = bundleOf("userKey" to userKey, "userId" to userId)
    }

    companion object {
        /** Goes on to searching for the machine; the two values become the searching screen's arguments. */
        fun toPairing(userKey: String?, userId: String?): NavDirections = ToPairing(userKey, userId)
    }
}
