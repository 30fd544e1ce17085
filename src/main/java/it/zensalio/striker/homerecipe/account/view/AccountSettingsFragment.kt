/*
 * Builds the account settings screen: the view is the root of a delegate-provided binding, and
 * onViewCreated fills the shared header, wires taps to navigation and shows the stored language.
 * The header subtitle shows the selected machine's name only while MachineManager has one
 * selected. The language row is filled by matching the user's stored locale against
 * LocaleHelper.displayNames.
 */
package it.zensalio.striker.homerecipe.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.account.AccountSettingsFragmentDirections
import account.AccountViewModel2
import app.alerts.AlertHelper
import app.coffee.LocaleHelper
import app.ui.binding.AccountSettingsBinding
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.model.UserData
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountSettingsFragment : BaseFragment() {

    val binding: AccountSettingsBinding by ViewBindingFragmentPropertyDelegate(this, AccountSettingsBinding::inflate)

    private val viewModel: AccountViewModel2 by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the root of the delegate-provided binding; the inflater and container arguments
        // are not used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            val title = headerBinding.titleTextview
            val subtitle = headerBinding.machinenameTextview
            val context = binding.root.context

            title.text = stringResolver.resolve(context, "account_tab")

            subtitle.apply {
                // selectedMachine is read once for the check and again for the name; when it is
                // null the subtitle is removed from layout and cleared so no earlier machine name
                // stays visible.
                if (MachineManager.getInstance().selectedMachine != null) {
                    visibility = View.VISIBLE
                    text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
                } else {
                    visibility = View.GONE
                    text = ""
                }
            }

            backButtonCl.setOnClickListener {
                // Pops this screen off the navigation back stack.
                NavHostFragment.findNavController(this@AccountSettingsFragment).navigateUp()
            }

            languageContainer.setOnClickListener {
                NavHostFragment.findNavController(this@AccountSettingsFragment).navigate(
                    AccountSettingsFragmentDirections.actionToFirstOption()
                )
            }
            consentContainer.setOnClickListener {
                NavHostFragment.findNavController(this@AccountSettingsFragment).navigate(
                    AccountSettingsFragmentDirections.actionToSecondOption()
                )
            }
            // Shows the display name of the locale stored for the user
            val locales = LocaleHelper.displayNames
            // If no key in displayNames equals the stored locale, including when that locale is
            // null, value is null and the language label is shown empty.
            val value = locales.entries.firstOrNull { it.key == UserData.getInstance(this@AccountSettingsFragment.context).getLocale() }
            languageValueTv.text = value?.value
        }
    }
}
