package app.coffee

import it.zensalio.ZensaLio
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.beverages.model.Beverage

/** [beverage] with the recipe the current machine's defaults table gives it, or a copy of its own where the table has none. */
fun defaultBeverageValues(beverage: Beverage): Beverage {
    val defaults = DefaultsTable.getInstance(ZensaLio.getInstance()).getDefaultValuesForRecipe(beverage.id)
    return beverage.copy(recipeData = defaults?.toRecipedata()?.copy() ?: beverage.recipeData.copy())
}
