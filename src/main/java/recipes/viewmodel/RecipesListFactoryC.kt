package recipes.viewmodel

import it.zensalio.striker.homerecipe.recipes.model.Recipe
import androidx.lifecycle.MutableLiveData

/**
 * Each invocation creates an independent, valueless MutableLiveData meant to hold a list of Recipe
 * items.
 */
internal object RecipesListFactoryC : () -> MutableLiveData<List<Recipe>> {

    override fun invoke(): MutableLiveData<List<Recipe>> {
        return MutableLiveData()
    }

}
