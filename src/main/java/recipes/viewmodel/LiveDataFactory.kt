package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import model.FavoriteRecipe

/**
 * Creates a separate, empty MutableLiveData holding FavoriteRecipe lists on every invocation.
 */
internal object LiveDataFactory : () -> MutableLiveData<List<FavoriteRecipe>> {

    override fun invoke(): MutableLiveData<List<FavoriteRecipe>> {
        return MutableLiveData()
    }

}
