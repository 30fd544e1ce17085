package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R
import it.zensalio.striker.homerecipe.recipes.model.Recipe

object BeveragesDirections {
    /** The recipes found for [query], shown as a recipe list with its search bar. */
    fun actionToSearchRecipes(query: String, recipes: Array<Recipe>): NavDirections = object : NavDirections {
        override val actionId = R.id.action_navigation_beverages_to_recipesClusterDetailFragment
        override val arguments = Bundle().apply {
            putString("sectionTitle", query)
            putParcelableArray("recipesList", recipes)
            putBoolean("showSearchBar", true)
        }
    }
}
