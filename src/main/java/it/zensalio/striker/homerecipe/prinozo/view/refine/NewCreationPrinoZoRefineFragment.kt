/*
 * Runs a three-page refinement flow inside a ViewPager2, with the page order, status labels and
 * button wiring chosen by whether the connected machine's model id contains "striker". Pages
 * change only from code: click handlers move stepIndex and the pager, and each page's
 * onPageSelected callback rebinds the back, next and info buttons for that page. The brew page
 * starts BrewBeveragesActivity through resultLauncher and advances one page once the machine is
 * reported connected; a result code of 9999 instead leads to the improvement screen. The last page
 * asks the view model for suggestions and navigates to the complete-refine destination when a
 * value result arrives.
 */
package it.zensalio.striker.homerecipe.prinozo.view.refine

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.ui.restart.BaseFragment
import app.prinozo.PrinoZoInfoFragment
import beverages.viewmodel.BeverageStore
import beverages.viewmodel.BeveragesStore
import app.coffee.FragmentListAdapter
import app.coffee.isBleEnabled
import androidx.lifecycle.lifecycleScope
import app.prinozo.creation.PrinoZoBrewFragment
import app.prinozo.creation.CreationPrinoZoFlavourFragment
import app.prinozo.creation.CreationPrinoZoCreamFragment
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.binding.NewCreationPrinoZoRefineBinding
import app.dialogs.TimedMessageDialog
import app.dialogs.TitledBottomSheet
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.model.AnswerResponse
import it.zensalio.model.UserAction
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import navigation.NavigationActions
import app.recipes.TypedArgs
import app.statistics.ActionTracker
import it.zensalio.tracking.UserActionId
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment owns the pager, the status bar and the buttons, while answers arrive as LiveData
 * from the refine view model and decide which buttons are enabled.
 */
class NewCreationPrinoZoRefineFragment : BaseFragment() {

  private val binding by ViewBindingFragmentPropertyDelegate(this, NewCreationPrinoZoRefineBinding::inflate)

  /**
   * Zero-based index of the current pager page. It is written both by the click handlers, before
   * they call setCurrentItem, and by onPageSelected; the answer observers read it to decide
   * whether a change applies to the visible page.
   */
  private var stepIndex = 0

  private lateinit var errorDialogBinding: ZensalioErrorDialogBinding

  /**
   * Created anew in every onCreateView. It is shown while waiting for the machine to reconnect
   * after a brew, or while a suggestion load reports an empty result.
   */
  private var loadingDialog: TimedMessageDialog? = null

  private val viewModel: PrinoZoRefineCreationViewModel by activityViewModels()

  private val baseViewModel: PrinoZoCreationViewModel by activityViewModels()

  /**
   * Read lazily from the arguments under the key that createArgs writes; null when there are no
   * arguments or the stored value is not a BeanSystemCustomModel.
   */
  private val beanProfile: BeanSystemCustomModel? by lazy {
    arguments?.let {
      // The class-typed getParcelable exists from API 33; older versions use the untyped call with
      // a safe cast.
      if (Build.VERSION.SDK_INT >= 33) {
        it.getParcelable(BEAN_PROFILE_ARGS, BeanSystemCustomModel::class.java)
      } else {
        @Suppress("DEPRECATION")
        it.getParcelable<Parcelable>(BEAN_PROFILE_ARGS) as? BeanSystemCustomModel
      }
    }
  }

  /**
   * Null when no arguments were passed or the key is absent; it is passed unchanged to
   * PrinoZoBrewFragment in both page orders.
   */
  private val flowType: String? by lazy {
    arguments?.getString(FLOW_TYPE_ARGS, null)
  }

  /**
   * Registered as a property initializer because the Activity Result API requires registration
   * before the fragment is started. It handles RESULT_OK after a brew and the result code 9999;
   * any other code is ignored.
   */
  private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    if (it.resultCode == Activity.RESULT_OK) {
      // The body waits until the fragment is resumed, so the view and viewLifecycleOwner it uses
      // exist when it runs.
      lifecycleScope.launchWhenResumed {
        ActionTracker.getInstance(binding.root.context).trackAction2(
          ZensaLio.getInstance().machineController?.getConnectedMachine(),
          UserAction(UserActionId.EvBeanSystemADVDone.value, System.currentTimeMillis()),
        )
        Log.d("NewCreationBeanRefineFragment", "logEvent debug: brew finished")
        // If the machine is already reported connected the flow advances at once; otherwise it
        // waits on the connected LiveData.
        if (viewModel.connected.value == true) {
          Log.d("NewCreationBeanRefineFragment", "logEvent debug: brew finished. flowTime: true")
          viewModel.resetMachine()
          closeFlow(flowTime = true)
        } else {
          Log.d("NewCreationBeanRefineFragment", "logEvent debug: brew finished. Start observe")
          loadingDialog?.show()
          // Clears observers left from an earlier result, so repeated brews do not stack several
          // advancing observers.
          viewModel.connected.removeObservers(viewLifecycleOwner)
          // Null emissions are ignored. Every other value resets the machine and calls closeFlow:
          // true also removes this observer and advances one page, while false only dismisses the
          // loading dialog and keeps the observer, so a later true still advances.
          viewModel.connected.observe(viewLifecycleOwner, Observer { result ->
            if (result == null) return@Observer
            if (result) viewModel.connected.removeObservers(viewLifecycleOwner)
            viewModel.resetMachine()
            Log.d("NewCreationBeanRefineFragment", "logEvent debug: brew finished. observe: Result received")
            closeFlow(flowTime = result)
          })
        }
      }
    } else if (it.resultCode == 9999) {
      val groundTooFine = it.data?.getBooleanExtra("groundTooFineError", false)
      viewModel.refining = groundTooFine ?: false
      val context = binding.root.context
      // Navigation to the improvement screen happens only with Bluetooth enabled; otherwise the
      // full-screen error dialog is shown and the user stays on this page.
      if (isBleEnabled(context)) {
        viewModel.applyBeanSystem()
        findNavController().navigate(
          R.id.refine_action_to_prinoZoImprovementFragment,
        )
      } else {
        showErrorDialog()
      }
    }
  }

  /**
   * Pushes all four values onto the status view together; it is called only during page setup,
   * after computeStepWidth has returned a width.
   */
  private fun setupStatusView(stepCount: Int, currentCount: Int, statusList: List<String>, lineLength: Float) {
    binding.contentStepView.statusViewScroller.statusView.apply {
      this.stepCount = stepCount
      this.currentCount = currentCount
      this.statusList = statusList
      this.lineLength = lineLength
    }
  }

  // Line length between the status steps, derived from the screen width
  private fun computeStepWidth(stepCount: Float): Float? {
    // Computes (widthPixels - 48 * n) * 12 / 48 / (n - 1) * 3, which equals (widthPixels - 48 * n)
    // * 0.75 / (n - 1). For a 1080-pixel screen and 3 steps: 1080 - 144 = 936, times 12 is 11232,
    // over 48 is 234, over 2 is 117, times 3 gives 351. Returns null when the fragment has no
    // context, and the caller then skips the status view setup.
    return context?.resources?.displayMetrics?.widthPixels?.minus(48 * stepCount)
      ?.times(12)?.div(48)?.div(stepCount - 1)
      ?.times(3)
  }

  /**
   * Builds a non-cancelable, full-screen dialog from a freshly inflated binding on each call, so
   * the lateinit field refers to the dialog shown last.
   */
  private fun showErrorDialog() {
    errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)
    errorDialogBinding.imageView31.visibility = View.VISIBLE
    errorDialogBinding.subtitleText.text =
      stringResolver.format(requireContext(), "oh_no_error")
    errorDialogBinding.titleText.text =
      stringResolver.format(requireContext(), "offline_connect_message")
    errorDialogBinding.dialogTips.visibility = View.VISIBLE
    errorDialogBinding.dialogTips.text =
      stringResolver.format(requireContext(), "offline_information_text")
    errorDialogBinding.buttonSecondOption.setVisibility(View.VISIBLE)
    errorDialogBinding.positiveButton.text =
      stringResolver.format(requireContext(), "find_try_again")
    errorDialogBinding.buttonSecondOption.text =
      stringResolver.format(requireContext(), "go_back_button")
    val dialog = Dialog(requireContext()).apply {
      setContentView(errorDialogBinding.root)
      setCancelable(false)
      window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    errorDialogBinding.positiveButton.setOnClickListener {
      onErrorRetryClick(dialog, it)
    }
    errorDialogBinding.buttonSecondOption.setOnClickListener {
      onErrorDismissClick(dialog, it)
    }

    dialog.create()
    dialog.show()
  }

  /**
   * Retry closes the dialog only if Bluetooth is enabled by then; otherwise the tap does nothing,
   * and because the dialog is not cancelable it stays open.
   */
  private fun onErrorRetryClick(dialog: Dialog, view: View) {
    val context = binding.root.context
    if (isBleEnabled(context)) {
      dialog.dismiss()
      dialog.hide()
    }
  }

  /**
   * The second option closes the dialog whatever the Bluetooth state, leaving the user on the
   * current page.
   */
  private fun onErrorDismissClick(dialog: Dialog, view: View) {
    dialog.dismiss()
    dialog.hide()
  }

  /**
   * Called on each entry to the page whose next button pages forward, because the other order's
   * last page replaces this same button's listener.
   */
  private fun setupNextButton() {
    binding.nextButton.setOnClickListener {
      onNextClicked(it)
    }
  }

  /**
   * Increments the index before moving the pager so the status view gets the same step; the status
   * view is one-based, so moving to page 1 highlights step 2.
   */
  private fun onNextClicked(view: View) {
    stepIndex++
    binding.containerVp.setCurrentItem(stepIndex)
    updateStepStatus(stepIndex + 1)
  }

  /**
   * Dismisses the loading dialog in both cases; only a true flowTime advances one page, in the
   * same way onNextClicked does.
   */
  private fun closeFlow(flowTime: Boolean) {
    loadingDialog?.dismiss()
    if (flowTime) {
      stepIndex++
      binding.containerVp.setCurrentItem(stepIndex)
      updateStepStatus(stepIndex + 1)
    }
  }

  /**
   * Used as the back handler in the non-striker order only; page 0 there hides the back button, so
   * the index cannot be stepped below zero by tapping.
   */
  private fun onBackClicked(view: View) {
    stepIndex--
    binding.containerVp.setCurrentItem(stepIndex)
    updateStepStatus(stepIndex + 1)
  }

  /**
   * Observes flavourAnswerLive in the striker order and gates the text button shown on its last
   * page; page 2's own setup reads the current value on entry, and this keeps it current
   * afterwards.
   */
  private fun onBrewAnswerChanged(answer: AnswerResponse?) {
    if (stepIndex == 2) {
      binding.nextButtonText.isEnabled = answer != null
    }
  }

  /**
   * Gates nextButton on page 1 of the non-striker order, which holds the cream fragment there.
   */
  private fun onCreamAnswerChanged(answer: AnswerResponse?) {
    if (stepIndex == 1) {
      binding.nextButton.isEnabled = answer != null
    }
  }

  /**
   * Gates the final refine button on page 2; the page setup sets its starting state and this
   * tracks later answers.
   */
  private fun onFlavourAnswerChanged(answer: AnswerResponse?) {
    if (stepIndex == 2) {
      binding.nextButton.isEnabled = answer != null
    }
  }

  /**
   * Bound to grinderInput. It acts only when stepIndex is 1, so the same page-1 button is also
   * driven by onCreamAnswerChanged, and the last emission wins.
   */
  private fun onGrinderInputChanged(text: String?) {
    if (stepIndex == 1) {
      binding.nextButton.isEnabled = text.isNullOrEmpty().not()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Dismisses a dialog left from an earlier view before replacing it, so an old instance is not
    // left showing.
    loadingDialog?.dismiss()

    loadingDialog = TimedMessageDialog(
      context = binding.root.context,
      bodyText = "Loading",
      resourceId = R.drawable.loading_bean_system,
      durationMillis = -1,
    )

    return binding.root
  }

  override fun onStart() {
    super.onStart()

    // Registration in onStart is paired with unregistration in onStop, so the view model receives
    // events only while the fragment is started.
    viewModel.registerEventBus()
  }

  override fun onStop() {
    super.onStop()

    viewModel.unregisterEventBus()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both view models are activity-scoped and outlive this fragment, so they are reset for each
    // new view before the bean profile from the arguments is handed over.
    baseViewModel.resetState()
    viewModel.reset()
    viewModel.beanSystemModel = beanProfile

    // With no connected machine or a null model id, isStriker stays false and the non-striker page
    // order is used.
    var isStriker = false
    ZensaLio.getInstance().machineController?.getConnectedMachine()?.let {
      isStriker = it.modelId?.contains("striker", ignoreCase = true) == true
    }

    // The status view and the page callbacks both derive the highlighted step from this index, so
    // it starts at the first page.
    stepIndex = 0

    // Striker order: CreationPrinoZoCreamFragment under the bean_grind label, then the brew page,
    // then the flavour page.
    if (isStriker) {
      // Status bar

      var stepList = emptyList<String>()
      stepList = listOf(
        stringResolver.resolve(binding.root.context, "bean_grind"),
        stringResolver.resolve(binding.root.context, "beverages_brew_text"),
        stringResolver.resolve(requireContext(), "VIEW_BEANSYSTEM_TITLE_6"),
      )

      // The status view setup is skipped when no width can be computed.
      computeStepWidth(stepList.size.toFloat())?.let {
        setupStatusView(3, stepIndex + 1, stepList, it)
      }

      // Buttons

      binding.nextButtonText.visibility = View.VISIBLE
      binding.nextButtonText.text = "beverages_brew_text"

      // Infos

      val stepFrameList = listOf(
        CreationPrinoZoCreamFragment(),
        PrinoZoBrewFragment.newInstance(beanProfile, flowType),
        CreationPrinoZoFlavourFragment(),
      )

      binding.containerVp.adapter = FragmentListAdapter(
        requireActivity(),
        childFragmentManager,
        fragmentList = stepFrameList,
      )

      // Swiping is disabled so pages change only through the buttons, which keeps stepIndex in
      // step with the pager.
      binding.containerVp.isUserInputEnabled = false
      // Each selection rebinds visibility, enablement and listeners, because the same buttons
      // carry different actions on different pages.
      binding.containerVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          when (position) {
            0 -> {
              stepIndex = 0
              binding.nextButton.visibility = View.VISIBLE
              binding.nextButtonText.visibility = View.INVISIBLE
              binding.prinoZoInfoButton.visibility = View.INVISIBLE
              binding.backButton.visibility = View.VISIBLE
              binding.nextButton.isEnabled = true
              updateStepStatus(stepIndex + 1)
              // On this first page the next button moves on without any answer check.
              setupNextButton()
            }
            1 -> {
              stepIndex = 1
              binding.backButton.visibility = View.VISIBLE
              binding.nextButton.visibility = View.INVISIBLE
              binding.nextButtonText.visibility = View.VISIBLE
              binding.nextButtonText.text = "beverages_brew_text"
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              setupInfo(
                "BSA_FT_TITLE",
                "bean_taste_first_description",
                "bean_brew_second_description",
                "brew",
              )
              // Launches the brew screen; its result comes back in resultLauncher, which advances
              // to page 2 once the machine is connected.
              binding.nextButtonText.setOnClickListener {
                onBrewStepClicked(it)
              }
            }
            2 -> {
              stepIndex = 2
              binding.nextButton.visibility = View.INVISIBLE
              binding.nextButtonText.text = stringResolver.resolve(requireContext(), "reg_confirm")
              binding.nextButtonText.visibility = View.VISIBLE
              // Enabled on entry only if a flavour answer already exists; onBrewAnswerChanged
              // updates it afterwards.
              binding.nextButtonText.isEnabled = viewModel.flavourAnswerLive.value != null
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              setupInfo(
                "bean_taste_title",
                "BSA_FL_BODY_1",
                "bean_taste_second_description",
                "taste",
              )
              binding.nextButtonText.setOnClickListener {
                onAdvanceClicked(it)
              }
            }
          }
          // Rebound on every page change; on page 0 it pops the back stack, and on later pages it
          // steps back one page.
          binding.backButton.setOnClickListener {
            onPreviousStepClicked(it)
          }
        }
      },
      )

      // Observers

      viewModel.flavourAnswerLive.observe(viewLifecycleOwner) {
        onBrewAnswerChanged(it)
      }
    } else {
      // Status bar

      var stepList = emptyList<String>()
      stepList = listOf(
        stringResolver.resolve(binding.root.context, "beverages_brew_text"),
        stringResolver.resolve(binding.root.context, "VIEW_BEANSYSTEM_TITLE_5"),
        stringResolver.resolve(binding.root.context, "bean_tweak_flavor"),
      )

      computeStepWidth(stepList.size.toFloat())?.let {
        setupStatusView(3, stepIndex + 1, stepList, it)
      }

      // Buttons

      binding.nextButtonText.visibility = View.VISIBLE
      binding.nextButtonText.text = "beverages_brew_text"

      // Infos

      val stepFrameList = listOf(
        PrinoZoBrewFragment.newInstance(beanProfile, flowType),
        CreationPrinoZoCreamFragment(),
        CreationPrinoZoFlavourFragment(),
      )

      binding.containerVp.adapter = FragmentListAdapter(
        requireActivity(),
        childFragmentManager,
        fragmentList = stepFrameList,
      )

      // Swiping is locked here too, so only the buttons move the pager.
      binding.containerVp.isUserInputEnabled = false
      binding.containerVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          when (position) {
            0 -> {
              stepIndex = 0
              binding.nextButton.visibility = View.INVISIBLE
              binding.nextButtonText.visibility = View.VISIBLE
              binding.nextButtonText.text = "beverages_brew_text"
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              setupInfo(
                "BSA_FT_TITLE",
                "bean_taste_first_description",
                "bean_brew_second_description",
                "brew",
              )
              // With the back button hidden on the first page, onBackClicked cannot be reached
              // from there by tapping.
              binding.backButton.visibility = View.INVISIBLE
              updateStepStatus(stepIndex + 1)
              // Starts the brew; RESULT_OK advances to page 1 once connected, and result 9999
              // leaves for the improvement screen.
              binding.nextButtonText.setOnClickListener {
                onBrewAltClicked(it)
              }
            }
            1 -> {
              stepIndex = 1
              binding.backButton.visibility = View.VISIBLE
              binding.nextButton.visibility = View.VISIBLE
              binding.nextButtonText.visibility = View.INVISIBLE
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              // Enabled only when a cream answer already exists. Later changes arrive through
              // onCreamAnswerChanged.
              binding.nextButton.isEnabled = viewModel.creamAnswerLive.value != null
              // Reinstalls onNextClicked, since page 2 replaces the nextButton listener with
              // onRefineClicked.
              setupNextButton()
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              setupInfo(
                "BSA_CC_TITLE",
                "BSA_CC_BODY_1",
                "bean_cream_second_description",
                "cream",
              )
            }
            2 -> {
              stepIndex = 2
              binding.backButton.visibility = View.VISIBLE
              binding.nextButton.visibility = View.VISIBLE
              binding.nextButtonText.visibility = View.INVISIBLE
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              binding.nextButton.isEnabled = viewModel.flavourAnswerLive.value != null
              binding.prinoZoInfoButton.visibility = View.VISIBLE
              setupInfo(
                "bean_taste_title",
                "BSA_FL_BODY_1",
                "bean_taste_second_description",
                "taste",
              )
              // Overrides the listener set on page 1, so on the last page nextButton starts the
              // suggestion load instead of paging.
              binding.nextButton.setOnClickListener {
                onRefineClicked(it)
              }
            }
          }
        }
      })

      // Bound once here, unlike the striker order, where the back listener is rebound on every
      // page change.
      binding.backButton.setOnClickListener {
        onBackClicked(it)
      }

      // Observers

      viewModel.creamAnswerLive.observe(viewLifecycleOwner) {
        // The cream, flavour and grinder observers each check stepIndex, so an emission meant for
        // a page that is not shown changes nothing.
        onCreamAnswerChanged(it)
      }

      viewModel.flavourAnswerLive.observe(viewLifecycleOwner) {
        onFlavourAnswerChanged(it)
      }

      viewModel.grinderInputLive.observe(viewLifecycleOwner) {
        onGrinderInputChanged(it)
      }
    }
  }

  /**
   * Rebinds the info button to the texts for the current page and logs a screen event chosen by
   * the image key; a key other than taste, cream or brew logs nothing. The event is logged when
   * the page is selected, not when the info is opened.
   */
  private fun setupInfo(
    title: String,
    aboveSubtitle: String,
    bottomSubTitle: String,
    image: String,
  ) {
    binding.prinoZoInfoButton.setOnClickListener {
      onInfoButtonClicked(title, aboveSubtitle, bottomSubTitle, image, it)
    }

    when (image) {
      "taste" -> {
        AnalyticsHelper.logScreenEvent(
          this.requireContext(),
          AnalyticsHelper.ScreenName.BA_INFO_MODAL_7,
        )
      }
      "cream" -> {
        AnalyticsHelper.logScreenEvent(
          this.requireContext(),
          AnalyticsHelper.ScreenName.BA_INFO_MODAL_6,
        )
      }
      "brew" -> {
        AnalyticsHelper.logScreenEvent(
          this.requireContext(),
          AnalyticsHelper.ScreenName.BA_INFO_MODAL_5,
        )
      }
    }
  }

  /**
   * Each tap creates a new bottom sheet and shows it in the parent fragment manager under the tag
   * "BAL".
   */
  private fun onInfoButtonClicked(
    title: String,
    aboveSubtitle: String,
    bottomSubTitle: String,
    image: String,
    view: View?,
  ) {
    val infoFragment =
      PrinoZoInfoFragment(aboveSubtitle, bottomSubTitle, image)

    val bottomSheet = TitledBottomSheet(
      title,
      infoFragment,
    )
    bottomSheet.show(parentFragmentManager, "BAL")
  }

  /**
   * currentStep is the one-based step to highlight, which is stepIndex + 1.
   */
  private fun updateStepStatus(currentStep: Int) {
    binding.contentStepView.statusViewScroller.statusView.apply {
      currentCount = currentStep
      // Both typefaces are set to the bold font on every step change.
      labelsTypeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold)
      statusTypeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold)
    }
  }

  /**
   * The beverage and step are set on the shared BeveragesStore and BeverageStore before launching, because
   * the brew screen reads them from there. The result comes back in resultLauncher.
   */
  private fun onBrewStepClicked(view: View) {
    BeveragesStore.selectedBeverage = viewModel.buildBeverage()
    BeverageStore.shared.setStatus(8)
    viewModel.resetMachine()
    loadingDialog?.dismiss()
    resultLauncher.launch(
      BrewBeveragesActivity
        .createDirectBrewIntent(binding.root.context, true),
    )
  }

  /**
   * Does the same as onBrewStepClicked, but resets the machine before setting the status; it
   * serves the first page of the non-striker order.
   */
  private fun onBrewAltClicked(view: View) {
    BeveragesStore.selectedBeverage = viewModel.buildBeverage()
    viewModel.resetMachine()
    BeverageStore.shared.setStatus(8)
    loadingDialog?.dismiss()
    resultLauncher.launch(
      BrewBeveragesActivity
        .createDirectBrewIntent(binding.root.context, true),
    )
  }

  /**
   * Used by the striker order's last page; the outcome is delivered to handleLoadResult.
   */
  private fun onAdvanceClicked(view: View) {
    viewModel.loadAdvanceSuggestionConfig(
      ::handleLoadResult,
    )
  }

  /**
   * Used by the non-striker order's last page, with the same callback as onAdvanceClicked.
   */
  private fun onRefineClicked(view: View) {
    viewModel.loadRefineSuggestionConfig(
      ::handleLoadResult,
    )
  }

  /**
   * A value result dismisses the loading dialog and navigates after 500 ms, a keyed value result
   * only dismisses it, and an empty result shows it, so the user stays on the page until a value
   * arrives.
   */
  private fun handleLoadResult(result: TypedArgs<Unit>) {
    when (result) {
      is TypedArgs.ValueArgs<*> -> {
        loadingDialog?.dismiss()
        // The delayed navigation is tied to the view lifecycle. If the view is destroyed within
        // the 500 ms, navigation does not run.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
          delay(500L)
          navigateToNextStep()
        }
      }
      is TypedArgs.KeyedValueArgs<*> -> {
        loadingDialog?.dismiss()
      }
      is TypedArgs.EmptyArgs<*> -> {
        loadingDialog?.show()
      }
    }
  }

  /**
   * Leaves the whole flow for the destination the navigation factory gives for a completed
   * refinement.
   */
  private fun navigateToNextStep() {
    val directions = NavigationActions.Factory.getCompleteRefineAction()
    findNavController().navigate(directions)
  }

  /**
   * On the first page, back leaves this fragment by popping the navigation back stack instead of
   * paging.
   */
  private fun onPreviousStepClicked(view: View) {
    if (stepIndex == 0) {
      findNavController().popBackStack()
    } else {
      stepIndex--
      binding.containerVp.setCurrentItem(stepIndex)
      updateStepStatus(stepIndex + 1)
    }
  }

  companion object {

    private const val BEAN_PROFILE_ARGS = "BEAN_PROFILE_ARGS"
    private const val FLOW_TYPE_ARGS = "FLOW_TYPE"

    /**
     * Builds the arguments that beanProfile and flowType read lazily, so the keys used here and
     * there must stay the same.
     */
    fun createArgs(beanProfile: BeanSystemCustomModel, flow: String): Bundle {
      val arguments = Bundle()
      arguments.putParcelable(BEAN_PROFILE_ARGS, beanProfile)
      arguments.putString(FLOW_TYPE_ARGS, flow)
      return arguments
    }
  }
}
