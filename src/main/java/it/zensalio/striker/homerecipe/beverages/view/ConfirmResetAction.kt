/*
 * Callback that calls AnalyticsHelper.resetPrinoZoAnswers and then refreshes the fragment with the
 * captured beverage.
 */
package it.zensalio.striker.homerecipe.beverages.view

import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.beverages.model.Beverage

class ConfirmResetAction(private val fragment: HomeBeveragesFragment, private val beverage: Beverage) : Function0<Unit> {

    override fun invoke() {
        AnalyticsHelper.resetPrinoZoAnswers()
        fragment.refreshBeverage(beverage)
    }
}
