/*
 * Runs a three-page beverage creation wizard inside a ViewPager2 whose swiping is turned off, so
 * pages change only when currentStep moves through the next and back buttons.
 * navArgs.isFromScratch picks the page list: a size page or a standard-beverage page first, then
 * ingredients, then name. On each page change, onPageSelected rewires the visible buttons and
 * their listeners. An observer on the activity-scoped view model's beverageData re-checks whether
 * the current page's button is enabled. The glass, overfull, ingredient-order and cancel dialogs
 * are chained through goBackStep, onNextButtonPressed and the view model's loading flag.
 */
package it.zensalio.striker.homerecipe.beverages.view.creation

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.ui.restart.BaseFragment
import app.beverage2.BeverageCustomData
import app.coffee.FragmentListAdapter
import creation.ChooseIngredientsFragment
import beverage.creation.ChooseNameFragment
import beverage.creation.ChooseSizeFragment
import beverage.creation.CreateBeverageChooseFragment
import beverage.creation.NewCreationBeverageArgs
import app.dialog2.GlassSelectionDialog
import app.dialog2.IngredientsDialog
import app.dialog2.OverfullDialog
import app.dialogs.CheckboxDialog
import app.dialogs.ErrorDialog
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.NewCreationBinding
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.CustomFontTextView

class NewCreationBeverageFragment : BaseFragment() {
    /**
     * The delegate inflates the binding from NewCreationBinding::inflate, and onCreateView only
     * returns its root.
     */
    private val binding: NewCreationBinding by ViewBindingFragmentPropertyDelegate(this, NewCreationBinding::inflate)
    /**
     * Scoped to the host activity, so any fragment of that activity that asks for
     * CreateBeverageViewModel shares this beverageData and loadingFlag.
     */
    private val viewModel: CreateBeverageViewModel by activityViewModels()
    private val navArgs by navArgs<NewCreationBeverageArgs>()

    /**
     * Called once from onViewCreated; currentStep is passed one-based because the stepper counts
     * steps from 1.
     */
    private fun updateStepper(stepCount: Int, currentStep: Int, labels: List<String>, lineLength: Float) {
        val stepper = binding.contentStepView.statusViewScroller.statusView
        stepper.setStepCount(stepCount)
        stepper.setCurrentCount(currentStep)
        stepper.setStatusList(labels)
        stepper.setLineLength(lineLength)
    }

    // Line length between the stepper items, derived from the screen width; null without a context
    private fun computeStepWidth(itemCount: Int): Float? {
        val displayMetrics = context?.resources?.displayMetrics
        val screenWidth = displayMetrics?.widthPixels ?: return null
        val totalMargins = screenWidth - 48f * itemCount
        // Example: a 1080 px screen with 3 items gives 1080 - 144 = 936, then 936 * 12 / 48 = 234,
        // / 2 = 117, * 3 = 351 px.
        return totalMargins * 12 / 48 / (itemCount - 1) * 3
    }
    /**
     * Zero-based index of the shown page, kept equal to containerVp.currentItem wherever it
     * changes.
     */
    private var currentStep = 0
    /**
     * Above the first page, this steps back one page. On the first page it leaves the wizard
     * through navigateUp. The overfull, glass and cancel dialogs also call it.
     */
    private fun goBackStep() {
          if (currentStep > 0) {
             currentStep--
             refreshStatusView(currentStep + 1)
             binding.containerVp.currentItem = currentStep
         } else {
             NavHostFragment.findNavController(this).navigateUp()
         }
     }

    /**
     * Same as goBackStep; the cancel dialog's edit-ingredients action also uses it.
     */
    fun onBackPressed() = goBackStep()

    /**
     * Each call replaces nextButton's listener, so selecting page 0 again swaps out the page-1
     * onNextButtonClick listener.
     */
    private fun setupNextButtonListener() {
        binding.nextButton.setOnClickListener {
            if (currentStep >= 0) {
                currentStep++
                refreshStatusView(currentStep)
                // Setting currentItem makes ViewPager2 call onPageSelected for the new page, which
                // reconfigures the buttons.
                binding.containerVp.currentItem = currentStep
            }
        }
    }

    /**
     * Runs for each loadingFlag value. True opens the cancel dialog and false does nothing, so the
     * dialog's own setLoading(false) does not reopen it.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showCancelDialog(requireContext())
        }
    }

    /**
     * Mirrors the enable rules in onPageSelected so beverageData changes update the button of the
     * page already shown. For example, when starting from scratch, step 0 stays disabled until a
     * glass is set.
     */
    private fun updateButtonsState(fromScratch: Boolean, beverage: BeverageCustomData?) {
        when (currentStep) {
            0 -> {
                if (fromScratch) {
                    binding.nextButton.isEnabled = beverage?.glass != null
                } else {
                    binding.nextButton.isEnabled = beverage?.ingredients?.isNotEmpty() == true
                }
            }
            1 -> {
                binding.nextButton.isEnabled = beverage?.ingredients?.isNotEmpty() == true
            }
            2 -> {
                // On the name page the enabled control is nextButtonText. It needs a recipeImage
                // that is neither null nor 0 and a non-empty name.
                binding.nextButtonText.isEnabled = beverage != null &&
                        beverage.recipeImage != null &&
                        beverage.recipeImage != 0 &&
                        beverage.beverageName.isNotEmpty()

            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        Log.d("SHOT", "Sono nel fragment")
        // The loadingFlag observer set up in onViewCreated then calls onLoadingChanged with this
        // value.
        viewModel.setLoading(isLoading)
    }

    /**
     * Logs the screen event, then passes the group order chosen in IngredientsDialog to
     * viewModel.syncGroupOrder.
     */
    private fun showIngredientSelector() {
        val context = requireContext()
        AnalyticsHelper.logScreenEvent(context, AnalyticsHelper.ScreenName.BEVERAGE_INGRIDIENT_ORDER)
        IngredientsDialog(context) { newGroupOrder ->
           viewModel.syncGroupOrder(newGroupOrder)
        }.show()
    }

    /**
     * Builds glass choices from the current glass. With no beverage data or an empty list, it
     * raises the loading flag, which opens the cancel dialog.
     */
    private fun showRecipeChoice(context: Context) {
        val  glassSelectionItems = viewModel.beverageData?.value?.let {
            viewModel.getGlassSelectionItems(it.glass)
        }
        if (glassSelectionItems != null  && glassSelectionItems.isNotEmpty()) {
            val beverageCustomData: BeverageCustomData? = viewModel.beverageData?.value
            if (beverageCustomData != null) {
                // Picking a glass sets it directly on the held BeverageCustomData object and
                // reruns onNextButtonPressed. If the coffee is still over the limit, the overfull
                // dialog opens again.
                GlassSelectionDialog(
                    context = context,
                    glassList = glassSelectionItems,
                    onPositiveButtonClicked = { dialog, glassType ->
                        dialog.dismiss()
                        beverageCustomData.glass  =  glassType
                        onNextButtonPressed()
                    },
                    onLinkClicked = { dialogInterface ->
                        dialogInterface.dismiss()
                    },
                    overfullDialogVisible = { goBackStep() }
                ).show()
            }
        }else {
            setLoading(true)
        }
    }

    /**
     * Shows nothing when beverageData has no value. The dialog's visible callback clears the
     * loading flag, and both of its back actions step back one page.
     */
    private fun showCancelDialog(context: Context) {
        val beverage = viewModel.beverageData?.value
        if (beverage != null) {
            OverfullDialog(
                context = context,
                onPositiveButtonClicked = {
                    goBackStep()
                },
                overfullDialogVisible = {
                    setLoading(false)
                },
                goToEditIngredientFragment = {
                    onBackPressed()
                }
            ).show()
        }
    }

    /**
     * Labels come from stringResolver keys. Edit ingredients and close both step back one page,
     * and change size opens the glass choice.
     */
    private fun showOverfullDialog(context: Context) {
        val checkboxDialog = CheckboxDialog(context)
        checkboxDialog.setFooterText(stringResolver.resolve(requireContext(), "OVERFULL_GLASS"))
        checkboxDialog.setHeaderText(stringResolver.resolve(requireContext(), "overfull_glass_subtitle"))
        checkboxDialog.setSecondaryButton(
            stringResolver.resolve(requireContext(), "overfull_glass_edit_ingredients")
        ) {
            onOverfullEditIngredients(
                checkboxDialog,
                it
            )
        }
        checkboxDialog.setPrimaryButton(
            stringResolver.resolve(requireContext(), "overfull_glass_change_size")
        ) {
            onOverfullChangeSize(
                checkboxDialog,
                context,
                it
            )
        }

        checkboxDialog.setCloseClickListener {
            onOverfullGoBack(checkboxDialog, it)
        }
        checkboxDialog.show()
    }

    /**
     * Does the same as onOverfullEditIngredients: steps back one page, then dismisses.
     */
    private fun onOverfullGoBack(
        dialog: CheckboxDialog,
        view: View
    ) {
        goBackStep()
        dialog.dismiss()
    }

    private fun onOverfullEditIngredients(
        dialog: CheckboxDialog,
        view: View
    ) {
        goBackStep()
        dialog.dismiss()
    }

    private fun onOverfullChangeSize(
        dialog: CheckboxDialog,
        context: Context,
        view: View
    ) {
        // Dismisses first so the glass dialog is not stacked over this one.
        dialog.dismiss()
        showRecipeChoice(context)
    }

    /**
     * The over-limit check wins. The ingredient-order dialog opens only when the coffee is within
     * the limit and both coffee and milk are present; otherwise nothing is shown.
     */
    private fun onNextButtonPressed() {
        if (viewModel.isCoffeeOverLimit()) {
            showOverfullDialog(requireContext())
        } else if (viewModel.hasCoffeeAndMilk()) {
            showIngredientSelector()
        }
    }

    /**
     * Takes a one-based index and resets both typefaces on every call.
     */
    private fun refreshStatusView(stepIndex: Int) {
        val stepper = binding.contentStepView.statusViewScroller.statusView
        stepper.setCurrentCount(stepIndex)
        stepper.setLabelsTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        stepper.setStatusTypeface(ResourcesCompat.getFont(requireContext(), it.zensalio.R.font.noto_sans_regular))
    }

    /**
     * Used only on page 1. Any dialog opened by onNextButtonPressed does not hold back the step
     * change, so it appears over the next page. Its back actions return through goBackStep.
     */
    private fun onNextButtonClick() {
        onNextButtonPressed()
        if (currentStep >= 0) {
            currentStep++
            refreshStatusView(currentStep)
            binding.containerVp.currentItem = currentStep
        }
    }

    private fun onCreateButtonClick() {
        AnalyticsHelper.logCreateCustomTapped(requireContext())
        // Missing beverage data is checked as an empty name through orEmpty. A valid name
        // navigates to the created screen, and an invalid one shows an error dialog.
        if (viewModel.isValidName(viewModel.beverageData?.value?.beverageName.orEmpty())) {
            NavHostFragment.findNavController(this).navigate(R.id.action_to_beverage_created_fragment)
        } else {
            val errorDialog = ErrorDialog(binding.root.context)
            errorDialog.setErrorMessage(stringResolver.resolve(binding.root.context, "ALERT_BODY_INVALID_INPUT_NAME"))
            errorDialog.show()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fromScratch = navArgs.isFromScratch
        // The info button is hidden on every page of this wizard.
        binding.prinoZoInfoButton.visibility = View.GONE

        val labelsList = listOf(
            stringResolver.resolve(requireContext(), "espresso_size"),
            stringResolver.resolve(requireContext(), "ingredients_title"),
            stringResolver.resolve(requireContext(), "create_beverage_name"),
        )

        // The stepper is set up only when a context supplies display metrics. The count of 3
        // matches the three labels.
        computeStepWidth(labelsList.size)?.let { width ->
            updateStepper(3, currentStep + 1, labelsList, width)
        }

        // Tied to the view lifecycle, so the observer stops once the view is destroyed.
        viewModel.loadingFlag?.observe(viewLifecycleOwner) { isLoading -> onLoadingChanged(isLoading) }

        // Both variants share the ingredients and name pages. The ChooseIngredientsFragment flag
        // is true only for the standard start.
        val fragments = if (fromScratch) {
            activity?.findViewById<CustomFontTextView>(R.id.common_header_title)?.
                text = stringResolver.resolve(requireContext(), "create_from_scratch")
                listOf(
                    ChooseSizeFragment(),
                    ChooseIngredientsFragment.newInstance(false),
                    ChooseNameFragment()
                )
            } else {
                activity?.findViewById<CustomFontTextView>(R.id.common_header_title)?.
                    text = stringResolver.resolve(requireContext(), "create_from_standard")

                listOf(
                    CreateBeverageChooseFragment(),
                    ChooseIngredientsFragment.newInstance(true),
                    ChooseNameFragment()
                )
            }

        binding.containerVp.adapter = FragmentListAdapter(requireActivity(), childFragmentManager, fragments)
        // With swiping off, the pager moves only through currentStep and the buttons.
        binding.containerVp.isUserInputEnabled = false

        val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when {
                    // A from-scratch first page needs a glass before advancing, while the standard
                    // first page needs at least one ingredient.
                    position == 0 && fromScratch -> {
                        refreshStatusView(currentStep+1)
                        binding.nextButton.visibility = View.VISIBLE
                        binding.nextButtonText.visibility = View.INVISIBLE
                        binding.backButton.visibility = View.INVISIBLE
                        binding.nextButton.isEnabled = viewModel.beverageData?.value?.glass != null
                        setupNextButtonListener()
                    }
                    position == 0 -> {
                        refreshStatusView(currentStep+1)
                        binding.nextButton.visibility = View.VISIBLE
                        binding.nextButtonText.visibility = View.INVISIBLE
                        binding.backButton.visibility = View.INVISIBLE
                        binding.nextButton.isEnabled = viewModel.beverageData?.value?.ingredients?.isNotEmpty() == true
                        setupNextButtonListener()
                    }
                    // The ingredients page uses onNextButtonClick, so the overfull and
                    // ingredient-order checks run before advancing.
                    position == 1 -> {
                        refreshStatusView(currentStep+1)
                        binding.backButton.visibility = View.VISIBLE
                        binding.nextButton.visibility = View.VISIBLE
                        binding.nextButtonText.visibility = View.INVISIBLE
                        binding.nextButton.isEnabled = viewModel.beverageData?.value?.ingredients?.isNotEmpty() == true
                        binding.nextButton.setOnClickListener { onNextButtonClick() }

                    }
                    // The final page hides nextButton and uses nextButtonText as the create
                    // button.
                    position == 2 -> {
                        refreshStatusView(currentStep+1)
                        binding.nextButton.visibility = View.INVISIBLE
                        binding.nextButtonText.visibility = View.VISIBLE
                        binding.nextButtonText.text = "create_text"
                        // The button is enabled on this page once there is an image and a name.
                        // The beverageData observer keeps it in step with later changes.
                        val beverage = viewModel.beverageData?.value
                        binding.nextButtonText.isEnabled = beverage != null &&
                                beverage.recipeImage != null &&
                                beverage.recipeImage != 0 &&
                                beverage.beverageName.isNotEmpty()
                        binding.nextButtonText.setOnClickListener { onCreateButtonClick() }
                    }
                }
            }
        }

        binding.containerVp.registerOnPageChangeCallback(onPageChangeCallback)
        binding.backButton.setOnClickListener { goBackStep() }
        // Wires the next button before ViewPager2 reports the first page selection.
        setupNextButtonListener()

        // Re-evaluates the enabled button whenever the shared beverage data is replaced, using the
        // current step.
        viewModel.beverageData?.observe(viewLifecycleOwner) { beverage ->
            updateButtonsState(fromScratch, beverage)
        }
    }
}
