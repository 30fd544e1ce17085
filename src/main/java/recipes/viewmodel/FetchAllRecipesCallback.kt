/*
 * Turns the filtered recipe list query result into the view model's search results. A loading
 * state is only logged, an error posts an empty list, and a value is mapped to Recipe items that
 * carry a thumbnail image URL.
 */
package recipes.viewmodel

import android.util.Log
import utils.RmsImageUtils
import app.frontpage.FetchFilteredRecipeListQuery
import app.recipes.TypedArgs
import it.zensalio.striker.homerecipe.recipes.model.Recipe

internal class FetchAllRecipesCallback(private val viewModel: RecipesViewModel) :
    Function1<TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>, Unit> {
    override fun invoke(param: TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) = onResult(param)

    fun onResult(args: TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) {
        when (args) {
            is TypedArgs.EmptyArgs -> Log.i(viewModel.logTag, "Loading fetchAllRecipes")

            is TypedArgs.KeyedValueArgs -> {
                Log.e(viewModel.logTag, "Error fetchAllRecipes")
                viewModel._recipeSearchResults.postValue(emptyList())
            }

            is TypedArgs.ValueArgs -> {
                // A null list is posted as null rather than empty, and a missing title becomes an
                // empty string.
                viewModel._recipeSearchResults.postValue(args.value?.map {
                    Recipe(it.title ?: "", RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc), it._doc)
                })
            }
        }
    }
}
