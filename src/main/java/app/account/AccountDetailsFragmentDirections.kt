/*
 * Supplies the navigation actions out of the account details screen. One is a change-password
 * action with no arguments. The other is an edit action that carries a field's current value and
 * the field's name.
 */
package app.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

class AccountDetailsFragmentDirections private constructor() {

    private data class ActionAccountDetailsFragmentToEditInfoFragment(
        val paramValue: String,
        val paramToEdit: String,
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_accountDetailsFragment_to_editInfoFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // These keys match the ones EditInfoFragmentArgs.fromBundle reads, so the two
                // sides must change together.
                putString("paramToEdit", this@ActionAccountDetailsFragmentToEditInfoFragment.paramToEdit)
                putString("paramValue", this@ActionAccountDetailsFragmentToEditInfoFragment.paramValue)
            }
    }

    companion object {
        fun actionChangePassword(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountDetailsFragment_to_changePasswordFragment)

        /**
         * The value comes first and the field name second, the same order as EditInfoFragmentArgs.
         */
        fun actionEditField(
            paramValue: String,
            paramToEdit: String,
        ): NavDirections =
            ActionAccountDetailsFragmentToEditInfoFragment(paramValue, paramToEdit)
    }
}
