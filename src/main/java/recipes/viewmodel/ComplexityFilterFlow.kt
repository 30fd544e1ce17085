package recipes.viewmodel

import app.frontpage.FetchComplexityFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import it.zensalio.model.query.BaseQueryRequest

/**
 * Helper class for fetching complexity filter via callback
 */
internal class ComplexityFilterFlow(private val viewModel: RecipesViewModel) :
    suspend (ProducerScope<TypedArgs<Response<FetchComplexityFilterQuery.Data>>>) -> Unit {

    /**
     * Fetches complexity filter data, sends the result into the provided producer scope
     * and waits until that scope is closed.
     */
    override suspend operator fun invoke(flow: ProducerScope<TypedArgs<Response<FetchComplexityFilterQuery.Data>>>) {
        // The filter callback forwards results into this producer, so it must be registered before
        // the wait below suspends; the request asks for the user's locale.
        viewModel.rmsRepository.queryGroupThree(BaseQueryRequest(viewModel.rmsRepository.locale),
            callback = FilterResultObserver(flow))
        // keeps the producer open until it is closed
        flow.awaitClose()
    }
}
