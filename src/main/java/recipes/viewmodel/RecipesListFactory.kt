package recipes.viewmodel

import it.zensalio.striker.homerecipe.recipes.model.Recipe
import livedata.MutableValue

/**
 * Each call returns a new, separate holder, so callers never share recipe state through this
 * factory.
 */
private object RecipesListFactory : () -> MutableValue<List<Recipe>> {

    override fun invoke(): MutableValue<List<Recipe>> {
        return MutableValue()
    }

}
