package machinesharing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

/** Where the machine sharing screen leads. */
object MachineRoutes {

    fun addUser(): NavDirections = ActionOnlyNavDirections(R.id.machineSharingAddUserFragment)
}
