/*
 * Singleton returning a new MutableLiveData with no initial value for
 * FrontPageContentQuerySection1Query results on each call.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FrontPageContentQuerySection1Query
import app.recipes.TypedArgs

internal object ErrorLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection1Query.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection1Query.Data>>> {
        return MutableLiveData()
    }

}
