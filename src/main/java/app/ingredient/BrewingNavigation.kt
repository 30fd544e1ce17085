/*
 * Builds navigation directions for the action from the brewing-completed screen to the
 * beverage-brewing screen.
 */
package app.ingredient

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

class BrewingNavigation {
    companion object {

        fun toBeverageBrewing(): NavDirections {

            return ActionOnlyNavDirections(R.id.action_brewingCompletedFragment_to_beverageBrewingFragment)
        }
    }
}
