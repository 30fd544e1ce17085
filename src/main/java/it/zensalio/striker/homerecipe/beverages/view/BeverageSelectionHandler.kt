/*
 * Swaps a favorite when the user picks a beverage: it shows the fragment's loading dialog, has the
 * view model do the replacement, then dismisses loading.
 */
package it.zensalio.striker.homerecipe.beverages.view

import it.zensalio.striker.homerecipe.beverages.model.Beverage
import beverages.viewmodel.BeveragesViewModel

internal class BeverageSelectionHandler(fragment: HomeBeveragesFragment, viewModel: BeveragesViewModel, beverage: Beverage) : Function1<Beverage, Unit> {
    // Store references received from the caller fragment
    private val fragmentReference: HomeBeveragesFragment = fragment
    private val viewModelReference: BeveragesViewModel = viewModel
    private val originalBeverage: Beverage = beverage

    override fun invoke(fromBeverage: Beverage) {
        val loadingDialogInstance = fragmentReference.loadingDialog
        loadingDialogInstance?.show()

        // The picked beverage goes first and the one captured at construction second; the show
        // call is skipped when loadingDialog is null.
        viewModelReference.replaceFavorite(fromBeverage, originalBeverage)
        fragmentReference.dismissLoading()
    }
}
