/*
 * Function object creating a fresh, empty MutableLiveData for front page content query results
 * each time it is invoked.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FrontPageContentQuery
import app.recipes.TypedArgs

internal object CategoryLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageContentQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageContentQuery.Data>>> {
        return MutableLiveData()
    }

}
