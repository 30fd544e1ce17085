/*
 * Fills a result screen from the activity-scoped ModelSelectionViewModel, using its serial number
 * and scan mode, and wires three actions. The secondary button goes back to the entry screen that
 * matches the scan mode. The primary button looks the machine up again and, if it is found, saves
 * it and closes the host activity with RESULT_OK. Tapping the description text drops the current
 * machine connection, clears the current machine and opens HomeRecipeActivity. onCreateView must
 * inflate the binding before onViewCreated attaches the listeners.
 */
package it.zensalio.striker.modelsel.view.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import androidx.navigation.fragment.NavHostFragment
import analytics2.MachineManager
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import app.ui.binding.MachineAlreadyPairedBinding
import modelselect.ModelSelectionViewModel

/**
 * Shown when the entered serial belongs to a machine that is already paired.
 * Shows the machine found for the serial number and lets the user go back to
 * the serial entry, confirm the machine or connect later.
 */
class MachineAlreadyPairedFragment : Fragment() {

    private val tag = "MachineFoundFragment"
    /**
     * activityViewModels returns the instance owned by the host activity, so values set by the
     * serial entry screens, such as mSerialNumber and scanMode, are read here.
     */
    private val viewModel: ModelSelectionViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MachineAlreadyPairedBinding

    /**
     * onViewCreated attaches this handler, or one of the four below, to the secondary button
     * depending on scanMode.
     */
    private fun onQrLabelScanClick(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_machineAlreadyPairedFragment_to_qrLabelScanFragment)
    }

    private fun onManualEntryClick(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_machineAlreadyPairedFragment_to_manualSerialEntryFragment)
    }

    private fun onInteractiveDisplayClick(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_machineAlreadyPairedFragment_to_interactiveDisplaySerialEntryFragment)
    }

    private fun onBoxManualEntryClick(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_machineAlreadyPairedFragment_to_boxManualSerialEntryFragment)
    }

    private fun onBarcodeScanClick(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_machineAlreadyPairedFragment_to_barcodeLabelScanFragment)
    }

    private fun onContinueClick(view: View) {
        // The lookup runs again on each tap. If it returns null, nothing is saved and the activity
        // stays open with no feedback.
        val scannedMachine = viewModel.lookupMachineDefaults(viewModel.mSerialNumber)
        if (scannedMachine != null) {
            viewModel.saveScannedMachine(scannedMachine)
            requireActivity().let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
    }

    /**
     * Disconnects the controller first, only if one exists, then clears the current machine, then
     * starts HomeRecipeActivity. The host activity is not finished here.
     */
    private fun onConnectLaterClick(view: View) {
        ZensaLio.getInstance().machineController?.let {
            it.disconnectFromCurrentMachine()
        }
        MachineManager.getInstance().let { manager ->
            manager.setCurrentMachine(null)
        }
        val brewActivityIntent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        requireActivity().startActivity(brewActivityIntent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = app.ui.binding.MachineAlreadyPairedBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This runs on every resume, so the toolbar and header are reset when the user comes back to
     * this screen. The as? cast yields null under any other host activity, and then nothing is
     * changed.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as? ModelSelectionActivity)?.let {
            it.setupToolbar(true, title = "app_name")
            it.setHeaderAction(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For any scan mode not listed below, the else branch attaches no listener, so the
        // secondary button does nothing.
        when (viewModel.scanMode) {
            ModelSelectionViewModel.ScanMode.QR_SCANNING_LABEL -> {
                binding.secondaryButton.setOnClickListener {
                    onQrLabelScanClick(it)
                }
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_LABEL -> {
                binding.secondaryButton.setOnClickListener {
                    onManualEntryClick(it)
                }
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_INTERACTIVE_DISPLAY -> {
                binding.secondaryButton.setOnClickListener {
                    onInteractiveDisplayClick(it)
                }
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_BOX -> {
                binding.secondaryButton.setOnClickListener {
                    onBoxManualEntryClick(it)
                }
            }
            ModelSelectionViewModel.ScanMode.BARCODE_SCANNING_BOX -> {
                binding.secondaryButton.setOnClickListener {
                    onBarcodeScanClick(it)
                }
            }
            else -> {}
        }

        binding.primaryButton.setOnClickListener {
            onContinueClick(it)
        }

        // The whole description view is the tap target for connect later. getUnderlinedText only
        // supplies its styled text from the connect_later key.
        binding.descriptionText.text =
            viewModel.getUnderlinedText(requireContext(), "connect_later")

        binding.descriptionText.setOnClickListener {
            onConnectLaterClick(it)
        }

        // If no defaults match the serial, the subtitle, detail text and image keep whatever the
        // layout defines.
        viewModel.lookupMachineDefaults(viewModel.mSerialNumber)?.let { defaults ->
            binding.subtitleText.text = defaults.name
            binding.detailText.text = viewModel.mSerialNumber
            Glide.with(requireContext()).load(defaults.imageUrl).into(binding.closeImage)
        }
    }
}
