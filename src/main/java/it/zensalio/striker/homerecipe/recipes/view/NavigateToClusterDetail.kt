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

    // The cluster detail title is taken from the banner's title, so changing
    // that title changes the cluster's.
    val title = binding.emptyIcon.titleText.text.toString()

    val action = RecipesFragmentDirections.actionToClusterDetail(
        sectionTitle = title, recipesList = recipes.toTypedArray())

    fragment.findNavController().navigate(action)
}
