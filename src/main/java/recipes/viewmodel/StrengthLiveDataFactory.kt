package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.TemperaturesQuery
import app.recipes.TypedArgs

/**
 * Function object producing a separate, valueless MutableLiveData for TemperaturesQuery results on
 * each call.
 */
internal object StrengthLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<TemperaturesQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<TemperaturesQuery.Data>>> {
        return MutableLiveData()
    }

}
