package recipes.viewmodel

import app.frontpage.MilkFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import it.zensalio.model.query.BaseQueryRequest

/**
 * Each collection issues a fresh milk filter request using the access token current at that
 * moment.
 */
internal class MilkFilterFlow(private val viewModel: RecipesViewModel) :
    suspend (ProducerScope<TypedArgs<Response<MilkFilterQuery.Data>>>) -> Unit {

    /**
     * Fetches milk filter data, sends the result into the provided producer scope
     * and waits until that scope is closed.
     */
    override suspend operator fun invoke(flow: ProducerScope<TypedArgs<Response<MilkFilterQuery.Data>>>) {
        // The callback must be registered before the wait below, otherwise the producer closes
        // with no result.
        viewModel.rmsRepository.queryGroupFour(BaseQueryRequest(viewModel.rmsRepository.locale),
            callback = MilkFilterCallback(flow)
        )
        // keeps the producer open until it is closed
        flow.awaitClose()
    }
}
