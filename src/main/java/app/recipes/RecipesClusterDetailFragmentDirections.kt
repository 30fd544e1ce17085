/*
 * Builds the navigation action from the cluster detail page to the recipe details page;
 * toRecipeDetails wraps both strings in a private NavDirections.
 */
package app.recipes

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R

class RecipesClusterDetailFragmentDirections private constructor() {
  private data class ActionRecipesClusterDetailFragmentToRecipeDetailsFragment(val headerTitle: String, val recipeId: String) : NavDirections {
    override val actionId: Int = R.id.action_recipesClusterDetailFragment_to_recipeDetailsFragment

    /**
     * Each read builds a new Bundle keyed headerTitle and recipeId.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("headerTitle", this.headerTitle)
        result.putString("recipeId", this.recipeId)
        return result
      }
  }

  companion object {
    fun toRecipeDetails(headerTitle: String, recipeId: String): NavDirections = ActionRecipesClusterDetailFragmentToRecipeDetailsFragment(headerTitle, recipeId)
  }
}
