package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.RecipeQuery
import app.recipes.TypedArgs

/**
 * Singleton that returns a new, empty MutableLiveData carrying RecipeQuery results each time it is
 * invoked.
 */
internal object ServingLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<RecipeQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<RecipeQuery.Data>>> {
        return MutableLiveData()
    }

}
