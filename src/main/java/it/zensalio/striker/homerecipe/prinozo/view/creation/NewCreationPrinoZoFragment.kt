/*
 * Runs a multi-step setup wizard whose pages are child fragments in a ViewPager2 with swiping
 * turned off, so the page only changes when code moves it. The page list and step labels depend on
 * the connected machine's model id: five pages when `isStriker` is set, three otherwise.
 * `currentPage` is the shared cursor. Next and back handlers change it, move the pager to it and
 * set the 1-based status view to `currentPage + 1`. onPageSelected then rewires the buttons, the
 * info sheet and the next button's enabled state for that page. The last steps either call view
 * model suggestion loaders, whose Resource callbacks drive a loading dialog and navigation, or
 * launch a brew activity whose result advances the wizard.
 */
package it.zensalio.striker.homerecipe.prinozo.view.creation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.prinozo.PrinoZoInfoFragment
import app.prinozo.creation.PrinoZoBrewFragment
import app.prinozo.creation.CreationPrinoZoFlavourFragment
import app.prinozo.creation.GrinderLevelFragment
import app.prinozo.creation.CreationPrinoZoRoastLevelFragment
import app.prinozo.creation.CreationPrinoZoCoffeeBlendFragment
import app.coffee.FragmentListAdapter
import app.coffee.isBleEnabled
import app.dialogs.TimedMessageDialog
import app.dialogs.TitledBottomSheet
import app.statistics.ActionTracker
import it.zensalio.tracking.UserActionId
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.binding.NewCreationBinding
import app.ui.restart.BaseFragment
import analytics2.DebugConfig
import state.Resource
import prinozo.viewmodel.PrinoZoCreationViewModel
import beverages.viewmodel.BeveragesStore
import extensions.observeOnce
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.model.AnswerResponse
import it.zensalio.model.UserAction
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController

class NewCreationPrinoZoFragment : BaseFragment() {
    /**
     * The binding is created lazily by the delegate, so its first use in onCreateView inflates the
     * layout.
     */
    private val binding by ViewBindingFragmentPropertyDelegate(this, NewCreationBinding::inflate)
    /**
     * Scoped to the host activity, so the instance outlives this fragment's view. That is why
     * onViewCreated calls resetState before observing anything.
     */
    private val viewModel: PrinoZoCreationViewModel by activityViewModels()

    /**
     * Zero-based pager index. The status view counts from 1, so every update passes `currentPage +
     * 1`. Nothing here clamps it; the UI avoids going below 0 only because the back button is
     * invisible on page 0.
     */
    private var currentPage = 0

    /**
     * Assigned in onCreateView. Every Resource callback and onBrewResult depends on that having
     * happened first.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    /**
     * Re-inflated on each showErrorDialog call, so it always refers to the most recent dialog's
     * views.
     */
    private lateinit var errorDialogBinding: ZensalioErrorDialogBinding

    /**
     * Registered during field initialisation because activity result launchers must be registered
     * before the fragment is created. Results arrive in onBrewResult.
     */
    private val brewResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onBrewResult(result)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Built on the binding's context. The last argument is passed as given, and the dialog is
        // shown and dismissed explicitly by the Resource callbacks.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "Loading",
            R.drawable.loading_bean_system,
            durationMillis = -1
        )

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registerEventBus call made in onStart.
        viewModel.unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        // Re-run on every resume, and again from most page branches and the name page's next
        // click.
        viewModel.initReady(requireContext())
    }

    override fun onStart() {
        super.onStart()
        viewModel.registerEventBus()
    }

    /**
     * Set once in onViewCreated. The page branches and onBrewResult read it to decide which flow
     * they belong to.
     */
    private var isStriker: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the shared view model first, so the observers below start from reset values
        // rather than answers from a previous run.
        viewModel.resetState()
        // Only a `false` value reaches the error dialog; `null` and `true` are ignored by
        // onLoadingChanged.
        viewModel.ready.observe(
            viewLifecycleOwner,
            { loading -> onLoadingChanged(loading) })

        val machine = ZensaLio.getInstance().machineController?.getConnectedMachine()
        // If there is no controller or no connected machine, the safe call yields null and the
        // Elvis falls back to the three-page flow. The prefix check ignores case.
        isStriker = machine?.modelId?.startsWith("striker", ignoreCase = true) ?: false


        binding.apply {
            // Both are vals assigned exactly once in each branch, so the compiler ensures both
            // flows define labels and pages.
            val steps: List<String>
            val fragmentList: List<Fragment>
            if (isStriker) {
                steps = buildList {
                    add(stringResolver.resolve(requireContext(), "bean_adapt_blend"))
                    add(stringResolver.resolve(requireContext(), "bean_adapt_roast"))
                    add(stringResolver.resolve(requireContext(), "bean_grind"))
                    add(stringResolver.resolve(requireContext(), "beverages_brew_text"))
                    add(stringResolver.resolve(requireContext(), "VIEW_BEANSYSTEM_TITLE_6"))
                }
                val lineLength =
                    computeStepWidth(steps.size.toFloat())
                // computeStepWidth returns null without a context, in which case the whole status
                // view setup is skipped, not just the line length.
                lineLength?.let { setupStatusView(5, currentPage + 1, steps, it) }
                // The list order must match the positions handled in onPageSelected: 2 is the
                // grinder page, 3 brew and 4 flavour.
                fragmentList = listOf(
                    CreationPrinoZoCoffeeBlendFragment(),
                    CreationPrinoZoRoastLevelFragment(),
                    GrinderLevelFragment(),
                    PrinoZoBrewFragment(),
                    CreationPrinoZoFlavourFragment()
                )
            } else {
                steps = buildList {
                    add(stringResolver.resolve(requireContext(), "bean_adapt_blend"))
                    add(stringResolver.resolve(requireContext(), "bean_adapt_roast"))
                    add(stringResolver.resolve(requireContext(), "bean_adapt_name"))
                }

                val lineLength =
                    computeStepWidth(steps.size.toFloat())
                lineLength?.let { setupStatusView(3, currentPage + 1, steps, it) }

                fragmentList = listOf(
                    CreationPrinoZoCoffeeBlendFragment(),
                    CreationPrinoZoRoastLevelFragment(),
                    CreationPrinoZoNameFragment(this@NewCreationPrinoZoFragment)
                )
            }

            val adapter = FragmentListAdapter(
                requireActivity(), childFragmentManager, fragmentList
            )
            containerVp.adapter = adapter
            // With swiping off, the pager index can only change through code that also updates
            // `currentPage`, which keeps the two in step.
            containerVp.isUserInputEnabled = false
            containerVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                    super.onPageSelected(position)
                    if (position == 0) {
                        prinoZoInfoButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                        nextButtonText.visibility = View.INVISIBLE
                        backButton.visibility = View.INVISIBLE
                        // Restores the enabled state from the current answer, so coming back to
                        // page 0 after answering keeps next usable.
                        setNextEnabled(viewModel.blendRoastAnswer.value != null)
                        viewModel.initReady(requireContext())
                        updateStatusView(1)
                        setupInfoButton(
                            title = "bean_adapt_identify",
                            aboveSubtitle = "bean_adapt_identify_first_text",
                            bottomSubTitle = "bean_adapt_identify_second_text",
                            image = "blend",
                        )
                        // Puts back the plain advance listener, replacing any listener a later
                        // page installed before the user went back.
                        setupNextButton()
                    } else if (position == 1) {
                        viewModel.initReady(requireContext())
                        prinoZoInfoButton.visibility = View.VISIBLE
                        updateStatusView(2)
                        backButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                        nextButtonText.visibility = View.INVISIBLE
                        setNextEnabled(viewModel.creamAnswer.value != null)
                        setupInfoButton(
                            title = "bean_roast_info_title",
                            aboveSubtitle = "bean_roast_info_description",
                            bottomSubTitle = "",
                            image = "roast"
                        )
                        setupNextButton()
                    } else if (position == 2 && !isStriker) {
                        updateStatusView(3)
                        nextButton.visibility = View.VISIBLE
                        nextButtonText.visibility = View.INVISIBLE
                        prinoZoInfoButton.visibility = View.VISIBLE
                        setupInfoButton(
                            title = "bean_name_title",
                            aboveSubtitle = "BSA_3_BODY_1",
                            bottomSubTitle = "",
                            image = "name",
                        )
                        // On this page next does not advance the pager. It loads the suggestion
                        // config and navigates only on Success. An Error just closes the loading
                        // dialog and leaves the user here.
                        nextButton.setOnClickListener {
                            viewModel.initReady(requireContext())
                            viewModel.loadSuggestionConfig {
                                when (it) {
                                    is Resource.Success -> {
                                        loadingDialog.dismiss()
                                        findNavController(this@NewCreationPrinoZoFragment).navigate(
                                            R.id.action_to_prinoZoCompleteFragment
                                        )
                                    }

                                    is Resource.Error -> {
                                        loadingDialog.dismiss()
                                    }

                                    is Resource.Loading -> {
                                        loadingDialog.show()
                                    }
                                }
                            }
                        }
                    } else if (position == 2 && isStriker) {
                        viewModel.initReady(requireContext())
                        backButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                        nextButtonText.visibility = View.INVISIBLE
                        updateStatusView(3)
                        setNextEnabled(viewModel.grinderValue.value != null)
                        prinoZoInfoButton.visibility = View.INVISIBLE
                        nextButton.setOnClickListener {
                            // Loader variant 1. Here Success advances the pager by hand, because
                            // this listener replaces the one from setupNextButton.
                            viewModel.loadLightSuggestionConfig(1) {
                                when (it) {
                                    is Resource.Success -> {
                                        loadingDialog.dismiss()
                                        currentPage++
                                        binding.containerVp.currentItem = currentPage
                                        updateStatusView(currentPage + 1)
                                    }

                                    is Resource.Error -> {
                                        loadingDialog.dismiss()
                                    }

                                    is Resource.Loading -> {
                                        loadingDialog.show()
                                    }
                                }
                            }
                        }
                    } else if (position == 3 && isStriker) {
                        viewModel.initReady(requireContext())
                        updateStatusView(4)
                        backButton.visibility = View.VISIBLE
                        // The image next button is hidden. The text button becomes the action that
                        // starts the brew.
                        nextButton.visibility = View.INVISIBLE
                        nextButtonText.visibility = View.VISIBLE
                        nextButtonText.text = "ALERT_BUTTON_OK"
                        prinoZoInfoButton.visibility = View.VISIBLE
                        setupInfoButton(
                            title = "BSA_FT_TITLE",
                            aboveSubtitle = "bean_taste_first_description",
                            bottomSubTitle = "bean_brew_second_description",
                            image = "brew"
                        )
                        nextButtonText.setOnClickListener {
                            AnalyticsHelper.logBaBrewEspresso(requireContext(), viewModel.getBeverage())
                            // The beverage is handed over through BeveragesStore
                            // before launching, since the intent itself carries only the context
                            // and a flag.
                            BeveragesStore.selectedBeverage = viewModel.getBeverage()
                            // The `true` flag is passed to the brew intent factory as is. The
                            // outcome comes back through brewResultLauncher to onBrewResult.
                            brewResultLauncher.launch(
                                BrewBeveragesActivity.createDirectBrewIntent(
                                    binding.root.context,
                                    true
                                )
                            )
                        }
                    } else if (position == 4 && isStriker) {
                        viewModel.initReady(requireContext())
                        updateStatusView(5)
                        backButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                        nextButtonText.visibility = View.INVISIBLE
                        // Next stays disabled until a flavour answer exists. onFourthAnswer keeps
                        // this in sync while page 4 is shown.
                        setNextEnabled(viewModel.flavourAnswer.value != null)
                        prinoZoInfoButton.visibility = View.VISIBLE
                        setupInfoButton(
                            title = "bean_taste_title",
                            aboveSubtitle = "BSA_FL_BODY_1",
                            bottomSubTitle = "bean_taste_second_description",
                            image = "taste"
                        )
                        nextButton.setOnClickListener {
                            // With Bluetooth off the error dialog is shown instead; its retry
                            // button re-checks Bluetooth before calling observePrinoZoResult
                            // again.
                            if (isBleEnabled(binding.root.context)) {
                                observePrinoZoResult()
                            } else {
                                showErrorDialog()
                            }
                        }
                    }
                }

            })

            // The back button is only visible from page 1 onward, so onBackClick is never reached
            // from page 0.
            backButton.setOnClickListener {
                onBackClick()
            }
            // Gives page 0 its advance listener before any page callback has installed one.
            setupNextButton()
        }

        // Until an answer is chosen the next
        // button keeps the state set in onPageSelected.
        viewModel.blendRoastAnswer.observe(viewLifecycleOwner) {
            // Acts only while page 0 is current, so later changes to this answer do not toggle
            // next on other pages.
            onFirstAnswer(it)
        }

        viewModel.creamAnswer.observe(viewLifecycleOwner) {
            onSecondAnswer(it)
        }

        // The grinder and flavour answers gate pages 2 and 4, which exist only in the five-page
        // flow, so they are observed only there.
        if (isStriker) {
            viewModel.grinderValue.observe(viewLifecycleOwner) {
                onGrinderAnswer(it)
            }
            viewModel.flavourAnswer.observe(viewLifecycleOwner) {
                onFourthAnswer(it)
            }
        }

    }

    /**
     * RESULT_OK shows the loading dialog, records the action for the connected machine and waits
     * for a single dispense flag. The wizard moves to page 4 only if the flow is `isStriker`, the
     * user is still on page 3 and the flag is true. A false flag only closes the dialog. Result
     * codes other than RESULT_OK and 9999 are ignored, leaving the user on the brew page.
     */
    private fun onBrewResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            loadingDialog.show()
            val machine = ZensaLio.getInstance().machineController?.getConnectedMachine()
            ActionTracker.getInstance(binding.root.context).trackAction2(
                machine,
                UserAction(UserActionId.EvBeanSystemADVDone.value, System.currentTimeMillis())
            )
            viewModel.mDispenseFlag.observeOnce { success ->
                loadingDialog.hide()
                loadingDialog.dismiss()
                if (isStriker&&currentPage == 3 && success) {
                    currentPage++
                    binding.containerVp.currentItem = currentPage
                    updateStatusView(currentPage + 1)

                }

            }
            // With the debug flag set, markDispenseReady is called right after the observer is
            // attached.
            if (DebugConfig.SKIP_BREW_BA_FLOW) {
                viewModel.markDispenseReady()
            }
        } else if (result.resultCode == 9999) {
            // The boolean is true only when result data exists and carries the extra set to true.
            // Missing data gives false.
            viewModel.setLoading(result.data?.getBooleanExtra("groundTooFineError", false) == true)
            val context = binding.root.context
            // The improvement screen needs Bluetooth. Without it the error dialog's retry path is
            // offered instead.
            if (isBleEnabled(context)) {
                findNavController(this).navigate(R.id.action_to_prinoZoImprovementFragment)
            } else {
                showErrorDialog()
            }
        }
    }


    /**
     * The step count is passed separately from `steps`. Callers keep them equal at 5 or 3.
     */
    private fun setupStatusView(
        stepCount: Int,
        currentStep: Int,
        steps: List<String>,
        lineLength: Float
    ) {
        binding.contentStepView.statusViewScroller.statusView.apply {
            setStepCount(stepCount)
            setCurrentCount(currentStep)
            setStatusList(steps)
            setLineLength(lineLength)
        }
    }

    /**
     * Final submit for the five-page flow, called from page 4's next button and from the error
     * dialog's retry. It uses loader variant 2, while page 2 uses variant 1.
     */
    private fun observePrinoZoResult() {
        viewModel.loadLightSuggestionConfig(2) {
            when (it) {
                is Resource.Success -> {
                    loadingDialog.dismiss()
                    findNavController(this@NewCreationPrinoZoFragment).navigate(
                        R.id.action_to_prinoZoCompleteFragment
                    )
                }

                is Resource.Error -> {
                    loadingDialog.dismiss()
                }

                is Resource.Loading -> {
                    loadingDialog.show()
                }
            }
        }


    }

    // Returns null when no context is attached
    private fun computeStepWidth(stepCount: Float): Float? {
        // For 5 steps on a 1080 px wide screen: 1080 − 4·12·5 = 840, ×12 = 10080, ÷48 = 210,
        // ÷(5−1) = 52.5, ×3 = 157.5 px. For 3 steps it gives 1080 − 144 = 936 → 11232 → 234 → 117
        // → 351 px. All arithmetic is Float, so a step count of 1 divides by zero and gives
        // Infinity or NaN, not an exception.
        val screenWidth = context?.resources?.displayMetrics?.widthPixels
        context?.resources?.displayMetrics
        val padding = screenWidth?.minus(4 * 12 * (stepCount))
        val horizontalMargin = padding?.times(12)
        val marginInPx = horizontalMargin?.div(48)?.div(stepCount - 1)
        val widthInPx = marginInPx?.times(3)

        return widthInPx
    }

    /**
     * Builds a full-screen, non-cancelable dialog from freshly resolved strings on each call.
     * Retry does nothing while Bluetooth stays off, so the dialog remains until Bluetooth is on or
     * the user taps go back. Go back only closes the dialog and does not navigate.
     */
    private fun showErrorDialog() {
        errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)
        errorDialogBinding.apply {
            imageView31.visibility = View.VISIBLE
            subtitleText.text = stringResolver.resolve(requireContext(), "oh_no_error")
            titleText.text = stringResolver.resolve(requireContext(), "offline_connect_message")
            dialogTips.visibility = View.VISIBLE
            dialogTips.text = stringResolver.resolve(requireContext(), "offline_information_text")
            buttonSecondOption.visibility = View.VISIBLE
            positiveButton.text = stringResolver.resolve(requireContext(), "find_try_again")
            buttonSecondOption.text = stringResolver.resolve(requireContext(), "go_back_button")
        }

        val dialog = android.app.Dialog(requireContext())
        dialog.setContentView(errorDialogBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            android.view.WindowManager.LayoutParams.MATCH_PARENT,
            android.view.WindowManager.LayoutParams.MATCH_PARENT
        )
        errorDialogBinding.positiveButton.setOnClickListener {
            // Once Bluetooth is on, retry closes the dialog and resubmits through
            // observePrinoZoResult, whatever path opened it.
            if (isBleEnabled(binding.root.context)) {
                dialog.dismiss()
                dialog.hide()
                observePrinoZoResult()
            }
        }

        errorDialogBinding.buttonSecondOption.setOnClickListener {
            dialog.dismiss()
            dialog.hide()
        }

        // The dialog is created explicitly before show, after the content view and window layout
        // are set.
        dialog.create()
        dialog.show()
    }

    /**
     * Advances unconditionally. The wizard stops at its last page only because those pages
     * (position 2 in the short flow, 3 and 4 in the long one) hide next or replace this listener.
     */
    private fun setupNextButton() {
        binding.apply {
            nextButton.setOnClickListener {
                currentPage++
                containerVp.currentItem = currentPage
                updateStatusView(currentPage + 1)
            }
        }
    }

    /**
     * Only an explicit false opens the error dialog; a null value is treated like true.
     */
    private fun onLoadingChanged(isLoading: Boolean?) {
        if (isLoading == false) {
            showErrorDialog()
        }
    }

    /**
     * Mirrors setupNextButton: the cursor, pager and status view move back together, and
     * onPageSelected then restores that page's buttons.
     */
    private fun onBackClick() {
        currentPage--
        binding.containerVp.currentItem = currentPage
        updateStatusView(currentPage + 1)
    }


    /**
     * These handlers check `currentPage` so each answer only changes next while its own page is on
     * screen. For example, a change to creamAnswer while on page 0 is ignored.
     */
    private fun onFirstAnswer(answer: AnswerResponse?) {
        if (currentPage == 0) {
            setNextEnabled(answer != null)
        }
    }

    private fun onSecondAnswer(answer: AnswerResponse?) {
        if (currentPage == 1) {
            setNextEnabled(answer != null)
        }
    }

    private fun onGrinderAnswer(grinder: String?) {
        if (currentPage == 2) {
            setNextEnabled(grinder != null)
        }
    }

    private fun onFourthAnswer(answer: AnswerResponse?) {
        // Page 4 exists only in the five-page flow, matching the place where this observer is
        // registered.
        if (currentPage == 4) {
            setNextEnabled(answer != null)
        }
    }


    /**
     * The sheet receives the keys exactly as given; this method does not resolve them. `image`
     * chooses both the sheet's artwork argument and the analytics screen. A value without a case
     * below still shows the sheet but logs nothing.
     */
    private fun setupInfoButton(
        title: String,
        aboveSubtitle: String,
        bottomSubTitle: String,
        image: String
    ) {
        binding.prinoZoInfoButton.setOnClickListener {
            val titledFrag = TitledBottomSheet(
                title,
                PrinoZoInfoFragment(aboveSubtitle, bottomSubTitle, image)
            )
            // Shown on the parent fragment manager, so the sheet is not tied to this fragment's
            // child manager.
            titledFrag.show(parentFragmentManager, "BAL")
            when (image) {
                "blend" -> {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        AnalyticsHelper.ScreenName.BA_INFO_MODAL_1
                    )
                }

                "roast" -> {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        AnalyticsHelper.ScreenName.BA_INFO_MODAL_2
                    )
                }

                "name" -> {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        AnalyticsHelper.ScreenName.BA_INFO_MODAL_4
                    )
                }

                "brew" -> {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        AnalyticsHelper.ScreenName.BA_INFO_MODAL_5
                    )
                }
                "cream" -> {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        AnalyticsHelper.ScreenName.BA_INFO_MODAL_6
                    )
                }

                "taste" -> {
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),
                        AnalyticsHelper.ScreenName.BA_INFO_MODAL_7
                    )
                }
            }
        }
    }

    private fun updateStatusView(currentCount: Int) {
        // Reapplies the bold typefaces on every update along with the count, not only during
        // setup.
        binding.contentStepView.statusViewScroller.statusView.apply {
            setCurrentCount(currentCount)
            setLabelsTypeface(ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold))
            setStatusTypeface(ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold))
        }
    }

    /**
     * Public, unlike the other helpers, so code outside this class can enable or disable the next
     * button.
     */
    fun setNextEnabled(enabled: Boolean) {
        binding.nextButton.isEnabled = enabled
    }

    companion object
}
