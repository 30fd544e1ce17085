/*
 * Turns the repository's group-two callback query into a producer channel of beverages filter
 * results by passing a forwarding observer along with a locale-bound request.
 */
package recipes.viewmodel

import com.apollographql.apollo.api.Response
import app.frontpage.FetchBeveragesFilterQuery
import app.recipes.TypedArgs
import it.zensalio.model.query.BaseQueryRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class BeveragesFilterFlowCollector(private val viewModel: RecipesViewModel) {

    suspend fun collect(channel: ProducerScope<TypedArgs<Response<FetchBeveragesFilterQuery.Data>>>) {
        viewModel.rmsRepository.queryGroupTwo(
            BaseQueryRequest(viewModel.rmsRepository.locale),
            BeveragesFilterResultObserver(channel)
        )
        // The producer stays suspended until the channel is closed, so results delivered later are
        // still sent.
        channel.awaitClose()
    }
}
