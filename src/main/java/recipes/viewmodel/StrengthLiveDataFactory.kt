package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.TemperaturesQuery
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until a temperatures query result
 * is posted.
 */
internal object StrengthLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<TemperaturesQuery.TemperaturesData>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<TemperaturesQuery.TemperaturesData>>> {
        return MutableLiveData()
    }

}
