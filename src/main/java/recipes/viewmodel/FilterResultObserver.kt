package recipes.viewmodel

import com.apollographql.apollo.api.Response
import app.frontpage.FetchComplexityFilterQuery
import app.recipes.TypedArgs
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards terminal complexity filter results into the channel and drops loading states.
 */
private class FilterResultObserver(
    private val channel: ProducerScope<TypedArgs<Response<FetchComplexityFilterQuery.Data>>>
) : (TypedArgs<Response<FetchComplexityFilterQuery.Data>>) -> Unit {

    override fun invoke(result: TypedArgs<Response<FetchComplexityFilterQuery.Data>>) {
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
