/*
 * Applies a picked cooling level in the same three steps: set the ice cube count from its code,
 * log it, refresh the fragment.
 */
package it.zensalio.striker.homerecipe.beverages.view

import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import app.beverage.CoolingLevel

private class BeverageSettingHandler2(beverage: Beverage, fragment: HomeBeveragesFragment) : Function1<CoolingLevel, Unit> {
    private val fragment: HomeBeveragesFragment = fragment
    private val beverageForAnalytics: Beverage = beverage

    override fun invoke(updatedIceCube: CoolingLevel) {
        beverageForAnalytics.recipeData.setNumIceCubes(updatedIceCube.code)
        // requireContext throws IllegalStateException when the fragment is detached, so this must
        // run while the fragment is attached.
        AnalyticsHelper.logIceCubeLetsBrewTapped(
            context = fragment.requireContext(),
            beverage = beverageForAnalytics,
            iceCubesNum = updatedIceCube.code
        )
        fragment.refreshBeverage(beverageForAnalytics)
    }
}
