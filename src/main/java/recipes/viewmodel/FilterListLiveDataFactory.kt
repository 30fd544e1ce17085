/*
 * Creates a fresh, empty MutableLiveData for ContentsData query results whenever invoked.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.ContentsData
import app.recipes.TypedArgs

internal object FilterListLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<ContentsData>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<ContentsData>>> {
        return MutableLiveData()
    }

}
