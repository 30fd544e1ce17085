/*
 * Click listener that passes its recipe data to the callback to open the detail screen; a null
 * callback makes clicks do nothing.
 */
package it.zensalio.fragments.listeners

import android.view.View

import it.zensalio.ecam.model.RecipeData
import it.zensalio.itf.RecipesCallbacks

/**
 * Listener class- Redirect to recipe detail screen
 */
class GoToRecipeDetail(
    private val callbacks: RecipesCallbacks?,
    val recipeData: RecipeData
) : View.OnClickListener {

    override fun onClick(view: View) {
       callbacks?.run {
            goToBeverageDetails(recipeData)
       }
    }

}
