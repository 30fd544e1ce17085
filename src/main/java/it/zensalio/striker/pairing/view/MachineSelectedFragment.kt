/*
 * Shows the machine being paired: its display name, fixed texts and a picture from DefaultsTable
 * loaded by Glide. Continue opens HomeRecipeActivity at MACHINE_HOME and finishes the pairing
 * activity. The manual link logs a tap and navigates to displayManualFragment. onResume shows the
 * host's back button with an action that navigates to instructionFragment.
 */
package it.zensalio.striker.pairing.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import analytics2.MachineManager
import app.alerts.AlertHelper
import app.coffee.PrinoZoStatusHelper
import app.ui.binding.FragmentMachineSelectedBinding
import app.ui.restart.BaseFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.HomeRecipeActivity

/**
 * The machine chosen for pairing, with its picture and name: continue goes to the home screen, and
 * the manual opens the machine's manual.
 */
class MachineSelectedFragment : BaseFragment() {

    private lateinit var binding: FragmentMachineSelectedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_MACHINE_DETAIL_SCREEN)
        binding = FragmentMachineSelectedBinding.inflate(inflater, container, false)

        // The selected ECAM comes first and the host's currentMachine is the fallback; both may be
        // null.
        val machine = MachineManager.getInstance().currentSelectedEcam ?: (activity as? PairingActivity)?.currentMachine()
        binding.descriptionText.text = PrinoZoStatusHelper.getMachineDisplayName(requireContext(), machine, stringResolver)
        binding.valueText.text = stringResolver.resolve(requireContext(), "machine_selected_message")
        binding.titleText.text = stringResolver.resolve(requireContext(), "machine_selected_instructions")
        binding.actionButton.text = stringResolver.resolve(requireContext(), "continue_button")
        binding.labelText.text = stringResolver.resolve(requireContext(), "read_manual")

        // A null machine or product code passes an empty string to extractSerialPrefix. When that
        // prefix has no entry or no imageUrl, Glide is never called, so not even the placeholder
        // is set.
        val imageUrl = DefaultsTable.getInstance(requireContext()).machines[AlertHelper.extractSerialPrefix(machine?.productCode ?: "")]?.imageUrl
        if (imageUrl != null) {
            // The placeholder shows until the image has loaded.
            Glide.with(binding.root.context)
                .load(imageUrl)
                .placeholder(R.drawable.coffee_machine_placeholder)
                .into(binding.iconImage)
        }

        binding.actionButton.setOnClickListener { onContinueClick(it) }
        binding.labelText.setOnClickListener { onReadManualClick(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? PairingActivity)?.apply {
            // Back reaches instructionFragment by a forward navigate, not by popping the stack.
            showHeader(showBack = true, titleKey = "app_name", backAction = {
                findNavController().navigate(R.id.instructionFragment)
            })
            // With no handler, system back runs the same backAction as the header button.
            setBackPressHandler(null)
        }
    }

    private fun onContinueClick(v: View?) {
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        startActivity(intent)
        // Finishing the pairing activity keeps back on the home screen from returning here.
        requireActivity().finish()
    }

    private fun onReadManualClick(v: View?) {
        AnalyticsHelper.logMachineManualsTapped(requireContext())
        findNavController().navigate(R.id.displayManualFragment)
    }
}
