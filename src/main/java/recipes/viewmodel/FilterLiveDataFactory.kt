/*
 * Function object returning a new, valueless MutableLiveData that carries FavouriteRecipeQuery
 * results, one per call.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FavouriteRecipeQuery
import app.recipes.TypedArgs

internal object FilterLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FavouriteRecipeQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FavouriteRecipeQuery.Data>>> {
        return MutableLiveData()
    }

}
