/*
 * Function object that creates a separate, valueless MutableLiveData for
 * FrontPageContentQuerySection3Query results each time it is invoked.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FrontPageContentQuerySection3Query
import app.recipes.TypedArgs

internal object DifficultyLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection3Query.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection3Query.Data>>> {
        return MutableLiveData()
    }

}
