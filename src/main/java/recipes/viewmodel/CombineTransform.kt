package recipes.viewmodel

import app.recipes.TypedArgs
import dj.h_2
import dj.z0_2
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
        h_2.f(z0_2.c(), FetchFiltersSuspendAction(viewModel, values))

        // Downstream receives a bare signal; the combined values stay inside the action.
        flow.emit(Unit)
    }
}
