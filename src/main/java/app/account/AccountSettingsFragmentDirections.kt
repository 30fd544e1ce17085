/*
 * Exposes two navigation actions without arguments from the account settings screen. The first
 * option leads to language settings and the second to consent settings.
 */
package app.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.zensalio.R

class AccountSettingsFragmentDirections private constructor() {
    companion object {

        fun actionToSecondOption(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountSettingsFragment_to_accountConsentSettingsFragment)

        fun actionToFirstOption(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountSettingsFragment_to_accountLanguageSettingsFragment)
    }
}
