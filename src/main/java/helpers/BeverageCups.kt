package helpers

import it.zensalio.striker.homerecipe.beverages.model.Beverage
import ng.isColdToGo

/** The cup of an iced to-go beverage is the machine profile's mug size. */
fun usesMachineCup(beverage: Beverage): Boolean = beverage.isColdToGo()

/** The recipe asks how many ice cubes go in. */
fun hasIceCubes(beverage: Beverage): Boolean = beverage.recipeData.iceCubesParameter != null
