/*
 * Shows the grinder result screen at the end of a beverage-profile creation or refinement flow. It
 * reads its parameters and grind value from one of two activity-scoped ViewModels, chosen by the
 * isComingFromRefineFlow navigation argument. onViewCreated picks one of three states: a perfect
 * grind, a grind to improve, or a grind that is too fine. In the refine flow, the change button
 * opens a confirmation dialog whose save callback drives a loading dialog. A later SAVE action
 * sends the temperature to the machine, resets creation state and posts a delayed return home.
 * Event-bus registration follows onStart/onStop, and onDestroyView clears the pending runnable and
 * the loading dialog.
 */
package it.zensalio.striker.homerecipe.prinozo.view.creation

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.restart.BaseFragment
import app.prinozo.PrinoZoInfoFragment
import app.beverage.list.BeverageItemAdapter
import app.coffee.PrinoZoStatusHelper
import app.coffee.setStrikeThrough
import app.prinozo.creation.CreationPrinoZoImprovementFragmentArgs
import app.ui.binding.DialogButtonsBinding
import app.ui.binding.PrinoZoImprovementBinding
import app.dialogs.TimedMessageDialog
import app.dialogs.TitledBottomSheet
import it.zensalio.AnalyticsHelper
import it.zensalio.AnalyticsHelper.ScreenName
import it.zensalio.AnalyticsHelper.logBaGroundTooFine
import it.zensalio.AnalyticsHelper.logBaRefinementCompleted
import it.zensalio.AnalyticsHelper.logPrinoZoCompleted
import it.zensalio.AnalyticsHelper.logPrinoZoGrinderSetting
import it.zensalio.AnalyticsHelper.logScreenEvent
import it.zensalio.AnalyticsHelper.preloadPrinoZoBundle
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import app.util.LiveDataUtils
import params.ParamType
import params.DecimalItem
import params.TemperatureParam
import app.recipes.TypedArgs
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import prinozo.viewmodel.CustomModelAction

class CreationPrinoZoImprovementFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoImprovementBinding::inflate)
    /**
     * Both ViewModels are scoped to the activity, so their state is shared with the other
     * fragments of the flow hosted by the same activity.
     */
    private val creationViewModel: PrinoZoCreationViewModel by activityViewModels()
    private val refineViewModel: PrinoZoRefineCreationViewModel by activityViewModels()
    private val args: CreationPrinoZoImprovementFragmentArgs by navArgs()

    private val isStriker = PrinoZoStatusHelper.isStriker()

    /**
     * Set from the first DecimalItem of the parameter list in the compare branch of onViewCreated.
     * While it stays null, grinder-setting logging falls back to creationViewModel.grinderValue
     * and then to 0f.
     */
    private var suggestedGrind: Float? = null

    /**
     * Guards the one-time grinder increase in the too-fine branch. It is written to the saved
     * state and read back in onViewCreated, so a recreated view does not increase the grinder
     * again.
     */
    private var grinderIncremented = false

    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread.
     */
    private val homeHandler = Handler(Looper.getMainLooper())

    /**
     * Created in onCreateView. It must exist before onConfirmClick, the delayed runnable or
     * onDestroyView touch it.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    /**
     * Each call replaces any earlier click listener on changeButton.
     */
    private fun setupChangeButton() {
        binding.changeButton.setOnClickListener {
            // Fallback order, for example: suggestedGrind 4.5 logs 4.5; a null suggestedGrind with
            // grinderValue 3 logs 3.0; if both are null, 0f is logged.
            val grinderSetting =
                suggestedGrind ?: creationViewModel.grinderValue?.value?.toFloat() ?: 0f
            logPrinoZoGrinderSetting(requireContext(), grinderSetting)
            if (args.isComingFromRefineFlow) {
                logScreenEvent(requireContext(), ScreenName.BA_ADDNOW)
                createConfirmationDialog().show()
            } else
                findNavController().navigate(R.id.action_to_prinoZoNameImageFragment)
        }
    }

    /**
     * Builds a full-screen translucent dialog from dialog_confirmation. create() runs inside
     * apply, so the caller receives a dialog that is already created and only needs show().
     */
    private fun createConfirmationDialog(): Dialog = Dialog(
        binding.root.context,
        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
    ).apply {
        val innerBinding = DataBindingUtil.inflate<DialogButtonsBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_confirmation,
            null,
            false
        )
        innerBinding.secondLabel.text = "bean_now_title"
        innerBinding.firstLabel.text = "bean_now_subtitle"
        innerBinding.secondButton.text = "ALERT_BUTTON_OK"
        // Inside apply, this is the Dialog itself, so the confirm and back handlers act on this
        // dialog instance.
        innerBinding.secondButton.setOnClickListener {
            onConfirmClick(this, it)
        }
        // INVISIBLE hides the first button while keeping its layout space, leaving the OK button
        // as the only action.
        innerBinding.firstButton.visibility = View.INVISIBLE
        innerBinding.backButton.setOnClickListener {
            dismissDialog(this, it)
        }
        setContentView(innerBinding.root)
        create()
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Acts only in the refine flow. The save callback may fire more than once: EmptyArgs shows the
     * loading dialog, KeyedValueArgs closes both dialogs, and ValueArgs closes only the
     * confirmation dialog.
     */
    private fun onConfirmClick(dialog: Dialog, view: View) {
        if (args.isComingFromRefineFlow) {
            refineViewModel.save(true) {
                when (it) {
                    is TypedArgs.EmptyArgs<*> -> {
                        loadingDialog.show()
                    }

                    is TypedArgs.KeyedValueArgs<*> -> {
                        loadingDialog.dismiss()
                        dialog.dismiss()
                    }

                    is TypedArgs.ValueArgs<*> -> {
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Fed by the pendingSettingsLive observer. Only SAVE triggers work; null and any other action
     * are ignored.
     */
    private fun onRefineAction(action: CustomModelAction?) {
        if (action == CustomModelAction.SAVE) {
            // Sync temperature pending value
            val temperatureParam =
                creationViewModel.getCoffeeParams().find { it.type == ParamType.TEMPERATURE } as? TemperatureParam
            temperatureParam?.let { p ->
                val controller = ZensaLio.getInstance().getMachineController()
                // Nothing is sent when the controller is null. Otherwise the temperature's current
                // value is written as profile setting 61.
                controller?.setProfileSetting(
                    61,
                    p.value.value
                )
            }
            // Reset local state
            creationViewModel.resetState()

            // Dismiss the loading dialog and go home after 7 s
            // The posted runnable is cancelled in onDestroyView. If the fragment has left the
            // screen within the 7 s, the dismissal and navigation do not fire.
            homeHandler.postDelayed({
                dismissLoadingAndGoHome()
            }, 7000)
        }
    }

    private fun dismissLoadingAndGoHome() {
        // The dialog is dismissed before navigating, so it does not stay attached to the screen
        // being left.
        loadingDialog.dismiss()
        findNavController().navigate(R.id.action_go_to_prinoZoHomeFragment)
    }

    /**
     * Used only on non-Striker machines, on the first tap of the change button. It switches the
     * screen to the perfect state and replaces the listener, so the next tap goes to
     * onPerfectChangeClick.
     */
    private fun setupPerfectState(
        binding: PrinoZoImprovementBinding,
        adapter: BeverageItemAdapter,
        view: View
    ) {
        val grinderSetting = suggestedGrind ?: creationViewModel.grinderValue?.value?.toFloat() ?: 0f
        logPrinoZoGrinderSetting(requireContext(), grinderSetting)
        binding.title.text = "grinder_result_improvement_title"
        binding.subTitle.text = "grinder_result_perfect_subtitle"
        binding.changeButton.text = "grinder_result_change_values"
        adapter.setAlertOk(true)
        binding.changeButton.setOnClickListener {
            onPerfectChangeClick(it)
        }
        logScreenEvent(requireContext(), ScreenName.BA_PFCT_GRND_POS)
    }

    /**
     * Logs the grinder setting with the same fallback order as setupChangeButton, then moves on to
     * the name and image step.
     */
    private fun onPerfectChangeClick(view: View) {
        val grinderSetting =
            suggestedGrind ?: creationViewModel.grinderValue?.value?.toFloat() ?: 0f
        logPrinoZoGrinderSetting(requireContext(), grinderSetting)
        findNavController().navigate(R.id.action_to_prinoZoNameImageFragment)
    }

    /**
     * The strings are captured by the listener, and a new info sheet is built on every tap.
     */
    private fun setInfoClick(title: String, aboveSubtitle: String, bottomSubtitle: String, image: String) {
        binding.infoHint.setOnClickListener {
            showInfoSheet(title, aboveSubtitle, bottomSubtitle, image, it)
        }
    }

    private fun showInfoSheet(title: String, aboveSubtitle: String, bottomSubTitle: String, image: String, view: View) {
        val fragment = PrinoZoInfoFragment(aboveSubtitle = aboveSubtitle, bottomSubtitle = bottomSubTitle, image =  image)
        val bottomDialog = TitledBottomSheet(title, fragment)
        // Shown through the parent fragment manager under the tag "BAL".
        bottomDialog.show(parentFragmentManager, "BAL")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built here, before onViewCreated, so every later callback can rely on the lateinit
        // field.
        loadingDialog = TimedMessageDialog(binding.root.context, "SENDING_DATA_LOADING_TEXT",
            resourceId = R.drawable.loading_bean_system, tintColor = Color.WHITE)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The ViewModels receive bus events only between onStart and onStop; onStop removes the
        // registrations made here.
        creationViewModel.registerEventBus()
        refineViewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        creationViewModel.unregisterEventBus()
        refineViewModel.unregisterEventBus()
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, so the delayed go-home cannot run after the
        // view is gone. This happens before super.onDestroyView().
        homeHandler.removeCallbacksAndMessages(null)
        loadingDialog.dismiss()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the increment flag is kept; every other piece of screen state is rebuilt from the
        // ViewModels.
        outState.putBoolean("grinderIncremented", grinderIncremented)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a saved true is restored; otherwise the field keeps its current value.
        if (savedInstanceState?.getBoolean("grinderIncremented") == true) grinderIncremented = true
        preloadPrinoZoBundle(requireContext())
        val controller =
            ZensaLio.getInstance().getMachineController()
        // True only when the connected machine's modelId contains "striker" in any letter case. A
        // null controller, machine or modelId gives false.
        val isStriker =
            controller?.getConnectedMachine()?.modelId?.contains("striker", ignoreCase = true) == true

        val itemsAdapter = BeverageItemAdapter(true, isStriker, false, stringResolver)

        if (isStriker) {
            // The refine flow reads grinder parameters and the grind input from refineViewModel.
            // The creation flow reads suggestions and the grinder value from creationViewModel.
            val coffeeParams =
                if (args.isComingFromRefineFlow) refineViewModel.grinderParams else creationViewModel.getSuggestionParams()
            val grindValue =
                (if (args.isComingFromRefineFlow) refineViewModel.grinderInputLive.value?.toFloat() else creationViewModel.grinderValue?.value?.toFloat())
            // When the owning ViewModel is neither refining nor loading, the grind is compared;
            // otherwise the too-fine branch runs.
            if (!if (args.isComingFromRefineFlow) refineViewModel.refining else creationViewModel.isLoading())
                (coffeeParams.firstOrNull { it is DecimalItem } as? DecimalItem)?.value.also {
                    suggestedGrind = it
                    // Analytics receive 1.0f when the list has no DecimalItem.
                    AnalyticsHelper.setSuggestedGrind(it ?: 1.0f)
                }.let { backendSuggestedGrind ->
                    if (grindValue == backendSuggestedGrind) {
                        itemsAdapter.setAlertOk(true)
                        binding.infoHint.text = "grinder_result_perfect_title"
                        binding.title.text = "grinder_result_improvement_title"
                        binding.subTitle.text = "grinder_result_perfect_subtitle"
                        binding.infoHint.visibility = View.GONE
                        binding.infoIcon.visibility = View.GONE
                        setupChangeButton()
                        logScreenEvent(requireContext(), ScreenName.BA_PFCT_GRND_POS)
                        // In the perfect state, the two flows differ in analytics event, button
                        // label and which ViewModel's tips fill the feedback card.
                        if (args.isComingFromRefineFlow) {
                            logBaRefinementCompleted(requireContext())
                            binding.changeButton.text = "VIEW_C112_CONFIRM_BUTTON"
                            LiveDataUtils.observeValue(refineViewModel.tips) {
                                // The feedback container is shown only once a non-null tip
                                // arrives.
                                if (it != null) {
                                    binding.feedbackContainer.visibility = View.VISIBLE
                                    binding.extraTitle.text = it.title
                                    binding.extraDescription.text = it.body
                                }
                            }
                        }
                        else {
                            logPrinoZoCompleted(requireContext())
                            binding.changeButton.text = "grinder_result_perfect_button"
                            LiveDataUtils.observeValue(creationViewModel.tips) {
                                if (it != null) {
                                    binding.feedbackContainer.visibility = View.VISIBLE
                                    binding.infoHint.visibility = View.GONE
                                    binding.infoIcon.visibility = View.GONE
                                    binding.extraTitle.text = it.title
                                    binding.extraDescription.text = it.body
                                }
                            }
                        }
                    } else {
                        // Improve state. The completion event is logged only in the creation flow.
                        logScreenEvent(requireContext(), ScreenName.BA_HW_IMPR)
                        if (!args.isComingFromRefineFlow) {
                            logPrinoZoCompleted(requireContext())
                        }
                        itemsAdapter.setAlertOk(false)
                        binding.infoHint.text = "grinder_info"
                        binding.title.text = "grinder_result_improvement_title"
                        binding.subTitle.text = "bean_adapt_based_on"
                        binding.changeButton.text = "grinder_result_change_values"
                        binding.feedbackContainer.visibility = View.GONE
                        binding.infoHint.visibility = View.VISIBLE
                        binding.infoIcon.visibility = View.VISIBLE
                        setupChangeButton()
                    }
                }
            else {
                // Too-fine state. The grinder is increased on the ViewModel that owns the current
                // flow.
                logBaGroundTooFine(requireContext())
                if (args.isComingFromRefineFlow) {
                    // In the too-fine branch, the grinder setting is increased on whichever
                    // ViewModel owns the current flow. This runs once, not again when the view
                    // is recreated.
                    if (!grinderIncremented) refineViewModel.incrementGrinder()
                } else {
                    if (!grinderIncremented) creationViewModel.increaseGrinding()
                }
                // Set after either branch, so neither increment call runs again while this field
                // stays true.
                grinderIncremented = true
                itemsAdapter.setAlertOk(false)
                binding.infoHint.text = "grinder_info"
                binding.title.text = "ground_too_fine_title"
                binding.subTitle.text = "ground_too_fine_subtitle"
                binding.changeButton.text = "grinder_result_change_values"
                binding.feedbackContainer.visibility = View.GONE
                binding.infoHint.visibility = View.VISIBLE
                binding.infoIcon.visibility = View.VISIBLE
                setupChangeButton()
            }
            // All three Striker states share the adapter and parameter list set up here.
            binding.ingredientParamsList.adapter = itemsAdapter
            itemsAdapter.submitList(coffeeParams)
            if (args.isComingFromRefineFlow)
                // Observed with viewLifecycleOwner, so the observer is removed when the view is
                // destroyed.
                refineViewModel.pendingSettingsLive.observe(viewLifecycleOwner) {
                    onRefineAction(it)
                }
        } else {
            // On non-Striker machines, suggestions always come from creationViewModel, and the
            // first change tap only shows the perfect state.
            binding.ingredientParamsList.adapter = itemsAdapter
            itemsAdapter.submitList(creationViewModel.getSuggestionParams())
            binding.changeButton.setOnClickListener {
                setupPerfectState(binding, itemsAdapter, it)
            }
        }
        // Runs after every branch and replaces the infoHint text set above with the resolved
        // "grinder_info" string, then applies setStrikeThrough.
        binding.infoHint.text = stringResolver.resolve(requireContext(), "grinder_info")
        binding.infoHint.setStrikeThrough()
        // The info sheet uses the same title and image whichever state was chosen.
        setInfoClick(title = "grinder_info", aboveSubtitle = "", bottomSubtitle = "bean_adapt_adjust_subtitle", image = "grind")
    }
}
