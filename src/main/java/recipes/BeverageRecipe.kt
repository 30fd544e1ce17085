package recipes

import app.frontpage.RecipeQuery

/** One step of a recipe in its steps list: the step's instruction, and whether its beverage was brewed from it already. */
class BeverageRecipe(val instruction: RecipeQuery.RecipeInstruction?, private var brewing: Boolean) {

    fun setBrewing(brewing: Boolean) {
        this.brewing = brewing
    }

    fun isBrewAgain(): Boolean = brewing
}
