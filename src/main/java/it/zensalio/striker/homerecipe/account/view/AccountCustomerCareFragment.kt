/*
 * Shows a customer care screen with the account title and, when MachineManager has a machine, its
 * name in the header. Otherwise the name is hidden and cleared. Back pops the navigation stack.
 * Call opens the phone dialer with the number shown in numberText.
 */
package it.zensalio.striker.homerecipe.account.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ui.binding.AccountCustomerCareBinding
import app.ui.restart.BaseFragment
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import app.alerts.AlertHelper

class AccountCustomerCareFragment : BaseFragment() {

    val binding by ViewBindingFragmentPropertyDelegate(this, AccountCustomerCareBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This local copy shadows the property, so the lines below and the call lambda use a
        // single binding instance.
        val binding = binding
        binding.headerBinding.titleTextview.text =
            stringResolver.resolve(this.binding.root.context, "account_tab")
        if (MachineManager.getInstance().machine != null) {
            binding.headerBinding.machinenameTextview.visibility = View.VISIBLE
            binding.headerBinding.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().machine)
        } else {
            binding.headerBinding.machinenameTextview.visibility = View.GONE
            binding.headerBinding.machinenameTextview.text = ""
        }

        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.callButton.setOnClickListener { onCallClick(binding, it) }
    }

    //region Callbacks

    private fun onBackClick(v: View) {
        findNavController().popBackStack()
    }

    private fun onCallClick(binding: AccountCustomerCareBinding, v: View) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
        // start the call.
        val intent = Intent(Intent.ACTION_DIAL)
        // The displayed text is appended as is, so a text of 123 becomes tel:123.
        intent.data = Uri.parse("tel:" + binding.numberText.text)
        startActivity(intent)
    }

    //endregion
}
