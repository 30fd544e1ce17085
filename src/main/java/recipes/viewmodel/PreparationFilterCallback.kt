/*
 * Passes preparation filter query results into the producer channel that PreparationFilterFlow
 * holds open. Loading states are skipped, and both error and value results are sent on unchanged.
 */
package recipes.viewmodel

import app.frontpage.PreparationFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.ProducerScope

internal class PreparationFilterCallback(private val flow: ProducerScope<TypedArgs<Response<PreparationFilterQuery.Data>>>) :
    Function1<TypedArgs<Response<PreparationFilterQuery.Data>>, Unit> {
    override fun invoke(param: TypedArgs<Response<PreparationFilterQuery.Data>>) = onResult(param)

    fun onResult(result: TypedArgs<Response<PreparationFilterQuery.Data>>) {
        when (result) {
            is TypedArgs.EmptyArgs -> Unit

            is TypedArgs.KeyedValueArgs -> {
                // trySend returns at once, so a result sent after the channel closes is lost.
                flow.trySend(result)
            }

            is TypedArgs.ValueArgs -> {
                flow.trySend(result)
            }
        }
    }
}
