package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.FrontPageContentQuery2
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until this query's result is
 * posted.
 */
private object CourseLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<FrontPageContentQuery2.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<FrontPageContentQuery2.Data>>> {
        return MutableLiveData()
    }

}
