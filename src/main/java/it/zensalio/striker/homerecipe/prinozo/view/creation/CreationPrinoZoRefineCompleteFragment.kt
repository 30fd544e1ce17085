/*
 * Shows the outcome of a refinement as a list of the view model's setting params, then picks one
 * of two flows from the connected machine's model id. Striker machines get a confirm button that
 * goes to the improvement screen. Other machines get a save button: it checks Bluetooth, asks for
 * confirmation, then calls the view model's save. The loading dialog follows save's callbacks, and
 * the pending-settings LiveData reporting SAVE sends the user home. The activity-scoped view model
 * holds the params, tips and save state, and its event bus is registered only between onStart and
 * onStop.
 */
package it.zensalio.striker.homerecipe.prinozo.view.creation

import app.beverage.list.BeverageItemAdapter
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.binding.PrinoZoCompleteBinding
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import extensions.observeChanges
import app.coffee.isBleEnabled
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import app.recipes.TypedArgs
import app.ui.restart.BaseFragment
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import prinozo.viewmodel.CustomModelAction

class CreationPrinoZoRefineCompleteFragment: BaseFragment() {

    private val binding: PrinoZoCompleteBinding by ViewBindingFragmentPropertyDelegate(this, PrinoZoCompleteBinding::inflate)
    private val viewModel: PrinoZoRefineCreationViewModel by activityViewModels()
    /**
     * Built in onCreate and shown or dismissed by both the save callback and the return-home
     * paths.
     */
    private lateinit var loadingDialog: TimedMessageDialog
    // Error Dialog
    private lateinit var errorDialogBinding: ZensalioErrorDialogBinding
    // Confirm save refinement
    private lateinit var confirmDialog: CheckboxDialog

    private var isStriker = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Is the connected machine a Striker?
        val machine = ZensaLio.getInstance().machineManager?.connectedMachine
        val modelId = machine?.modelId
        // The prefix match ignores case, so "Striker-X" counts, while a missing machine or model
        // id falls back to false.
        isStriker = modelId?.startsWith("striker", true) ?: false

        // Decimals are shown only for Striker machines.
        val adapter = BeverageItemAdapter(showDecimals = isStriker, stringResolver = stringResolver)
        binding.ingredientParamsList.adapter = adapter
        adapter.submitList(viewModel.settingParams)

        if (isStriker) {
            binding.saveButton.text = "VIEW_C112_CONFIRM_BUTTON"
            // This branch never observes tips or save state, so the button is the only way onward.
            binding.saveButton.setOnClickListener(::onImprovementClicked)
        } else {
            binding.saveButton.setOnClickListener(::onSaveClicked)
            // Once tips arrive, the save button becomes an OK button that goes straight home.
            // Every later emission reapplies the same changes.
            observeChanges(viewModel.tips) { tips ->
                tips?.let {
                    // This block runs only when isStriker is false, so the list becomes GONE and
                    // the settings text VISIBLE.
                    binding.ingredientParamsList.visibility = if (isStriker) View.VISIBLE else View.GONE
                    binding.settingsText.visibility = if (isStriker) View.INVISIBLE else View.VISIBLE
                    binding.subTitle.text = "bean_adapt_here_subtitle"
                    binding.feedbackContainer.visibility = View.VISIBLE
                    binding.extrTitle.text = tips.title
                    binding.extrDescr.text = tips.body
                    binding.saveButton.text = "ALERT_BUTTON_OK"
                    binding.saveButton.setOnClickListener(::onTipsOkClicked)

                }
            }
            // Drives the return home once the view model reports the save as done.
            viewModel.pendingSettingsLive.observe(viewLifecycleOwner, ::onSaveStateChanged)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs in onCreate, so it is logged once per fragment instance, not on every view
        // re-creation.
        AnalyticsHelper.logBaRefinementCompleted(requireContext())

        binding.ingredientParamsList.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                binding.root.context,
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
            )
        )

        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "SENDING_DATA_LOADING_TEXT",
            R.drawable.loading_bean_system, tintColor = Color.WHITE,
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregisterEventBus in onStop, so the view model only gets bus events while
        // the fragment is started.
        viewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterEventBus()
    }

    private fun onSaveClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        // Check if bluetooth is enabled
        val ctx = binding.root.context
        if (isBleEnabled(ctx)) {
            // The confirm dialog is assigned here before it is shown. The three onSaveConfirm
            // handlers are reached only through its buttons, so they never see it uninitialized.
            confirmDialog = CheckboxDialog(requireContext()).apply {
                setFooterText("bean_refine_save_title")
                setHeaderText("bean_refine_save_subtitle")
                // "Yes" goes on the secondary button and "No" on the primary one. Both log
                // analytics before dismissing.
                setSecondaryButton("ALERT_BUTTON_YES", ::onSaveConfirmYes)
                setPrimaryButton("ALERT_BUTTON_NO", ::onSaveConfirmNo)
                setCloseClickListener(::onSaveConfirmCancel)
            }
            confirmDialog.show()
        } else {
            // show a regular error dialog
            showErrorDialog()
        }
    }

    private fun showErrorDialog() {
        // Each call inflates a fresh binding and replaces the field, so the listeners below bind
        // to the dialog of this call.
        errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.apply {
            imageView31.visibility = View.VISIBLE
            subtitleText.text = stringResolver.format(requireContext(), "oh_no_error")
            titleText.text = stringResolver.format(requireContext(), "offline_connect_message")
            dialogTips.visibility = View.VISIBLE
            dialogTips.text = stringResolver.format(requireContext(), "offline_information_text")
            buttonSecondOption.visibility = View.VISIBLE
            //Buttons
            positiveButton.text = stringResolver.format(requireContext(), "find_try_again")
            buttonSecondOption.text = stringResolver.format(requireContext(), "go_back_button")
        }
        val dialog = Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        // The dialog can't be cancelled, so it closes only through its retry or go-back button.
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        errorDialogBinding.positiveButton.setOnClickListener { this.onRetryClicked(dialog, it) }
        errorDialogBinding.buttonSecondOption.setOnClickListener { this.onDismissErrorClicked(dialog, it) }
        dialog.create()
        dialog.show()
    }

    private fun onRetryClicked(errorDialog: Dialog, @Suppress("UNUSED_PARAMETER") v: View) {
        // Check if bluetooth is enabled
        val ctx = binding.root.context
        // If Bluetooth is still off, nothing happens and the error dialog stays open for another
        // try.
        if (isBleEnabled(ctx)) {
            errorDialog.dismiss()
            errorDialog.hide()
            if (isStriker) {
                findNavController().navigate(R.id.toImprovementFragment)
            } else {
                // trying to save through here
                saveRefinement()
            }
        }
    }

    private fun onDismissErrorClicked(errorDialog: Dialog, @Suppress("UNUSED_PARAMETER") v: View) {
        errorDialog.dismiss()
        errorDialog.hide()
    }

    private fun onImprovementClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        findNavController().navigate(R.id.toImprovementFragment)
    }

    private fun onSaveConfirmYes(@Suppress("UNUSED_PARAMETER") v: View) {
        AnalyticsHelper.logBaSaveNewSettings(requireContext())
        saveRefinement()
        confirmDialog.dismiss()
    }

    private fun onSaveConfirmNo(@Suppress("UNUSED_PARAMETER") v: View) {
        AnalyticsHelper.logBaDontSaveNewSettings(requireContext())
        confirmDialog.dismiss()
    }

    private fun onSaveConfirmCancel(@Suppress("UNUSED_PARAMETER") v: View) {
        confirmDialog.dismiss()
    }

    private fun onSaveStateChanged(state: CustomModelAction?) {
        // Null and any other action are ignored, so the fragment waits for SAVE.
        if (state == CustomModelAction.SAVE) {
            // Removing the observer first keeps a later SAVE emission from navigating a second
            // time.
            viewModel.pendingSettingsLive.removeObservers(viewLifecycleOwner)
            // Hide the dialog & go back to bean adapt home
            loadingDialog.dismiss()
            // Go back to home
            navigateToPrinoZoHome()
        }
    }

    private fun onTipsOkClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        // Dismissing here covers the case where a save had opened the loading dialog.
        loadingDialog.dismiss()
        navigateToPrinoZoHome()
    }

    private fun navigateToPrinoZoHome() {
        findNavController().navigate(R.id.action_go_to_prinoZoHomeFragment)
    }

    private fun saveRefinement() {
        // The callback only manages the loading dialog: EmptyArgs shows it, KeyedValueArgs and
        // ValueArgs dismiss it, and any other type is ignored. Navigating home is left to the
        // pendingSettingsLive observer.
        viewModel.save { state: TypedArgs<Unit> ->
            when (state) {
                is TypedArgs.EmptyArgs<*> -> {
                    loadingDialog.show()
                }

                is TypedArgs.KeyedValueArgs<*> -> {
                    loadingDialog.dismiss()
                }

                is TypedArgs.ValueArgs<*> -> {
                    loadingDialog.dismiss()
                }

                else -> Unit
            }
        }
    }
}
