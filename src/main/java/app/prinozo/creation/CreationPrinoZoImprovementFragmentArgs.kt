/*
 * Carries one flag into the improvement page, saying whether it was opened from the refine flow,
 * and moves that flag to and from a Bundle.
 */
package app.prinozo.creation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of prinoZoImprovementFragment in prinozo_nav_graph. */
data class CreationPrinoZoImprovementFragmentArgs(val isComingFromRefineFlow: Boolean = false) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putBoolean("isComingFromRefineFlow", isComingFromRefineFlow) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreationPrinoZoImprovementFragmentArgs {
            bundle.classLoader = CreationPrinoZoImprovementFragmentArgs::class.java.classLoader
            // A Bundle without the key yields false, the same as the default.
            return CreationPrinoZoImprovementFragmentArgs(bundle.getBoolean("isComingFromRefineFlow", false))
        }
    }
}
