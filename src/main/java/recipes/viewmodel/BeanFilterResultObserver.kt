package recipes.viewmodel

import api.ApiResponse
import app.frontpage.FetchBeanFilterQuery
import app.recipes.TypedArgs
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards terminal bean filter results into the channel and drops loading states.
 */
private class BeanFilterResultObserver(
    private val channel: ProducerScope<TypedArgs<ApiResponse<FetchBeanFilterQuery.FetchBeanFilterData>>>
) : (TypedArgs<ApiResponse<FetchBeanFilterQuery.FetchBeanFilterData>>) -> Unit {

    override fun invoke(result: TypedArgs<ApiResponse<FetchBeanFilterQuery.FetchBeanFilterData>>) {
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
