/*
 * Singleton function object that returns a new MutableLiveData with no value for moods query
 * results on each call.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Response
import app.frontpage.MoodsQuery
import app.recipes.TypedArgs

internal object BeverageLiveDataFactory : () -> MutableLiveData<TypedArgs<Response<MoodsQuery.Data>>> {
    override fun invoke(): MutableLiveData<TypedArgs<Response<MoodsQuery.Data>>> {
        return MutableLiveData()
    }

}
