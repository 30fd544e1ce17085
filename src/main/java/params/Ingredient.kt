package params

import app.beverage.BrewStrength
import app.beverage.DoseLevel
import app.beverage.PressureLevel
import it.zensalio.R
import it.zensalio.ecam.model.enums.Temperature

/** One setting of a beverage as the beverage screens list it: its label key and its value. */
abstract class Ingredient(val name: String, open val value: Any) {
    /** The ingredient group the setting belongs to, null for settings of no group. */
    open val group: IngredientGroup? get() = null
    /** The kind of setting, as the edit list reports changes. */
    open val type: ParamType? get() = null
    open val iconResId: Int get() = 0
}

/** The ingredient groups of a recipe, in their default order. */
enum class IngredientGroup { COFFEE, MILK, WATER }

/** The kinds of beverage settings the edit list changes. */
enum class ParamType { MUG_SIZE, COFFEE, MILK, WATER, FROTH, AROMA, TEMPERATURE, COFFEE_TYPE, MUG_SIZE_ADJUST }

/** A setting with a quantity between a lower and an upper bound. */
abstract class QuantityIngredient(name: String, quantity: Number, min: Number, max: Number) : Ingredient(name, quantity.toDouble()) {
    var quantity: Double = quantity.toDouble()
    val min: Double = min.toDouble()
    val max: Double = max.toDouble()
    override var value: Double
        get() = quantity
        set(value) { quantity = value }
}

/** The coffee quantity of a beverage. */
class CoffeeIngredient(name: String, quantity: Number, min: Number, max: Number) : QuantityIngredient(name, quantity, min, max) {
    override val group get() = IngredientGroup.COFFEE
    override val type get() = ParamType.COFFEE
    override val iconResId get() = R.drawable.ic_coffee_bean_dark_blue
}

/** The milk quantity of a beverage. */
class MilkIngredient(name: String, quantity: Number, min: Number, max: Number) : QuantityIngredient(name, quantity, min, max) {
    override val group get() = IngredientGroup.MILK
    override val type get() = ParamType.MILK
    override val iconResId get() = R.drawable.ic_milk_dark_blue
}

/** The hot water quantity of a beverage. */
class WaterIngredient(name: String, quantity: Number, min: Number, max: Number) : QuantityIngredient(name, quantity, min, max) {
    override val group get() = IngredientGroup.WATER
    override val type get() = ParamType.WATER
    override val iconResId get() = R.drawable.ic_hot_water_dark_blue
}

/** The milk froth level of a custom beverage. */
class ExtraIngredient(name: String, override val value: PressureLevel) : Ingredient(name, value) {
    override val group get() = IngredientGroup.MILK
    override val type get() = ParamType.FROTH
    override val iconResId get() = R.drawable.ic_milk_dark_blue
}

/** The milk froth level of a beverage as the brew screen edits it. */
class FrothParam(name: String, override val value: PressureLevel) : Ingredient(name, value) {
    override val group get() = IngredientGroup.MILK
    override val type get() = ParamType.FROTH
}

/** The coffee type (dose) of a beverage brewed for more than one cup. */
class CoffeeTypeParam(name: String, override val value: DoseLevel) : Ingredient(name, value) {
    override val group get() = IngredientGroup.COFFEE
    override val type get() = ParamType.COFFEE_TYPE
    override val iconResId get() = R.drawable.ic_coffee_bean_dark_blue
}

/** The mug size of a mug recipe, as a cup size code. */
open class SizeParameter(name: String, quantity: Number, min: Number, max: Number) : QuantityIngredient(name, quantity, min, max) {
    override val type get() = ParamType.MUG_SIZE
}

/** The travel mug size of a to-go recipe, as a cup size code. */
class TravelMugSizeParam(name: String, quantity: Number, min: Number, max: Number) : SizeParameter(name, quantity, min, max)

/** A cup count shown as a mug size label. */
class CupCountItem(name: String, override val value: Double) : Ingredient(name, value)

/** A level shown one-based, such as the adjust function of a to-go recipe. */
class LevelItem(name: String, quantity: Number, min: Number, max: Number) : QuantityIngredient(name, quantity, min, max) {
    override val type get() = ParamType.MUG_SIZE_ADJUST
}

/** The temperature setting of a beverage. */
class TemperatureParam(name: String, override val value: Temperature) : Ingredient(name, value) {
    override val type get() = ParamType.TEMPERATURE
}

/** The aroma (brew strength) setting of a beverage. */
class AromaParam(name: String, override val value: BrewStrength) : Ingredient(name, value) {
    override val group get() = IngredientGroup.COFFEE
    override val type get() = ParamType.AROMA
    override val iconResId get() = R.drawable.ic_coffee_bean_dark_blue
}

/** A setting shown as a decimal number, such as the grinder level. */
class DecimalItem(name: String, override var value: Float) : Ingredient(name, value) {
    constructor(name: String, value: Int) : this(name, value.toFloat())
    val floatValue: Float get() = value
}
