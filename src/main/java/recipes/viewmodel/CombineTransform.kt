package recipes.viewmodel

import app.recipes.TypedArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds the transformation step for the combined filter results: runs the filter action on a dispatcher
 * and then emits Unit. This class uses a suspendable operation, hence must be run in a coroutine scope.
 */
class CombineTransform(private val viewModel: RecipesViewModel) :
    suspend (FlowCollector<Unit>, Array<TypedArgs<*>>) -> Unit {
    /**
     * The filter action runs on the dispatcher first, so Unit is emitted only after it returns.
     */
    override suspend fun invoke(flow: FlowCollector<Unit>, values: Array<TypedArgs<*>>) {
        withContext(Dispatchers.Default) { FetchFiltersSuspendAction(viewModel, values).applyFilters() }

        // Downstream receives a bare signal; the combined values stay inside the action.
        flow.emit(Unit)
    }
}
