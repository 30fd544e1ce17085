/*
 * Shows a just-created custom beverage and lets the user save it, brew it, mark it as a favourite
 * or leave. The save result arrives as a `TypedArgs` on `viewModel.resultEvents`.
 * `onSaveStateChanged` maps it to one of three states: a loading dialog, the saved state, or an
 * error dialog with retry. Save, brew and favourite actions first check the connection; when that
 * check fails, `showErrorDialog` opens with an operation key, and its retry button reruns that
 * action. The two view models take turns on the bus between `onStart` and `onStop`, and the
 * back-press callback is attached only between `onResume` and `onPause`.
 */
package it.zensalio.striker.homerecipe.beverages.view.creation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.google.android.material.snackbar.Snackbar

import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.CustomFontTextView

import app.recipes.TypedArgs
import app.beverage.TemperatureResolver
import app.beverage2.buildRecipe
import app.coffee.PrinoZoStatusHelper
import app.coffee.isBleEnabled
import app.coffee.isBleOrWifiConnected
import app.coffee.isWifiType
import app.dialog2.FavouriteBeverageDialog
import app.dialogs.CheckboxDialog
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog
import app.meldenex.connect.WifiConnectService
import analytics2.MachineManager
import app.ui.binding.CreateBeverageCreatedBinding
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.restart.BaseFragment
import beverages.viewmodel.BeveragesViewModel
import beverages.viewmodel.BeveragesStore

class CreateBeverageCreatedFragment : BaseFragment() {

    /**
     * Both view models are scoped to the host activity, so the beverage data and save results are
     * shared with any other fragment of that activity that requests them.
     */
    private val viewModel by activityViewModels<CreateBeverageViewModel>()
    private val beverageListViewModel by activityViewModels<BeveragesViewModel>()

    private val binding by ViewBindingFragmentPropertyDelegate(this, CreateBeverageCreatedBinding::inflate)
    /**
     * Set in `onViewCreated` from `PrinoZoStatusHelper.isStriker()`. It decides whether favourites
     * are loaded and observed, whether `prefIconButton` appears after a save, and it is also
     * passed to `TemperatureResolver`.
     */
    private var showFavoriteButton: Boolean = false

    /**
     * Reassigned with a fresh inflation on every `showErrorDialog` call; reading it before the
     * first call throws `UninitializedPropertyAccessException`.
     */
    private lateinit var errorDialogBinding: ZensalioErrorDialogBinding
    /**
     * Created when a save starts (`EmptyArgs`) and dismissed on success or error; stays null if no
     * save has started, so the safe calls do nothing then.
     */
    private var loadingDialog: TimedMessageDialog? = null

    /**
     * `ValueArgs` means saved, `KeyedValueArgs` means the save failed and `EmptyArgs` means a save
     * is in progress.
     */
    private fun onSaveStateChanged(args: TypedArgs<*>) {
        when (args) {
            is TypedArgs.ValueArgs<*> -> {
                binding.savedBeverageText.isVisible = true
                binding.saveButton.isInvisible = true
                binding.brewButton.isVisible = true
                binding.brewButton.text = stringResolver.resolve(requireContext(), "lets_try")
                // The favourite toggle only becomes visible after a successful save, and only when
                // `showFavoriteButton` is true.
                binding.prefIconButton.isVisible = showFavoriteButton

                loadingDialog?.dismiss()
            }

            is TypedArgs.KeyedValueArgs<*> -> {
                loadingDialog?.dismiss()

                val context = binding.root.context
                val errorDialog = ErrorDialog(context)
                errorDialog.apply {
                    setErrorTitle(stringResolver.resolve(context, "ALERT_HEADER_ERROR"))
                    setErrorMessage(stringResolver.resolve(context, "VIEW_C122_SAVE_ERROR_MESSAGE"))
                    setFirstOptionVisible(true)
                    setFirstOptionText(stringResolver.resolve(context, "ALERT_BUTTON_RETRY"))
                    setSecondOptionVisible(true)
                    setSecondOptionText(stringResolver.resolve(context, "go_back_button"))
                    // Retry calls `startSave()` again, whose new result comes back through this
                    // same observer; the second option gets no listener here.
                    setFirstOptionClickListener { viewModel.startSave() }
                }.show()
            }

            is TypedArgs.EmptyArgs -> {
                val isWiFi = ZensaLio.getInstance().connectService is WifiConnectService
                val context = binding.root.context
                val beverageName = viewModel.beverageData?.value?.beverageName

                val loadingMessage = stringResolver.format(context, "beverage_sent_custom", beverageName)
                // On Wi-Fi the timeout is -1 instead of `TimedMessageDialog.DEFAULT_TIMEOUT`; in
                // both cases the dialog is dismissed by the success or error branch above.
                loadingDialog = TimedMessageDialog(context,
                        loadingMessage,
                        R.drawable.loading_save,
                        R.drawable.loading_save_completed,
                        timeoutMillis = if (isWiFi) -1 else TimedMessageDialog.DEFAULT_TIMEOUT)
                loadingDialog?.show()
            }
        }
    }

    /**
     * Returns null when `beverageData` or its value is null; otherwise builds a non-favourite
     * `Beverage` with empty description and hint from the recipe built out of the creation data.
     */
    private fun getCreatedBeverage(): Beverage? = viewModel.beverageData?.value?.let { beverageData ->
        beverageData.buildRecipe().let { recipeWrapper ->
            val temperatureFromMachine = ZensaLio.getInstance().machineController?.getConnectedMachine()?.temperature
            // Falls back to `Temperature.MID` when no machine is connected or it reports no
            // temperature.
            val temperature = temperatureFromMachine ?: Temperature.MID

            val recipeImageId = beverageData.recipeImage ?: R.drawable.espresso
            // The resolved value is stored as `beverageType`, not as `temperature`.
            val servingTemperature = TemperatureResolver.resolve(recipeWrapper.beverageId,
                    showFavoriteButton,
                    PrinoZoStatusHelper.isMaestosa())

            Beverage(id = recipeWrapper.beverageId,
                    name = recipeWrapper.name,
                    description = "",
                    hint = "",
                    temperature = temperature,
                    drawable = recipeImageId,
                    recipeData = recipeWrapper,
                    isFavorite = false,
                    beverageType = servingTemperature)
        }
    }

    /**
     * Only registered when `showFavoriteButton` is true. A `true` from `quantityMissing` opens the
     * replace-a-favourite dialog; `false` confirms the add with a snackbar.
     */
    private fun observeBeverageListFull() {
        viewModel.quantityMissing.observe(viewLifecycleOwner) { isBeverageListFull ->
            if (isBeverageListFull) {
                val context = binding.root.context
                // Uses whatever list has loaded so far, or an empty list if `loadAllBeverages` has
                // not delivered yet.
                val beverages = beverageListViewModel.filteredLiveData.value ?: emptyList()
                FavouriteBeverageDialog(context,
                        beverages,
                        { fromBeverage ->
                            loadingDialog?.show()
                            // If the created beverage cannot be built, nothing is replaced.
                            getCreatedBeverage()?.let { newBeverage ->
                                beverageListViewModel.replaceFavorite(fromBeverage, newBeverage)
                            }
                        },
                        {
                            // go to the favourites tab of the home screen
                            val intent = Intent(requireActivity(), HomeRecipeActivity::class.java).apply {
                                putExtra("navigation_destination",
                                        HomeRecipeActivity.HomeDestination.PREFERITE_HOME.value)
                                putExtra("go_to_favorite", true)
                            }
                            requireActivity().apply {
                                // start Home and close the current activity
                                startActivity(intent)
                                // Finishing after starting home keeps this screen off the back
                                // stack.
                                finish()
                            }
                        })
                    .show()
                // Reset because the new beverage did not become a favourite while the dialog is
                // open.
                binding.prefIconButton.isActivated = false
            } else {
                // Only confirms when the toggle is in its activated state.
                if (binding.prefIconButton.isActivated) {
                    showSnackbar(stringResolver.resolve(requireActivity(), "snackbar_title"))
                }
            }
        }
    }

    /**
     * Builds a full-screen, non-cancellable dialog. Its retry button does nothing until
     * `isBleOrWifiConnected` returns true; then it closes the dialog and reruns the action named
     * by `operation`. Any key other than `OPERATION_BREW` or `OPERATION_ADD_FAVORITE`, such as
     * `OPERATION_SAVE`, falls through to `startSave()`.
     */
    private fun showErrorDialog(operation: String) {
        errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.let { zensalioErrorDialogBinding ->
            zensalioErrorDialogBinding.dialogTypeImage.isVisible = true
            zensalioErrorDialogBinding.dialogSubtitle.text = stringResolver.format(requireContext(), "oh_no_error")
            zensalioErrorDialogBinding.dialogMessage.isVisible = true
            zensalioErrorDialogBinding.dialogTitle.text = stringResolver.format(requireContext(), "offline_connect_message")
            // The analytics event is logged only in the branch where `isWifiType` is false.
            val description: String = if (isWifiType(MachineManager.getInstance().currentMachine?.connectionType)) {
                stringResolver.format(requireContext(), "offline_information_text")
            } else {
                AnalyticsHelper.logErrorCantConnectBt1(requireContext())
                stringResolver.format(requireContext(), "connection_failure_information_third_bluetooth")
            }
            zensalioErrorDialogBinding.dialogMessage.text = description
            zensalioErrorDialogBinding.contactAssistanceButton.isVisible = true
            zensalioErrorDialogBinding.cta.text = stringResolver.format(requireContext(), "find_try_again")
            zensalioErrorDialogBinding.contactAssistanceButton.text = stringResolver.format(requireContext(), "go_back_button")

            val dialog = Dialog(requireContext())
            dialog.setContentView(zensalioErrorDialogBinding.root)
            // Not cancellable, so only the retry (once connected) or go-back buttons close it.
            dialog.setCancelable(false)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            zensalioErrorDialogBinding.cta.setOnClickListener { retryButton ->
                val context = binding.root.context
                if (isBleOrWifiConnected(context = context)) {
                    dialog.dismiss()
                    dialog.hide()
                    when(operation) {
                        OPERATION_BREW -> brewCurrentBeverage()
                        // Same toggle logic as the `prefIconButton` click listener in
                        // `onViewCreated`.
                        OPERATION_ADD_FAVORITE -> {
                            val favoritesToggleButton = binding.prefIconButton
                            viewModel.beverageData?.value?.beverageData?.let { recipe ->
                                val id = recipe.beverageId
                                if (favoritesToggleButton.isActivated) {
                                    viewModel.removeQuantity(id)
                                    showSnackbar(stringResolver.resolve(requireActivity(), "favourite_remove_recipe_text"))
                                } else {
                                    viewModel.setQuantity(id)
                                }
                                favoritesToggleButton.isActivated = !favoritesToggleButton.isActivated
                            }
                        }
                        else -> viewModel.startSave()
                    }
                }
            }

            // Go-back only closes the dialog; the fragment stays as it was.
            zensalioErrorDialogBinding.contactAssistanceButton.setOnClickListener { cancelView ->
                dialog.dismiss()
                dialog.hide()
            }
            dialog.create()
            dialog.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing here and adding in `onResume` keeps at most one registration of the same
        // callback while the fragment is in the foreground.
        backPressCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        activity?.onBackPressedDispatcher?.addCallback(backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroy() {
        // Only a failed save (`KeyedValueArgs`) clears the beverage in the shared view model; a
        // success or in-progress state is kept.
        if (viewModel.resultEvents.value is TypedArgs.KeyedValueArgs<*>) {
            viewModel.resetBeverage()
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // While this fragment is started, only `viewModel` listens on the bus; `onStop` hands the
        // bus back to `beverageListViewModel`.
        viewModel.registerBus()
        beverageListViewModel.unregisterFromBus()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterBus()
        beverageListViewModel.registerWithBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showFavoriteButton = PrinoZoStatusHelper.isStriker()
        if (showFavoriteButton) {
            // Favourites and the full beverage list are loaded up front, so the replace dialog has
            // data when `quantityMissing` reports true.
            viewModel.readFavoriteBeverages()
            beverageListViewModel.loadAllBeverages()
            observeBeverageListFull()
        }
        // Starts hidden and inactive; `onSaveStateChanged` reveals it after a successful save.
        binding.prefIconButton.apply {
            isActivated = false
            isVisible = false
            setOnClickListener {
                val context = binding.root.context
                // This gate checks `isBleEnabled`, while the retry inside `showErrorDialog` checks
                // `isBleOrWifiConnected`.
                if (isBleEnabled(context)) {
                    viewModel.beverageData?.value?.beverageData?.let { recipe ->
                        val id = recipe.beverageId
                        // Activated means the recipe is currently marked. For example, tapping an
                        // inactive toggle calls `setQuantity(id)` and the toggle becomes
                        // activated; the result can come back through `quantityMissing`.
                        if (isActivated) {
                            viewModel.removeQuantity(id)
                            showSnackbar(stringResolver.resolve(requireActivity(), "favourite_remove_recipe_text"))
                        } else {
                            viewModel.setQuantity(id)
                        }
                        isActivated = !isActivated
                    }
                } else {
                    showErrorDialog(OPERATION_ADD_FAVORITE)
                }
            }
        }

        viewModel.beverageData?.value?.recipeImage?.let { binding.beverageImage.setImageResource(it) }
        binding.beverageName.text = viewModel.beverageData?.value?.beverageName

        val backToBeveragesText =
                stringResolver.resolve(requireContext(), "back_to_beverages")
        // The underline spans the whole label, from index 0 to its length.
        val textSpannable = SpannableStringBuilder(backToBeveragesText)
        textSpannable.setSpan(UnderlineSpan(),
                0,
                backToBeveragesText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.backButton.text = textSpannable
        binding.backButton.setOnClickListener {
            // After a successful save the activity closes directly; otherwise the user must
            // confirm leaving without saving.
            if (viewModel.resultEvents.value is TypedArgs.ValueArgs<*>) {
                // avoid dialog if already saved
                activity?.finish()
            } else {
                showExitConfirmation()
            }
        }
        binding.saveButton.setOnClickListener {
            val context = binding.root.context
            // Without a connection the save is not attempted; the error dialog's retry calls
            // `startSave()` once a connection is available.
            if (isBleOrWifiConnected(context = context)) {
                viewModel.startSave()
            } else {
                showErrorDialog(OPERATION_SAVE)
            }
        }
        binding.brewButton.setOnClickListener {
            val context = binding.root.context
            if (isBleOrWifiConnected(context = context)) {
                brewCurrentBeverage()
            } else {
                showErrorDialog(OPERATION_BREW)
            }
        }

        // set toolbar title
        activity?.findViewById<CustomFontTextView?>(R.id.common_header_title)
                ?.text = stringResolver.resolve(requireContext(), "custom_beverage")

        // LiveData delivers its current value to a new observer, so a recreated view immediately
        // shows the current save state.
        viewModel.resultEvents.observe(viewLifecycleOwner) { args ->
            onSaveStateChanged(args)
        }
    }

    /**
     * Does nothing if the beverage cannot be built. Otherwise it finishes the host activity and
     * puts the beverage in `BeveragesStore.selectedBeverage` before launching, so the brew screen
     * can read it from there.
     */
    private fun brewCurrentBeverage() {
        val beverage = getCreatedBeverage() ?: return
        activity?.finish()
        BeveragesStore.selectedBeverage = beverage
        val context = binding.root.context
        brewBeveragesLauncher.launch(BrewBeveragesActivity.createDirectBrewIntent(context))
    }

    /**
     * "Yes" dismisses the dialog and finishes the activity. "No" and the close icon only dismiss
     * it.
     */
    private fun showExitConfirmation() {
        val context = binding.root.context
        val dialog = CheckboxDialog(context)
        dialog.apply {
            setFooterText(stringResolver.resolve(requireContext(), "exit_without_saving_beverage_title"))
            setHeaderText(stringResolver.resolve(requireContext(), "exit_without_saving_beverage_subtitle"))
            setSecondaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_YES")) {
                dialog.dismiss()
                activity?.finish()
            }
            setPrimaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_NO")) { dialog.dismiss() }
            setCloseClickListener { dialog.dismiss() }
            show()
        }
    }

    /**
     * Created enabled; `onResume` attaches it to the dispatcher and `onPause` detaches it.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.resultEvents.value is TypedArgs.ValueArgs<*>) {
                // avoid dialog if already saved
                remove()
                activity?.finish()
            } else {
                showExitConfirmation()
            }
        }
    }

    // relabel the brew button when the brew screen returns RESULT_OK
    private val brewBeveragesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The launcher is registered as a field initializer, which the Activity Result API
            // requires before the fragment is created. The label changes only for `RESULT_OK`;
            // other result codes leave it as it is.
            val context = requireContext()
            binding.brewButton.text = stringResolver.resolve(context, "VIEW_C110_REPREPARE")
        }
    }
    companion object {
        /**
         * Keys passed to `showErrorDialog` to choose what its retry button reruns.
         */
        private const val OPERATION_BREW = "operation_brew"
        private const val OPERATION_ADD_FAVORITE = "add_favorite"
        private const val OPERATION_SAVE = "operation_save"
    }

    /**
     * Anchored to this fragment's root view, with the background recoloured to
     * `R.color.dark_blue_striker`.
     */
    private fun showSnackbar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).run {
            view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.dark_blue_striker))
            show()
        }
    }
}
