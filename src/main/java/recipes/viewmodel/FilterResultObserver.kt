package recipes.viewmodel

import api.ApiResponse
import app.frontpage.FetchComplexityFilterQuery
import app.recipes.TypedArgs
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards terminal complexity filter results into the channel and drops loading states.
 */
private class FilterResultObserver(
    private val channel: ProducerScope<TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>>
) : (TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>) -> Unit {

    override fun invoke(result: TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>) {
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
