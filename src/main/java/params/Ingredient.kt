package params

import app.beverage.BrewStrength
import it.zensalio.ecam.model.enums.Temperature

/** One setting of a beverage as the beverage screens list it: its label key and its value. */
abstract class Ingredient(val name: String, open val value: Any)

/** The temperature setting of a beverage. */
class TemperatureParam(name: String, override val value: Temperature) : Ingredient(name, value)

/** The aroma (brew strength) setting of a beverage. */
class AromaParam(name: String, override val value: BrewStrength) : Ingredient(name, value)

/** A setting shown as a decimal number, such as the grinder level. */
class DecimalItem(name: String, override var value: Float) : Ingredient(name, value) {
    constructor(name: String, value: Int) : this(name, value.toFloat())
    val floatValue: Float get() = value
}
