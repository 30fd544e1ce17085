/*
 * Singleton that yields a new, valueless MutableLiveData for FrontPageContentQuerySection4Query
 * results whenever it is called.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FrontPageContentQuerySection4Query
import app.recipes.TypedArgs

internal object CourseLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection4Query.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection4Query.Data>>> {
        return MutableLiveData()
    }

}
