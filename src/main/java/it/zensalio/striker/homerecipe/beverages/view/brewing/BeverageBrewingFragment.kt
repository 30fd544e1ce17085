/*
 * Drives the beverage dispensing screen: it shows progress from a view model shared across the
 * activity, gates the start of brewing behind a take-a-cup prompt and a connection check, and
 * reacts to rinse, alarm, disconnection and completion events. The fragment registers itself as
 * the view model's BrewingListener in onCreateView and unregisters in onBrewingReady and
 * onBrewingStopped. LiveData observers for busy state, progress, refused and messages push state
 * into the views and open the rinse popups. The flags rinseNeededShown and rinseCompletedShown let
 * each rinse popup appear at most once per fragment instance. finishOnComplete, set by the stop
 * button, decides whether completion closes the activity or opens a completion screen, and a
 * process lifecycle observer forwards app foreground and background changes to the view model
 * until onDestroyView removes it.
 */
package it.zensalio.striker.homerecipe.beverages.view.brewing

import app.beverage.AlarmKey
import app.beverage.MachineAlarm
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.findNavController
import app.ui.restart.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import analytics2.DebugConfig
import dialogfragments.ConnectionFailureDialog
import dialogs.ConnectionLostDialogFragment as GenericErrorDialog
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog as LoadingDialog
import app.dialogs.SkipRinseDialog
import app.dialogs.CheckboxDialog as TakeACupDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.AnalyticsHelper.ScreenName as Screen
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.databinding.DialogErrorBinding
import app.ui.binding.BeverageBrewingBinding
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.viewmodel.brewing.BrewBeveragesViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import java.util.HashMap
import logging.Logger
import app.coffee.isBleAvailable
import app.coffee.isBleEnabled
import app.coffee.isBleOrWifiConnected
import app.coffee.logDebug
import ng.isMugRecipe
import ng.isPrinoZoRecipe
import ng.isToGoRecipe
import ng.needsTakeACup

/**
 * Is both the brewing screen and the view model's BrewingListener; the view model is scoped to the
 * activity, so the chosen beverage and the pause state are shared with the activity's other
 * fragments.
 */
class BeverageBrewingFragment : BaseFragment(), BrewBeveragesViewModel.BrewingListener {
    private val binding by ViewBindingFragmentPropertyDelegate(this, BeverageBrewingBinding::inflate)
    private val viewModel: BrewBeveragesViewModel by activityViewModels()

    /**
     * Set once the rinse-needed popup is shown and never reset, so repeated refused emissions
     * cannot stack popups.
     */
    private var rinseNeededShown = false
    /**
     * Same guard for the rinse-completed popup, driven by the messages LiveData.
     */
    private var rinseCompletedShown = false
    /**
     * Holds the alarm dialog now on screen; replaceDialog dismisses the previous one before
     * storing a new one, and onBrewingReady dismisses it when the beverage finishes.
     */
    private var currentDialog: ErrorDialog? = null
    private lateinit var errorDialogBinding: DialogErrorBinding
    /**
     * Set in onCreateView and reassigned by showRinseUnderway and onBrewingReady; onRinseCompleted
     * and onLoadingTimeout dismiss whichever instance is current at that moment.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Created only in the last branch of onBrewingReady to post the completion timeout;
     * onDestroyView clears its pending callbacks so onLoadingTimeout cannot run after the view is
     * gone.
     */
    private var handler: Handler? = null
    /**
     * Created only when checkBrewingPrerequisites decides a take-a-cup prompt is needed; while it
     * is null, onRetryClick treats the prompt as not showing.
     */
    private var beverageDialog: TakeACupDialog? = null
    /**
     * Set to true by the stop button; completion then ends the activity, or reports
     * RESULT_CANCELED, instead of opening a completed screen.
     */
    private var finishOnComplete: Boolean = false
    /**
     * The rinse popup now shown, either the rinse-needed or the rinse-completed one;
     * onErrorRetryClick dismisses it before restarting the program.
     */
    private var popupDialog: SkipRinseDialog? = null
    private var appLifecycleObserver: HomeRecipeActivity.AppLifecycleObserver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built up front so the lateinit field is set before any callback can dismiss it; it uses
        // the same arguments as the last branch of onBrewingReady.
        loadingDialog = LoadingDialog(
            binding.root.context,
            "beverages_send_params",
            R.drawable.loading_save,
            R.drawable.loading_save_completed,
            -1,
            true,
            5000L
        )
        // With this debug flag set, completion handling runs at once, before the listener is
        // registered on the next line.
        if (DebugConfig.SKIP_BREW_BA_FLOW) {
            onBrewingReady()
        }
        // From here view-model callbacks reach this fragment; onBrewingReady and onBrewingStopped
        // unregister it by passing null.
        viewModel.setListener(this)
        val beverage = viewModel.getBeverage()
        // A missing beverage shows an empty name instead of failing.
        binding.nameText.text = beverage?.name ?: ""

        binding.header.closeBtn.visibility = View.GONE
        binding.header.commonHeaderTitle.text = stringResolver.resolve(binding.root.context, "delivery_underway")

        viewModel.isBusy.observe(viewLifecycleOwner) { isBusy ->
            updateStopButtonVisibility(isBusy)
        }

        binding.stopButton.text = stringResolver.resolve(requireContext(), "VIEW_C13_STOP_DISPENSING")
        // Bean-based recipes show a static image over a background view; other recipes show an
        // animated GIF in statusImage, as loaded in onProgressUpdated. Only the matching image
        // view is made visible.
        if (viewModel.isBeanBased()) {
            binding.progressPercentageText.visibility = View.VISIBLE
            binding.backgroundView.visibility = View.VISIBLE
            binding.statusImageBean.visibility = View.VISIBLE
            binding.statusImage.visibility = View.INVISIBLE
        } else {
            binding.progressPercentageText.visibility = View.VISIBLE
            binding.statusImage.visibility = View.VISIBLE
            binding.backgroundView.visibility = View.INVISIBLE
            binding.statusImageBean.visibility = View.INVISIBLE
        }
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            onProgressUpdated(progress)
        }

        binding.stopButton.setOnClickListener { onStopClick(it) }
        binding.stopButton.text = "VIEW_C13_STOP_DISPENSING"

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearFinishPending()
        handler?.removeCallbacksAndMessages(null)
        appLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        appLifecycleObserver = null

    }

    override fun onResume() {
        super.onResume()
        viewModel.requestMonitorData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkBrewingPrerequisites()

        // refused carries a (status, flag) pair; only ("accepted", true) opens the rinse-needed
        // popup.
        viewModel.refused.observe(viewLifecycleOwner) { result ->
            onRinseNeededState(result)
        }
        // Only the message "completed" has an effect; any other value is ignored by
        // onRinseCompleted.
        viewModel.messages.observe(viewLifecycleOwner) { message ->
            onRinseCompleted(message)
        }
        // This observer is added to the process lifecycle and is removed in onDestroyView.
        appLifecycleObserver = HomeRecipeActivity.AppLifecycleObserver(
            requireContext(),
            { viewModel.onPause() },
            { viewModel.onResume() }
        )
        // The observer calls viewModel.onPause and onResume when the whole app goes to the
        // background or returns, not only when this fragment does.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            appLifecycleObserver!!
        )
    }

    private fun updateStopButtonVisibility(isBusy: Boolean) {
        binding.stopButton.visibility = if (isBusy) View.VISIBLE else View.GONE
    }

    /**
     * The percentage drives both the bar and the label: a progress of 42 fills the bar to 42 and
     * shows "...42%", and the phase text is shown as given.
     */
    private fun onProgressUpdated(progress: BrewBeveragesViewModel.Progress) {
        binding.progressBar.setProgress(progress.percentage.toFloat())
        // Image loading is wrapped in runCatching, so a bad drawable id or a Glide failure only
        // keeps the old image and does not stop the percentage and phase updates below.
        kotlin.runCatching {
            if (viewModel.isBeanBased()) {
                binding.statusImageBean.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        progress.image
                    )
                )
            } else {
                // An image id of 0 or less means no animation, and the previous image stays.
                if (progress.image > 0) {
                    Glide.with(binding.root.context)
                        .asGif()
                        .load(progress.image)
                        .into(object : CustomViewTarget<ImageView, GifDrawable>(binding.statusImage) {
                            // Glide does not start a GifDrawable delivered to a custom target, so
                            // it is started here before being set on the view.
                            override fun onResourceReady(
                                resource: GifDrawable,
                                transition: Transition<in GifDrawable>?
                            ) {
                                resource.start()
                                binding.statusImage.setImageDrawable(resource)
                            }

                            // Failures and clears are ignored, leaving whatever image the view
                            // already had.
                            override fun onLoadFailed(errorDrawable: Drawable?) {}
                            override fun onResourceCleared(placeholder: Drawable?) {}
                        })
                }
            }
        }

        binding.progressPercentageText.text = "...${progress.percentage}%"
        binding.phaseText.text = progress.text
    }

    /**
     * Logs the stop with the bar's current value. It sets finishOnComplete before asking the view
     * model to stop, so the completion callback closes the activity instead of navigating on.
     */
    private fun onStopClick(view: View) {
        viewModel.getBeverage()?.let {
            AnalyticsHelper.logBrewInProgressStop(
                requireContext(),
                it,
                binding.progressBar.progress.toInt()
            )
        }
        finishOnComplete = true
        viewModel.sendRecipeAndStop()
    }

    /**
     * Before showing the popup it dismisses any take-a-cup prompt and resets refused so the same
     * pair is not handled again. The rinseNeededShown flag also blocks a second popup. The three
     * buttons map to rinse, skip and cancel.
     */
    private fun onRinseNeededState(result: Pair<String, Boolean>) {
        if (result.first == "accepted" && result.second && !rinseNeededShown) {
            AnalyticsHelper.logScreenEvent(requireContext(), Screen.ERROR_RINSE_NEEDED)
            AnalyticsHelper.logBlockingAlarm(requireContext(), "Analytics_Alarm_Code-19")
            rinseNeededShown = true
            beverageDialog?.dismiss()
            viewModel.resetRefused()
            popupDialog = SkipRinseDialog(binding.root.context).apply {
                setPrimaryButton(stringResolver.resolve(requireContext(), "rinse_button")) {
                    onRinseButtonClick(this)
                }
                setSkipRinseButton(stringResolver.resolve(requireContext(), "rinse_skip")) {
                    onRinseSkipClick(this)
                }
                setCloseClickListener { onRinseCancelClick(this) }
                setFooterText(stringResolver.resolve(requireContext(), "rinse_title"))
                setHeaderText(stringResolver.resolve(requireContext(), "rinse_message"))
                show()
            }
        }
    }

    /**
     * When neither BLE nor Wi-Fi is connected, a connection-failure dialog is shown. Its first
     * action dismisses the rinse popup and starts the rinse. Its second action ends the activity
     * with RESULT_CANCELED, but only if this fragment is still visible.
     */
    private fun onRinseButtonClick(dialog: SkipRinseDialog) {
        AnalyticsHelper.logErrorsRinseCompleted(requireContext())
        if (isBleOrWifiConnected(context = binding.root.context)) {
            dialog.dismiss()
            showRinseUnderway()
        } else {
            // The message is chosen by cause: Bluetooth switched off gives the offline text;
            // Bluetooth not available logs an analytics event and gives the third-Bluetooth text;
            // any other cause passes null to the dialog.
            val errorMessage = when {
                !isBleEnabled(binding.root.context) -> {
                    "offline_information_text"
                }

                !isBleAvailable() -> {
                    AnalyticsHelper.logErrorCantConnectBt3(requireContext())
                    "connection_failure_information_third_bluetooth"
                }

                else -> null
            }

            ConnectionFailureDialog(
                errorMessage,
                {
                    dialog.dismiss()
                    showRinseUnderway()
                },
                {
                    if (isVisible) {
                        activity?.setResult(Activity.RESULT_CANCELED)
                        activity?.finish()
                    }
                },
                stringResolver
            ).show(parentFragmentManager, null)
        }
    }

    /**
     * Skipping dismisses the popup and sends the skip command; the brewing screen stays open.
     */
    private fun onRinseSkipClick(dialog: SkipRinseDialog) {
        AnalyticsHelper.logErrorsSkipRinsing(requireContext())
        dialog.dismiss()
        viewModel.skipRinseCommand()
    }

    /**
     * Closing the rinse popup stops the machine program and ends the activity with
     * RESULT_CANCELED.
     */
    private fun onRinseCancelClick(dialog: SkipRinseDialog) {
        dialog.dismiss()
        viewModel.stopProgram()
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    /**
     * The message is cleared before the popup is built so it is not delivered again. The rinse
     * loading dialog opened by showRinseUnderway is dismissed once the completed popup is up.
     */
    private fun onRinseCompleted(message: String?) {
        if (message == "completed" && !rinseCompletedShown) {
            AnalyticsHelper.logScreenEvent(requireContext(), Screen.ERROR_RINSE_COMPLETED)
            rinseCompletedShown = true
            val imageDrawable = ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.elettaexplorerinsingcompleted
            )
            viewModel.clearMessage()
            popupDialog = SkipRinseDialog(binding.root.context).apply {
                setImage(imageDrawable)
                setPrimaryButton("lets_brew_text") {
                    onLetsBrewClick(this)
                }
                // The completed popup offers only the brew button, with no skip and no close.
                setSkipRinseVisible(false)
                setCloseButtonVisible(false)
                setFooterText(stringResolver.resolve(requireContext(), "rinse_completed"))
                setHeaderText(stringResolver.resolve(binding.root.context, "take_a_cup_subtitle"))
                show()
            }
            loadingDialog.dismiss()
        }
    }

    /**
     * Restarts the program only while connected. Otherwise the full-screen offline dialog opens
     * and the rinse-completed popup stays behind it, to be dismissed by onErrorRetryClick.
     */
    private fun onLetsBrewClick(dialog: SkipRinseDialog) {
        AnalyticsHelper.logErrorsProceedRinsing(requireContext())
        if (isBleOrWifiConnected(context = binding.root.context)) {
            dialog.dismiss()
            viewModel.restartProgram()
        } else {
            showErrorDialog()
        }
    }

    /**
     * Keeps at most one alarm dialog on screen by dismissing the previous one before storing the
     * new one; showing it is left to the caller.
     */
    private fun replaceDialog(dialog: ErrorDialog) {
        currentDialog?.dismiss()
        currentDialog = dialog
    }

    /**
     * The take-a-cup prompt is shown only when the view model is online and the beverage either
     * needs a cup or is a to-go recipe; a null beverage counts as neither. Otherwise the brewing
     * screen is logged and the connection check starts dispensing directly.
     */
    private fun checkBrewingPrerequisites() {
        if (viewModel.isOnline && (
                    viewModel.getBeverage()?.let {
                        if (it.needsTakeACup()) {
                            true
                        } else false
                    } == true ||
                            viewModel.getBeverage()?.let { it.isToGoRecipe() } == true)
        ) {
            beverageDialog = TakeACupDialog(binding.root.context)
            showTakeACupDialog()
        } else {
            AnalyticsHelper.logScreenEvent(requireContext(), Screen.BEVERAGE_BREWING_SCREEN)
            showConnectionDialog()
        }
    }

    /**
     * Tells the view model the prompt is visible before configuring it; onTakeACupConfirm clears
     * that flag. The checkbox forwards each toggle to onDontRemindChanged.
     */
    private fun showTakeACupDialog() {
        viewModel.setTakeACupVisible(true)
        beverageDialog?.apply {
            setPrimaryButton(
                stringResolver.resolve(
                    binding.root.context,
                    "lets_brew_text"
                )
            ) { onTakeACupConfirm(this) }
            setCloseClickListener { onTakeACupCancel(this) }
            setFooterText(
                stringResolver.resolve(
                    binding.root.context,
                    "take_a_cup_title"
                )
            )
            setHeaderText(
                stringResolver.resolve(
                    binding.root.context,
                    "take_a_cup_subtitle"
                )
            )
            setCheckboxOption(
                stringResolver.resolve(
                    binding.root.context,
                    "take_a_cup_dont_remind"
                )
            ) { _, isChecked ->
                onDontRemindChanged(
                    isChecked
                )
            }
            AnalyticsHelper.logScreenEvent(requireContext(), Screen.BEVERAGE_TAKE_A_CUP_MODAL)
            show()
        }
    }

    /**
     * Beverages for which isPrinoZoRecipe holds log logBaBrewEspresso, and all others log
     * logLetsBrewTapped. Then the prompt is hidden and dismissed, and dispensing proceeds through
     * showConnectionDialog.
     */
    private fun onTakeACupConfirm(dialog: TakeACupDialog) {
        val beverage = viewModel.getBeverage()

        if (beverage != null && beverage.isPrinoZoRecipe()) {
            AnalyticsHelper.logBaBrewEspresso(requireContext(), viewModel.getBeverage()!!)
        } else {
            viewModel.getBeverage()?.let { AnalyticsHelper.logLetsBrewTapped(requireContext(), it) }
        }

        viewModel.setTakeACupVisible(false)
        dialog.dismiss()

        // Any action held in the view model runs first, before the connection check starts
        // dispensing.
        if (viewModel.hasPendingAction()) {
            viewModel.runPendingAction()
        }
        AnalyticsHelper.logScreenEvent(requireContext(), Screen.BEVERAGE_BREWING_SCREEN)
        showConnectionDialog()
    }

    /**
     * If the view model is not paused, the user goes back within the navigation graph; when
     * paused, the whole activity ends with RESULT_CANCELED.
     */
    private fun onTakeACupCancel(dialog: TakeACupDialog) {
        dialog.dismiss()
        if (!viewModel.isPaused()) {
            findNavController().navigateUp()
        } else {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    /**
     * Stores the checkbox state, then calls toggleRememberMe, in that order, on every change.
     */
    private fun onDontRemindChanged(isChecked: Boolean) {
        AnalyticsHelper.logHotTakeCupDontRemind(requireContext())
        viewModel.setRememberMe(isChecked)
        viewModel.toggleRememberMe()
    }

    /**
     * Clears the view model's error map and shown flag. It then finishes the activity when paused,
     * or dismisses any take-a-cup prompt and navigates up.
     */
    private fun onGoBackClick(view: View) {
        viewModel.setErrorMap(HashMap())
        viewModel.setErrorsShown(false)
        if (viewModel.isPaused()) {
            activity?.finish()
        } else {
            // Dismiss beverageDialog first if it exists
            beverageDialog?.dismiss()
            // Then navigate if fragment is still in the correct state
            if (isVisible && this.view != null) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Clears the error state. Dispensing restarts only when no take-a-cup prompt is showing; a
     * null prompt counts as not showing.
     */
    private fun onRetryClick(view: View) {
        viewModel.setErrorMap(HashMap())
        viewModel.setErrorsShown(false)
        // While the take-a-cup dialog is still open, its confirmation starts the brew.
        if (beverageDialog?.isShowing != true) showConnectionDialog()
    }

    /**
     * When paused, it ends the activity with result code 9999 and a groundTooFineError extra set
     * to true, so the caller can tell this case from a plain cancel. Otherwise it goes back like
     * onGoBackClick, but leaves the error state as it is.
     */
    private fun onGroundTooFineConfirm(view: View) {
        if (viewModel.isPaused()) {
            val resultIntent = Intent().apply {
                putExtra("groundTooFineError", true)
            }
            activity?.setResult(9999, resultIntent)
            activity?.finish()
        } else {
            // Dismiss beverageDialog first if it exists
            beverageDialog?.dismiss()
            // Then navigate if fragment is still in the correct state
            if (isVisible && this.view != null) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Builds a full-screen, non-cancelable plain Dialog from a fresh binding on each call; the
     * go-back button is hidden, so only the retry button can close it.
     */
    private fun showErrorDialog() {
        errorDialogBinding = DialogErrorBinding.inflate(layoutInflater)
        errorDialogBinding.apply {
            iconImage.visibility = View.VISIBLE
            subtitleText.text =
                stringResolver.resolve(requireContext(), "oh_no_error")
            titleText.text = stringResolver.resolve(
                requireContext(),
                "offline_connect_message"
            )
            messageText.visibility = View.VISIBLE
            val errorMessage = stringResolver.resolve(requireContext(), "offline_information_text")

            messageText.text = errorMessage
            negativeButton.visibility = View.VISIBLE
            positiveButton.text =
                stringResolver.resolve(requireContext(), "find_try_again")
            negativeButton.text =
                stringResolver.resolve(requireContext(), "go_back_button")
        }
        val dialog = Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        errorDialogBinding.positiveButton.setOnClickListener { onErrorRetryClick(dialog) }
        errorDialogBinding.negativeButton.visibility = View.GONE
        dialog.create()
        dialog.show()
    }

    /**
     * Nothing happens while Bluetooth stays off, so the dialog stays open. Once Bluetooth is on,
     * the dialog and the rinse popup are closed and the program restarts.
     */
    private fun onErrorRetryClick(dialog: Dialog) {
        if (isBleEnabled(binding.root.context)) {
            dialog.dismiss()
            dialog.hide()
            popupDialog?.dismiss()
            viewModel.restartProgram()
        }
    }

    /**
     * Replaces loadingDialog with a rinse loading dialog and starts the machine program;
     * onRinseCompleted dismisses this dialog when the "completed" message arrives.
     */
    private fun showRinseUnderway() {
        AnalyticsHelper.logScreenEvent(requireContext(), Screen.ERROR_RINSE_UNDERWAY)
        loadingDialog = LoadingDialog(
            binding.root.context,
            stringResolver.resolve(requireContext(), "rinsing_underway"),
            R.drawable.machine_connected,
            R.drawable.machine_connected,
            -1,
            false,
            50000L,
            50000L
        )
        loadingDialog.show()
        viewModel.startProgram()
    }

    /**
     * Entry point for dispensing. When connected, it saves the recipe data and then starts
     * dispensing, in that order. When not connected, it shows a failure dialog whose retry calls
     * this method again, so the check repeats until a connection exists or the user leaves.
     */
    private fun showConnectionDialog() {
        if (!isBleOrWifiConnected(
                context = binding.root.context
            )
        ) {
            // Same cause-to-message choice as in onRinseButtonClick.
            val errorMessage = when {
                !isBleEnabled(binding.root.context) -> {
                    "offline_information_text"
                }

                !isBleAvailable() -> {
                    AnalyticsHelper.logErrorCantConnectBt3(requireContext())
                    "connection_failure_information_third_bluetooth"
                }

                else -> null
            }

            ConnectionFailureDialog(
                errorMessage,
                {
                    showConnectionDialog()
                },
                {
                    if (isVisible && view != null) {
                        activity?.setResult(Activity.RESULT_CANCELED)
                        activity?.finish()
                    }
                },
                stringResolver
            ).show(parentFragmentManager, null)
        } else {
            viewModel.saveRecipeData()
            viewModel.startDispensing()
        }
    }

    /**
     * Runs 5000 ms after the last branch of onBrewingReady; after a stop request it finishes the
     * activity, otherwise it opens the completed screen.
     */
    private fun onLoadingTimeout() {
        loadingDialog.dismiss()
        if (finishOnComplete) {
            activity?.finish()
        } else {
            val navController = findNavController()
            navController.navigate(R.id.action_beverageBrewingFragment_to_brewingCompletedFragment)
        }
    }

    /**
     * Ignored when the fragment is not visible or has no view. The ground-too-fine alarm gets its
     * own dialog with a single proceed button. Any other alarm set, including a null or empty one,
     * shows the given title and text with retry and go-back options.
     */
    override fun goToBrewingError(title: String?, errorText: String?, alarms: HashMap<AlarmKey, String>?) {
        if (isVisible && view != null) {
            val errorDialog = when {
                alarms?.containsKey(MachineAlarm.COFFE_GROUND_TOO_FINE) == true -> {
                    AnalyticsHelper.logBaGroundTooFine(requireContext())
                    ErrorDialog(binding.root.context).apply {
                        setErrorTitle("oh_no_error")
                        setErrorMessage("ground_too_fine")
                        showDetailText("ground_too_fine_info")
                        setFirstOptionText("got_it_proceed")
                        setFirstOptionClickListener { view -> onGroundTooFineConfirm(view) }
                    }
                }
                else -> {
                    // Alarms are logged only when the map is not null.
                    alarms?.let {  AnalyticsHelper.logAlarms(stringResolver,requireContext(), it,viewModel.getBeverage()) }
                    ErrorDialog(binding.root.context).apply {
                        title?.let { setErrorTitle(it) }
                        // A null error text is shown as an empty message.
                        setErrorMessage(errorText.orEmpty())
                        setFirstOptionText("ALERT_BUTTON_RETRY")
                        setFirstOptionClickListener { view -> onRetryClick(view) }
                        setSecondOptionText(
                            stringResolver.resolve(
                                binding.root.context,
                                "go_back_button"
                            )
                        )
                        setSecondOptionClickListener { view -> onGoBackClick(view) }
                    }
                }
            }
            replaceDialog(errorDialog)
            currentDialog?.show()
        }
    }

    /**
     * Shows the generic connection dialog on the child fragment manager; its action cancels
     * brewing, disconnects from the machine, resets the live user and closes the activity. Any
     * exception while showing it, such as after the state is saved, is caught and logged.
     */
    override fun onMachineDisconnected() {
        try {
            logDebug("showGenericConnectionError")
            GenericErrorDialog(
                {
                    ZensaLio.getInstance().getConnectionManager()?.cancelBrewing()
                    ZensaLio.getInstance().getConnectionManager()?.disconnectFromCurrentMachine()
                    ZensaLio.getInstance().setUserLive(ZensaLio.getInstance().currentUser)
                    activity?.finish()
                },
                stringResolver
            ).show(childFragmentManager, null)
        } catch (e: Exception) {
            Log.e("BeverageBrewingFragment", "error occurred while showing the dialog")
        }
    }

    /**
     * Unregisters the listener and clears the brewing flag first, so later view-model events have
     * no listener. It then picks the exit: bean-based recipes finish with RESULT_OK; with an alert
     * showing, a stop gives RESULT_CANCELED, otherwise RESULT_OK. To-go and mug recipes open the
     * to-go completed screen unless stopped, and any other recipe shows the save dialog and posts
     * onLoadingTimeout after 5000 ms.
     */
    override fun onBrewingReady() {
        Logger.log("DISPENSING FLOW", "gotToBrewingCompleted")
        viewModel.setListener(null)
        viewModel.setBrewing(false)
        // The beverage is done: an alarm dialog still open from the brew no longer applies.
        currentDialog?.dismiss()

        if (viewModel.isBeanBased()) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else if (viewModel.isShowingAlert()) {
            if (finishOnComplete) {
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            } else {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        } else if (viewModel.getBeverage()?.let { it.isToGoRecipe() } == true || viewModel.getBeverage()
                ?.let { it.isMugRecipe() } == true
        ) {
            if (finishOnComplete) {
                activity?.finish()
            } else {
                val navController = findNavController()
                navController.navigate(R.id.action_beverageBrewingFragment_to_brewingCompletedTogoBeverageFragment)
            }
        } else if (viewModel.isShowingAlert()) {
            loadingDialog = LoadingDialog(
                binding.root.context,
                "done_go_back_to_recipes",
                R.drawable.loading_save,
                R.drawable.loading_save_completed,
                -1,
                true,
                onTimeout = { activity?.finish() }
            )
            loadingDialog.show()
        } else {
            loadingDialog = LoadingDialog(
                binding.root.context,
                "beverages_send_params",
                R.drawable.loading_save,
                R.drawable.loading_save_completed,
                -1,
                true,
                5000L
            )
            loadingDialog.show()
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed({ onLoadingTimeout() }, 5000L)
        }
    }

    /**
     * Unregisters the listener and ends the activity with RESULT_CANCELED, whatever the value of
     * finishOnComplete.
     */
    override fun onBrewingStopped() {
        viewModel.setListener(null)

        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }
}
