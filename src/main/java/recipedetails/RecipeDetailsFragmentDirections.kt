/*
 * Builds the navigation action that opens a recipe screen for a given recipe id; the outer class
 * cannot be instantiated from outside.
 */
package recipedetails

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R

class RecipeDetailsFragmentDirections private constructor() {
    private data class ActionOpenRecipeDetails(val recipeId: String) : NavDirections {
        override val actionId: Int = R.id.action_open_recipe_details
        /**
         * A getter, so each read builds a new Bundle, under the key
         * RecipeDetailsFragmentArgs.fromBundle requires.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putString("recipeId", recipeId) }
    }

    companion object {
        /** Opens a related recipe on a new recipe screen. */
        fun actionOpenRecipeDetails(recipeId: String): NavDirections = ActionOpenRecipeDetails(recipeId)
    }
}
