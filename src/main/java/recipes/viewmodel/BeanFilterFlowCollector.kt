/*
 * Bridges the repository's callback-based bean filter query into a producer channel: collect
 * starts the query with a locale-bound request and a forwarding observer.
 */
package recipes.viewmodel

import com.apollographql.apollo.api.Response
import app.frontpage.FetchBeanFilterQuery
import app.recipes.TypedArgs
import it.zensalio.model.query.BaseQueryRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class BeanFilterFlowCollector(private val viewModel: RecipesViewModel) {

    suspend fun collect(channel: ProducerScope<TypedArgs<Response<FetchBeanFilterQuery.Data>>>) {
        viewModel.rmsRepository.queryGroupOne(
            BaseQueryRequest(viewModel.rmsRepository.locale),
            BeanFilterResultObserver(channel)
        )
        // Suspending here keeps the producer open so later callbacks can still reach the channel.
        channel.awaitClose()
    }
}
