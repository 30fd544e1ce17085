/*
 * Receives filtered recipe list results and publishes them to the view model's
 * filteredRecipesSource: an error result becomes an empty list, a loading result is only logged,
 * and a value is mapped into Recipe items.
 */
package recipes.viewmodel

import app.recipes.TypedArgs
import app.frontpage.FetchFilteredRecipeListQuery
import logging.Logger
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import utils.RmsImageUtils

internal class CountryRecipesObserver(private val viewModel: RecipesViewModel) :
    (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit {

    override fun invoke(result: TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) {

        when (result) {
            is TypedArgs.KeyedValueArgs -> {
                Logger.error("Error fetchRecipesByCountry")
                viewModel.filteredRecipesSource.postValue(emptyList())
            }

            is TypedArgs.EmptyArgs -> {
                Logger.debug("Loading fetchRecipesByCountry")
            }

            is TypedArgs.ValueArgs -> {
                // postValue lets this run off the main thread; a null value posts null, not an
                // empty list. Example: a recipe with a null title and no hero image gets title ""
                // and whatever the image helper returns for null.
                viewModel.filteredRecipesSource.postValue(
                    result.value?.map { recipeData ->
                        Recipe(
                            title = recipeData.title ?: "",
                            imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(recipeData.heroImage?._doc),
                            recipeId = recipeData._doc
                        )
                    })
            }
        }
    }
}
