package recipes.viewmodel

import api.ApiOperation
import com.apollographql.apollo.api.Response
import app.recipes.TypedArgs

/**
 * Applies the collected filter results to the view model.
 */
private class FetchFiltersSuspendAction(
    private val viewModel: RecipesViewModel,
    private val filters: Array<out TypedArgs<out Response<out ApiOperation.Data>>>
) {
    /**
     * Passes every collected filter result to the view model in one call.
     */
    suspend fun applyFilters() {
        viewModel.applyFilterResults(filters)
    }
}
