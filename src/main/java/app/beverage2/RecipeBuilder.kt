package app.beverage2

import app.beverage.BrewStrength
import app.beverage.MachineSetting
import app.coffee.UnitConverter
import app.coffee.BeverageUtils
import app.coffee.filterRecipeIngredients
import params.AromaParam
import params.CoffeeIngredient
import params.CoffeeTypeParam
import params.ExtraIngredient
import params.IngredientGroup
import params.MilkIngredient
import params.WaterIngredient
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.ParameterModel

/**
 * Converte i dati di preparazione (ingredienti e impostazioni) in un oggetto RecipeData.
 */
fun BeverageCustomData.buildRecipe(): RecipeData {
    // Se la lista degli ingredienti della ricetta manca, ne inizializziamo una vuota
    if (beverageData.parameters == null) {
        // The empty list is created whenever it is missing, so later steps
        // that use ingredients without a null check rely on it being non-null here.
        beverageData.parameters = ArrayList()
    }

    // Flaggiamo la bevanda come personalizzata
    beverageData.setCustomBeverage(true)

    // Variabile per salvare l'intensità del caffè (default: macinato preventivamente)
    var strength = BrewStrength.PREGROUND

    // Iteriamo su tutti gli ingredienti scelti dall'utente per estrarre i valori
    for (ingredient in ingredients) {
        when (ingredient) {
            is CoffeeIngredient -> {
                beverageData.coffee = ingredient.quantity.toInt()
            }

            is AromaParam -> {
                strength = ingredient.value
                // The map result is discarded and the lambda is used only for its side effect of
                // updating every parameter with id 2 to the new strength.
                beverageData.parameters.map {
                    if (it.id == 2) {
                        it.setDefValue(BrewStrength.toParameterValue(ingredient.value))
                    }
                }
            }

            is WaterIngredient -> {
                // Updates the hot water parameter if it exists, otherwise appends a new parameter
                // with id 15 holding the quantity.
                beverageData.parameters
                    .find { it.id == MachineSetting.HOT_WATER.code }
                    ?.setDefValue(ingredient.quantity.toInt())
                    ?: run {
                        val parameter = ParameterModel(15, 0, "")
                        parameter.setDefValue(ingredient.quantity.toInt())
                        beverageData.parameters.add(parameter)
                    }
            }

            is MilkIngredient -> {
                // Milk is stored ten times the chosen quantity, for example 12 becomes 120, and
                // nothing is added when no milk parameter exists.
                beverageData.parameters
                    .find { it.id == MachineSetting.MILK.code }
                    ?.setDefValue(UnitConverter.tenfold(ingredient.quantity.toInt()))
            }

            is ExtraIngredient -> {
                beverageData.milkFroth = ingredient.value.code
            }

            is CoffeeTypeParam -> {
                beverageData.blend = ingredient.value.code
            }
        }
    }

    // Aggiorniamo i metadati della ricetta (indice immagine e nome)
    beverageData.code = recipeImageIndex
    beverageData.name = beverageName

    // Abilitiamo la modalità "Inverti" solo se c'è sia caffè che latte e il caffè è l'ultimo ingrediente
    beverageData.setInversion(ingredients
        .map { it.group }
        .let {
            // Order matters because the last element is checked; coffee, then milk yields false,
            // while milk, then coffee yields true.
            it.contains(IngredientGroup.COFFEE) and
                    it.contains(IngredientGroup.MILK) and
                    (it.lastOrNull() == IngredientGroup.COFFEE)
        })

    // Impostiamo la bevanda come visibile
    beverageData.parameters
        ?.find { it.id == MachineSetting.VISIBLE.code }
        ?.setDefValue(1)

    // Impostiamo la bevanda come programmabile
    beverageData.parameters
        ?.find { it.id == MachineSetting.PROGRAMABLE.code }
        ?.setDefValue(1)

    // Filtering runs before the size check, so the accessory parameter depends on what survives
    // the filter.
    filterRecipeIngredients(beverageData)

    // Solo se la ricetta contiene ingredienti
    if (beverageData.parameters.size > 0) {
        // Skipped on an empty list, so a recipe with no parameters never gets an accessory
        // parameter.
        BeverageUtils.addAccessoryParameter(beverageData)
    }

    // Keeps the last aroma value seen, or the pre-ground default when no aroma parameter was
    // chosen.
    beverageData.taste = strength

    return beverageData
}
