package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import app.filters.FilterGroup

/**
 * Returns a new MutableLiveData of FilterGroup lists with no initial value each time it is called.
 */
internal object IngredientsLiveDataFactory : () -> MutableLiveData<List<FilterGroup>> {

    override fun invoke(): MutableLiveData<List<FilterGroup>> {
        return MutableLiveData()
    }

}
