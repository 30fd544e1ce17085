package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.FrontPageContentQuery2
import app.recipes.TypedArgs

/**
 * Each call builds a new empty holder, so observers see nothing until this query's result is
 * posted.
 */
internal object CourseLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<FrontPageContentQuery2.Data>>> {

    override fun invoke(): MutableLiveData<TypedArgs<Response<FrontPageContentQuery2.Data>>> {
        return MutableLiveData()
    }

}
