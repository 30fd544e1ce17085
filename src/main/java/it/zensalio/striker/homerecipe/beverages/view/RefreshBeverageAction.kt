package it.zensalio.striker.homerecipe.beverages.view

import it.zensalio.striker.homerecipe.beverages.model.Beverage

internal class RefreshBeverageAction(private val fragment: HomeBeveragesFragment, private val beverage: Beverage) : Function0<Unit> {
    override fun invoke() {
        // Pass the captured beverage back to the captured fragment.
        fragment.reloadBeverage(beverage)
    }
}
