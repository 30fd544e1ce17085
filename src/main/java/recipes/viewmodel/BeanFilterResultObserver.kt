/*
 * Callback handed to the repository that pushes bean filter results into a producer channel; both
 * value variants are forwarded unchanged and empty results are dropped.
 */
package recipes.viewmodel

import com.apollographql.apollo.api.Response
import app.frontpage.FetchBeanFilterQuery
import app.recipes.TypedArgs
import kotlinx.coroutines.channels.ProducerScope

internal class BeanFilterResultObserver(
    private val channel: ProducerScope<TypedArgs<Response<FetchBeanFilterQuery.Data>>>
) : (TypedArgs<Response<FetchBeanFilterQuery.Data>>) -> Unit {

    override fun invoke(result: TypedArgs<Response<FetchBeanFilterQuery.Data>>) {
        // trySend never suspends, so a closed or full channel just loses the result, because the
        // returned status is ignored.
        when (result) {
            is TypedArgs.KeyedValueArgs -> {
                channel.trySend(result)
            }

            is TypedArgs.EmptyArgs -> {
                // no-op
            }

            is TypedArgs.ValueArgs -> {
                channel.trySend(result)
            }
        }
    }

}
