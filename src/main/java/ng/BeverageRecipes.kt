package ng

import app.beverage.BeverageType
import app.beverage.ServingTemperature
import it.zensalio.striker.homerecipe.beverages.model.Beverage

/** A to-go beverage poured hot into the user's mug. */
fun Beverage.isHotToGo(): Boolean = beverageType == ServingTemperature.TO_GO_HOT

/** A to-go beverage poured over ice into the user's mug. */
fun Beverage.isColdToGo(): Boolean = beverageType == ServingTemperature.TO_GO_COLD

fun Beverage.isToGoRecipe(): Boolean = isHotToGo() || isColdToGo()

/** The travel mug beverage: its size is one of its parameters. */
fun Beverage.isMugRecipe(): Boolean = BeverageType.fromCode(id) == BeverageType.TRAVEL_MUG

/** A beverage the user mixed: a custom one. */
fun Beverage.isMixRecipe(): Boolean = recipeData.isCustom

/** A hot beverage poured into a cup the user puts under the spout. */
fun Beverage.needsTakeACup(): Boolean = beverageType == ServingTemperature.HOT

/** One of the machine's bean recipes, made by the bean adapt flow. */
fun Beverage.isPrinoZoRecipe(): Boolean = id in BeverageType.BEAN_01.code..BeverageType.BEAN_06.code
