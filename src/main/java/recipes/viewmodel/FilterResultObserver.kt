/*
 * Wraps a producer scope so the repository can deliver complexity filter results to it as a plain
 * function callback.
 */
package recipes.viewmodel

import app.frontpage.FetchComplexityFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.ProducerScope

/**
 * Callback class forwarding the complexity filter results into the producer scope
 */
internal class FilterResultObserver(private val flow: ProducerScope<TypedArgs<Response<FetchComplexityFilterQuery.Data>>>) :
    Function1<TypedArgs<Response<FetchComplexityFilterQuery.Data>>, Unit> {
    /**
     * invoke only delegates, so the object fits a function-typed parameter while onFilterResult
     * stays callable by name.
     */
    override fun invoke(param: TypedArgs<Response<FetchComplexityFilterQuery.Data>>) = onFilterResult(param)

    fun onFilterResult(result: TypedArgs<Response<FetchComplexityFilterQuery.Data>>) {
        // Empty results are discarded; both value variants go out through trySend, whose failure
        // status is ignored.
        when (result) {
            is TypedArgs.EmptyArgs -> Unit

            is TypedArgs.KeyedValueArgs -> {
                flow.trySend(result)
            }

            is TypedArgs.ValueArgs -> {
                flow.trySend(result)
            }
        }
    }
}
