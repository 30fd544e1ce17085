package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import params.Ingredient
import params.IngredientGroup

/**
 * Rebuilds the beverage's ingredient list so groups follow newOrder, then any unlisted groups in
 * enum order; for entries A, B, C and newOrder [C], the result is C, A, B.
 */
internal suspend fun CreateBeverageViewModel.updateOrder(newOrder: List<IngredientGroup>) {
    // The map is empty when there is no beverage data or ingredient list; groupBy keeps each
    // group's ingredients in their original order.
    val elements = beverageData?.value?.ingredients?.groupBy { value -> value.group }
        ?: mapOf<IngredientGroup?, List<Ingredient>>()

    // Ingredients sorted by group: the given groups first, then all remaining groups
    this.beverageData.value?.ingredients = newOrder.plus(IngredientGroup.entries.minus(newOrder))
        .fold(mutableListOf<Ingredient>()) { acc, ingredientGroup ->
            acc.apply {
                // A group with no ingredients adds nothing, and the assignment above is skipped
                // entirely when beverageData has no value.
                elements[ingredientGroup]?.apply {
                    acc.addAll(this)
                }
            }
        }
}
