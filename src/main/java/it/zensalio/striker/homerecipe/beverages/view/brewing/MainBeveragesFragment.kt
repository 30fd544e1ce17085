/*
 * Shows one selected beverage ready to brew. It copies the beverage from BeveragesStore into the
 * activity-scoped BrewBeveragesViewModel and builds a list of adjustable ingredients whose kinds
 * and bounds depend on the recipe and on the connected machine. That list is shown read-only in
 * the collapsed bottom sheet and editable when the sheet is expanded. Edits land in the shared
 * paramItems list, which createBeverageForSave writes back onto a copy of the beverage for saving,
 * resetting or brewing. Brewing, saving and deleting first pass connection, proximity, intensity
 * or ice-cube dialogs, then either navigate to the brewing screen or persist through the view
 * models. onViewCreated must set the beverage before copyBeverageForSave wires the views and
 * adapters, since both read it from brewViewModel.
 */
package it.zensalio.striker.homerecipe.beverages.view.brewing

import app.beverage.BeverageType
import app.beverage.BrewStrength
import app.beverage.CoolingLevel
import app.beverage.CupSize
import app.beverage.DoseLevel
import app.beverage.GrinderSetting
import app.beverage.MachineSetting
import app.beverage.PressureLevel
import app.beverage.ServingTemperature
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.DefaultsTable
import it.zensalio.model.ParameterModel
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.beverages.viewmodel.brewing.BrewBeveragesViewModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import prinozo.viewmodel.PrinoZoViewModel
import app.beverage.list.BeverageItemAdapter
import app.beverage.list.BeverageParamsAdapter
import app.beverage.list.ParamChangeListener
import params.AromaParam
import params.CoffeeIngredient
import params.CoffeeTypeParam
import params.LevelItem
import params.FrothParam
import params.Ingredient
import params.MilkIngredient
import params.ParamType
import params.SizeParameter
import params.TemperatureParam
import params.TravelMugSizeParam
import params.WaterIngredient
import ng.isColdToGo
import ng.isHotToGo
import ng.isMixRecipe
import ng.isMugRecipe
import ng.isToGoRecipe
import app.beverage2.MugSize
import app.beverage2.SelectionAdapter
import app.beverage2.SelectionItem
import app.ui.restart.BaseFragment
import app.dialog2.FavouriteBeverageDialog
import app.dialog2.IceCubesStartDialog
import app.dialog2.IceLevelDialog
import app.dialog2.IntensitySelectionDialog
import app.dialog2.MugSizeDialogFragment
import beverages.viewmodel.BeveragesStore
import beverages.viewmodel.BeveragesViewModel
import app.ui.binding.ZensalioErrorDialogBinding
import app.ui.binding.FragmentMainBrewBeveragesBinding
import dialogfragments.ConnectionFailureDialog as ConnectionErrorDialog
import decoration.ListItemDecoration
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.coffee.PrinoZoStatusHelper
import app.coffee.UnitConverter
import app.coffee.defaultBeverageValues
import app.coffee.isBleAvailable
import app.coffee.isBleEnabled
import app.coffee.isBleMachine
import kotlin.math.ceil

class MainBeveragesFragment : BaseFragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentMainBrewBeveragesBinding::inflate)

    /**
     * All three models come from activityViewModels, so they are shared with the host activity and
     * its other fragments. The beverage set here is still held by this model after the navigation
     * in applyBeverageChange.
     */
    private val brewViewModel: BrewBeveragesViewModel by activityViewModels()
    private val prinoZoViewModel: PrinoZoViewModel by activityViewModels()
    private val favoritesViewModel: BeveragesViewModel by activityViewModels()

    /**
     * Read once when the fragment is constructed. It decides whether ingredient values and bounds
     * come from the recipe's own parameter entries or from DefaultsTable, and whether the
     * favourite button is shown.
     */
    private val isLegacyMachine: Boolean = PrinoZoStatusHelper.isLegacyMachine()

    /**
     * Written by the edit listener for MUG_SIZE changes and by both to-go mug size pickers.
     */
    private var travelMugSize: CupSize? = null

    /**
     * Set by addMugSizeParam each time the list is built for a mug recipe. showIceCubeSelection
     * falls back to CupSize.MID while it is still null.
     */
    private var selectedMugSize: CupSize? = null

    /**
     * Holds the DUExPER parameter with default value 0, found when the second brew button is
     * wired. createBeverageForSave uses it to add the entry back to copies whose parameters lack
     * it.
     */
    private var duExPerIngredient: ParameterModel? = null

    /**
     * Both adapters are created in updateParamAdapters and recreated on reset and on each sheet
     * collapse. buildParamItems(beverageSource = true) and saveAndSend touch showParamsAdapter, so
     * neither may run before updateParamAdapters.
     */
    private lateinit var showParamsAdapter: BeverageItemAdapter
    private lateinit var showParamsEditAdapter: BeverageParamsAdapter
    /**
     * Created in onCreateView, so every method that shows or dismisses it relies on the view
     * having been created first.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    /**
     * Recreated by showProximityBlocker on each call and shown by checkProximityThen right after.
     */
    private var proximityDialog: CheckboxDialog? = null
    /**
     * customParamSavingLoader is assigned in saveAndSend and savingLoader in refreshParams, each
     * time a new TimedMessageDialog is shown.
     */
    private lateinit var customParamSavingLoader: TimedMessageDialog
    private lateinit var savingLoader: TimedMessageDialog

    /**
     * Inflated anew each time showErrorDialog runs, so each error dialog gets its own views.
     */
    private lateinit var errorDialogBinding: ZensalioErrorDialogBinding

    /**
     * Guard for the collapse callback in setupBottomSheet. saveAndSend and refreshParams set it to
     * true before collapsing the sheet so the callback skips rebuilding the lists. The callback
     * sets it true while rebuilding and false afterwards, and the close button sets it false
     * before collapsing.
     */
    private var pendingSave = false

    /**
     * Filled lazily by getProfileMugSize from the current machine profile and overwritten by the
     * user's mug choices. Once it is non-null, the profile is not read again.
     */
    private var cachedMugSize: CupSize? = null

    /**
     * Computed in onViewCreated before the views are wired. It is false when the profile has no
     * mug size, which hides the adjust button on to-go recipes.
     */
    private var canAdjustMugSize = true

    /**
     * Kept so createBeverageForSave can restore the name on copies whose name is the literal
     * "name".
     */
    private var currentBeverageName: String? = null

    /**
     * Working list of ingredients shared by the edit listener, the adapters and
     * createBeverageForSave. Every save, brew and reset builds the beverage from whatever this
     * list holds at that moment.
     */
    private var paramItems = mutableListOf<Ingredient>()

    /**
     * Receives each value the edit list reports. Values arrive as Double whatever the ingredient,
     * and updateParamValue turns them into the matching parameter type.
     */
    private val paramsEditListener =
        object : ParamChangeListener {
            override fun onParamValueChanged(
                type: ParamType,
                value: Double,
            ) {
                // Both save buttons start disabled in copyBeverageForSave, and the first edit
                // enables them.
                binding.buttonSaveChanges.isEnabled = true
                binding.buttonSaveChangesCentered.isEnabled = true
                Log.d("MainBeveragesFragment", "Changed -> ${type.name}")
                // updateParamValue replaces the entry of this type in the current list and returns
                // a sorted copy. That copy becomes the working list read by createBeverageForSave.
                paramItems = updateParamValue(value, type)
                if (type == ParamType.MUG_SIZE) {
                    // The mug size travels as a Double; toInt truncates it before
                    // CupSize.fromInteger, so 2.0 becomes CupSize.fromInteger(2).
                    travelMugSize = CupSize.fromInteger(value.toInt())
                }
            }
        }

    /**
     * A negative recipe setting falls back to CupSize.MID: a setting of -1 gives CupSize.MID.code,
     * while a setting of 2 stays 2.
     */
    private fun getMugSizeFromBeverage(beverage: Beverage) = if (beverage.recipeData.setting >= 0) beverage.recipeData.setting else CupSize.MID.code

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Built here because later click handlers, the favourites observer and the delayed delete
        // all show or dismiss this one dialog. -1 is passed as the tint colour.
        loadingDialog =
            TimedMessageDialog(
                binding.root.context,
                "SENDING_DATA_LOADING_TEXT",
                resourceId = R.drawable.loading_bean_system,
                tintColor = -1,
            )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Polling and bus registration are undone in onStop, so they run only while the fragment
        // is started.
        prinoZoViewModel.startPolling()
        favoritesViewModel.registerWithBus()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before copyBeverageForSave, which reads canAdjustMugSize. The call also fills
        // cachedMugSize from the machine profile.
        canAdjustMugSize = !isMugSizeNotSet()
        // A copy of the store's selected beverage goes into the view model, so edits change the
        // copy; the store itself is updated only in saveAndSend and refreshParams. If nothing is
        // selected, null is set and the beverage-specific wiring is skipped.
        brewViewModel.setBeverage(
            BeveragesStore.selectedBeverage
                ?.copy())
        // The bean flag comes from the host activity's intent extra FROM_BEAN_SYSTEM and is false
        // when the extra is missing.
        brewViewModel.setBeanBased(
            requireActivity().intent.getBooleanExtra(
                "FROM_BEAN_SYSTEM",
                false,
            ))
        // Wires the header, buttons, texts and parameter lists from the beverage just set, so it
        // must follow setBeverage.
        copyBeverageForSave()
        if (isLegacyMachine) {
            // Favourites are loaded and observed only on legacy machines, the only ones where the
            // favourite button is shown. observeFavorites is what dismisses loadingDialog after a
            // favourite change.
            favoritesViewModel.loadFavorites()
            observeFavorites()
        }
        prinoZoViewModel.refresh()
        // Another destination can put the string "true" under showIceDialog in this entry's saved
        // state to reopen the ice cube selection when navigating back here. Any other value is
        // ignored.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("showIceDialog")?.observe(viewLifecycleOwner) { show ->
            if (show == "true") {
                val bev = brewViewModel.getBeverage()

                if (bev != null) {
                    showIceCubeSelection(bev)
                }
            }
        }
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_BREW_DETAIL_SCREEN)
    }

    override fun onStop() {
        super.onStop()
        prinoZoViewModel.stopPolling()
        favoritesViewModel.unregisterFromBus()
    }

    /**
     * Recreates both adapters and fills them from the current beverage. On bean system machines,
     * beverage id 22 gets decimals in the read-only list and slider controls in the edit list; the
     * same condition is evaluated twice.
     */
    private fun updateParamAdapters() {
        val isBean = isBeanSystemMachine() && brewViewModel.getBeverage()?.id == 22
        showParamsAdapter = BeverageItemAdapter(showDecimals = isBean, stringResolver = stringResolver)
        binding.beverageParamsList.adapter = showParamsAdapter

        val isSlider = isBeanSystemMachine() && brewViewModel.getBeverage()?.id == 22
        showParamsEditAdapter = BeverageParamsAdapter(isSlider, stringResolver)
        binding.beverageParamsListEdit.adapter = showParamsEditAdapter

        binding.beverageParamsListEdit.setOnTouchListener { _, event ->
            val behavior = BottomSheetBehavior.from(binding.bottomSheet)
            behavior.isDraggable = (event.action == MotionEvent.ACTION_UP) // disabilita drag quando scoll
            false // lascia passare l'evento
        }
        // The edit adapter gets paramItems, while the read-only list gets its own snapshot. Later
        // changes to paramItems reach the read-only list only when it is resubmitted, as
        // saveAndSend and refreshParams do.
        val items = buildParamItems()
        paramItems = ArrayList()
        paramItems.addAll(items)
        showParamsEditAdapter.setupParamList(paramsEditListener, paramItems)
        showParamsAdapter.submitList(items.toList())
    }

    /**
     * Sets the fixed header and brew button texts, then wires every beverage-specific view and
     * handler when brewViewModel holds a beverage. updateParamAdapters and the choice between the
     * cold brew essence panel and the bottom sheet run afterwards.
     */
    private fun copyBeverageForSave() =
        with(binding) {
            prefIconButton.isVisible = isLegacyMachine
            baseBrewHeader.closeBtn.setOnClickListener {
                activity?.finish()
            }

            buttonBrew1.text = stringResolver.resolve(requireContext(), "beverages_brew_text")
            buttonBrew2.text = stringResolver.resolve(requireContext(), "Brew_X2")

            brewViewModel.getBeverage()?.let { beverage ->
                baseBrewHeader.commonHeaderTitle.text = getBeverageTitle(beverage)
                // The delete button and the custom indicator appear only for custom recipes.
                deleteIconButton.isVisible = beverage.recipeData.isCustom()
                deleteIconButton.setOnClickListener { showDeleteDialog() }
                prefIconButton.isActivated = beverage.isFavorite
                // The handler holds this beverage instance, so onFavoriteToggle updates its
                // isFavorite flag directly.
                prefIconButton.setOnClickListener { onFavoriteToggle(beverage) }

                customBeverageIndicator.isVisible = beverage.recipeData.isCustom()

                // Logging picks one event: the X1 event when a second-brew option exists, a mix
                // event for the two mug mix cappuccinos, and the generic start event otherwise.
                buttonBrew1.setOnClickListener {
                    // log
                    if (hasDuExPerIngredient(beverage)) {
                        AnalyticsHelper.logBrewX1Tapped(requireContext(), beverage)
                    } else {
                        when (beverage.id) {
                            BeverageType.MUG_ICE_CAPPUCCINO_MIX_STRIKER.code -> {
                                AnalyticsHelper.logColdToMixBrew(requireContext(), beverage)
                            }

                            BeverageType.MUG_CAPPUCCINO_MIX_STRIKER.code -> {
                                AnalyticsHelper.logHotToMixBrew(requireContext(), beverage)
                            }

                            else -> {
                                AnalyticsHelper.logBrewStartTapped(requireContext(), beverage)
                            }
                        }
                    }

                    // A machine in range or already connected goes straight to
                    // showColdStartDialog. Otherwise the proximity blocker must see a connection
                    // after Retry before the same step runs.
                    if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                        showColdStartDialog(beverage)
                    } else {
                        if (ZensaLio.getInstance().connectionManager.isMachineConnected()) {
                            showColdStartDialog(beverage)
                        } else {
                            checkProximityThen {
                                showColdStartDialog(beverage)
                            }
                        }
                    }
                }

                // The second brew button appears only when hasDuExPerIngredient holds. It starts
                // the brew with isDoubleBrew true after the same range and connection checks as
                // the first button.
                if (hasDuExPerIngredient(beverage)) {
                    buttonBrew2.isVisible = true
                    // Uses the same predicate as hasDuExPerIngredient, so the find returns the
                    // entry whose presence just made the button visible.
                    duExPerIngredient = beverage.recipeData.parameters.find { it.id == MachineSetting.DUExPER.code && it.defValue == 0 }
                    buttonBrew2.setOnClickListener {
                        AnalyticsHelper.logBrewX2Tapped(requireContext())
                        if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                            applyBeverageChange(isDoubleBrew = true)
                        } else {
                            if (ZensaLio.getInstance().connectionManager.isMachineConnected()) {
                                applyBeverageChange(isDoubleBrew = true)
                            } else {
                                checkProximityThen {
                                    applyBeverageChange(isDoubleBrew = true)
                                }
                            }
                        }
                    }
                } else {
                    buttonBrew2.isGone = true
                }

                // Built-in recipes that are not mug recipes get the reset button; custom and mug
                // recipes lose the side-by-side buttons and get only the centred save button.
                if (!beverage.recipeData.isCustom() && !beverage.isMugRecipe()) {
                    buttonReset.isVisible = true
                } else {
                    buttonSaveChanges.isGone = true
                    buttonReset.isGone = true
                    buttonSaveChangesCentered.isVisible = true
                }
                buttonSaveChanges.isEnabled = false
                buttonSaveChangesCentered.isEnabled = false
                // Logs with a beverage built from the current paramItems, then saves only once
                // Bluetooth is on, through requireConnectionThen.
                buttonSaveChanges.setOnClickListener {
                    logSaveEvent(createBeverageForSave())
                    requireConnectionThen {
                        saveAndSend()
                    }
                }
                buttonSaveChangesCentered.setOnClickListener {
                    logSaveEvent(createBeverageForSave())
                    requireConnectionThen {
                        saveAndSend()
                    }
                }
                // Reset starts enabled only when the stored recipe differs from the defaults that
                // defaultBeverageValues returns for this beverage.
                val isResetEnabled =
                    beverage.recipeData
                        .isBeverageModified(
                            beverage,
                            defaultBeverageValues(beverage),
                        )
                buttonReset.isEnabled = isResetEnabled
                buttonReset.setOnClickListener {
                    showResetDialog()
                }

                // A drawable of 0 means no image resource, so the layout's image is kept.
                if (beverage.drawable != 0) {
                    showBeverageImage(beverage)
                }

                // The name is stored for createBeverageForSave. The four texts below are resolved
                // from keys held on the beverage.
                currentBeverageName = beverage.name
                beverageName.text = stringResolver.resolve(requireContext(), beverage.name)
                beverageDescription.text = stringResolver.resolve(requireContext(), beverage.description)
                beverageHint.text = stringResolver.resolve(requireContext(), beverage.hint)
                beverageNameBottomSheet.text = stringResolver.resolve(requireContext(), beverage.name)

                if (beverage.isToGoRecipe()) {
                    // The adjust button is shown only when the profile already has a mug size;
                    // otherwise the mug picker below opens instead.
                    adjustMugSizeButton.isVisible = canAdjustMugSize
                    adjustMugSizeButton.setOnClickListener {
                        when {
                            beverage.isHotToGo() -> {
                                AnalyticsHelper.logHotToMixBrewChangeMug(requireContext())
                            }

                            beverage.isColdToGo() -> {
                                AnalyticsHelper.logColdToMixBrewChangeMug(requireContext())
                            }
                        }
                        // The chosen size is stored in three places: travelMugSize, cachedMugSize
                        // (so later ice dialogs use it instead of the profile) and the favourites
                        // view model. The dialog's initial value comes from
                        // buildTravelMugSizeParam.
                        MugSizeDialogFragment(
                            requireContext(),
                            stringResolver,
                            false,
                            {},
                            { mugSize ->
                                travelMugSize = mugSize
                                cachedMugSize = mugSize
                                favoritesViewModel.selectedMugSize = mugSize
                                AnalyticsHelper.logTogoSaveTapped(requireContext(), beverage, mugSize)
                            },
                            buildTravelMugSizeParam(),
                        ).show(parentFragmentManager, "ADJUST_SIZE")
                    }

                    // With no mug size in the profile, the picker overlay replaces the description
                    // until a size is chosen.
                    if (isMugSizeNotSet()) {
                        showMugToGoSizes()
                    }
                }
            }
            // Runs for every beverage after the buttons are wired, so the lists reflect the
            // beverage in brewViewModel.
            updateParamAdapters()

            // The cold brew essence has no parameter sheet. Its panel replaces the sheet, and its
            // button opens HomeRecipeActivity on the recipes-to-mix destination, passing this
            // beverage's name.
            if (brewViewModel.getBeverage()?.id == BeverageType.COLD_BREW_COFFEE_ESSENCE.code) {
                binding.coldBrewEssenceContainer.isVisible = true
                binding.bottomSheet.isVisible = false
                binding.showMeButton.setOnClickListener {
                    brewViewModel.getBeverage()?.let {
                        AnalyticsHelper.logShowRecipesColdBrew(requireContext(), it)
                    }
                    val beverageToMixName = brewViewModel.getBeverage()?.name.toString()
                    val intent = Intent(context, HomeRecipeActivity::class.java)
                    intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_TO_MIX.value)
                    intent.putExtra("beverageToMixName", beverageToMixName)
                    context?.startActivity(intent)
                }
            } else {
                // To-go recipes hide the sheet, yet setupBottomSheet still installs its callbacks
                // and sizes.
                if (brewViewModel.getBeverage()?.isToGoRecipe()!!) {
                    binding.bottomSheet.isVisible = false
                }
                setupBottomSheet()
            }
        }

    /**
     * Picks the ingredients shown for the beverage: mug recipes get only a mug size, to-go recipes
     * only the adjust level, and other recipes an ingredient set chosen by machine kind. With
     * beverageSource true it first replaces the view-model beverage with its defaults, which is
     * how a reset reads factory values, and refreshes the read-only list right away.
     */
    private fun buildParamItems(beverageSource: Boolean = false): MutableList<Ingredient> {
        val items = ArrayList<Ingredient>()
        val beverage =
            if (beverageSource) {
                // The defaults are also pushed into brewViewModel, so later saves and brews build
                // on them rather than on the edited values.
                brewViewModel.getBeverage()?.let { defaultBeverageValues(it) }.also {
                    brewViewModel.setBeverage(it)
                }
            } else {
                brewViewModel.getBeverage()
            }
        beverage?.let { beverage ->
            when {
                beverage.isMugRecipe() -> {
                    addMugSizeParam(items, beverage)
                }

                beverage.isToGoRecipe() -> {
                    addAdjustFunctionParam(items, beverage)
                }

                else -> {
                    // Machines reporting DSN: beverage id 200 shows only the coffee amount, while
                    // other beverages get coffee, aroma, milk, hot water and temperature, with no
                    // froth or grinder row.
                    if (ZensaLio.getInstance()?.connectService?.ecamMachine()?.hasDsn() == true) {
                        if (beverage.id == 200) {
                            addCoffeeParam(items, beverage)
                        } else {
                            addCoffeeParam(items, beverage)
                            addCoffeeAromaParam(items, beverage)
                            addMilkParam(items, beverage)
                            addHotWaterParam(items, beverage)
                            addTemperatureParam(items, beverage)
                        }
                    } else {
                        // Other machines also add froth, and their temperature and grinder rows
                        // depend on per-model defaults from DefaultsTable.
                        addCoffeeParam(items, beverage)
                        addCoffeeAromaParam(items, beverage)
                        addMilkParam(items, beverage)
                        addFrothParam(items, beverage)
                        addHotWaterParam(items, beverage)
                        // A temperature row is added per recipe only when the model's defaults say
                        // temperature is not global.
                        if (DefaultsTable
                                .getInstance(binding.root.context)
                                .getDefaultValuesForMachine(MachineManager.getInstance().currentSelectedEcam?.modelCode)
                                .isGlobalTemperature ==
                            false
                        ) {
                            addTemperatureParam(items, beverage)
                        }
                        // The blend row appears only on models with more than one grinder.
                        if (DefaultsTable
                                .getInstance(binding.root.context)
                                .getDefaultValuesForMachine(ZensaLio.getInstance()?.connectService?.ecamMachine()?.modelCode)
                                .getnGrinders() > 1
                        ) {
                            addGrinderParam(items, beverage)
                        }
                    }
                }
            }
        }

        // Only the read-only list is refreshed here. refreshParams, the one caller passing true,
        // also refreshes the edit list and paramItems.
        if (beverageSource) {
            showParamsAdapter.submitList(items.toList())
            showParamsAdapter.notifyDataSetChanged()
        }
        return items
    }

    private fun addMugSizeParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        // The !! below requires CupSize.fromInteger to return a size for the stored setting or the
        // MID fallback.
        val mugSize = CupSize.fromInteger(getMugSizeFromBeverage(beverage))
        // Recorded for showIceCubeSelection, which sizes the ice choice by it for beverages that
        // are not cold to go.
        selectedMugSize = mugSize
        items +=
            SizeParameter(
                "mug_size",
                mugSize!!.code.toDouble(),
                CupSize.SMALL.code.toDouble(),
                CupSize.LARGE.code.toDouble(),
            )
    }

    private fun addAdjustFunctionParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        // The adjust level is bounded by the GrinderSetting SMALL and LARGE codes, the same bounds
        // updateParamValue gives a changed LevelItem.
        items +=
            LevelItem(
                "adjust_function",
                beverage.recipeData.getMugAdjust(),
                GrinderSetting.SMALL.code,
                GrinderSetting.LARGE.code,
            )
    }

    /**
     * Adds the coffee amount only when the recipe has coffee above zero. Legacy machines take the
     * value and bounds from the recipe's COFFEE parameter and add nothing if it is missing. Other
     * machines take the value from the recipe and the bounds from DefaultsTable, falling back to
     * 0–180 when the table has no entry.
     */
    private fun addCoffeeParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        if (beverage.recipeData.hasCoffee() && beverage.recipeData.coffee > 0) {
            if (isLegacyMachine) {
                beverage.recipeData.parameters
                    .find { it.id == MachineSetting.COFFEE.code }
                    ?.let { defaultValue ->
                        items +=
                            CoffeeIngredient(
                                "VIEW_C12_COFFEE",
                                defaultValue.defValue.toDouble(),
                                defaultValue.minValue.toDouble(),
                                defaultValue.maxValue.toDouble(),
                            )
                    }
            } else {
                // The flag comes from AnalyticsHelper.isMachineOwned, not from
                // isBeanSystemMachine. When it is true, the value is coffeeValue with millilitre
                // bounds from the recipe table.
                val isBeanSystem: Boolean = AnalyticsHelper.isMachineOwned()
                if (isBeanSystem) {
                    val defaultValues =
                        DefaultsTable
                            .getInstance(
                                requireContext(),
                            ).getDefaultValuesForRecipe(beverage.id)
                    items +=
                        CoffeeIngredient(
                            "VIEW_C12_COFFEE",
                            beverage.recipeData.coffeeValue,
                            defaultValues?.minCoffee_ml ?: 0.0,
                            defaultValues?.maxCoffee_ml ?: 180.0,
                        )
                } else {
                    // Otherwise the integer coffee field is used, with bounds from the
                    // protocol-one table for this beverage id.
                    val defaultValue = beverage.recipeData.coffee.toDouble()
                    val defaultValues =
                        DefaultsTable
                            .getInstance(
                                requireContext(),
                            ).getDefaultValuesForRecipeProtocolOne(beverage.id, requireContext())
                    val ingredientItem =
                        CoffeeIngredient(
                            "VIEW_C12_COFFEE",
                            defaultValue,
                            defaultValues?.minCoffee?.toDouble() ?: 0.0,
                            defaultValues?.maxCoffee?.toDouble() ?: 180.0,
                        )
                    items += ingredientItem
                }
            }
        }
    }

    /**
     * Aroma needs a taste-adjustable recipe with coffee above zero. The level is the default value
     * of parameter 2, passed straight to BrewStrength.fromInt, while edits coming back from the
     * list are shifted by one in updateParamValue.
     */
    private fun addCoffeeAromaParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        if (!beverage.recipeData.isTasteAdjustable() ||
            beverage.recipeData.coffee <= 0
        ) {
            return
        }
        beverage.recipeData.parameters
            .find { it.id == 2 }
            ?.let { defaultValue ->
                BrewStrength.fromInt(defaultValue.defValue).let { aroma ->
                    items += AromaParam("VIEW_C111_PARAMETER_2", aroma)
                }
            }
    }

    private fun addMilkParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        // Milk values are converted to display units for the value and both bounds, the lower one
        // rounded up so that the first stop holds the least milk the machine takes. Without a
        // table entry, the bounds fall back to 0 and 1000 in machine units.
        if (!beverage.recipeData.hasMilk() || beverage.recipeData.milk <= 0) {
            return
        }

        // Legacy machines use the recipe's MILK parameter. Example: a minimum of 35 gives ceil(35
        // / 10.0) = 4.0 as the lower bound.
        if (isLegacyMachine) {
            beverage.recipeData.parameters
                .find { it.id == MachineSetting.MILK.code }
                ?.let { defaultValue ->
                    items +=
                        MilkIngredient(
                            "VIEW_C12_MILK",
                            UnitConverter.scaleTenth(defaultValue.defValue),
                            ceil(defaultValue.minValue / 10.0),
                            UnitConverter.scaleTenth(defaultValue.maxValue),
                        )
                }
        } else {
            // Owned machines read bounds from the recipe table and others from the protocol-one
            // table; the conversion and fallbacks are identical. Example: without an entry, the
            // lower bound is ceil(0 / 10.0) = 0.0.
            if (AnalyticsHelper.isMachineOwned()) {
                val defaultValues =
                    DefaultsTable
                        .getInstance(
                            requireContext(),
                        ).getDefaultValuesForRecipe(beverage.id)
                items +=
                    MilkIngredient(
                        "VIEW_C12_MILK",
                        UnitConverter.scaleTenth(beverage.recipeData.milk),
                        ceil((defaultValues?.minMilk ?: 0) / 10.0),
                        UnitConverter.scaleTenth(defaultValues?.maxMilk ?: 1000),
                    )
            } else {
                val defaultValues =
                    DefaultsTable
                        .getInstance(
                            requireContext(),
                        ).getDefaultValuesForRecipeProtocolOne(beverage.id, requireContext())
                items +=
                    MilkIngredient(
                        "VIEW_C12_MILK",
                        UnitConverter.scaleTenth(beverage.recipeData.milk),
                        ceil((defaultValues?.minMilk ?: 0) / 10.0),
                        UnitConverter.scaleTenth(defaultValues?.maxMilk ?: 1000),
                    )
            }
        }
    }

    /**
     * Froth needs both a froth-capable recipe and milk above zero.
     */
    private fun addFrothParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        if (!beverage.recipeData.hasMilkFroth() || beverage.recipeData.milk <= 0) return

        val productName = MachineManager.getInstance()?.currentSelectedEcam?.modelName
        // The model name is compared with MAESTOSA ignoring case, so "Maestosa" also matches; a
        // null name counts as no match.
        val isMaestosa = productName?.equals("MAESTOSA", ignoreCase = true) == true

        val parameter =
            when {
                // Legacy and Maestosa machines take the level from the recipe's MILK_FROTH
                // parameter and add nothing if it is missing. Other machines use the recipe's
                // milkFroth field, so parameter cannot be null on that path.
                isLegacyMachine || isMaestosa -> {
                    beverage.recipeData.parameters
                        .find { it.id == MachineSetting.MILK_FROTH.code }
                        ?.let { defaultValue ->
                            FrothParam(
                                "VIEW_C111_PARAMETER_11",
                                PressureLevel.fromInteger(defaultValue.defValue),
                            )
                        }
                }

                else -> {
                    FrothParam(
                        "VIEW_C111_PARAMETER_11",
                        PressureLevel.fromInteger(beverage.recipeData.milkFroth),
                    )
                }
            }

        if (parameter != null) {
            items += parameter
        }
    }

    /**
     * Hot water needs a recipe with hot water above zero.
     */
    private fun addHotWaterParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        if (!beverage.recipeData.hasHotWater() || beverage.recipeData.hotWater <= 0) {
            return
        }
        if (isLegacyMachine) {
            beverage.recipeData.parameters
                .find { it.id == MachineSetting.HOT_WATER.code }
                ?.let { defaultValue ->
                    val item =
                        WaterIngredient(
                            "VIEW_C12_WATER",
                            defaultValue.defValue.toDouble(),
                            defaultValue.minValue.toDouble(),
                            defaultValue.maxValue.toDouble(),
                        )
                    items += item
                }
        } else {
            // Non-legacy machines read millilitre bounds from the recipe table; without an entry,
            // both bounds fall back to 0.0.
            val defaultValues =
                DefaultsTable
                    .getInstance(
                        requireContext(),
                    ).getDefaultValuesForRecipe(
                        beverage.id,
                    )
            items +=
                WaterIngredient(
                    "VIEW_C12_WATER",
                    beverage.recipeData.hotWater.toDouble(),
                    defaultValues?.minHotWater_ml ?: 0.0,
                    defaultValues?.maxHotWater_ml ?: 0.0,
                )
        }
    }

    /**
     * Only hot beverages get a temperature row.
     */
    private fun addTemperatureParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        if (beverage.beverageType == ServingTemperature.HOT) {
            // Bean system machines keep the temperature in ingredient 13, the others in ingredient 0
            val model =
                if (isBeanSystemMachine()) {
                    beverage.recipeData.parameters.find { it.id == 13 }
                } else {
                    beverage.recipeData.parameters.find { it.id == 0 }
                }
            if (model != null) {
                // Temperature.fromValue may give null for a stored value it does not know, in
                // which case no temperature row appears.
                Temperature.fromValue(model.defValue)?.let { temperature ->
                    items += TemperatureParam("VIEW_C111_PARAMETER_19", temperature)
                }
            }
        }
    }

    /**
     * The blend row appears only for flagged recipes. Its value is the recipe's blend mapped
     * through DoseLevel.
     */
    private fun addGrinderParam(
        items: MutableList<Ingredient>,
        beverage: Beverage,
    ) {
        if (beverage.recipeData.isFlagged()) {
            items +=
                CoffeeTypeParam(
                    "VIEW_C111_PARAMETER_4",
                    DoseLevel.fromInteger(beverage.recipeData.blend),
                )
        }
    }

    /**
     * Shows the mug size picker over the description and hides the sheet with INVISIBLE, so the
     * sheet keeps its layout space. The sheet returns only after a size is picked and Next is
     * tapped.
     */
    private fun showMugToGoSizes() {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MUG_TO_GO_SIZE)
        binding.selectMugSizeContainer.visibility = View.VISIBLE
        binding.selectTravelMugTextView.visibility = View.VISIBLE
        binding.beverageDescription.visibility = View.GONE
        binding.bottomSheet.visibility = View.INVISIBLE

        binding.mugSizeInfoButton.setOnClickListener {
            AnalyticsHelper.logTogoSizeMiddleButton(requireContext())
            openAdjustMugSize()
        }

        binding.selectMugSizeRecyclerView.addItemDecoration(ListItemDecoration())

        // Each selection enables Next and replaces its click listener, so the last selected
        // position is the one used.
        binding.selectMugSizeRecyclerView.adapter =
            SelectionAdapter<MugSize>(
                onItemSelected = { position, _ ->
                    binding.nextButton.isEnabled = true
                    binding.nextButton.setOnClickListener {
                        binding.selectMugSizeContainer.visibility = View.GONE
                        binding.selectTravelMugTextView.visibility = View.GONE
                        binding.beverageDescription.visibility = View.VISIBLE
                        binding.bottomSheet.visibility = View.VISIBLE
                        // The list position is taken as the CupSize code, so the order of
                        // MugSize.values() must match the CupSize codes. Example: the third row,
                        // position 2, becomes CupSize.fromInteger(2).
                        val mugSize = CupSize.fromInteger(position)
                        travelMugSize = mugSize
                        cachedMugSize = mugSize
                        favoritesViewModel.selectedMugSize = mugSize
                        AnalyticsHelper.logMugTogoSizeSelected(requireContext())
                    }
                },
            ).also {
                it.submitList(buildMugSizeItems())
            }
    }

    /**
     * Builds one row per MugSize in declaration order, each with an empty subtitle and the mug
     * itself as data.
     */
    private fun buildMugSizeItems(): List<SelectionItem<MugSize>> {
        val items = ArrayList<SelectionItem<MugSize>>()
        for (mugSize in MugSize.values()) {
            items.add(
                SelectionItem(
                    mugSize.mugName,
                    "",
                    mugSize.iconRes,
                    data = mugSize,
                ),
            )
        }
        return items
    }

    /**
     * Removes the beverage from favourites and deletes it through both view models. It then waits
     * 15 seconds on DSN machines, or 3 seconds otherwise, before closing the activity.
     */
    private fun deleteBeverage() {
        brewViewModel.getBeverage()?.let {
            favoritesViewModel.removeFavorite(it)
        }

        brewViewModel.deleteBeverage()
        favoritesViewModel.deleteBeverage(brewViewModel.getBeverage())
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs only if the fragment is still attached, not being removed and visible when the
            // delay ends.
            if (!isDetached && !isRemoving && isVisible) {
                loadingDialog.dismiss()
                favoritesViewModel.loadFavorites()
                requireActivity().finish()
            }
        }, if (MachineManager.getInstance().currentSelectedEcam?.hasDsn() == true) 15000L else 3000L)
    }

    /**
     * The beverage's flag and the button state change at once. loadingDialog is dismissed when
     * observeFavorites sees the next favourites update.
     */
    private fun onFavoriteToggle(beverage: Beverage) {
        val isFav = beverage.isFavorite
        if (isFav) {
            loadingDialog.show()
            favoritesViewModel.removeFavorite(beverage)
            binding.prefIconButton.isActivated = false
            beverage.isFavorite = false
        } else {
            // Fewer than 12 favourites: 11 lets the beverage be added, while 12 opens the
            // replacement dialog. While the list is not loaded, the count is taken as 1, so adding
            // goes ahead.
            if ((favoritesViewModel.favoritesLiveData.value?.size ?: 1) < 12) {
                loadingDialog.show()
                favoritesViewModel.addFavorite(beverage)
                binding.prefIconButton.isActivated = true
                beverage.isFavorite = true
            } else {
                // The dialog lists the current favourites. Saving swaps the chosen one for this
                // beverage, while the other action opens the favourites home screen and closes
                // this activity.
                FavouriteBeverageDialog(
                    binding.root.context,
                    favoritesViewModel.favoritesLiveData.value!!,
                    onSaveClicked = { fromBeverage ->
                        loadingDialog.show()
                        favoritesViewModel.replaceFavorite(fromBeverage, beverage)
                        binding.prefIconButton.isActivated = true
                        beverage.isFavorite = true
                    },
                    onNavigateToFavourites = {
                        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
                        intent.putExtra(
                            "navigation_destination",
                            HomeRecipeActivity.HomeDestination.PREFERITE_HOME.value,
                        )
                        intent.putExtra("go_to_favorite", true)
                        requireActivity().apply {
                            startActivity(intent)
                            finish()
                        }
                    },
                ).show()
            }
        }
    }

    /**
     * The primary action waits for Bluetooth and rebuilds the edit adapter. It then calls
     * refreshParams with its defaults, which loads factory values, stores them and collapses the
     * sheet.
     */
    private fun showResetDialog() {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_RESET_MODAL)
        val dialog = CheckboxDialog(requireContext())

        dialog.setFooterText(stringResolver.resolve(requireContext(), "reset_dialog_title"))

        dialog.setHeaderText(stringResolver.resolve(requireContext(), "reset_dialog_message"))

        dialog.setPrimaryButton("reset_parameters") {
            AnalyticsHelper.logFactoryReset(requireContext())
            dialog.dismiss()
            requireConnectionThen {
                // The new adapter is given paramItems before refreshParams refills that list with
                // defaults.
                showParamsEditAdapter =
                    BeverageParamsAdapter(
                        isBeanSystemMachine() && brewViewModel.getBeverage()?.id == 22,
                        stringResolver,
                    )

                showParamsEditAdapter.setupParamList(paramsEditListener, paramItems)
                binding.beverageParamsListEdit.adapter = showParamsEditAdapter
                refreshParams()
            }
        }

        dialog.setSecondaryButton("ALERT_BUTTON_CANCEL") {
            AnalyticsHelper.logFactoryResetCancel(requireContext())
            dialog.dismiss()
        }

        dialog.setCloseClickListener {
            AnalyticsHelper.logFactoryResetCancel(requireContext())
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Hides the cold brew panel and drives the sheet. Expanding logs analytics and fades in the
     * backdrop. Collapsing resets the scroll and, unless pendingSave is set, rebuilds both lists,
     * so unsaved edits are replaced by the beverage held in brewViewModel.
     */
    private fun setupBottomSheet() {
        with(binding) {
            coldBrewEssenceContainer.isGone = true
            val behavior = BottomSheetBehavior.from(bottomSheet)

            behavior.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int,
                    ) {
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_CUSTOM_PARAMETERS_MODAL)
                                // Mix recipes log the hot parameter modal and mug recipes the cold
                                // one; other recipes log only the screen event.
                                if (brewViewModel.getBeverage()?.isMixRecipe() == true) {
                                    AnalyticsHelper.logHotCustomParamModalTapped(requireContext(), brewViewModel.getBeverage()!!)
                                } else if (brewViewModel.getBeverage()?.isMugRecipe() == true) {
                                    AnalyticsHelper.logColdCustomParamModal(requireContext(), brewViewModel.getBeverage()!!)
                                }
                                // The backdrop is fully opaque and the close button enabled while
                                // expanded; the collapsed branch reverses both.
                                coverBg.alpha = 1f
                                bottomSheetBackgroundExpanded.alpha = 1f
                                closeButton.isEnabled = true
                            }

                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                coverBg.alpha = 0f
                                bottomSheetBackgroundExpanded.alpha = 0f
                                closeButton.isEnabled = false
                                // collapsed, the sheet shows its top (the beverage's name, its first row) however far it was scrolled inside
                                (bottomSheet as ViewGroup).getChildAt(0).scrollTo(0, 0)
                                // pendingSave is set during the rebuild and cleared after it,
                                // whichever branch ran.
                                if (!pendingSave) {
                                    pendingSave = true
                                    showParamsAdapter =
                                        BeverageItemAdapter(
                                            showDecimals = isBeanSystemMachine() && brewViewModel.getBeverage()?.id == 22,
                                            stringResolver = stringResolver,
                                        )
                                    beverageParamsList.adapter = showParamsAdapter
                                    // When reset is hidden (custom and mug recipes), the read-only
                                    // list is rebuilt here, sorted by type, from the beverage in
                                    // brewViewModel.
                                    if (!buttonReset.isVisible) {
                                        val items = buildParamItems()
                                        paramItems.clear()
                                        paramItems.addAll(items)
                                        showParamsAdapter.submitList(paramItems.toList().sortedBy { it.type })
                                    }
                                    showParamsEditAdapter =
                                        BeverageParamsAdapter(
                                            isBeanSystemMachine() && brewViewModel.getBeverage()?.id == 22,
                                            stringResolver,
                                        )
                                    beverageParamsListEdit.adapter = showParamsEditAdapter
                                    showParamsEditAdapter.setupParamList(paramsEditListener, paramItems)
                                    // When reset is shown, refreshParams rebuilds both lists from
                                    // the view-model beverage. It neither stores nor collapses,
                                    // since isAdjust and isSwipeToCloseClick are false.
                                    if (buttonReset.isVisible) {
                                        refreshParams(isAdjust = false, paramsOnly = true, isSwipeToCloseClick = false)
                                    }
                                }
                                pendingSave = false
                            }
                        }
                    }

                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float,
                    ) {
                        // slideOffset runs from 0 when collapsed to 1 when expanded, so the
                        // backdrop fades with the drag; halfway gives an alpha of 0.5.
                        coverBg.alpha = slideOffset
                        bottomSheetBackgroundExpanded.alpha = slideOffset
                    }
                },
            )

            // A finger draws the sheet open and closed, as updateParamAdapters has it whenever no
            // finger is on the edit list; the buttons close it through the accessibility action.
            behavior.isDraggable = true
            // The arrow is shown only when the sheet can be hidden.
            downArrow.isVisible = behavior.isHideable

            // With reset shown, refreshParams rebuilds both lists from the view-model beverage and
            // requests a collapse itself. pendingSave is then cleared before the collapse below.
            closeButton.setOnClickListener {
                if (buttonReset.isVisible) {
                    refreshParams(isAdjust = false, paramsOnly = true)
                }
                pendingSave = false
                bottomSheet.performAccessibilityAction(AccessibilityNodeInfo.ACTION_COLLAPSE, Bundle())
            }

            // The sheet is measured first and sized in a posted block, after layout, so
            // downArrow.top and beverageParamsList.bottom hold real positions. The collapsed sheet
            // then peeks down to the end of the read-only list, and the collapsed background
            // starts at the arrow's middle.
            bottomSheet.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            bottomSheet.post {
                BottomSheetBehavior.from(bottomSheet).peekHeight = downArrow.top + beverageParamsList.bottom
                bottomSheetBackgroundCollapse.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = downArrow.height / 2
                }
            }
        }
    }

    /**
     * Each favourites update dismisses loadingDialog and sets the beverage's flag by id. The
     * button then shows the favourite state after any add, remove or replace.
     */
    private fun observeFavorites() {
        favoritesViewModel.favoritesLiveData.observe(viewLifecycleOwner) { favorites ->
            loadingDialog.dismiss()
            brewViewModel.getBeverage()?.let { beverage ->
                beverage.isFavorite = favorites?.find { it.id == beverage.id } != null
                binding.prefIconButton.isActivated = beverage.isFavorite
            }
        }
    }

    /**
     * Full-screen dialog that cannot be cancelled. Try again acts only once Bluetooth is on and
     * then carries on with the deletion, while the second button just closes the dialog.
     */
    private fun showErrorDialog() {
        errorDialogBinding = ZensalioErrorDialogBinding.inflate(layoutInflater)

        errorDialogBinding.imageView31.isVisible = true
        errorDialogBinding.titleText.text = stringResolver.formatWithValue(requireContext(), "oh_no_error")
        errorDialogBinding.subtitleText.text = stringResolver.formatWithValue(requireContext(), "offline_connect_message")
        errorDialogBinding.dialogTips.isVisible = true
        errorDialogBinding.dialogTips.text = stringResolver.formatWithValue(requireContext(), "offline_information_text")
        errorDialogBinding.buttonSecondOption.isVisible = true
        errorDialogBinding.positiveButton.text = stringResolver.formatWithValue(requireContext(), "find_try_again")
        errorDialogBinding.buttonSecondOption.text = stringResolver.formatWithValue(requireContext(), "go_back_button")

        val dialog =
            Dialog(requireContext()).apply {
                setContentView(errorDialogBinding.root)
                setCancelable(false)
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                )
            }

        errorDialogBinding.positiveButton.setOnClickListener {
            if (isBleEnabled(context = binding.root.context)) {
                dialog.dismiss()
                dialog.hide()
                deleteBeverage()
            }
        }

        errorDialogBinding.buttonSecondOption.setOnClickListener {
            dialog.dismiss()
            dialog.hide()
        }

        dialog.create()
        dialog.show()
    }

    private fun showBeverageImage(beverage: Beverage) {
        binding.beverageImage.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                beverage.drawable,
                null,
            ),
        )
    }

    /**
     * For hot and cold beverages the section key is resolved twice, its resolved text being passed
     * to resolve again; the to-go keys are resolved once.
     */
    private fun getBeverageTitle(beverage: Beverage) =
        stringResolver.resolve(
            requireContext(),
            when (beverage.beverageType) {
                ServingTemperature.HOT -> {
                    stringResolver.resolve(requireContext(), "hot_beverages")
                }

                ServingTemperature.COLD -> {
                    stringResolver.resolve(requireContext(), "cold_beverages")
                }

                ServingTemperature.TO_GO_COLD -> {
                    "iced_to_go"
                }

                ServingTemperature.TO_GO_HOT -> {
                    "hot_to_go"
                }
            },
        )

    /**
     * Opens the mug size dialog from the info button with true as its third argument and empty
     * callbacks, so no size is stored from it.
     */
    private fun openAdjustMugSize() {
        MugSizeDialogFragment(requireContext(), stringResolver, true, {}, {}).show(parentFragmentManager, "ADJUST_SIZE")
    }

    /**
     * Cold to-go beverages size the ice by the profile mug size, which can be NOT_SET; others use
     * selectedMugSize or MID. The chosen level is passed to applyBeverageChange, which stores it
     * as the number of ice cubes.
     */
    private fun showIceCubeSelection(beverage: Beverage) {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_BREW_COLD_ICE_CUB_SELECTION_MODAL)
        IceLevelDialog(
            requireContext(),
            if (beverage.isColdToGo()) getProfileMugSize() else selectedMugSize ?: CupSize.MID,
            beverage.recipeData.iceCubesParameter,
            stringResolver,
        ) { level ->
            AnalyticsHelper.logIceCubeLetsBrewTapped(requireContext(), beverage, level.code)
            applyBeverageChange(level)
        }.show()
    }

    /**
     * Builds, without showing, a dialog that holds the action until the machine is connected.
     * Retry shows the loading dialog, waits 5 seconds and runs onPositive only if the machine is
     * connected by then; otherwise the blocker stays open for another try.
     */
    private fun showProximityBlocker(onPositive: () -> Unit) {
        proximityDialog =
            CheckboxDialog(requireContext()).apply {
                setPrimaryButton(stringResolver.resolve(binding.root.context, "ALERT_BUTTON_RETRY")) {
                    AnalyticsHelper.logErrorsTryAgainProximity(requireContext())
                    Handler(Looper.getMainLooper()).postDelayed({
                        loadingDialog.dismiss()
                        // Nothing further runs if the fragment was removed during the wait; the
                        // loading dialog has already been dismissed.
                        if (!isAdded) return@postDelayed
                        if (ZensaLio.getInstance().connectionManager.isMachineConnected()) {
                            onPositive.invoke()
                            dismiss()
                        }
                    }, 5000)
                    loadingDialog.show()
                }
                setSecondaryButton(stringResolver.resolve(binding.root.context, "go_back_button")) {
                    AnalyticsHelper.logErrorsGoBackProximity(requireContext())
                    dismiss()
                }
                setCloseClickListener {
                    dismiss()
                }
                setOnDismissListener {
                }
                // The footer and header keys are resolved, and the result is passed through
                // formatWithValue or resolve once more.
                setFooterText(
                    stringResolver.formatWithValue(
                        binding.root.context,
                        stringResolver.resolve(
                            requireContext(),
                            "proximity_blocker_title",
                        ),
                    ),
                )
                setHeaderText(
                    stringResolver.resolve(
                        binding.root.context,
                        stringResolver.resolve(
                            requireContext(),
                            "proximity_blocker_subtitle",
                        ),
                    ),
                )
            }
    }

    /**
     * Three paths lead to the brew. Recipes for which isCiocco holds pick an intensity and confirm
     * an ice cube start dialog before brewing. Beverages that are neither mug nor cold to-go brew
     * at once. All others pick an ice level first.
     */
    private fun showColdStartDialog(beverage: Beverage) {
        if (brewViewModel.getBeverage() != null && beverage.recipeData.isCiocco()) {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_COLD_LETSTART_MODAL)
            IntensitySelectionDialog(requireContext(), stringResolver) { selection ->
                brewViewModel.getBeverage()!!.recipeData.setIntensity(selection.code)
                AnalyticsHelper.logLetsBrewIntensityTapped(requireContext(), brewViewModel.getBeverage()!!)
                // The intensity was just written into the view-model beverage, so the copy that
                // applyBeverageChange builds from it carries the intensity.
                IceCubesStartDialog(
                    requireContext(),
                    stringResolver,
                    beverage.recipeData.code,
                ) {
                    applyBeverageChange()
                }.show()
            }.show()
        } else if (!beverage.isMugRecipe() && !beverage.isColdToGo()) {
            applyBeverageChange()
        } else {
            showIceCubeSelection(beverage)
        }
    }

    /**
     * Deleting needs Bluetooth. With it on, the loading dialog shows and deleteBeverage runs;
     * otherwise showErrorDialog offers a retry that deletes once Bluetooth is on.
     */
    private fun showDeleteDialog() {
        val dialog =
            CheckboxDialog(requireContext()).apply {
                setFooterText(stringResolver.resolve(context, "delete_beverage"))
                setHeaderText(stringResolver.resolve(context, "delete_beverage_subtitle"))

                setPrimaryButton(stringResolver.resolve(context, "ALERT_BUTTON_YES")) {
                    if (isBleEnabled(context = binding.root.context)) {
                        dismiss()
                        loadingDialog.show()
                        deleteBeverage()
                    } else {
                        dismiss()
                        showErrorDialog()
                    }
                }
                setCloseClickListener {
                    dismiss()
                }
                setSecondaryButton(stringResolver.resolve(context, "ALERT_BUTTON_NO")) {
                    dismiss()
                }
            }
        dialog.show()
    }

    /**
     * Persists the edited values. The read-only list shows paramItems, the beverage built from
     * them replaces the view-model beverage, and a copy goes back to BeveragesStore before
     * saveRecipeData stores it.
     */
    private fun saveAndSend() {
        showParamsAdapter.submitList(paramItems.toList())
        showParamsAdapter.notifyDataSetChanged()

        brewViewModel.setBeverage(createBeverageForSave())
        BeveragesStore.selectedBeverage = brewViewModel.getBeverage()?.copy()
        brewViewModel.saveRecipeData()

        // Maestosa machines, matched ignoring case, run the step below two seconds after the save
        // is requested.
        if (MachineManager.getInstance().currentSelectedEcam.modelName?.equals("maestosa", true) == true) {
            Handler(Looper.getMainLooper()).postDelayed({
                // Marks the saved recipe with index length 4 before syncing the recipes
                favoritesViewModel.beveragesLiveData.value
                    ?.find { it.id == brewViewModel.getBeverage()?.id }
                    ?.let {
                        it.recipeData.parameters
                            .find { ingredient -> ingredient.id == MachineSetting.INDEX_LENGTH.code }
                            ?.defValue = 4
                    }
                ZensaLio.getInstance().connectService.recipeChange()
            }, 2000)
        }
        // Loader time is 13 s for DSN, 10 s for Maestosa and 5 s otherwise. A DSN machine named
        // Maestosa gets 13 s, because the DSN check comes first.
        val machine = MachineManager.getInstance().currentSelectedEcam
        customParamSavingLoader =
            TimedMessageDialog(
                binding.root.context,
                "SENDING_DATA_LOADING_TEXT",
                R.drawable.loading_save,
                R.drawable.loading_my_save_completed,
                -1,
                true,
                if (machine?.hasDsn() == true) {
                    13000L
                } else {
                    if (machine?.modelName?.equals("maestosa", true) == true) {
                        10000L
                    } else {
                        5000L
                    }
                },
                pendingAlert = AnalyticsHelper.ScreenName.BEVERAGE_PARAMETERS_SAVED_SCREEN,
            )
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BEVERAGE_SENDING_PARAMETERS_SCREEN)
        customParamSavingLoader.show()
        buildParamItems()
        // pendingSave makes the collapse callback skip its rebuild, so the lists keep the saved
        // values. Reset is enabled because the saved recipe may now differ from its defaults.
        pendingSave = true
        binding.bottomSheet.performAccessibilityAction(AccessibilityNodeInfo.ACTION_COLLAPSE, Bundle())
        binding.buttonReset.isEnabled = true
    }

    /**
     * isAdjust stores the result (the reset path), paramsOnly rebuilds from the current view-model
     * beverage instead of its defaults, and isSwipeToCloseClick collapses the sheet afterwards.
     * The default call loads defaults, stores them and collapses.
     */
    private fun refreshParams(
        isAdjust: Boolean = true,
        paramsOnly: Boolean = false,
        isSwipeToCloseClick: Boolean = true,
    ) {
        val items = if (paramsOnly) buildParamItems(beverageSource = false) else buildParamItems(beverageSource = true)
        paramItems.clear()
        paramItems.addAll(items)

        showParamsEditAdapter.submitList(paramItems.toList())
        showParamsEditAdapter.notifyDataSetChanged()

        showParamsAdapter.submitList(paramItems.toList())
        showParamsAdapter.notifyDataSetChanged()
        // The view-model beverage is rebuilt from the refreshed list, so after defaults are loaded
        // it carries the factory values.
        brewViewModel.setBeverage(createBeverageForSave())
        if (isAdjust) {
            BeveragesStore.selectedBeverage = brewViewModel.getBeverage()?.copy()
            val machine = MachineManager.getInstance().currentSelectedEcam
            // DSN and Maestosa machines delete the stored recipe and run the step below two
            // seconds later; other machines save the default values.
            if (machine?.hasDsn() == true ||
                machine
                    ?.modelName
                    ?.equals(
                        "maestosa",
                        true,
                    ) == true
            ) {
                brewViewModel.deleteBeverage()
                Handler(Looper.getMainLooper()).postDelayed({
                    // Clears the index length of the reset recipe before syncing the recipes
                    favoritesViewModel.beveragesLiveData.value
                        ?.find { it.id == brewViewModel.getBeverage()?.id }
                        ?.let {
                            it.recipeData.parameters
                                .find { ingredient -> ingredient.id == MachineSetting.INDEX_LENGTH.code }
                                ?.defValue = 0
                        }
                    ZensaLio.getInstance().connectService.recipeChange()
                }, 2000)
            } else {
                brewViewModel.saveRecipeData()
            }
            // The values now match the defaults, so reset stays disabled until the next save.
            binding.buttonReset.isEnabled = false
            TimedMessageDialog(
                binding.root.context,
                "SENDING_DATA_LOADING_TEXT",
                R.drawable.loading_save,
                R.drawable.loading_save_completed,
                -1,
                true,
                if (machine?.hasDsn() == true) {
                    13000L
                } else {
                    if (machine
                            ?.modelName
                            ?.equals(
                                "maestosa",
                                true,
                            ) == true
                    ) {
                        10000L
                    } else {
                        5000L
                    }
                },
            ).also { savingLoader = it }.show()
        }

        // pendingSave stops the collapse callback from rebuilding the lists this method just
        // filled.
        if (isSwipeToCloseClick) {
            pendingSave = true
            binding.bottomSheet.performAccessibilityAction(AccessibilityNodeInfo.ACTION_COLLAPSE, Bundle())
        }
    }

    /**
     * Replaces the entry of the given type with one holding the new value, keeping its bounds; mug
     * size and adjust level get fixed bounds. If no entry has that type, the list is left as it
     * is. The shared list is changed in place, and a sorted copy is returned.
     */
    private fun updateParamValue(
        value: Double,
        type: ParamType,
    ): MutableList<Ingredient> {
        val items = paramItems
        var newParam: Ingredient? = null
        val old = items.find { it.type == type }

        when (old) {
            is AromaParam -> {
                // The edit control reports the aroma as a zero-based index, while the taste levels
                // BrewStrength.fromInt reads start at one, so a value of 0.0 maps to BrewStrength.fromInt(1).
                newParam = AromaParam("VIEW_C111_PARAMETER_2", BrewStrength.fromInt(value.toInt() + 1))
            }

            is CoffeeIngredient -> {
                newParam = CoffeeIngredient("VIEW_C12_COFFEE", value, old.min, old.max)
            }

            is TemperatureParam -> {
                // toInt truncates the reported value before the lookup.
                newParam = TemperatureParam("VIEW_C111_PARAMETER_19", Temperature.fromValue(value.toInt()))
            }

            is MilkIngredient -> {
                newParam = MilkIngredient("VIEW_C12_MILK", value, old.min, old.max)
            }

            is WaterIngredient -> {
                newParam = WaterIngredient("VIEW_C12_WATER", value, old.min, old.max)
            }

            is FrothParam -> {
                newParam = FrothParam("VIEW_C111_PARAMETER_11", PressureLevel.fromInteger(value.toInt()))
            }

            is CoffeeTypeParam -> {
                newParam = CoffeeTypeParam("VIEW_C111_PARAMETER_4", DoseLevel.fromInteger(value.toInt()))
            }

            is SizeParameter -> {
                newParam = SizeParameter("mug_size", value, CupSize.SMALL.code.toDouble(), CupSize.LARGE.code.toDouble())
            }

            is LevelItem -> {
                newParam = LevelItem("adjust_function", value, GrinderSetting.SMALL.code, GrinderSetting.LARGE.code)
            }
        }
        // Removing and appending moves the entry to the end, hence the sort on return.
        if (newParam != null) {
            items.remove(old)
            items.add(newParam)
        }
        return items.sortedBy { it.type }.toMutableList()
    }

    /**
     * Public; true only when a selected machine reports DSN.
     */
    fun isBeanSystemMachine(): Boolean = MachineManager.getInstance().currentSelectedEcam?.hasDsn() == true

    /**
     * Builds the blocker around the action, logs the screen, then shows it. The action runs only
     * after a Retry that finds the machine connected.
     */
    private fun checkProximityThen(onConnected: () -> Unit) {
        showProximityBlocker {
            onConnected()
        }
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY)
        proximityDialog?.show()
    }

    /**
     * Runs action at once when Bluetooth is on. Otherwise a connection dialog explains why: the
     * offline text when Bluetooth is unavailable, the third-party text when the machine does not
     * use Bluetooth, and no text in any other case.
     */
    private fun requireConnectionThen(action: () -> Unit) {
        if (!isBleEnabled(context = requireContext())) {
            val message =
                if (!isBleAvailable()) {
                    "offline_information_text"
                } else if (!isBleMachine(MachineManager.getInstance().currentMachine?.connectionType)) {
                    AnalyticsHelper.logErrorCantConnectBt3(requireContext())
                    "connection_failure_information_third_bluetooth"
                } else {
                    null
                }
            ConnectionErrorDialog(
                message,
                {
                    // The positive button acts only if Bluetooth is now on. It asks the connect
                    // service to connect to the selected address, then runs action at once when
                    // already connected, or hands it to a 15-second loading dialog as onAction
                    // otherwise.
                    if (isBleEnabled(context = requireContext())) {
                        ZensaLio.getInstance().connectService?.connectToMachine(
                            MachineManager.getInstance().selectedAddress,
                        )
                        if (!PrinoZoStatusHelper.isMachineConnected()) {
                            TimedMessageDialog(
                                binding.root.context,
                                "",
                                resourceId = R.drawable.loading_machine_connection,
                                tintColor = -1,
                                durationMillis = 15000L,
                                timeoutMillis = 15000L,
                                onAction = {
                                    action()
                                },
                            ).show()
                        } else {
                            action()
                        }
                    }
                },
                {},
                stringResolver,
            ).show(parentFragmentManager, null)
        } else {
            action()
        }
    }

    /**
     * Starts the brew: the current edits are built into the beverage together with the cup flag
     * and any ice level, then the app navigates to the brewing screen.
     */
    private fun applyBeverageChange(
        level: CoolingLevel? = null,
        isDoubleBrew: Boolean = false,
    ) {
        // For recipe beverageId 200, a null prinoZoReady returns before anything changes. A false
        // value shows a not-preparable dialog after the beverage is updated, and true brews as
        // usual.
        if (prinoZoViewModel.prinoZoReady.value == null &&
            brewViewModel.getBeverage()?.recipeData?.beverageId == 200
        ) {
            return
        }

        // The double-brew flag is set on the view model together with the rebuilt beverage.
        brewViewModel.setCupFlag(isDoubleBrew)
        brewViewModel.setBeverage(createBeverageForSave())
        if (level != null) {
            // Without a level, the ice cube count on the rebuilt beverage is left unchanged.
            brewViewModel.getBeverage()?.recipeData?.setNumIceCubes(level.code)
        }

        if (brewViewModel.getBeverage()?.recipeData?.beverageId == 200 && prinoZoViewModel.prinoZoReady.value == false) {
            AnalyticsHelper.logBaBrewEspresso(requireContext(), brewViewModel.getBeverage()!!)
            CheckboxDialog(binding.root.context).apply {
                setFooterText("VIEW_NOT_PREPARABLE_TITLE")
                setHeaderText("DIALOG_BEAN_ADAPT_WARNING_PREPARE_ESPRESSO")
                setPrimaryButton("ALERT_BUTTON_OK") {
                    dismiss()
                }
                setOnCancelListener {
                    dismiss()
                }
                setCloseClickListener {
                    dismiss()
                }
            }.show()
        } else {
            // The beverage is marked as started before the navigation.
            brewViewModel.setBrewStarted(true)
            findNavController().navigate(R.id.action_beverageMainFragment_to_beverageBrewingFragment)
        }
    }

    /**
     * Example: a profile count of 2 gives CupSize.fromInteger(2), cached until the user picks
     * another size. No profile, or a count that fromInteger does not map, yields NOT_SET, and the
     * next call reads the profile again.
     */
    private fun getProfileMugSize(): CupSize {
        if (cachedMugSize == null) {
            cachedMugSize =
                MachineManager.getInstance().currentSelectedEcam?.currentProfile?.let { profile ->
                    CupSize.fromInteger(profile.count)
                }
        }
        return cachedMugSize ?: CupSize.NOT_SET
    }

    /**
     * A NOT_SET profile size is shown as MID in the dialog, bounded by the SMALL and LARGE codes.
     */
    private fun buildTravelMugSizeParam(): TravelMugSizeParam {
        val mugSize = getProfileMugSize()
        return TravelMugSizeParam(
            "travel_mug_size",
            if (mugSize == CupSize.NOT_SET) CupSize.MID.code.toDouble() else mugSize.code.toDouble(),
            CupSize.SMALL.code.toDouble(),
            CupSize.LARGE.code.toDouble(),
        )
    }

    /**
     * Also primes cachedMugSize through getProfileMugSize.
     */
    private fun isMugSizeNotSet(): Boolean = getProfileMugSize() == CupSize.NOT_SET

    /**
     * Example: recipe beverageId 4 always gives false; any other recipe needs a DUExPER parameter
     * whose default value is 0.
     */
    private fun hasDuExPerIngredient(beverage: Beverage): Boolean =
        beverage.recipeData.beverageId != 4 &&
            beverage.recipeData.parameters.any { it.id == MachineSetting.DUExPER.code && it.defValue == 0 }

    /**
     * Custom recipes log a custom parameter save, all others a setting save.
     */
    private fun logSaveEvent(beverage: Beverage) {
        if (beverage.recipeData.isCustom()) {
            AnalyticsHelper.logCustomParameterSaved(requireContext(), beverage)
        } else {
            AnalyticsHelper.logSettingSaved(requireContext(), beverage)
        }
    }

    /**
     * Builds the beverage to save or brew from copies of the view-model beverage and its recipe
     * data. Each entry in paramItems is written back through the recipe's setters when the recipe
     * supports that ingredient. Requires a beverage in brewViewModel.
     */
    private fun createBeverageForSave(): Beverage {
        val beverage = brewViewModel.getBeverage()!!.copy()
        beverage.recipeData = beverage.recipeData.copy()
        val duExPerIngredientExists =
            beverage.recipeData.parameters.any { it.id == MachineSetting.DUExPER.code && it.defValue == 0 }
        // The DUExPER entry is added to the copy, and to the store's selected beverage, only when
        // it was found at wiring time and the copy lacks it.
        if (duExPerIngredient != null && !duExPerIngredientExists) {
            BeveragesStore.selectedBeverage?.recipeData?.ingredients?.add(duExPerIngredient)
            beverage.recipeData.parameters.add(duExPerIngredient)
        }
        // A copy named "name" takes the name stored at wiring time, or an empty string when none
        // was stored.
        if (beverage.name == "name") {
            beverage.name = currentBeverageName.orEmpty()
        }
        for (param in paramItems) {
            when (param.type) {
                ParamType.COFFEE -> {
                    if (beverage.recipeData.hasCoffee()) {
                        beverage.recipeData.setCoffee((param as CoffeeIngredient).value.toInt())
                    }
                }

                ParamType.MILK -> {
                    if (beverage.recipeData.hasMilk()) {
                        // The milk value is held in display units in the list and converted back
                        // to machine units here. This mirrors the scaleTenth calls used when
                        // the list is built.
                        beverage.recipeData.setMilk(UnitConverter.tenfold((param as MilkIngredient).value.toInt()))
                    }
                }

                ParamType.WATER -> {
                    if (beverage.recipeData.hasHotWater()) {
                        beverage.recipeData.setHotWater((param as WaterIngredient).value.toInt())
                    }
                }

                ParamType.FROTH -> {
                    if (beverage.recipeData.hasMilkFroth()) {
                        beverage.recipeData.setMilkFroth((param as FrothParam).value.code)
                    }
                }

                ParamType.AROMA -> {
                    if (beverage.recipeData.isTasteAdjustable()) {
                        beverage.recipeData.setTaste((param as AromaParam).value)
                    }
                }

                ParamType.TEMPERATURE -> {
                    if (beverage.beverageType == ServingTemperature.HOT) {
                        // Bean-system machines store the temperature through the recipe setter, in
                        // ingredient 13 where addTemperatureParam reads it. All other hot beverages
                        // store it in ingredient 0 and on the beverage itself.
                        if (isBeanSystemMachine()) {
                            beverage.recipeData.setTemperature((param as TemperatureParam).value.code)
                        } else {
                            // Every ingredient with id 0 receives the code of the chosen
                            // temperature.
                            beverage.recipeData.parameters.map { ingredient ->
                                if (ingredient.id == 0) {
                                    ingredient.defValue = Temperature.toCode((param as TemperatureParam).value)
                                }
                            }
                            beverage.temperature = (param as TemperatureParam).value
                        }
                    }
                }

                // Blend and mug values are written without a capability check; these entries are
                // in paramItems only when buildParamItems added them for this recipe.
                ParamType.COFFEE_TYPE -> {
                    beverage.recipeData.setBlend((param as CoffeeTypeParam).value.code)
                }

                ParamType.MUG_SIZE -> {
                    beverage.recipeData.setSetting((param as SizeParameter).value.toInt())
                }
                ParamType.MUG_SIZE_ADJUST -> {
                    beverage.recipeData.setMugAdjust((param as LevelItem).value.toInt())
                }
                else -> Unit
            }
        }
        return beverage
    }
}
