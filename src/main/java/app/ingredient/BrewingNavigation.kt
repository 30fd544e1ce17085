package app.ingredient

import f2.a_2
import f2.s_2
import it.zensalio.R

class BrewingNavigation {
    companion object {

        fun toBeverageBrewing(): s_2 {

            // The returned direction is only valid from a destination that defines this action id.
            return a_2(R.id.action_brewingCompletedFragment_to_beverageBrewingFragment)
        }
    }
}
