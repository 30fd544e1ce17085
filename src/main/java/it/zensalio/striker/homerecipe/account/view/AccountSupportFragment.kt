/*
 * Builds the account support screen: onViewCreated logs a support screen view to analytics, fills
 * the shared header and turns each support row into a tap target. Three rows navigate to other
 * destinations in the navigation graph, while the service locator row leaves the app with a VIEW
 * intent on a URL from the app config. The header subtitle shows the selected machine's name only
 * while one is selected.
 */
package it.zensalio.striker.homerecipe.account.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import account.AccountViewModel2
import app.alerts.AlertHelper
import app.coffee.setStrikeThrough
import app.ui.binding.AccountSupportBinding
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountSupportFragment : BaseFragment() {

    val binding: AccountSupportBinding by ViewBindingFragmentPropertyDelegate(this, AccountSupportBinding::inflate)

    private val viewModel: AccountViewModel2 by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // Runs each time the view is created, so coming back to this screen after its view was
        // destroyed logs the screen again.
        AnalyticsHelper.logScreenEvent(context, AnalyticsHelper.ScreenName.SUPPORT_MAIN)
        binding.apply {
            val title = headerBinding.titleTextview
            val subtitle = headerBinding.machinenameTextview
            val context = binding.root.context

            title.text = stringResolver.resolve(context, "account_tab")

            subtitle.apply {
                if (MachineManager.getInstance().selectedMachine != null) {
                    visibility = View.VISIBLE
                    text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
                } else {
                    // Hidden and cleared when no machine is selected, so a previously shown
                    // machine name does not remain.
                    visibility = View.GONE
                    text = ""
                }
            }

            machInfoTv.setStrikeThrough()

            backBtnLayout.setOnClickListener {
                NavHostFragment.findNavController(this@AccountSupportFragment).navigateUp()
            }

            // Navigates by destination id rather than by an action id, unlike the contact and FAQ
            // rows below.
            appMachineInfoCl.setOnClickListener {
                NavHostFragment.findNavController(this@AccountSupportFragment).navigate(
                    R.id.accountAppMachineInfoFragment
                )
            }

            contactUsCw.setOnClickListener {
                NavHostFragment.findNavController(this@AccountSupportFragment).navigate(
                    R.id.action_accountSupportFragment_to_AccountCustomerCare
                )
            }

            serviceLocatorCw.setOnClickListener {
                // Hands the configured service locator URL to whichever installed app handles
                // ACTION_VIEW for it, leaving this fragment on the back stack.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ZensaLio.getAppConfig().serviceLocatorUrl))
                startActivity(intent)
            }

            faqsCw.setOnClickListener {
                NavHostFragment.findNavController(this@AccountSupportFragment).navigate(
                    R.id.action_accountSupportFragment_to_accountFaqFragment
                )
            }
        }
    }
}
