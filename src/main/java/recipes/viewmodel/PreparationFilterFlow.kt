package recipes.viewmodel

import app.frontpage.PreparationFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import it.zensalio.model.query.BaseQueryRequest

/**
 * Each collection issues a fresh preparation filter request using the access token current at that
 * moment.
 */
internal class PreparationFilterFlow(private val viewModel: RecipesViewModel) :
    suspend (ProducerScope<TypedArgs<Response<PreparationFilterQuery.Data>>>) -> Unit {

    /**
     * Fetches preparation filter data, sends the result into the provided producer scope
     * and waits until that scope is closed.
     */
    override suspend operator fun invoke(flow: ProducerScope<TypedArgs<Response<PreparationFilterQuery.Data>>>) {
        // The callback is registered before the wait below so results arriving later still reach
        // the open producer.
        viewModel.rmsRepository.queryGroupFive(BaseQueryRequest(viewModel.rmsRepository.locale),
            callback = PreparationFilterCallback(flow))
        // keeps the producer open until it is closed
        flow.awaitClose()
    }
}
