package it.zensalio.striker.homerecipe.recipes.view

import androidx.navigation.fragment.findNavController
import app.ui.binding.RecipesBinding
import app.recipes.RecipesFragmentDirections
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.navigateToClusterDetail(
    recipes: List<Recipe>,
    binding: RecipesBinding,
    fragment: RecipesFragment) {

    // The cluster detail title is taken from the empty-state action button's label, so changing
    // that label changes the title.
    val title = binding.emptyIcon.actionButton.text.toString()

    val action = RecipesFragmentDirections.actionToClusterDetail(
        title = title, recipes = recipes.toTypedArray())

    fragment.findNavController().navigate(action)
}
