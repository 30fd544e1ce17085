/*
 * Shows the machine found for a scanned or entered serial, reading the serial and scan mode from
 * the activity-scoped ModelSelectionViewModel. onViewCreated sets the status text and stores in
 * nextActionId the navigation action for the matching entry screen. The secondary button and the
 * toolbar back action both navigate with that stored value. Save stores the scanned machine, also
 * records a PairedMachine when its defaults say the connection type is "NC", and then finishes the
 * activity with RESULT_OK.
 */
package it.zensalio.striker.modelsel.view.result

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import androidx.navigation.fragment.NavHostFragment
import app.ui.restart.BaseFragment
import app.ui.binding.MachineFoundBinding
import it.zensalio.model.DefaultsTable
import it.zensalio.R
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import model.PairedMachine
import modelselect.ModelSelectionViewModel
import java.util.UUID

/**
 * Shown after a serial was scanned or entered.
 * Shows the machine found for the serial number.
 */
class MachineFoundFragment : BaseFragment() {

    private val viewModel: ModelSelectionViewModel by activityViewModels()
    lateinit var binding: MachineFoundBinding
    /**
     * The QR label scan action is the default, and it stays in use when scanMode falls to the else
     * branch in onViewCreated.
     */
    private var nextActionId: Int = R.id.action_machineFoundFragment_to_qrLabelScanFragment

    private fun onNextClick(view: View) {
        NavHostFragment.findNavController(this).navigate(nextActionId)
    }

    private fun onSaveClick(view: View) {
        // When the lookup returns null, nothing is saved and the activity stays open.
        viewModel.lookupMachineDefaults(viewModel.mSerialNumber)?.let { scannedMachine ->
            viewModel.saveScannedMachine(scannedMachine)
            val defaultsTable =
                DefaultsTable.getInstance(requireContext())
            // The defaults are keyed by modelCode. If the key is missing, only the scanned machine
            // is saved before finishing.
            val machineDefaults = defaultsTable.machines[scannedMachine.modelCode]
            machineDefaults?.let {
                // Machines without connectivity are stored as paired right away
                if (machineDefaults.connectionType == "NC") {
                    // A new random id is made on each save, so tapping save again records another
                    // entry with a different id.
                    val id = UUID.randomUUID().toString()
                    // Built by concatenation, for example modelCode "ABC" gives "DABC00".
                    val dsn = "D" + scannedMachine.modelCode + "00"
                    // The arguments are positional, and the defaults name fills two slots. A null
                    // serialNumber becomes an empty string.
                    val pairedMachine = PairedMachine(
                        id,
                        "",
                        dsn,
                        it.name,
                        it.name,
                        it.appModelId,
                        it.type,
                        0,
                        0,
                        "NC",
                        "",
                        System.currentTimeMillis(),
                        "",
                        scannedMachine.serialNumber ?: ""
                    )
                    // The ecam form is derived before storing: the PairedMachine is added to the
                    // view model's paired list, and the converted form is then saved.
                    val ecamMachine = pairedMachine.toEcamMachine()
                    pairedMachine.let {
                        viewModel.addToPairedMachines(pairedMachine)
                    }
                    viewModel.savePairedMachine(ecamMachine)
                }
            }
            // This runs for every connection type, as long as the lookup above succeeded.
            requireActivity().let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = app.ui.binding.MachineFoundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? ModelSelectionActivity)?.let {
            // Back navigates forward with nextActionId instead of popping the stack. The value is
            // read at click time, so it reflects what onViewCreated set.
            it.setupToolbar(
                true,
                title = "app_name",
                onBackClick = {
                    NavHostFragment.findNavController(this).navigate(nextActionId)
                }
            )
            it.setHeaderAction(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // itsText is used below as a format pattern filled with the machine display name, while
        // foundText is shown unchanged.
        val foundText = stringResolver.resolve(requireContext(), "find_found_this")
        val itsText = stringResolver.resolve(requireContext(), "find_its_a")
        // The QR and barcode scan modes show foundText. The three manual entry modes show the
        // formatted itsText, and they pass the lookup result to getMachineDisplayName even when
        // that result is null.
        when (viewModel.scanMode) {
            ModelSelectionViewModel.ScanMode.QR_SCANNING_LABEL -> {
                binding.statusText.text = foundText
                nextActionId = R.id.action_machineFoundFragment_to_qrLabelScanFragment
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_LABEL -> {
                binding.statusText.text = itsText.format(viewModel.getMachineDisplayName(viewModel.lookupMachineDefaults(viewModel.mSerialNumber)))
                nextActionId = R.id.action_machineFoundFragment_to_manualSerialEntryFragment
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_INTERACTIVE_DISPLAY -> {
                binding.statusText.text = itsText.format(viewModel.getMachineDisplayName(viewModel.lookupMachineDefaults(viewModel.mSerialNumber)))
                nextActionId = R.id.action_machineFoundFragment_to_interactiveDisplaySerialEntryFragment
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_BOX -> {
                binding.statusText.text = itsText.format(viewModel.getMachineDisplayName(viewModel.lookupMachineDefaults(viewModel.mSerialNumber)))
                nextActionId = R.id.action_machineFoundFragment_to_boxManualSerialEntryFragment
            }
            ModelSelectionViewModel.ScanMode.BARCODE_SCANNING_BOX -> {
                binding.statusText.text = foundText
                nextActionId = R.id.action_machineFoundFragment_to_barcodeLabelScanFragment
            }
            else -> {}
        }

        binding.secondaryButton.setOnClickListener {
            onNextClick(it)
        }

        binding.primaryButton.setOnClickListener {
            onSaveClick(it)
        }

        // If no defaults match the serial, the title, description and image keep their layout
        // values.
        viewModel.lookupMachineDefaults(viewModel.mSerialNumber)?.let { defaults ->
            binding.titleText.text = defaults.name
            binding.descriptionText.text = viewModel.mSerialNumber
            Glide.with(requireContext()).load(defaults.imageUrl).into(binding.machineImage)
        }
    }
}
