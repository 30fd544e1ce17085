package recipes.viewmodel

import app.frontpage.ToppingFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import fj.r_2
import fj.t_2
import it.zensalio.model.query.BaseQueryRequest

/**
 * Each collection issues a fresh topping filter request using the access token current at that
 * moment.
 */
internal class ToppingFilterFlow(private val viewModel: RecipesViewModel) :
    suspend (t_2<TypedArgs<Response<ToppingFilterQuery.Data>>>) -> Unit {

    /**
     * Fetches topping filter data, sends the result into the provided producer scope
     * and waits until that scope is closed.
     */
    override suspend operator fun invoke(flow: t_2<TypedArgs<Response<ToppingFilterQuery.Data>>>) {
        // The callback is registered before the wait below so late results still reach the open
        // producer.
        viewModel.rmsRepository.fetchToppingFilter(BaseQueryRequest(viewModel.rmsRepository.accessToken),
            filterCallback = ToppingFilterCallback(flow))
        // keeps the producer open until it is closed
        r_2.b(flow)
    }
}
