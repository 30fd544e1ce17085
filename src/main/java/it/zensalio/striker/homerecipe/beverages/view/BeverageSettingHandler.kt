/*
 * Applies a picked cooling level to the beverage, logs the choice to analytics, then has the
 * fragment redraw with that beverage.
 */
package it.zensalio.striker.homerecipe.beverages.view

import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import app.beverage.CoolingLevel

private class BeverageSettingHandler(beverage: Beverage, fragment: HomeBeveragesFragment) : Function1<CoolingLevel, Unit> {
    private val beverage = beverage
    private val fragment = fragment

    override fun invoke(selectedIceCube: CoolingLevel) {
        // The captured beverage is changed in place, so the same instance passed to
        // refreshBeverage already carries the new ice cube count.
        beverage.recipeData.setNumIceCubes(selectedIceCube.code)
        AnalyticsHelper.logIceCubeLetsBrewTapped(
            context = fragment.requireContext(),
            beverage = beverage,
            iceCubesNum = selectedIceCube.code
        )
        fragment.refreshBeverage(beverage)
    }
}
