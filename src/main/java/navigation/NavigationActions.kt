/*
 * Supplies a navigation action to the complete-refine destination that carries no arguments.
 */
package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

class NavigationActions {

    companion object Factory {
        fun getCompleteRefineAction(): NavDirections =
            ActionOnlyNavDirections(R.id.toCompleteRefineFragment)
    }

}
