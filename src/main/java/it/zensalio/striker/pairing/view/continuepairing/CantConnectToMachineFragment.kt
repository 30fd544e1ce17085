/*
 * Shows the screen for a failed machine connection, with a retry button that navigates to the
 * paired machines list and a close button that starts HomeRecipeActivity. The footer text is
 * picked once, when the view is created, from the current Bluetooth state. Each time the fragment
 * resumes inside LoginAndRegistrationActivity, it resets that activity's bottom button and
 * back-press handler.
 */
package it.zensalio.striker.pairing.view.continuepairing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.coffee.isBleConnected
import app.coffee.isBleEnabled
import app.ui.restart.BaseFragment
import it.zensalio.R
import app.ui.binding.CantConnectToMachineBinding
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity

class CantConnectToMachineFragment : BaseFragment() {
    lateinit var binding: CantConnectToMachineBinding

    private fun openPairedMachines(view: View) {
        findNavController().navigate(R.id.pairedMachinesListFragment)
    }

    private fun openRecipesHome(view: View) {
        // Both extras carry the enum's value rather than the enum itself, so the receiving
        // activity gets a primitive in the bundle.
        val intent = Intent(
            requireActivity(),
            HomeRecipeActivity::class.java
        )
        intent.putExtra(
            "navigation_destination",
            HomeRecipeActivity.HomeDestination.RECIPES_HOME.value
        )
        intent.putExtra(
            "dialog_to_display",
            HomeRecipeActivity.StartupDialogType.ENJOY_DIALOG.value
        )
        requireActivity().startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CantConnectToMachineBinding.inflate(inflater, container, false)
        binding.retryButton.setOnClickListener { openPairedMachines(it) }
        // Checks run in order: Bluetooth disabled gives the "instruction_wifi" text, and enabled
        // but not connected gives the Bluetooth failure text. If Bluetooth is enabled and
        // connected, the footer keeps its layout text.
        if (!isBleEnabled(binding.root.context))
            binding.footerText.text = stringResolver.resolve(requireContext(), "instruction_wifi")
        else if (!isBleConnected()) {
            binding.footerText.text =
                stringResolver.resolve(
                    requireContext(), "connection_failure_information_second_bluetooth"
                )
        }
        binding.closeButton.setOnClickListener { openRecipesHome(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // Only this host is adjusted. It gets false and the "app_name" key for its bottom button,
        // and its backPressHandler is set to null.
        if (activity is LoginAndRegistrationActivity) {
            activity.updateBottomButton(false, text = "app_name")
            activity.backPressHandler = null
        }
    }
}
