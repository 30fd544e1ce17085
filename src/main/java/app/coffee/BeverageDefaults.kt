package app.coffee

import app.beverage.MachineSetting
import it.zensalio.ZensaLio
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.beverages.model.Beverage

/**
 * [beverage] with the recipe the current machine's defaults table gives it, or a copy of its own where the table has none;
 * where the table lists none of the recipe's settings, its own settings with the table's quantities, strength and temperature.
 */
fun defaultBeverageValues(beverage: Beverage): Beverage {
    val defaults = DefaultsTable.getInstance(ZensaLio.getInstance()).getDefaultValuesForRecipe(beverage.id)
    return beverage.copy(recipeData = defaults?.toRecipedata()?.copy()?.takeIf { !it.parameters.isNullOrEmpty() } ?: beverage.recipeData.copy().apply {
        defaults?.let { coffee = it.coffeeQty; milk = it.milkQty; parameters?.find { p -> p.id == MachineSetting.TASTE.code }?.defValue = it.taste
            parameters?.find { p -> p.id == MachineSetting.TEMP.code }?.defValue = it.temperature }
    })
}
