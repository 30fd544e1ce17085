/*
 * Forwards topping filter query results into the producer channel that ToppingFilterFlow holds
 * open. Loading is ignored, and errors and values are sent unchanged.
 */
package recipes.viewmodel

import app.frontpage.ToppingFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.ProducerScope

internal class ToppingFilterCallback(private val flow: ProducerScope<TypedArgs<Response<ToppingFilterQuery.Data>>>) :
    Function1<TypedArgs<Response<ToppingFilterQuery.Data>>, Unit> {
    override fun invoke(param: TypedArgs<Response<ToppingFilterQuery.Data>>) = onResult(param)

    fun onResult(result: TypedArgs<Response<ToppingFilterQuery.Data>>) {
        when (result) {
            is TypedArgs.EmptyArgs -> Unit

            is TypedArgs.KeyedValueArgs -> {
                // trySend does not suspend, so a result is lost once the channel is closed.
                flow.trySend(result)
            }

            is TypedArgs.ValueArgs -> {
                flow.trySend(result)
            }
        }
    }
}
