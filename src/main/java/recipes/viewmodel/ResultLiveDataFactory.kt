package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.CountryQuery
import app.recipes.TypedArgs

/**
 * Creates a fresh MutableLiveData with no value for CountryQuery results on every invocation.
 */
internal object ResultLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<CountryQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<CountryQuery.Data>>> {
        return MutableLiveData()
    }

}
