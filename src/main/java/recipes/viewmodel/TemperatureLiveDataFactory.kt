package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.SeasonsQuery
import app.recipes.TypedArgs

/**
 * Returns a new, empty MutableLiveData holding SeasonsQuery.SeasonsData results, a separate
 * instance for every call.
 */
internal object TemperatureLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<SeasonsQuery.SeasonsData>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<SeasonsQuery.SeasonsData>>> {
        return MutableLiveData()
    }

}
