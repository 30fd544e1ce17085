package beverages.viewmodel

import it.zensalio.striker.homerecipe.beverages.model.Beverage

/** The beverage chosen on a list, handed to the brewing screens. */
object BeveragesStore {
    var selectedBeverage: Beverage? = null
}
