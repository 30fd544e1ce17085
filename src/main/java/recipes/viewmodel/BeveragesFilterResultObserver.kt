/*
 * Callback given to the repository that forwards beverages filter results into a producer channel,
 * passing both value variants unchanged and ignoring empty results.
 */
package recipes.viewmodel

import com.apollographql.apollo.api.Response
import app.frontpage.FetchBeveragesFilterQuery
import app.recipes.TypedArgs
import kotlinx.coroutines.channels.ProducerScope

internal class BeveragesFilterResultObserver(
    private val channel: ProducerScope<TypedArgs<Response<FetchBeveragesFilterQuery.Data>>>
) : (TypedArgs<Response<FetchBeveragesFilterQuery.Data>>) -> Unit {

    override fun invoke(result: TypedArgs<Response<FetchBeveragesFilterQuery.Data>>) {
        // Sends use trySend, which does not suspend; if the channel is closed or full, the result
        // is lost without notice.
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
