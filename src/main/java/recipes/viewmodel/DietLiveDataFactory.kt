/*
 * Singleton producing a new, empty MutableLiveData that holds FrontPageSection6Query results, one
 * per call.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FrontPageSection6Query
import app.recipes.TypedArgs

internal object DietLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageSection6Query.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageSection6Query.Data>>> {
        return MutableLiveData()
    }

}
