package recipes.viewmodel

import app.frontpage.ToppingFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import it.zensalio.model.query.BaseQueryRequest

/**
 * Each collection issues a fresh topping filter request using the access token current at that
 * moment.
 */
internal class ToppingFilterFlow(private val viewModel: RecipesViewModel) :
    suspend (ProducerScope<TypedArgs<Response<ToppingFilterQuery.Data>>>) -> Unit {

    /**
     * Fetches topping filter data, sends the result into the provided producer scope
     * and waits until that scope is closed.
     */
    override suspend operator fun invoke(flow: ProducerScope<TypedArgs<Response<ToppingFilterQuery.Data>>>) {
        // The callback is registered before the wait below so late results still reach the open
        // producer.
        viewModel.rmsRepository.queryGroupSeven(BaseQueryRequest(viewModel.rmsRepository.locale),
            callback = ToppingFilterCallback(flow))
        // keeps the producer open until it is closed
        flow.awaitClose()
    }
}
