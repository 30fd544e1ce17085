/*
 * Function object returning a fresh MutableLiveData with no value for
 * FrontPageContentQuerySection5Query results on every invocation.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import frontpage.FrontPageContentQuerySection5Query
import app.recipes.TypedArgs

internal object CuisineLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection5Query.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection5Query.Data>>> {
        return MutableLiveData()
    }

}
