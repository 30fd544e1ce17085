package recipes.viewmodel

import app.recipes.TypedArgs

/**
 * Applies the collected filter results to the view model.
 */
internal class FetchFiltersSuspendAction(
    private val viewModel: RecipesViewModel,
    private val filters: Array<out TypedArgs<*>>
) {
    /**
     * Passes every collected filter result to the view model in one call.
     */
    suspend fun applyFilters() {
        viewModel.applyFilterResults(filters)
    }
}
