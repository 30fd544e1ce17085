package recipes.viewmodel

import app.frontpage.SyrupFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import it.zensalio.model.query.BaseQueryRequest

/**
 * Each collection issues a fresh syrup filter request using the access token current at that
 * moment.
 */
internal class SyrupFilterFlow(private val viewModel: RecipesViewModel) :
    suspend (ProducerScope<TypedArgs<Response<SyrupFilterQuery.Data>>>) -> Unit {

    /**
     * Fetches syrup filter data, sends the result into the provided producer scope
     * and waits until that scope is closed.
     */
    override suspend operator fun invoke(flow: ProducerScope<TypedArgs<Response<SyrupFilterQuery.Data>>>) {
        // The callback must be registered before the wait below, otherwise the producer closes
        // with no result.
        viewModel.rmsRepository.queryGroupSix(BaseQueryRequest(viewModel.rmsRepository.locale),
            callback = SyrupFilterCallback(flow))
        // keeps the producer open until it is closed
        flow.awaitClose()
    }
}
