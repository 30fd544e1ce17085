/*
 * Holds a recipe with the editable ingredient list shown for it, split into coffee, milk and water
 * groups. loadRecipe must run first: it stores the recipe, the machine's defaults for that
 * beverage and the cup count, and the three private builders read those fields, returning empty
 * lists while they are unset. The add, remove and refresh methods rebuild one group at a time by
 * filtering it out and appending new items, so a touched group moves to the end of the list. Each
 * change assigns a new list instead of mutating the current one.
 */
package app.beverage2

import android.content.Context
import app.beverage.BrewStrength
import app.beverage.DoseLevel
import app.beverage.MachineSetting
import app.beverage.PressureLevel
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.DefaultsTable
import it.zensalio.model.ParameterModel
import it.zensalio.model.RecipeDefaults
import params.AromaParam
import params.CoffeeIngredient
import params.CoffeeTypeParam
import params.ExtraIngredient
import params.Ingredient
import params.IngredientGroup
import params.MilkIngredient
import params.WaterIngredient

/**
 * As a data class, equals, hashCode and copy use only these constructor properties; the loaded
 * recipe, defaults and cup count below are not carried over by copy.
 */
data class BeverageCustomData(val beverageData: RecipeData,
                              var recipeImageIndex: Int = -1,
                              var recipeImage: Int? = null,
                              var ingredients : List<Ingredient> = emptyList(),
                              var beverageName : String= "",
                              var glass: GlassType? = null

) {
    private var standardRecipeData: RecipeData? = null
    private var recipeDefaults: RecipeDefaults? = null
    /**
     * Set from the machine's pendingCount in loadRecipe; above 1 the coffee group gains a blend
     * parameter.
     */
    private var cups = 1

    /**
     * Emits nothing unless a recipe and defaults are loaded and the recipe's coffee is above 0.
     * The quantity comes from the recipe and the range from the defaults; the strength item needs
     * a TASTE parameter in the recipe, and the blend item needs more than one cup.
     */
    private fun createCoffeeItems(): List<Ingredient> {
        val ingredients = ArrayList<Ingredient>()
        val standard = standardRecipeData
        val defaults = recipeDefaults
        if(standard != null && defaults != null) {
            if(standard.coffee > 0) {
                ingredients += CoffeeIngredient("VIEW_C12_COFFEE",
                    standard.coffee, defaults.minCoffee,
                    defaults.maxCoffee)
                val taste = standard.parameters?.firstOrNull { model: ParameterModel -> model.id == MachineSetting.TASTE.code }
                if(taste != null) {
                    val defaultTaste: Int = taste.defValue
                    ingredients += (AromaParam("VIEW_C111_PARAMETER_2",
                        BrewStrength.fromInt(defaultTaste)))
                }
                if (cups > 1) {
                    ingredients += CoffeeTypeParam("VIEW_C111_PARAMETER_4",
                        DoseLevel.fromInteger(standard.blend))
                }
            }
        }
        return ingredients

    }

    private fun createMilkItems(): List<Ingredient> {
        val ingredients = ArrayList<Ingredient>()
        val standard = standardRecipeData
        val defaults = recipeDefaults
        if(standard != null && defaults != null) {
            if(standard.milk > 0) {
                // Unlike coffee, the milk quantity comes from the defaults rather than the recipe;
                // the froth level is added only when the recipe reports one.
                ingredients += MilkIngredient("VIEW_C12_MILK",
                    defaults.milkQty_s, defaults.minMilk_s, defaults.maxMilk_s)
                if (standard.hasMilkFroth()) {
                    ingredients += ExtraIngredient("VIEW_C111_PARAMETER_11",
                        PressureLevel.fromInteger(standard.milkFroth)
                    )
                }
            }
        }
        return ingredients
    }

    private fun createWaterItems(): List<Ingredient> {
        val ingredients = ArrayList<Ingredient>()
        val standard = standardRecipeData
        val defaults = recipeDefaults
        if(standard != null) {
            val hotWaterModel = standard.parameters.firstOrNull { model: ParameterModel -> model.id == MachineSetting.HOT_WATER.code  }
            if(defaults != null && hotWaterModel != null && hotWaterModel.defValue > 0) {
                // A zero bound falls back to a fixed one: minValue 0 and maxValue 300 give a range
                // of 50.0 to 300.0, and both at 0 give 50.0 to 1000.0.
                ingredients += (WaterIngredient("VIEW_C12_WATER",
                    hotWaterModel.defValue, if(hotWaterModel.minValue != 0) hotWaterModel.minValue.toDouble() else 50.0, if(hotWaterModel.maxValue != 0) hotWaterModel.maxValue.toDouble() else 1000.0))
            }
        }
        return ingredients
    }

    fun loadRecipe(context: Context, machine: EcamMachine, recipe: RecipeData) {
        // The !! throws when the table has no defaults for this machine name and beverage, and
        // every field then stays as it was.
        val recipeDefaults = DefaultsTable.getInstance(context).getDefaultValuesForRecipe(machine.originalName, recipe.beverageId)!!
        this.recipeDefaults = recipeDefaults
        this.standardRecipeData = recipe
        val default = ArrayList<Ingredient>()
        this.cups = machine.pendingCount

        // This order fixes the list order: coffee items, then milk, then water.
        default += createCoffeeItems()
        default += createMilkItems()
        default += createWaterItems()
        this.ingredients = default
    }


    /** Puts [group] in the beverage, with the quantities the machine's defaults give its slot. */
    fun addGroup(group: IngredientGroup) {
        // Does nothing before loadRecipe has stored defaults. Unlike refreshCoffee, the coffee
        // built here takes the defaults' quantity and taste and always includes the strength item.
        val defaults = recipeDefaults ?: return
        val copy = ingredients.filter { it.group != group }.toMutableList()
        // As an expression this when must cover every IngredientGroup value, so a new group needs
        // its own branch.
        copy += when (group) {
            // the coffee with its strength, as createCoffeeItems builds it
            IngredientGroup.COFFEE -> listOf(CoffeeIngredient("VIEW_C12_COFFEE", defaults.coffeeQty, defaults.minCoffee, defaults.maxCoffee),
                AromaParam("VIEW_C111_PARAMETER_2", BrewStrength.fromInt(defaults.taste))) +
                listOfNotNull(standardRecipeData?.takeIf { cups > 1 }?.let { CoffeeTypeParam("VIEW_C111_PARAMETER_4", DoseLevel.fromInteger(it.blend)) })
            // milk in the unit buildRecipe takes (a tenth of the machine's)
            IngredientGroup.MILK -> listOf(MilkIngredient("VIEW_C12_MILK", defaults.milkQty_s, defaults.minMilk_s, defaults.maxMilk_s))
            IngredientGroup.WATER -> listOf(WaterIngredient("VIEW_C12_WATER", defaults.hotWaterQty, defaults.minHotWater, defaults.maxHotWater))
        }
        ingredients = copy
    }

    fun removeGroup(group: IngredientGroup) {
        ingredients = ingredients.filter { it.group != group }
    }

    /**
     * Rebuilds coffee from the loaded recipe and discards edits to that group; with a recipe
     * coffee of 0 the group disappears.
     */
    fun refreshCoffee() {
        val copy = ingredients.toMutableList()
        copy.removeIf{ it.group == IngredientGroup.COFFEE }
        copy += createCoffeeItems()
        ingredients = copy
    }

    /**
     * Same pattern for milk; a recipe without milk leaves no milk group.
     */
    fun refreshMilk() {
        val copy = ingredients.toMutableList()
        copy.removeIf{ it.group == IngredientGroup.MILK }
        copy += createMilkItems()
        ingredients = copy
    }

    /**
     * Same pattern for water; the group stays only while the recipe's hot water parameter has a
     * default above 0.
     */
    fun refreshWater() {
        val copy = ingredients.toMutableList()
        copy.removeIf{ it.group == IngredientGroup.WATER }
        copy += createWaterItems()
        ingredients = copy
    }
}
