package it.zensalio.utils

import app.beverage.MachineSetting
import it.zensalio.ecam.model.RecipeData

/**
 * A copy of the recipe without the quantities it does not use (coffee, milk or hot water at 0); the name,
 * image index and flags come along.
 */
fun RecipeData?.removeUnusedIngredients(): RecipeData? = this?.copy()?.also { copy ->
    val quantities = listOf(MachineSetting.COFFEE.code, MachineSetting.MILK.code, MachineSetting.HOT_WATER.code)
    copy.imageIndex = imageIndex
    copy.isCreated = isCreated
    copy.isCustomized = isCustomized
    copy.ingredients = ArrayList(ingredients.filterNot { it.id in quantities && it.defValue == 0 })
}
