/*
 * Final screen of the account deletion flow, showing localized leave and confirmation texts, the
 * selected machine's name in the header and a confirm button. The findWifi navigation argument
 * picks the path: when set, a reset dialog without a close button appears and its confirmation
 * routes by the connected machine's connection type; otherwise account home opens directly. Both
 * paths set MachineManager's autoReconnect before starting the next activity. Screen analytics are
 * logged on view creation and when the dialog shows, and cleared on destroy.
 */
package it.zensalio.striker.homerecipe.account.view

import app.alerts.AlertHelper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.ui.restart.BaseFragment
import app.coffee.isWifiType
import app.dialogs.CheckboxDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.AnalyticsHelper.ScreenName
import it.zensalio.ZensaLio
import app.ui.binding.FragmentAccountLeaveBinding
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.HomeRecipeActivity.HomeDestination
import it.zensalio.striker.pairing.view.PairingActivity
import it.zensalio.striker.pairing.view.PairingActivity.NavDestination
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import app.account.AccountLeaveFragmentArgs

class AccountLeaveFragment : BaseFragment() {

    val binding by ViewBindingFragmentPropertyDelegate(this, FragmentAccountLeaveBinding::inflate)
    private val args: AccountLeaveFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged in onCreateView, so it is logged again each time the view is recreated, such as
        // when returning from the back stack.
        AnalyticsHelper.logScreenEvent(requireContext(), ScreenName.ACCOUNT_SORRY_LEAVE_SCREEN)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.infoText.text =
            stringResolver.resolve(binding.root.context, key = "delete_account_leave_msg")
        binding.infoType.text =
            stringResolver.resolve(binding.root.context, key = "delete_account_confirm_msg")

        binding.confirmButton.setOnClickListener { onDeleteClicked() }

        binding.header.titleTextview.text =
            stringResolver.resolve(binding.root.context, key = "account_tab")
        // Without a selected machine the header shows only the tab title.
        if (MachineManager.getInstance().selectedMachine != null) {
            binding.header.machinenameTextview.isVisible = true
            binding.header.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            binding.header.machinenameTextview.isVisible = false
            binding.header.machinenameTextview.text = ""
        }
    }

    private fun onDeleteClicked() {
        // With findWifi set the user sees the reset dialog first; otherwise autoReconnect is set
        // and account home opens with no dialog.
        if (args.findWifi) {
            showResetMachineDialog()
        } else {
            MachineManager.getInstance().autoReconnect = true
            val intent = Intent(context, HomeRecipeActivity::class.java)
            intent.putExtra(
                "navigation_destination",
                HomeDestination.ACCOUNT_HOME.value
            )
            context?.startActivity(intent)
        }
    }

    private fun showResetMachineDialog() {
        val dialog = CheckboxDialog(binding.root.context)
        dialog.apply {
            setFooterText(stringResolver.resolve(binding.root.context, key = "reset_machine"))
            setHeaderText(stringResolver.resolve(binding.root.context, key = "new_pairing_msg"))
            setSecondaryButton(stringResolver.resolve(binding.root.context, key = "got_it")) {
                onResetConfirmed()
            }
            // Hiding the close button leaves got it as the dialog's visible way out.
            setCloseButtonVisible(false)
        }
        dialog.show()
        // Logged after show, tagging the modal as its own screen apart from the leave screen.
        AnalyticsHelper.logScreenEvent(requireContext(), ScreenName.ACCOUNT_RESET_CONNECT_MODAL)
    }

    // Wi-Fi machines go back to the paired machines list, everything else to the account home
    private fun CheckboxDialog.onResetConfirmed() {
        // Set before either branch, so it holds whichever activity opens next.
        MachineManager.getInstance().autoReconnect = true
        when {
            // The controller is read twice; with no controller or no connected machine the first
            // check is false and the else branch runs.
            ZensaLio.getInstance().machineController?.getConnectedMachine() != null &&
                    isWifiType(ZensaLio.getInstance().machineController?.getConnectedMachine()?.connectionType) -> {
                // this is the dialog receiver, so this.context is the dialog's context, not the
                // fragment's nullable one.
                val intent = Intent(this.context, PairingActivity::class.java)
                intent.putExtra("navigation_destination", NavDestination.PAIRED_MACHINES_LIST_FRAGMENT.value)
                this.context.startActivity(intent)
            }
            else -> {
                val intent = Intent(this.context, HomeRecipeActivity::class.java)
                intent.putExtra(
                    "navigation_destination",
                    HomeDestination.ACCOUNT_HOME.value
                )
                this.context.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so the screen name set by this fragment does not outlive
        // it.
        AnalyticsHelper.clearScreenName()
        super.onDestroy()
    }
}
