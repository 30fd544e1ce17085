/*
 * Tests how buildRecipe turns a BeverageCustomData's ingredient list into a RecipeData, and how
 * TemperatureResolver maps a number and two flags to a ServingTemperature. Each build starts from
 * the same base recipe, so any value the asserts read back was written by the build. The
 * ingredients' order and the presence of an AromaParam decide the inversion flag and the taste.
 */
package beverages

import app.beverage.BrewStrength
import app.beverage.MachineSetting
import app.beverage.PressureLevel
import app.beverage.ServingTemperature
import app.beverage.TemperatureResolver
import app.beverage2.BeverageCustomData
import app.beverage2.buildRecipe
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.ParameterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import params.AromaParam
import params.CoffeeIngredient
import params.ExtraIngredient
import params.MilkIngredient
import params.WaterIngredient

/** The rules that turn the choices of a custom beverage into the recipe sent to the machine. */
@RunWith(RobolectricTestRunner::class)
class BeveragesRecipeTest {

    /**
     * Builds a parameter keyed by the setting's code, with value as its default; the asserts read
     * defValue back to see what the build wrote.
     */
    private fun parameter(setting: MachineSetting, value: Int) =
        ParameterModel(setting.code, 0, "").apply { defValue = value }

    /**
     * All six parameters start at 0 except TASTE at 1, so any other value read after the build
     * comes from the ingredients.
     */
    private fun recipe() = RecipeData(230).apply {
        parameters = arrayListOf(
            parameter(MachineSetting.COFFEE, 0), parameter(MachineSetting.TASTE, 1), parameter(MachineSetting.MILK, 0), parameter(MachineSetting.MILK_FROTH, 0),
            parameter(MachineSetting.INVERSION, 0), parameter(MachineSetting.VISIBLE, 0)
        )
    }

    @Test
    fun buildsTheRecipeFromTheChoices() {
        val data = BeverageCustomData(recipe(), recipeImageIndex = 3, beverageName = "Mine")
        // Milk comes before coffee in this list, which the inversion assert at the end depends on.
        data.ingredients = listOf(
            WaterIngredient("VIEW_C12_WATER", 100, 50.0, 1000.0),
            MilkIngredient("VIEW_C12_MILK", 12, 3, 60),
            ExtraIngredient("VIEW_C111_PARAMETER_11", PressureLevel.HIGH),
            CoffeeIngredient("VIEW_C12_COFFEE", 80.0, 20, 180),
            AromaParam("VIEW_C111_PARAMETER_2", BrewStrength.STRONG),
        )
        val built = data.buildRecipe()
        assertEquals(80, built.coffee)
        // The milk ingredient's 12 is in tenths, written as 12 × 10 = 120 in the machine's units.
        assertEquals(120, built.parameters.first { it.id == MachineSetting.MILK.code }.defValue)
        assertEquals(PressureLevel.HIGH.code, built.milkFroth)
        // HOT_WATER is not in the base list, so the built parameters must hold it for this lookup
        // not to throw.
        assertEquals(100, built.parameters.first { it.id == MachineSetting.HOT_WATER.code }.defValue)
        // strength: the TASTE parameter holds the level fromInt reads back
        assertEquals(BrewStrength.STRONG, BrewStrength.fromInt(built.parameters.first { it.id == 2 }.defValue))
        assertEquals(BrewStrength.STRONG, built.taste)
        // VISIBLE starts at 0 in the base recipe, so this 1 is set by the build.
        assertEquals(1, built.parameters.first { it.id == MachineSetting.VISIBLE.code }.defValue)
        assertTrue(built.isCustom)
        assertEquals("Mine", built.name)
        // coffee last after milk: the machine pours in inverted order
        assertTrue(built.isInverted)
    }

    @Test
    fun coffeeFirstIsNotInvertedAndNoAromaMeansPreground() {
        val data = BeverageCustomData(recipe())
        // Coffee is listed before milk and there is no AromaParam: the two cases this test checks.
        data.ingredients = listOf(CoffeeIngredient("c", 40, 20, 80), MilkIngredient("m", 6, 3, 60))
        val built = data.buildRecipe()
        assertFalse(built.isInverted)
        assertEquals(BrewStrength.PREGROUND, built.taste)
    }

    @Test
    fun servingTemperatureOfToGoAndIcedVariants() {
        // With both flags false, 7, 50, 80 and 100 give HOT, COLD, TO_GO_HOT and TO_GO_COLD.
        assertEquals(ServingTemperature.HOT, TemperatureResolver.resolve(7, false, false))
        assertEquals(ServingTemperature.COLD, TemperatureResolver.resolve(50, false, false))
        assertEquals(ServingTemperature.TO_GO_HOT, TemperatureResolver.resolve(80, false, false))
        assertEquals(ServingTemperature.TO_GO_COLD, TemperatureResolver.resolve(100, false, false))
        // For 27, the first flag alone decides: true gives COLD, false gives HOT on the next line.
        assertEquals(ServingTemperature.COLD, TemperatureResolver.resolve(27, true, false))
        assertEquals(ServingTemperature.HOT, TemperatureResolver.resolve(27, false, false))
    }
}
