/*
 * Forwards milk filter query results into the producer channel that MilkFilterFlow keeps open. The
 * loading state is dropped, so only errors and values are emitted.
 */
package recipes.viewmodel

import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import app.frontpage.MilkFilterQuery
import kotlinx.coroutines.channels.ProducerScope

internal class MilkFilterCallback(private val flow: ProducerScope<TypedArgs<Response<MilkFilterQuery.Data>>>) :
    Function1<TypedArgs<Response<MilkFilterQuery.Data>>, Unit> {
    override fun invoke(param: TypedArgs<Response<MilkFilterQuery.Data>>) = onResult(param)

    fun onResult(result: TypedArgs<Response<MilkFilterQuery.Data>>) {
        when (result) {
            is TypedArgs.EmptyArgs -> Unit

            is TypedArgs.KeyedValueArgs -> {
                // trySend never suspends, so a closed channel drops the result.
                flow.trySend(result)
            }

            is TypedArgs.ValueArgs -> {
                flow.trySend(result)
            }
        }
    }
}
