package recipedetails

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the recipe screen: the recipe to show and the title of the screen it was opened from. */
data class RecipeDetailsFragmentArgs(val recipeId: String, val title: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecipeDetailsFragmentArgs =
            RecipeDetailsFragmentArgs(requireNotNull(bundle.getString("recipeId")) { "Argument \"recipeId\" is missing" }, bundle.getString("headerTitle"))
    }
}
