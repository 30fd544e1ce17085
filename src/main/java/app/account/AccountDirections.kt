/*
 * Collects the navigation steps that leave the main account screen. Most destinations take no
 * arguments and use ActionOnlyNavDirections with just an action id. The edit-profile and
 * add-profile steps are private data classes that hold their ids and copy them into a new Bundle
 * each time arguments is read. The outer constructor is private, so these companion functions are
 * the only way to obtain any of these directions.
 */
package app.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

class AccountDirections private constructor() {
    /**
     * Equality depends on selectedProfile alone, since actionId is declared outside the
     * constructor.
     */
    private data class ActionNavigationAccountToAccountEditProfileFragment(val selectedProfile: Int) : NavDirections {
        override val actionId = R.id.action_navigation_account_to_accountEditProfileFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("selectedProfile", this.selectedProfile)
                return result
            }
    }

    private data class ActionNavigationAccountToAccountAddProfileFragment(
        val profileIdToEdit: Int,
        val profileIdToDelete: Int,
    ) : NavDirections {
        override val actionId = R.id.action_navigation_account_to_accountAddProfileFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // These keys match those read by AccountAddProfileFragmentArgs.fromBundle, which
                // throws when profileIdToEdit is missing.
                result.putInt("profileIdToEdit", this.profileIdToEdit)
                result.putInt("profileIdToDelete", this.profileIdToDelete)
                return result
            }
    }

    companion object {
        fun actionToAccountDetails(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_to_accountDetailsFragment)

        fun actionToAccountDetailsNotLogged(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_to_accountDetailsFragmentNotLogged)

        fun actionToAccountSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_to_accountSettingsFragment)

        fun actionToAccountProfileFavorites(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_to_accountProfileFavoritesFragment)

        fun actionToAccountSupport(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_to_accountSupportFragment)

        fun actionToAccountDeletion(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_account_to_accountDelectionFragment)

        fun actionToAccountEditProfile(selectedProfile: Int): NavDirections =
            ActionNavigationAccountToAccountEditProfileFragment(selectedProfile)

        /**
         * If profileIdToDelete is left out, -1 is stored, which is the same value fromBundle
         * substitutes when that key is absent.
         */
        fun actionToAccountAddProfile(profileIdToEdit: Int, profileIdToDelete: Int = -1): NavDirections =
            ActionNavigationAccountToAccountAddProfileFragment(profileIdToEdit, profileIdToDelete)
    }
}
