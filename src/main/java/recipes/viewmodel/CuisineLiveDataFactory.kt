package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import frontpage.FrontPageContentQuerySection5Query
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until this query's result is
 * posted.
 */
private object CuisineLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<FrontPageContentQuerySection5Query.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<FrontPageContentQuerySection5Query.Data>>> {
        return MutableLiveData()
    }

}
