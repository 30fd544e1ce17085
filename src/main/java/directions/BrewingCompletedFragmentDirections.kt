/*
 * Navigation directions out of the brewing completed screen, leading back to brewing.
 */
package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

object BrewingCompletedFragmentDirections {
    /** Brew the same beverage again. */
    fun exit(): NavDirections = ActionOnlyNavDirections(R.id.action_brewingCompletedFragment_to_beverageBrewingFragment)
}
