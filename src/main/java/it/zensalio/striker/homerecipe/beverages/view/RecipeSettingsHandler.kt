/*
 * Handles a picked flavor profile: it stores the profile's code in the beverage's recipe data,
 * logs the intensity tap, then opens the ice cube dialog.
 */
package it.zensalio.striker.homerecipe.beverages.view

import app.dialog2.IceCubesStartDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import app.beverage.FlavorProfile

private class RecipeSettingsHandler(private val beverage: Beverage, private val fragment: HomeBeveragesFragment) : Function1<FlavorProfile, Unit> {

    override fun invoke(updatedRecipe: FlavorProfile) {
        beverage.recipeData.setCode(updatedRecipe.code)
        AnalyticsHelper.logLetsBrewIntensityTapped(fragment.requireContext(), beverage)
        // The dialog gets the code just stored and a ConfirmResetAction for this fragment and
        // beverage as its callback.
        IceCubesStartDialog(
            fragment.requireContext(),
            fragment.stringResolver,
            beverage.recipeData.code,
            ConfirmResetAction(fragment, beverage)
        ).show()
    }
}
