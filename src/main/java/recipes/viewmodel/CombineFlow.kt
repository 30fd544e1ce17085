package recipes.viewmodel

import app.recipes.TypedArgs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

/**
 * Instances of this class combine the results of multiple flows into a single flow
 */
class CombineFlow(private val flows: Array<Flow<TypedArgs<*>>>, private val viewModel: RecipesViewModel) :
    Flow<Unit> {
    /**
     * Nothing is emitted until every source flow has emitted at least once, since the array needs
     * a value per slot.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        combineTransform(*flows) { values -> CombineTransform(viewModel)(this, values) }.collect(collector)
    }
}
