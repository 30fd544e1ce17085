package recipes.viewmodel

import app.frontpage.FetchComplexityFilterQuery
import app.recipes.TypedArgs
import f3.ApiResponse
import fj.j_2
import fj.t_2

/**
 * Callback class forwarding the complexity filter results into the producer scope
 */
internal class FilterResultObserver(private val flow: t_2<TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>>) :
    Function1<TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>, Unit> {
    override fun invoke(param: TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>) = onFilterResult(param)

    /**
     * Loading results (EmptyArgs) are dropped, so the producer only ever sees a failure or a
     * value.
     */
    fun onFilterResult(result: TypedArgs<ApiResponse<FetchComplexityFilterQuery.ComplexityData>>) {
        when (result) {
            is TypedArgs.EmptyArgs -> Unit

            is TypedArgs.KeyedValueArgs -> {
                // trySend never suspends, so a full or closed producer drops the result instead of
                // blocking the repository callback.
                j_2.j(flow.trySend(result))
            }

            is TypedArgs.ValueArgs -> {
                j_2.j(flow.trySend(result))
            }
        }
    }
}
