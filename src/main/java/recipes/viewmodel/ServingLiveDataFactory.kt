package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.RecipeQuery
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until a recipe query result is
 * posted.
 */
private object ServingLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<RecipeQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<RecipeQuery.Data>>> {
        return MutableLiveData()
    }

}
