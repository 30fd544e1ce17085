package app.pairing.machine

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the pairing instruction screen: where the user came from, if anywhere. */
data class InstructionFragmentArgs(val destination: String? = null) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InstructionFragmentArgs =
            InstructionFragmentArgs(bundle.getString("destination"))
    }
}
