package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.CountryQuery
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until a country query result is
 * posted.
 */
private object ResultLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<CountryQuery.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<CountryQuery.Data>>> {
        return MutableLiveData()
    }

}
