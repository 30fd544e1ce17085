/*
 * Turns the front page recipe query result into the view model's full recipe list. Loading is
 * logged at debug level, an error posts an empty list, and each value maps to a Recipe that
 * carries a hero image URL.
 */
package recipes.viewmodel

import utils.RmsImageUtils
import app.frontpage.FrontpageRecipeQuery
import app.recipes.TypedArgs
import logging.Logger
import it.zensalio.striker.homerecipe.recipes.model.Recipe

internal class FetchRecipesByTemperatureCallback(private val viewModel: RecipesViewModel) :
    Function1<TypedArgs<List<FrontpageRecipeQuery.Recipe>>, Unit> {
    override fun invoke(param: TypedArgs<List<FrontpageRecipeQuery.Recipe>>) = onResult(param)

    fun onResult(args: TypedArgs<List<FrontpageRecipeQuery.Recipe>>) {
        when (args) {
            is TypedArgs.EmptyArgs -> Logger.d("Loading fetchRecipesByTemperature")

            is TypedArgs.KeyedValueArgs -> {
                Logger.error("Error fetchRecipesByTemperature")
                viewModel._allRecipes.postValue(emptyList())
            }

            is TypedArgs.ValueArgs -> {
                // This uses hero image URLs rather than thumbnails, and a null list is posted as
                // null.
                viewModel._allRecipes.postValue(args.value?.map {
                    Recipe(it.title ?: "", RmsImageUtils.getHeroRmsImageUrl(it.heroImage?._doc), it._doc)
                })
            }
        }
    }
}
