/*
 * Builds the NavDirections for the two actions that leave the choose-new-profile screen. One goes
 * to the add-profile screen and carries two profile ids. The other goes to the account destination
 * and carries two boolean flags. Callers reach both through the companion factories, since the
 * data classes are private. Each class builds a fresh Bundle every time arguments is read.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R

class AccountChooseNewProfileFragmentDirections private constructor() {



    private data class ActionAccountChooseNewProfileFragmentToAccountAddProfileFragment(
        val profileIdToEdit: Int,
        val profileIdToDelete: Int,
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_accountChooseNewProfileFragment_to_accountAddProfileFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // The receiving screen must read exactly the keys "profileIdToEdit" and
                // "profileIdToDelete".
                putInt("profileIdToEdit",this@ActionAccountChooseNewProfileFragmentToAccountAddProfileFragment.profileIdToEdit)
                putInt("profileIdToDelete",this@ActionAccountChooseNewProfileFragmentToAccountAddProfileFragment.profileIdToDelete)
            }
    }
    private data class ActionAccountChooseNewProfileFragmentToNavigationAccount(
        val IdGoToSupport: Boolean =false,
        val IdGoToPreferite: Boolean =false,
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_accountChooseNewProfileFragment_to_navigation_account

        override val arguments: Bundle
            get() = Bundle().apply {
                // The keys are the literal strings shown, including the "@+id/" prefix, so a
                // reader must use these same strings.
                putBoolean("@+id/goToSupport",this@ActionAccountChooseNewProfileFragmentToNavigationAccount.IdGoToSupport)
                putBoolean("@+id/goToPreferite",this@ActionAccountChooseNewProfileFragmentToNavigationAccount.IdGoToPreferite)
            }
    }

    companion object {
        /**
         * Both flags default to false, so calling this with no arguments yields a Bundle with two
         * false values.
         */
        fun actionAccountChooseNewProfileFragmentToNavigationAccount(
            IdGoToSupport: Boolean = false,
            IdGoToPreferite: Boolean = false,
        ): NavDirections =
            ActionAccountChooseNewProfileFragmentToNavigationAccount(IdGoToSupport, IdGoToPreferite)

        /**
         * The argument order is edit id first, then delete id, matching the data class
         * constructor.
         */
        fun actionToAccountAddProfile(profileIdToEdit: Int,profileIdToDelete: Int): NavDirections =
            ActionAccountChooseNewProfileFragmentToAccountAddProfileFragment (profileIdToEdit,profileIdToDelete)
    }
}
