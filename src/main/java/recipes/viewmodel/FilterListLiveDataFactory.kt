package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import app.frontpage.ContentsData
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until contents data is posted.
 */
private object FilterListLiveDataFactory : () -> MutableLiveData<TypedArgs<ApiResponse<ContentsData>>> {

    override fun invoke(): MutableLiveData<TypedArgs<ApiResponse<ContentsData>>> {
        return MutableLiveData()
    }

}
