package recipes.viewmodel

import api.ApiResponse
import app.frontpage.FetchBeveragesFilterQuery
import app.recipes.TypedArgs
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards terminal beverage filter results into the channel and drops loading states.
 */
private class BeveragesFilterResultObserver(
    private val channel: ProducerScope<TypedArgs<ApiResponse<FetchBeveragesFilterQuery.BeverageData>>>
) : (TypedArgs<ApiResponse<FetchBeveragesFilterQuery.BeverageData>>) -> Unit {

    override fun invoke(result: TypedArgs<ApiResponse<FetchBeveragesFilterQuery.BeverageData>>) {
        when (result) {
            is TypedArgs.KeyedValueArgs -> {
                // trySend does not suspend; if the channel is closed or full the result is
                // dropped.
                channel.trySend(result)
            }

            is TypedArgs.EmptyArgs -> {
                // no-op
            }

            is TypedArgs.ValueArgs -> {
                // Success values go through the same channel as errors, so the consumer has to
                // tell them apart.
                channel.trySend(result)
            }
        }
    }
}
