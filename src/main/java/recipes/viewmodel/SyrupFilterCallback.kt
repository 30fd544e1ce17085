/*
 * Forwards syrup filter query results into the producer channel that SyrupFilterFlow keeps open.
 * The loading state is dropped, so only errors and values are emitted.
 */
package recipes.viewmodel

import app.frontpage.SyrupFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.ProducerScope

internal class SyrupFilterCallback(private val flow: ProducerScope<TypedArgs<Response<SyrupFilterQuery.Data>>>) :
    Function1<TypedArgs<Response<SyrupFilterQuery.Data>>, Unit> {
    override fun invoke(param: TypedArgs<Response<SyrupFilterQuery.Data>>) = onResult(param)

    fun onResult(result: TypedArgs<Response<SyrupFilterQuery.Data>>) {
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
