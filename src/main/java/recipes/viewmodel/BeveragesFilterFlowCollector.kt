package recipes.viewmodel

import com.apollographql.apollo.api.Response
import app.frontpage.FetchBeveragesFilterQuery
import app.recipes.TypedArgs
import it.zensalio.model.query.BaseQueryRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Bridges the callback-based beverages filter fetch into a producer channel.
 */
internal class BeveragesFilterFlowCollector(private val viewModel: RecipesViewModel) {

    suspend fun collect(channel: ProducerScope<TypedArgs<Response<FetchBeveragesFilterQuery.Data>>>) {
        // The locale is fixed at en_GB here instead of using the repository's country code.
        viewModel.rmsRepository.queryGroupTwo(
            BaseQueryRequest("en_GB"),
            BeveragesFilterResultObserver(channel)
        )
        // Suspends until the channel closes, so the producer stays open for late callbacks.
        channel.awaitClose()
    }
}
