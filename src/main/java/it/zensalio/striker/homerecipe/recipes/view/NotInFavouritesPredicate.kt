/*
 * Tests whether a recipe's id is absent from the view model's current favourites.
 */
package it.zensalio.striker.homerecipe.recipes.view

import it.zensalio.striker.homerecipe.recipes.model.Recipe

internal class NotInFavouritesPredicate(private val fragment: RecipesFragment) :
    (Recipe) -> Boolean {

    override fun invoke(recipe: Recipe): Boolean {
        val favoritesList = RecipesFragment.getRecipeViewModelOf(fragment)
            .favouriteRecipes.value
        // When no favourites value exists yet, the recipe counts as not in favourites and the
        // result is true.
        return favoritesList?.none { favorite ->
            favorite.recipeId == recipe.recipeId
        } ?: true
    }
}
