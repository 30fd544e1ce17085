/*
 * Shows an error screen after an entered or scanned code is rejected. Its texts and its retry
 * target depend on the shared view model's scanMode. onViewCreated picks one set of title, message
 * and button texts, logs a matching analytics screen, and stores a navigation action in
 * destinationId. That field is state shared by the secondary button and the toolbar lambda set in
 * onResume, and both read it only when they are invoked. The primary button leaves the flow for
 * HomeRecipeActivity and finishes the host activity.
 */
package it.zensalio.striker.modelsel.view.result

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.CodeNotValidBinding
import app.ui.restart.BaseFragment
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import modelselect.ModelSelectionViewModel

internal class CodeNotValidFragment : BaseFragment() {

    lateinit var binding: CodeNotValidBinding

    private val viewModel: ModelSelectionViewModel by activityViewModels()

    /**
     * Defaults to the QR label scan action, and stays that way when scanMode falls into the empty
     * else branch.
     */
    private var destinationId = R.id.action_codeNotValidFragment_to_qrLabelScanFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CodeNotValidBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The unused View parameter matches the click listener signature, so a function reference can
     * be used.
     */
    private fun navigateToDestination(@Suppress("UNUSED_PARAMETER") view: View) {
        NavHostFragment.findNavController(this).navigate(destinationId)
    }

    private fun navigateToHome(@Suppress("UNUSED_PARAMETER") view: View) {
        // Unlike the other paths to this activity, no destination or dialog extras are set here.
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        requireActivity().let { activity ->
            activity.startActivity(intent)
            // Finishing the host drops the whole model selection flow from the back stack.
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as? ModelSelectionActivity
        // This lambda reads destinationId when it runs, so it uses the value chosen in
        // onViewCreated even if it was created before the value changed.
        activity?.setupToolbar(true, titleKey = "app_name") {
            NavHostFragment.findNavController(this).navigate(destinationId)
        }
        activity?.showToolbarButton(show = null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All nine strings are resolved on every call, even though only one trio is shown.
        val titleMessageForQr = stringResolver.resolve(requireContext(), "find_interesting_qr")
        val messageForQr = stringResolver.resolve(requireContext(), "find_another_qr")
        val secondaryActionTextForQr = stringResolver.resolve(requireContext(), "find_yes_try_qr")
        val titleMessageForSerial = stringResolver.resolve(requireContext(), "find_interesting_serial")
        val messageForSerial = stringResolver.resolve(requireContext(), "find_another_serial")
        val secondaryActionTextForSerial = stringResolver.resolve(requireContext(), "find_yes_try_serial")
        val titleMessageForActahiLabel = stringResolver.resolve(requireContext(), "find_interesting_label")
        val messageForActahiLabel = stringResolver.resolve(requireContext(), "find_another_label")
        val secondaryActionTextForActahiLabel = stringResolver.resolve(requireContext(), "find_yes_try_label")

        // The three manual entry modes share the serial texts and one analytics screen, but each
        // retries a different entry fragment. For example, MANUAL_ENTRY_BOX gets the serial texts
        // and goes to the box manual entry screen. BARCODE_SCANNING_BOX uses the label texts but
        // logs the QR screen name. Any other mode leaves the layout's own texts and the QR default
        // destination.
        when (viewModel.scanMode) {
            ModelSelectionViewModel.ScanMode.QR_SCANNING_LABEL -> {
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_MANUALLY_TRYOTHERQR)
                binding.titleText.text = titleMessageForQr
                binding.messageText.text = messageForQr
                binding.secondaryButton.text = secondaryActionTextForQr
                destinationId = R.id.action_codeNotValidFragment_to_qrLabelScanFragment
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_LABEL -> {
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRNG_MANUALLY_SERIAL_TRYANOTHER_SCREEN)
                binding.titleText.text = titleMessageForSerial
                binding.messageText.text = messageForSerial
                binding.secondaryButton.text = secondaryActionTextForSerial
                destinationId = R.id.action_codeNotValidFragment_to_manualSerialEntryFragment
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_INTERACTIVE_DISPLAY -> {
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRNG_MANUALLY_SERIAL_TRYANOTHER_SCREEN)
                binding.titleText.text = titleMessageForSerial
                binding.messageText.text = messageForSerial
                binding.secondaryButton.text = secondaryActionTextForSerial
                destinationId = R.id.action_codeNotValidFragment_to_interactiveDisplaySerialEntryFragment
            }
            ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_BOX -> {
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRNG_MANUALLY_SERIAL_TRYANOTHER_SCREEN)
                binding.titleText.text = titleMessageForSerial
                binding.messageText.text = messageForSerial
                binding.secondaryButton.text = secondaryActionTextForSerial
                destinationId = R.id.action_codeNotValidFragment_to_boxManualSerialEntryFragment
            }
            ModelSelectionViewModel.ScanMode.BARCODE_SCANNING_BOX -> {
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_MANUALLY_TRYOTHERQR)
                binding.titleText.text = titleMessageForActahiLabel
                binding.messageText.text = messageForActahiLabel
                binding.secondaryButton.text = secondaryActionTextForActahiLabel
                destinationId = R.id.action_codeNotValidFragment_to_barcodeLabelScanFragment
            }
            else -> {}
        }

        // The secondary button retries the chosen input path; the primary button abandons the
        // flow.
        binding.secondaryButton.setOnClickListener(::navigateToDestination)
        binding.primaryButton.setOnClickListener(::navigateToHome)
    }
}
