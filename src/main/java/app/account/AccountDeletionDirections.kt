/*
 * Builds the navigation step from the account deletion screen to the leave screen, packing one
 * findWifi flag into the argument bundle.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R

class AccountDeletionDirections private constructor() {
    private data class ActionAccountDelectionFragmentToAccountLeaveFragment(val findWifi: Boolean = false) : NavDirections {
        override val actionId = R.id.action_accountDelectionFragment_to_accountLeaveFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on every read, and without an argument findWifi is stored
                // as false.
                result.putBoolean("findWifi", this.findWifi)
                return result
            }
    }

    companion object {
        fun actionToAccountLeave(findWifi: Boolean = false): NavDirections =
            ActionAccountDelectionFragmentToAccountLeaveFragment(findWifi)
    }
}
