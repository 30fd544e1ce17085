package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.FrontPageContentQuery3
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until this query's result is
 * posted.
 */
private object CuisineLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<FrontPageContentQuery3.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<FrontPageContentQuery3.Data>>> {
        return MutableLiveData()
    }

}
