package recipes.viewmodel

import app.recipes.TypedArgs
import kotlinx.coroutines.flow.Flow

/**
 * Helper class allocating the result array for the combine operation.
 */
class ResultArrayFactory(val flows: Array<out Flow<*>>) : Function0<Array<TypedArgs<*>?>> {
    /**
     * One null slot per source flow, filled as each flow emits; sizes always match.
     */
    override fun invoke(): Array<TypedArgs<*>?> {
        return arrayOfNulls(flows.size)
    }
}
