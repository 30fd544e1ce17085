/*
 * Shown when no user is signed in. It gives a back action and a login button that opens
 * LoginAndRegistrationActivity. The header uses the same rules as the signed-in screen: it shows
 * the "account_tab" title, and it shows the selected machine's name only when one is selected.
 */
package it.zensalio.striker.homerecipe.account.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import app.alerts.AlertHelper
import app.ui.binding.AccountDetailsNotLoggedBinding
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountDetailsNotLoggedFragment : BaseFragment() {
    /**
     * onCreateView returns this binding's root, so the passed inflater and container are not used.
     */
    private val binding: AccountDetailsNotLoggedBinding by ViewBindingFragmentPropertyDelegate(this, AccountDetailsNotLoggedBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backLayout.setOnClickListener { findNavController().navigateUp() }
        binding.loginButton.setOnClickListener {
            // Finishing the current activity right after starting login removes it from the back
            // stack, so backing out of login does not return here.
            startActivity(Intent(context, LoginAndRegistrationActivity::class.java))
            activity?.finish()
        }
        binding.headerBinding.titleTextview.text = stringResolver.resolve(binding.root.context, "account_tab")
        // When no machine is selected, the view is hidden and its text is cleared, so no earlier
        // name stays in it.
        if (MachineManager.getInstance().selectedMachine != null) {
            binding.headerBinding.machinenameTextview.visibility = View.VISIBLE
            binding.headerBinding.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            binding.headerBinding.machinenameTextview.visibility = View.GONE
            binding.headerBinding.machinenameTextview.text = ""
        }
    }
}
