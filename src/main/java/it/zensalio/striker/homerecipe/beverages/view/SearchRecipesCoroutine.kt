/*
 * Suspendable navigation step that reads the footer's typed text and opens the recipes cluster
 * detail screen with that query and the captured recipes.
 */
package it.zensalio.striker.homerecipe.beverages.view

import androidx.navigation.fragment.findNavController
import app.beverages.nav.BeveragesNavDirections
import app.ui.binding.FragmentBeveragesBinding
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import kotlinx.coroutines.CoroutineScope

internal class SearchRecipesCoroutine(private val binding: FragmentBeveragesBinding, private val recipes: Array<Recipe>, private val fragment: HomeBeveragesFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val query = binding.footer.inputEditText.text.toString()
        // The same query string is passed both as the positional argument and as searchText.
        val action = BeveragesNavDirections.actionToRecipesClusterDetail(query, recipes, searchText = query)
        fragment.findNavController().navigate(action)
    }
}
