/*
 * Holds the two navigation arguments of the recipes screen and rebuilds them from a Bundle.
 */
package app.recipes

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecipesFragmentArgs(
    val showBanner: Boolean = true,
    val beverageToMixName: String = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) : RecipesFragmentArgs {
            bundle.classLoader = RecipesFragmentArgs::class.java.classLoader
            // Missing keys fall back to the same defaults as the constructor, true and an empty
            // string, while a beverageToMixName key that is present but null throws.
            val showBanner: Boolean = if (bundle.containsKey("showBanner")) {
                bundle.getBoolean("showBanner")
            } else {
                true
            }
            val beverageToMixName: String = if (bundle.containsKey("beverageToMixName")) {
                bundle.getString("beverageToMixName")
                    ?: throw IllegalArgumentException("Argument \"beverageToMixName\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return RecipesFragmentArgs(showBanner, beverageToMixName)
        }
    }
}
