package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.FavouriteRecipeQuery
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until a favourite recipe query
 * result is posted.
 */
private object FilterLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<FavouriteRecipeQuery.FavouriteRecipeData>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<FavouriteRecipeQuery.FavouriteRecipeData>>> {
        return MutableLiveData()
    }

}
