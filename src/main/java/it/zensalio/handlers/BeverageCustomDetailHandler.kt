/*
 * Drives the customization bottom sheet of a beverage detail screen. It shows the recipe's details
 * grid, builds sliders and switches from the recipe and its defaults, and runs the save, reset and
 * delete round trips with the connected machine. The activity calls bind, then updateDetails and
 * updateRecipe, which load the defaults, build the controls and show the sheet. A save starts at
 * the confirm button and asks for a status report. It may write a global temperature first, then
 * sends the recipe, and EventBus machine events carry it on until the stored recipe is read back,
 * compared or merged, and the panel is rebuilt. Flag fields such as saveRequest, reset, delete,
 * tempChanged and isSavingRequest carry state between these steps, and most branches differ
 * between protocol V2, Wi-Fi and the older protocol.
 */
package it.zensalio.handlers

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.RecipeData
import app.beverage.BrewStrength
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.BeverageSaveResultEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData0Event
import it.zensalio.events.MonitorData1Event
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.events.RecipesQtyReceivedEvent
import it.zensalio.itf.BeverageCustomizationCallbacks
import it.zensalio.itf.SeekBarsCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.ParameterModel
import it.zensalio.model.RecipeDefaults
import it.zensalio.model.UserAction
import it.zensalio.model.UserData
import it.zensalio.scenes.tabs.beverage.BeverageDetail
import it.zensalio.scenes.tabs.beverage.BeverageDetailActivity
import it.zensalio.scenes.tabs.beverage.BeverageDetailsAdapter
import it.zensalio.scenes.tabs.device.settingsActivity.GrinderNameSettingActivity
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.SeekBarClickListener
import it.zensalio.utils.SeekBarListener
import it.zensalio.utils.SeekbarUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.ComboSeekBar
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontSwitch
import it.zensalio.widget.CustomFontTextView

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves both as the bottom sheet callback, registered in initLayout, and as the SeekBarsCallbacks
 * target handed to the slider listeners, which report back through the update*Current and
 * temperature alert methods. Construction registers it with EventBus, so stop has to be called
 * when the screen goes away to end the event subscriptions.
 */
class BeverageCustomDetailHandler(private val mContext: BeverageDetailActivity) : BottomSheetBehavior.BottomSheetCallback(), SeekBarsCallbacks {

    /**
     * Public, and replaced by a new adapter on every updateDetails call.
     */
    var adapter: BeverageDetailsAdapter? = null
    private val mLayoutInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var mFrothSeekBar: SeekBar? = null
    private var mAromaSeekBar: SeekBar? = null
    private var mCoffeeSeekBar: SeekBar? = null
    private var mMilkSeekBar: SeekBar? = null
    private var mBlendSeekBar: SeekBar? = null
    private var mTempSeekBar: SeekBar? = null
    private var mParametersLayout: LinearLayout? = null
    private var mWaterSeekBar: SeekBar? = null
    lateinit var layout_customization: ConstraintLayout
    private lateinit var mRootView: CoordinatorLayout
    private lateinit var mCustomizeLayout: BottomSheetBehavior<ConstraintLayout>
    /**
     * Stays null until updateRecipe finds defaults for the recipe. Most methods below dereference
     * it with !!, so they rely on updateRecipe having returned without finishing the activity.
     */
    private var mRecipeDefaults: RecipeDefaults? = null
    private lateinit var mRecipeData: RecipeData
    /**
     * Under a global temperature this is the value handed to updateRecipe; otherwise it is the
     * recipe's TEMP or THE_TEMP default. While it is null, updateSeekBarsValues leaves the
     * temperature slider and its label untouched.
     */
    private var mTempValue: Temperature? = null
    private var mConnectedAddress: String? = null
    private var mConnectedSku: String? = null
    private lateinit var mBeverageCustomizationListener: BeverageCustomizationCallbacks
    /**
     * Set by the reset button before the activity is asked to reset the recipe. recipesQtyReceived
     * and recipesChangesSaved read it to take their reset branch, and recipesChangesSaved clears
     * it.
     */
    private var reset = false
    /**
     * Copied from the machine defaults in updateRecipe. When true, the temperature is one
     * machine-wide value written through saveTemperature, and saveRecipeQties leaves the TEMP and
     * THE_TEMP ingredients as they are.
     */
    private var globalTemp = false
    private var mIsCustomizable: Boolean = false
    /**
     * Set only by isTemperatureAlertToBeShowed while globalTemp is true. It makes
     * doSaveRecipesChanges write the temperature before the quantities, and recipesChangesSaved
     * copies the slider to the machine object and clears it.
     */
    private var tempChanged = false
    /**
     * Sliders for parameters that have no dedicated control, keyed by ingredient id; each slider's
     * tag holds the same id. A rebuild puts a new slider under the same key, replacing the old
     * one, and genericTextViews keeps the matching value labels under the same keys.
     */
    private val genericSeekbars = SparseArray<ComboSeekBar>()
    private val genericTextViews = SparseArray<TextView>()
    /**
     * Null when there is no connect service. It is built with a callback that shows the generic
     * error; saveRecipeChanges starts it and onAylaResponseReceived cancels it.
     */
    private val mTimeoutRequest = ZensaLio.getInstance().connectService?.getRequestTimer { showGenericError() }
    /**
     * True from saveRecipeChanges until a parameter write result, a recipe quantity event or a
     * response event clears it. onAylaResponseReceived hides the progress message and reports a
     * result only while it is set.
     */
    private var isSavingRequest: Boolean = false
    private var resetRequest: Boolean = false
    /**
     * Set when the confirm button is tapped. doSaveRecipesChanges clears it once a machine is
     * present, and onStatusCheckTimeout clears it as well, so only the first status report after a
     * tap starts a save.
     */
    private var saveRequest: Boolean = false
    /**
     * Set from outside through setDeleting. It selects the delete branch in recipesQtyReceived and
     * recipesChangesSaved, and it keeps recipesChangeSaveFinished from calling recipesChangesSaved
     * on the older non-Wi-Fi path.
     */
    private var delete: Boolean = false
    private var preparationPending: Boolean = false
    private var prepareRequest: Boolean = false

    init {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * Has to run before any other method, since it fills the lateinit views and the sheet behavior
     * that they all use. The root stays hidden and the peek height stays 0 until updateRecipe and
     * updateDetails have set things up.
     */
    fun bind(listener: BeverageCustomizationCallbacks, rootView: CoordinatorLayout) {
        mRootView = rootView
        rootView.visibility = View.GONE
        layout_customization = mRootView.findViewById<View>(R.id.layout_customization) as ConstraintLayout
        mBeverageCustomizationListener = listener
        mCustomizeLayout = BottomSheetBehavior.from(mRootView.findViewById<View>(R.id.linearLayout_customise) as ConstraintLayout)
        mCustomizeLayout.peekHeight = 0
    }

    /**
     * A recipe that carries the PROGRAMABLE parameter decides for itself. Otherwise the defaults
     * decide, and missing defaults count as not customizable. It reads mRecipeData, so it is used
     * only after updateRecipe has stored the recipe.
     */
    private val isCustomizable: Boolean
        get() {
            if (mRecipeData.getParameter(IngredientsId.PROGRAMABLE.value) != null) {
                return mRecipeData.isCustomizable
            } else {
                return mRecipeDefaults != null && mRecipeDefaults!!.isCustomizable
            }
        }

    /**
     * Called last from updateRecipe, once the controls exist. A customizable recipe plays the
     * bounce animation on the root; otherwise the arrow is hidden and onStateChanged turns any
     * drag back to collapsed. The panel and confirm button start fully transparent, and onSlide
     * fades them in as the sheet opens.
     */
    private fun initLayout() {
        if (mIsCustomizable) {
            val bounce = AnimationUtils.loadAnimation(mContext, R.anim.bounce_effect)
            mRootView.startAnimation(bounce)
        } else {
            mRootView.findViewById<ImageView>(R.id.image_arrow_down).visibility = View.INVISIBLE
        }
        layout_customization.alpha = 0f
        mRootView.findViewById<FloatingActionButton>(R.id.customise_fab_confirm).alpha = 0f
        mRootView.findViewById<FloatingActionButton>(R.id.customise_fab_confirm).setOnClickListener { saveRecipeChanges() }
        // Registering this handler makes onStateChanged and onSlide drive the fades, the arrow and
        // the confirm button.
        mCustomizeLayout.setBottomSheetCallback(this)
        mCustomizeLayout.state = BottomSheetBehavior.STATE_COLLAPSED
        mRootView.visibility = View.VISIBLE
    }

    /**
     * Replaces the grid adapter and sets the collapsed peek height from the grid's measured
     * height.
     */
    fun updateDetails(detailsList: ArrayList<BeverageDetail>) {
        DLog.e(TAG, "updateDetails")
        adapter = BeverageDetailsAdapter(detailsList)
        mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).adapter = adapter
        mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).invalidateViews()
        // The grid's height is known only after layout, so the peek height is set in a one-shot
        // global layout listener that removes itself first.
        mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val device = Resources.getSystem()
                val display = device.displayMetrics
                // Worked example: a grid 300 px high gives 310. With fewer than 3 details and a
                // vertical spacing of 8 it adds 8 + 100, for a peek of 418; otherwise it adds 100,
                // for 410.
                var peekHeight = mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).height + 10
                peekHeight += if (detailsList.size < 3) mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).verticalSpacing + 100 else 100
                mCustomizeLayout.peekHeight = peekHeight
            }
        })
    }

    /**
     * Loads the defaults for the connected SKU when one is known, and otherwise for the recipe id
     * alone. Without defaults the activity finishes and nothing further is set up.
     */
    fun updateRecipe(recipeData: RecipeData, tempValue: Temperature?, connectedAddress: String?, connectedSku: String?) {
        DLog.e(TAG, "updateRecipe")
        mRecipeData = recipeData
        mTempValue = tempValue
        mConnectedAddress = connectedAddress
        mConnectedSku = connectedSku
        // With a null table neither lookup runs, and mRecipeDefaults keeps any value stored by an
        // earlier call.
        val table = DefaultsTable.getInstance(mContext)
        if (mConnectedSku != null && table != null) {
            mRecipeDefaults = table.getDefaultValuesForRecipe(mConnectedSku, mRecipeData.id)
        } else if (table != null) {
            mRecipeDefaults = table.getDefaultValuesForRecipe(mRecipeData.id)
        }
        if (mRecipeDefaults == null) {
            EcamUtils.showToastCommandError(mContext, 0)
            mContext.finish()
            return
        }
        val machineDefaults = table!!.getDefaultValuesForMachine(mConnectedSku)
        globalTemp = machineDefaults.isGlobalTemperature
        // With a global temperature, the caller's value is used as is. Otherwise the recipe's own
        // default wins; when the recipe has both TEMP and THE_TEMP, the THE_TEMP value is read
        // second and is the one kept. With neither parameter, mTempValue stays the caller's value.
        if (globalTemp) {
            mTempValue = tempValue
        } else {
            if (mRecipeData.getParameter(IngredientsId.TEMP.value) != null) {
                val temp = mRecipeData.getParameter(IngredientsId.TEMP.value)
                mTempValue = Temperature.fromValue(temp!!.defValue)
            }
            if (mRecipeData.getParameter(IngredientsId.THE_TEMP.value) != null) {
                val theTemp = mRecipeData.getParameter(IngredientsId.THE_TEMP.value)
                mTempValue = Temperature.fromValue(theTemp!!.defValue)
            }
        }
        // Cached here because onStateChanged reads it on every drag. The controls are built before
        // initLayout, so the sheet becomes visible with its values already set.
        mIsCustomizable = isCustomizable
        initCustomizationLayout()
        initLayout()
    }

    /**
     * Rebuilds the whole panel from mRecipeData and mRecipeDefaults: the fixed sliders, the
     * generic parameter rows, an optional order switch, the listeners, the values and the reset
     * button. It is called from updateRecipe and again from recipesChangesSaved after every save,
     * reset or delete, so each step has to be repeatable on views that are already built.
     */
    private fun initCustomizationLayout() {
        DLog.e(TAG, "initCustomizationLayout")
        mAromaSeekBar = layout_customization.findViewById<View>(R.id.aroma_seekbar) as SeekBar
        mCoffeeSeekBar = layout_customization.findViewById<View>(R.id.coffee_seekbar) as SeekBar
        mMilkSeekBar = layout_customization.findViewById<View>(R.id.milk_seekbar) as SeekBar
        mTempSeekBar = layout_customization.findViewById<View>(R.id.temp_seekbar) as SeekBar
        mWaterSeekBar = layout_customization.findViewById<View>(R.id.water2_seekbar) as SeekBar
        mBlendSeekBar = layout_customization.findViewById<View>(R.id.blend_seekbar) as SeekBar
        mFrothSeekBar = layout_customization.findViewById<View>(R.id.froth_seekbar) as SeekBar
        mParametersLayout = layout_customization.findViewById<View>(R.id.parametersLayout) as LinearLayout
        // each update builds the parameter rows again
        mParametersLayout!!.removeAllViews()
        // The four combo sliders get fixed ranges here; the generic rows below take their ranges
        // from the defaults.
        initAromaSlider()
        initTempSlider()
        initBlendSlider()
        initFrothSlider()

        // For a water recipe the water slider takes over the coffee slot. mCoffeeSeekBar is
        // repointed to it, so every later read, write and listener on the coffee slider acts on
        // the water slider instead, and aroma is hidden.
        if (mRecipeData.isWater) {
            mCoffeeSeekBar!!.visibility = View.GONE
            mCoffeeSeekBar = layout_customization.findViewById<View>(R.id.water_seekbar) as SeekBar
            mCoffeeSeekBar!!.visibility = View.VISIBLE
            (layout_customization.findViewById<View>(R.id.coffee_seekbar_title) as TextView).text = "VIEW_C12_WATER"
            hideAroma()
        }
        // showWater is called only here, so this is the only place that enables the hot water
        // slider and shows its row.
        if (mRecipeData.containsWater2()) showWater()

        mRecipeDefaults?.let {
            setDefaultValues(it)
        }
        // Both listeners receive the minimum quantities from the defaults. mRecipeDefaults is
        // non-null here because updateRecipe returns before building when it is null.
        val sbListener: SeekBar.OnSeekBarChangeListener = SeekBarListener(this, mRecipeDefaults!!.minCoffee_ml.toInt(), mRecipeDefaults!!.minMilk_s, mRecipeDefaults!!.minHotWater_ml.toInt())
        val sbClickListener = SeekBarClickListener(this, mRecipeDefaults!!.minCoffee_ml.toInt(), mRecipeDefaults!!.minMilk_s)
        // A recipe with an ingredient list gets one generic row per eligible parameter. A custom
        // beverage without ingredients gets only the order switch, and only when it has both milk
        // and coffee.
        if (mRecipeData.ingredients != null && mRecipeData.ingredients.size > 0) {
            for (ingredientData in mRecipeData.ingredients) {
                val ingredient = IngredientsId.fromValue(ingredientData.id)
                var parameter: ParameterModel? = null
                if (mRecipeDefaults != null) parameter = mRecipeDefaults!!.getParameter(ingredientData.id)
                // generic sliders only for ids below 20 that have no dedicated control
                if (ingredient !== IngredientsId.WATER && ingredient !== IngredientsId.TEMP && ingredient !== IngredientsId.THE_TEMP &&
                        ingredient !== IngredientsId.MILK && ingredient !== IngredientsId.INVERSION && ingredient !== IngredientsId.DUExPER &&
                        ingredient !== IngredientsId.TASTE && ingredient !== IngredientsId.HOT_WATER && ingredient !== IngredientsId.BLEND
                        && ingredient !== IngredientsId.MILK_FROTH && ingredientData.id < 20) {
                    // A row needs defaults for the id and a real range; when maxValue equals
                    // minValue there is nothing to choose, and no row is added.
                    if (parameter != null) {
                        if (parameter.maxValue != parameter.minValue) {
                            val paramView = mLayoutInflater.inflate(R.layout.parameter_item, null)
                            val iconSmall = paramView.findViewById<View>(R.id.smallIcn) as ImageView
                            val smallIconId = Utils.getParameterIconSmall(ingredientData.id, mContext.resources)
                            if (smallIconId != -1) {
                                iconSmall.visibility = View.VISIBLE
                                iconSmall.setImageResource(smallIconId)
                            }
                            Utils.getParameterIconBig(ingredientData.id, mContext.resources)
                            val parameterTitle = paramView.findViewById<View>(R.id.param_seekbar_title) as TextView
                            parameterTitle.text = ContentsRepository.getString(mContext, Utils.getParameterName(mContext.resources, ingredientData.id))
                            val paramComboSlider = paramView.findViewById<View>(R.id.comboseekbar) as ComboSeekBar
                            // Worked example: defaults with min 1 and max 5 and a recipe value of
                            // 3 give a slider built from 1 to 6, a selection of 3 - 1 = 2 and a
                            // label of 3. saveRecipeQties adds the minimum back, 2 + 1 = 3.
                            Utils.initComboSlider(paramComboSlider, parameter.minValue, parameter.maxValue + 1)
                            SeekbarUtils.setGenericSeekBarMinMax(paramComboSlider, parameter.minValue, parameter.maxValue)
                            paramComboSlider.isEnabled = true
                            paramComboSlider.setSelection(ingredientData.defValue - parameter.minValue)
                            // The tag carries the ingredient id so that updateSeekBarsValues and
                            // saveRecipeQties can find the recipe parameter for each slider.
                            paramComboSlider.tag = ingredientData.id
                            val param_current = paramView.findViewById<View>(R.id.param_seekbar_current) as TextView
                            param_current.text = ingredientData.defValue.toString()

                            genericSeekbars.put(ingredientData.id, paramComboSlider)
                            genericTextViews.put(ingredientData.id, param_current)
                            mParametersLayout?.addView(paramView)
                        }
                    }
                }
            }
            // The switch needs an INVERSION default ranging from 0 to 1 and positive MILK and
            // WATER values in the recipe. The removeAllViews below drops the generic rows just
            // added from the layout and leaves the switch as the only row, while genericSeekbars
            // still holds those sliders for updateSeekBarsValues and saveRecipeQties.
            if (showInversionSwitch()) {
                val parameter = mRecipeData.getParameter(IngredientsId.INVERSION.value)
                val paramText = mLayoutInflater.inflate(R.layout.parameter_item_switch, null)
                val parameterSwitch = paramText.findViewById<View>(R.id.param_switch) as CustomFontSwitch
                parameterSwitch.isChecked = parameter!!.defValue == 1
                // Toggling writes the choice straight into mRecipeData, and saveRecipeQties later
                // copies isInversion into the recipe it sends.
                parameterSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                    if (isChecked) {
                        parameterSwitch.text = "FIRST_COFFEE_THEN_MILK"
                    } else {
                        parameterSwitch.text = "FIRST_MILK_THEN_COFFEE"
                    }
                    mRecipeData.setInversion(isChecked)
                }
                mParametersLayout!!.removeAllViews()
                mParametersLayout!!.addView(paramText)
            }
        } else if (mRecipeData.isCustomBeverage) {
            // Here quantities stand in for ingredients: milkQty_s and coffeeQty both above zero
            // make the switch available, and its text shows the current order before any toggle.
            val inversionMilk = mRecipeData.milkQty_s > 0
            val inversionCoffee = mRecipeData.coffeeQty > 0
            if (inversionMilk && inversionCoffee) {
                val paramText = mLayoutInflater.inflate(R.layout.parameter_item_switch, null)

                val parameterSwitch = paramText.findViewById<View>(R.id.param_switch) as CustomFontSwitch
                parameterSwitch.isChecked = mRecipeData.isInversion
                if (mRecipeData.isInversion) {
                    parameterSwitch.text = "FIRST_COFFEE_THEN_MILK"
                } else {
                    parameterSwitch.text = "FIRST_MILK_THEN_COFFEE"
                }
                parameterSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                    if (isChecked) {
                        parameterSwitch.text = "FIRST_COFFEE_THEN_MILK"
                    } else {
                        parameterSwitch.text = "FIRST_MILK_THEN_COFFEE"
                    }
                    mRecipeData.setInversion(isChecked)
                }
                mParametersLayout!!.addView(paramText)
            }
        }
        (mTempSeekBar as ComboSeekBar).onItemClickListener = sbClickListener
        (mAromaSeekBar as ComboSeekBar).onItemClickListener = sbClickListener
        (mBlendSeekBar as ComboSeekBar).onItemClickListener = sbClickListener
        (mFrothSeekBar as ComboSeekBar).onItemClickListener = sbClickListener
        // Coffee, water and milk are plain SeekBars with a change listener, while the combo
        // sliders above get the click listener. After the water recipe swap, mCoffeeSeekBar is the
        // water slider.
        mCoffeeSeekBar!!.setOnSeekBarChangeListener(sbListener)
        mWaterSeekBar!!.setOnSeekBarChangeListener(sbListener)
        mMilkSeekBar!!.setOnSeekBarChangeListener(sbListener)

        // Values are applied only after all rows and listeners exist, because updateSeekBarsValues
        // also fills the generic rows registered above.
        updateSeekBarsValues()
        // Under protocol V2 with an INDEX_LENGTH default, the reset button shows only when the
        // recipe's INDEX_LENGTH is 4 and the recipe is customizable; saveRecipeQties sets that
        // value to 4. When the recipe lacks INDEX_LENGTH, the button's visibility is left as it
        // was. In the other cases the button shows for a customized beverage that is not a custom
        // beverage.
        if (ZensaLioManager.getInstance().isProtocolV2) {
            if (mRecipeDefaults?.getParameter(IngredientsId.INDEX_LENGTH.value) != null) {
                // Logs the recipe's INDEX_LENGTH value, or null when the recipe lacks it.
                DLog.e(TAG, mRecipeData.getParameter(IngredientsId.INDEX_LENGTH.value)?.defValue.toString())
                if (mRecipeData.getParameter(IngredientsId.INDEX_LENGTH.value) != null) {
                    if (mRecipeData.getParameter(IngredientsId.INDEX_LENGTH.value)!!.defValue == 4 && mRecipeData.isCustomizable) {
                        layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).visibility = View.VISIBLE
                        layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).setOnClickListener {
                            // Tapping marks the round trip as a reset, so the replies go through
                            // the reset branches of recipesQtyReceived and recipesChangesSaved.
                            reset = true
                            mContext.resetBeverageToDefaults(mRecipeData.id)
                        }
                    } else {
                        layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).visibility = View.GONE
                    }
                }
            } else {
                if (mRecipeData.isCustomBeverage || !mRecipeData.isCustomized) {
                    layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).visibility = View.GONE
                } else {
                    layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).visibility = View.VISIBLE
                    layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).setOnClickListener {
                        reset = true
                        mContext.resetBeverageToDefaults(mRecipeData.id)
                    }
                }
            }
        } else {
            if (mRecipeData.isCustomBeverage || !mRecipeData.isCustomized) {
                layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).visibility = View.GONE
            } else {
                layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).visibility = View.VISIBLE
                layout_customization.findViewById<CustomFontButton>(R.id.beverage_reset).setOnClickListener {
                    reset = true
                    mContext.resetBeverageToDefaults(mRecipeData.id)
                }
            }
        }
    }

    /**
     * Applies the default ranges to the plain sliders. The hot water slider uses the coffee range
     * helper with the hot water limits.
     */
    private fun setDefaultValues(recipeDefaults: RecipeDefaults)
    {
        DLog.e(TAG, "setDefaultValues")
        SeekbarUtils.setCoffeeSeekBarMinMax(mCoffeeSeekBar!!, recipeDefaults.minCoffee_ml, recipeDefaults.maxCoffee_ml)
        SeekbarUtils.setCoffeeSeekBarMinMax(mWaterSeekBar!!, recipeDefaults.minHotWater_ml, recipeDefaults.maxHotWater_ml)
        SeekbarUtils.setMilkSeekBarMinMax(mMilkSeekBar!!, recipeDefaults.minMilk_s, recipeDefaults.maxMilk_s)
    }

    override fun showTemperatureAlert()
    {
        mBeverageCustomizationListener.showTemperatureAlert()
    }

    /**
     * Under a global temperature it also marks tempChanged, which routes the next save through
     * saveTemperature, and it returns what the user data says about showing the alert. A
     * per-recipe temperature returns false and leaves tempChanged unchanged.
     */
    override fun isTemperatureAlertToBeShowed(): Boolean
    {
        return if (globalTemp) {
            tempChanged = true
            UserData.getInstance(mContext).showTempAlert()
        } else {
            false
        }
    }

    /**
     * Second step of a save, reached from the status report that saveRecipeChanges requests.
     * Nothing happens without a machine, and saveRequest is cleared first so that repeated status
     * reports do not start more saves. A machine whose last status is not ready ends the attempt
     * with an alert. A changed global temperature is written first and its write result continues
     * the save; otherwise the quantities are sent at once.
     */
    private fun doSaveRecipesChanges() {
        DLog.e(TAG, "doSaveRecipesChanges")

        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            saveRequest = false
            val data2 = ZensaLio.getInstance().connectService?.ecamMachine()!!.lastData2
            if (data2.isReadyToWork) {
                if (globalTemp && tempChanged) {
                    saveTemperature()
                } else {
                    saveRecipeQties()
                }
            } else {
                mBeverageCustomizationListener.hideProgressMessage()
                mBeverageCustomizationListener.showMachineNotReadyAlert()
            }
        }
    }

    /**
     * Runs when the temperature write succeeds: the slider's state becomes the new temperature,
     * the activity is told, and the save moves on to the quantities.
     */
    private fun temperatureSaved() {
        DLog.e(TAG, "temperatureSaved")
        mTempValue = Temperature.fromValue((mTempSeekBar as ComboSeekBar).selectedState)
        mBeverageCustomizationListener.updateTemperature(mTempValue!!.value)
        saveRecipeQties()
    }

    /**
     * Runs for every MonitorData0 and MonitorData1 event while a machine is present. Over Wi-Fi
     * the recipe is reloaded and the machine's stored copy is checked at once. With protocol V2 a
     * quantity read is requested and the answer arrives as a RecipesQtyReceivedEvent. On the older
     * path the save counts as done unless it was a delete.
     */
    private fun recipesChangeSaveFinished() {
        DLog.e(TAG, "recipesChangeSaveFinished")

        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                val service = ZensaLio.getInstance().connectService as ZensaLioWifiConnectService
                service.loadRecipeByProfile(ZensaLio.getInstance().connectService?.ecamMachine()!!.selectedProfileIndex, true)
                // wifiRecipe must hold an entry for this recipe id, since the lookup is
                // dereferenced with !!.
                recipesQtyReceived(ZensaLio.getInstance().connectService?.ecamMachine()!!.selectedProfileIndex, ZensaLio.getInstance().connectService?.ecamMachine()!!.wifiRecipe[mRecipeData.id]!!)
            } else if (ZensaLioManager.getInstance().isProtocolV2) {
                ZensaLio.getInstance().connectService?.readRecipeQty(mRecipeData)
            } else {
                if (!delete) recipesChangesSaved()
            }
        }
    }

    /**
     * Reset and delete clear their own flags here, and on older protocols the recipe falls back to
     * its defaults after a reset, to the blank slot after a delete. A normal save instead reads
     * the slider values back into the recipe and recomputes isCustomized. In both cases the
     * layout is rebuilt and the sheet collapses.
     */
    private fun recipesChangesSaved() {
        DLog.e(TAG, "recipesChangesSaved")
        if (!reset && !delete) {
            // Only a plain save is tracked as a custom recipe action. On the older protocol the
            // slider values are copied back into mRecipeData here, since recipesQtyReceived only
            // compared them; V2 has already merged the machine's values there.
            UserActionsTrackingManager.getInstance(mContext).trackAction(mBeverageCustomizationListener.connectedEcam, UserAction(UserActionId.EvCustomRecipe.value, System.currentTimeMillis()))
            if (!ZensaLioManager.getInstance().isProtocolV2) {
                if (mAromaSeekBar!!.isEnabled) {
                    mRecipeData.taste = BrewStrength.fromInt(1 + (mAromaSeekBar as ComboSeekBar).selectedState)
                }
                if (mCoffeeSeekBar!!.isEnabled) {
                    mRecipeData.coffeeQty = readCoffeeQty()
                }
                if (mMilkSeekBar!!.isEnabled) {
                    mRecipeData.milkQty = SeekbarUtils.readCurrentMilkQty(mMilkSeekBar!!, mRecipeDefaults!!.minMilk)
                }
            }
            // Recomputed from the recipe and the defaults, replacing the true that saveRecipeQties
            // set before the confirmation.
            mRecipeData.isCustomized = Utils.isRecipeCustomized(mBeverageCustomizationListener.connectedEcam.protocolVersion, mRecipeData, mRecipeDefaults)
        } else {
            if (!ZensaLioManager.getInstance().isProtocolV2) {
                // Older protocol only: the recipe takes the default ingredients and taste, and its
                // quantities become the defaults after a reset or 0 after a delete, the same
                // values recipesQtyReceived checked for.
                mRecipeData.ingredients = mRecipeDefaults?.ingredients
                mRecipeData.taste = BrewStrength.fromInt(mRecipeDefaults!!.taste)
                mRecipeData.milkQty = if (reset && mRecipeDefaults?.milkQty != null) mRecipeDefaults!!.milkQty else 0
                mRecipeData.coffeeQty = if (reset && mRecipeDefaults?.coffeeQty != null) mRecipeDefaults!!.coffeeQty else 0
            }
            reset = false
            delete = false
            mRecipeData.isCustomized = false
        }
        // updateSeekBarsValues moves the sliders to the stored values, then
        // initCustomizationLayout rebuilds the generic rows and the reset button from the updated
        // recipe.
        updateSeekBarsValues()
        initCustomizationLayout()
        val machine = ZensaLio.getInstance().connectService?.ecamMachine()
        // A global temperature written in this save is copied from the slider onto the machine
        // object, and tempChanged is cleared so the next save does not write it again.
        if (tempChanged) {
            machine?.temperature = Temperature.fromValue((mTempSeekBar as ComboSeekBar).selectedState)
            tempChanged = false
        }
        // At the end the service and the activity get the updated recipe, the sheet collapses, and
        // the progress message shown by saveRecipeChanges is hidden.
        ZensaLio.getInstance().connectService?.updateRecipeData(mRecipeData)
        mBeverageCustomizationListener.recipeUpdated(mRecipeData)
        mCustomizeLayout.state = BottomSheetBehavior.STATE_COLLAPSED
        mBeverageCustomizationListener.hideProgressMessage()
    }

    /**
     * Moves every shown control to the recipe's values and hides the ones that do not apply.
     * Hiding also disables the slider, except for temperature, and saveRecipeQties and
     * recipesChangesSaved check that enabled state before reading a slider. Apart from showWater,
     * nothing in this class enables a fixed slider again, so a control hidden once stays hidden on
     * these views.
     */
    private fun updateSeekBarsValues()
    {
        DLog.e(TAG, "updateSeekBarsValues")
        // Blend applies only when hasCustomBlend says so for these defaults. A custom beverage
        // with no coffee hides it, and a negative blendType leaves the selection as it is.
        if (mRecipeData.hasCustomBlend(this.mRecipeDefaults)) {
            if (mRecipeData.coffeeQty == 0 && mRecipeData.isCustomBeverage) {
                hideBlend()
            } else {
                if (mRecipeData.blendType >= 0) {
                    val blendSeekBarValue = mRecipeData.blendType
                    (mBlendSeekBar as ComboSeekBar).setSelection(blendSeekBarValue)
                }
            }
        } else {
            hideBlend()
        }
        if (mRecipeData.isMilkFroth(this.mRecipeDefaults)) {
            if (mRecipeData.milkQty == 0 && mRecipeData.isCustomBeverage) {
                hideFroth()
            } else {
                if (mRecipeData.milkFroth >= 0) {
                    (mFrothSeekBar as ComboSeekBar).setSelection(mRecipeData.milkFroth)
                }
            }
        } else {
            hideFroth()
        }
        // Worked example: with globalTemp false and a recipe TEMP default of 2, the slider is set
        // to 2; with neither TEMP nor THE_TEMP the value 1 is used. The same value feeds the
        // label.
        if (mTempValue != null) {
            val value : Int
            if (globalTemp) {
                 value = mTempValue!!.value
            } else {
                 value = if (mRecipeData.getParameter(IngredientsId.TEMP.value) != null) {
                     mRecipeData.getParameter(IngredientsId.TEMP.value)!!.defValue
                 } else {
                     if (mRecipeData.getParameter(IngredientsId.THE_TEMP.value) != null) {
                         mRecipeData.getParameter(IngredientsId.THE_TEMP.value)!!.defValue
                     } else {
                         1
                     }
                 }
            }
            (mTempSeekBar as ComboSeekBar).setSelection(value)
            updateTempCurrent(value)
        }
        // Aroma shows only when the defaults allow it, the beverage is not a custom one without
        // coffee, and the recipe id is not 200. A negative seekBarValue leaves the slider where it
        // is.
        if (mRecipeDefaults!!.isAromaCustomizable) {
            if (mRecipeData.coffeeQty == 0 && mRecipeData.isCustomBeverage) {
                hideAroma()
            } else {
                if (mRecipeData.id != 200) {
                    if (mRecipeData.taste.seekBarValue >= 0) {
                        (mAromaSeekBar as ComboSeekBar).setSelection(mRecipeData.taste.seekBarValue)
                    }
                } else {
                    hideAroma()
                }
            }
        } else {
            hideAroma()
        }
        // Protocol V2 decides visibility from parameters: a row without a default parameter is
        // hidden, and a custom beverage also hides a row whose recipe value is 0. The coffee
        // slider follows the WATER parameter.
        if (ZensaLioManager.getInstance().isProtocolV2) {
            if (mRecipeDefaults!!.getParameter(IngredientsId.MILK.value) != null) {
                if (mRecipeData.getParameter(IngredientsId.MILK.value) != null) {
                    if (mRecipeData.getParameter(IngredientsId.MILK.value)!!.defValue == 0) {
                        if (mRecipeData.isCustomBeverage) hideMilk()
                    }
                }
            } else {
                hideMilk()
            }
            if (mRecipeDefaults!!.getParameter(IngredientsId.WATER.value) != null) {
                if (mRecipeData.getParameter(IngredientsId.WATER.value) != null) {
                    if (mRecipeData.getParameter(IngredientsId.WATER.value)!!.defValue == 0) {
                        if (mRecipeData.isCustomBeverage) hideCoffee()
                    }
                }
            } else {
                hideCoffee()
            }
            if (mRecipeDefaults!!.getParameter(IngredientsId.TEMP.value) != null || mRecipeDefaults!!.getParameter(IngredientsId.THE_TEMP.value) != null) {
                // A custom beverage whose WATER value is zero hides the temperature.
                if (mRecipeData.isCustomBeverage && mRecipeData.getParameter(IngredientsId.WATER.value)?.defValue == 0) {
                    hideTemp()
                } else if (ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()?.contains(Constants.APPMODELID_MILKCORE) == true) {
                    hideTemp()
                } else if (ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()?.contains(Constants.APPMODELID_PD_SOUL) == true) {
                    hideTemp()
                }
            } else {
                hideTemp()
            }
            // Each generic row is set to the recipe value minus the default minimum, with a
            // missing default counted as minimum 0. Rows whose id is missing from the recipe are
            // left alone.
            for (i in 0 until genericSeekbars.size()) {
                val paramBar = genericSeekbars.valueAt(i)
                if (paramBar != null) {
                    if (mRecipeData.getParameter(paramBar.tag as Int) != null) {
                        paramBar.setSelection(mRecipeData.getParameter(paramBar.tag as Int)!!.defValue - (mRecipeDefaults!!.getParameter(paramBar.tag as Int)?.minValue ?: 0))
                    }
                    if (mRecipeData.getParameter(paramBar.tag as Int) != null) {
                        updateGenericCurrent(paramBar.tag as Int, mRecipeData.getParameter(paramBar.tag as Int)!!.defValue)
                    }
                }
            }
        } else {
            // The older protocol hides by quantity: no milk hides milk, and no coffee hides coffee
            // and temperature together.
            if (mRecipeData.milkQty_s == 0) {
                hideMilk()
            }
            if (mRecipeData.coffeeQty == 0) {
                hideCoffee()
                hideTemp()
            }
        }
        updateBlendCurrent(mRecipeData.blendType)
        updateFrothCurrent(mRecipeData.milkFroth)
        updateAromaCurrent(mRecipeData.taste.seekBarValue)
        // Plain sliders count from the minimum: with coffeeQty_ml 40 and minCoffee_ml 20 the
        // slider gets coffeQtyToSeekBarValue(20). The label shows the full quantity, not the
        // offset.
        mCoffeeSeekBar!!.progress = SeekbarUtils.coffeQtyToSeekBarValue(mRecipeData.coffeeQty_ml - mRecipeDefaults!!.minCoffee_ml)
        updateCoffeeCurrent(mRecipeData.coffeeQty_ml.toInt())
        mMilkSeekBar!!.progress = SeekbarUtils.milkQtyToSeekBarValue((mRecipeData.milkQty_s - mRecipeDefaults!!.minMilk_s).toDouble())
        updateMilkCurrent(mRecipeData.milkQty_s)
        mWaterSeekBar!!.progress = SeekbarUtils.coffeQtyToSeekBarValue(mRecipeData.hotWaterQty_ml - mRecipeDefaults!!.minHotWater_ml)
        updateWaterCurrent(mRecipeData.hotWaterQty_ml.toInt())
    }

    /**
     * Confirms a save, reset or delete against the recipe the machine reports. Replies are ignored
     * when there is no connected machine or when they belong to a profile other than the selected
     * one. Under protocol V2 the reported values are merged into mRecipeData, with unknown
     * ingredients appended, and accepted without comparison. The older protocol compares the
     * reported quantities and taste with the expected ones and reports success or failure.
     */
    private fun recipesQtyReceived(profileId: Int, recipeData: RecipeData) {
        DLog.e(TAG, "recipesQtyReceived")
        val machine = mBeverageCustomizationListener.connectedEcam
        if (machine != null) {
            val milkQty = recipeData.milkQty
            val coffeeQty = recipeData.coffeeQty
            val tasteValue = recipeData.taste.value
            val waterQty = recipeData.hotWaterQty
            if (profileId == machine.selectedProfileIndex) {
                if (reset || delete) {
                    if (ZensaLioManager.getInstance().isProtocolV2) {
                        for (ingredient in recipeData.ingredients) {
                            val param = mRecipeData.getParameter(ingredient.id)
                            if (param != null) {
                                param.defValue = ingredient.defValue
                            } else {
                                mRecipeData.ingredients.add(ingredient)
                            }
                        }
                        recipesChangesSaved()
                    } else {
                        // After a reset, the quantities and taste are expected to match the recipe
                        // defaults. After a delete, the slot is blank and the taste NORMAL.
                        val rTasteValue = if (reset) mRecipeDefaults?.taste?.let { BrewStrength.fromInt(it).value.toInt() } else BrewStrength.NORMAL.value.toInt()
                        // rTasteValue is null when a reset has no default taste; that case counts
                        // as a failure, as do missing defaults.
                        if (mRecipeDefaults != null && milkQty == (if (reset) mRecipeDefaults!!.milkQty else 0) && coffeeQty == (if (reset) mRecipeDefaults!!.coffeeQty else 0) && rTasteValue != null && tasteValue.toInt() == rTasteValue) {
                            recipesChangesSaved()
                        } else {
                            recipesChangesFailed()
                        }
                    }
                } else {
                    if (ZensaLioManager.getInstance().isProtocolV2) {
                        for (ingredient in recipeData.ingredients) {
                            val param = mRecipeData.getParameter(ingredient.id)
                            if (param != null) {
                                param.defValue = ingredient.defValue
                            } else {
                                mRecipeData.ingredients.add(ingredient)
                            }
                        }
                        recipesChangesSaved()
                    } else {
                        // For a plain save on the older protocol the expected values come from the
                        // sliders, checked as milk, then coffee, then taste. Milk and coffee are
                        // compared only when their slider is enabled, and taste falls back to the
                        // recipe's own when aroma is disabled. Worked example: aroma state 2
                        // expects BrewStrength.fromInt(3).
                        val savedAromaValue: BrewStrength = if (mAromaSeekBar!!.isEnabled) {
                            BrewStrength.fromInt(1 + (mAromaSeekBar as ComboSeekBar).selectedState)
                        } else {
                            mRecipeData.taste
                        }
                        if (mMilkSeekBar!!.isEnabled && milkQty != SeekbarUtils.readCurrentMilkQty(mMilkSeekBar!!, mRecipeDefaults!!.minMilk)) {
                            recipesChangesFailed()
                        } else if (mCoffeeSeekBar!!.isEnabled && coffeeQty != readCoffeeQty()) {
                            recipesChangesFailed()
                        } else {
                            if (tasteValue != savedAromaValue.value) {
                                recipesChangesFailed()
                            } else {
                                recipesChangesSaved()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Outside a pending preparation, a failed temperature write ends the save like any other
     * failed save.
     */
    private fun temperatureSaveFailed() {
        if (preparationPending) {
            preparationPending = false
            Toast.makeText(mContext, ContentsRepository.getString(mContext, "ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
        } else {
            recipesChangesFailed()
        }
    }

    /**
     * Ends a save attempt by hiding the progress message and showing the save error; no flag is
     * cleared here.
     */
    private fun recipesChangesFailed() {
        mBeverageCustomizationListener.hideProgressMessage()
        Toast.makeText(mContext, ContentsRepository.getString(mContext, "VIEW_C122_SAVE_ERROR_MESSAGE"), Toast.LENGTH_SHORT).show()
    }

    /**
     * Writes the temperature slider's state as parameter 61; onParamterWriteResult continues when
     * the result for that same id arrives.
     */
    private fun saveTemperature() {
        ZensaLio.getInstance().connectService?.writeParameter(61, (mTempSeekBar as ComboSeekBar).selectedState)
    }

    /**
     * Third step of a save. It reads every enabled slider, writes the values into mRecipeData's
     * ingredients, and sends a recipe built from them. A disabled slider leaves its ingredient
     * unchanged, so hidden rows keep their stored value.
     */
    private fun saveRecipeQties() {
        var coffeeQty = 0
        var milkQty = 0
        var waterQty = 0
        var tasteVal: BrewStrength
        // Protocol V2 reads coffee and hot water as the minimum plus the slider offset, whether or
        // not the slider is enabled. The older protocol reads coffee only from an enabled slider
        // and never sets waterQty, which stays 0.
        if (ZensaLioManager.getInstance().isProtocolV2) {
            coffeeQty = mRecipeDefaults!!.minCoffee + SeekbarUtils.coffeeQtyFromSeekBarValue(mCoffeeSeekBar!!.progress)
            waterQty = mRecipeDefaults!!.minHotWater + SeekbarUtils.coffeeQtyFromSeekBarValue(mWaterSeekBar!!.progress)
            tasteVal = if (mAromaSeekBar!!.isEnabled) {
                BrewStrength.fromInt(1 + (mAromaSeekBar as ComboSeekBar).selectedState)
            } else {
                mRecipeData.taste
            }
        } else {
            if (mCoffeeSeekBar!!.isEnabled) {
                coffeeQty = SeekbarUtils.readCurrentCoffeeQty(mCoffeeSeekBar!!, mRecipeDefaults!!.minCoffee)
            }
            tasteVal = if (mAromaSeekBar!!.isEnabled) {
                BrewStrength.fromInt(1 + (mAromaSeekBar as ComboSeekBar).selectedState)
            } else {
                mRecipeData.taste
            }
        }
        // -1 marks blend or froth as not read, and the loop below then leaves those ingredients
        // unchanged.
        var milkFrothQty = -1
        var blendType = -1
        if (mBlendSeekBar!!.isEnabled) {
            blendType = SeekbarUtils.readCurrentQty(mBlendSeekBar!!)
        }
        if (mFrothSeekBar!!.isEnabled) {
            milkFrothQty = SeekbarUtils.readCurrentQty(mFrothSeekBar!!)
        }


        if (mMilkSeekBar!!.isEnabled) {
            milkQty = SeekbarUtils.readCurrentMilkQty(mMilkSeekBar!!, mRecipeDefaults!!.minMilk)
        }
        // tempVal defaults to 1 and is read from the slider only for a per-recipe temperature.
        // hideTemp does not disable the slider, so a hidden temperature row is still read.
        var tempVal = 1
        if (!globalTemp) {
            if (mTempSeekBar!!.isEnabled) {
                tempVal = SeekbarUtils.readCurrentQty(mTempSeekBar!!)
            }
        }
        // Each ingredient is checked against the dedicated controls in turn, and continue skips
        // the remaining checks once one of them has written its value. An ingredient matched by
        // none of them falls through: INDEX_LENGTH is set to 4, and an ingredient with a generic
        // slider gets that slider's state plus the default minimum.
        if (mRecipeData.ingredients != null && mRecipeData.ingredients.size > 0) {
            for (j in mRecipeData.ingredients.indices) {
                if (mRecipeData.ingredients[j].id == IngredientsId.WATER.value) {
                    if (mCoffeeSeekBar!!.isEnabled) {
                        mRecipeData.ingredients[j].defValue = coffeeQty
                        continue
                    }
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.MILK.value) {
                    if (mMilkSeekBar!!.isEnabled) {
                        mRecipeData.ingredients[j].defValue = milkQty
                        continue
                    }
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.TASTE.value) {
                    if (mAromaSeekBar!!.isEnabled) {
                        mRecipeData.ingredients[j].defValue = tasteVal.seekBarValue + 1
                        continue
                    }
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.HOT_WATER.value) {
                    if (mWaterSeekBar!!.isEnabled) {
                        mRecipeData.ingredients[j].defValue = waterQty
                        continue
                    }
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.TEMP.value && !globalTemp) {
                    mRecipeData.ingredients[j].defValue = tempVal
                    continue
                }

                if (mRecipeData.ingredients[j].id == IngredientsId.THE_TEMP.value && !globalTemp) {
                    mRecipeData.ingredients[j].defValue = tempVal
                    continue
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.BLEND.value) {
                    if (mBlendSeekBar!!.isEnabled) {
                        if (blendType != -1) {
                            mRecipeData.ingredients[j].defValue = blendType
                            continue
                        }
                    }
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.MILK_FROTH.value) {
                    if (mFrothSeekBar!!.isEnabled) {
                        if (milkFrothQty != -1) {
                            mRecipeData.ingredients[j].defValue = milkFrothQty
                            continue
                        }
                    }
                }
                if (mRecipeData.ingredients[j].id == IngredientsId.INDEX_LENGTH.value) {
                    mRecipeData.ingredients[j].defValue = 4
                } else if (genericSeekbars.get(mRecipeData.ingredients[j].id) != null) {
                    mRecipeData.ingredients[j].defValue = genericSeekbars.get(mRecipeData.ingredients[j].id).selectedState + (mRecipeDefaults!!.getParameter(mRecipeData.ingredients[j].id)?.minValue ?: 0)
                }
            }
        }
        // On protocol V2, whatever DUExPER holds is replaced by its default before sending.
        clearDuePerFlag()
        // The sent recipe carries the quantities, the ingredients, the taste and the order.
        // milkQty stays 0 when the milk slider is disabled. mRecipeData is marked customized
        // before any confirmation, and recipesChangesSaved recomputes the flag later.
        val recipeData = RecipeData(mRecipeData.id)
        recipeData.coffeeQty = coffeeQty
        recipeData.milkQty = milkQty
        recipeData.ingredients = mRecipeData.ingredients
        recipeData.taste = tasteVal
        recipeData.setInversion(mRecipeData.isInversion)
        if (ZensaLio.getInstance().connectService != null) {
            ZensaLio.getInstance().connectService?.saveRecipeData(recipeData)
        }
        mRecipeData.isCustomized = true
    }

    /**
     * Protocol V2 only. The defaults are looked up by the connected machine's originalName rather
     * than by the SKU given to updateRecipe. DUExPER is set to the default value when both the
     * recipe and the defaults have it.
     */
    private fun clearDuePerFlag() {
        if (ZensaLioManager.getInstance().isProtocolV2) {
            val parameter = mRecipeData.getParameter(IngredientsId.DUExPER.value)
            val defaults = DefaultsTable.getInstance(mContext).getDefaultValuesForRecipe(mBeverageCustomizationListener.connectedEcam.originalName, mRecipeData.id)
            if (parameter != null && defaults.getParameter(IngredientsId.DUExPER.value) != null) {
                parameter.defValue = defaults.getParameter(IngredientsId.DUExPER.value)!!.defValue
            }
        }
    }

    /**
     * First step of a save, bound to the confirm button. It shows progress, sets saveRequest and
     * isSavingRequest, starts the timeout, then requests a status report with getMonitorMode(2).
     * The save continues when onStatusUpdateReceived finds saveRequest set.
     */
    private fun saveRecipeChanges() {
        DLog.e(TAG, "saveRecipeChanges")
        mBeverageCustomizationListener.showProgressMessage("VIEW_C122_LOADING_TEXT")
        saveRequest = true
        mTimeoutRequest?.start()
        isSavingRequest = true
        ZensaLio.getInstance().connectService?.getMonitorMode(2)
    }

    /**
     * Public, and also called by onMonitorData2Received. It does nothing unless a save is pending.
     */
    fun onStatusUpdateReceived() {
        DLog.e(TAG, "onStatusUpdateReceived")
        if (saveRequest) {
            doSaveRecipesChanges()
        }
    }

    /**
     * Reached when the status request times out. Any pending request flag is cleared and the
     * generic error is shown, so a later status report cannot resume the save.
     */
    private fun onStatusCheckTimeout() {
        if (prepareRequest || saveRequest || resetRequest) {
            prepareRequest = false
            saveRequest = false
            resetRequest = false
            showGenericError()
        }
    }

    private fun showTimeoutError() {
        mBeverageCustomizationListener.hideProgressMessage()
        EcamUtils.showToastCommandError(mContext, 2)
    }

    /**
     * Also used as the callback that mTimeoutRequest is built with.
     */
    private fun showGenericError() {
        mBeverageCustomizationListener.hideProgressMessage()
        Toast.makeText(mContext, ContentsRepository.getString(mContext, "ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
    }

    /**
     * The switch needs the INVERSION default to be a choice between 0 and 1, and the recipe needs
     * both MILK and WATER above 0; a missing parameter counts as 0.
     */
    private fun showInversionSwitch(): Boolean {
        val inversion = mRecipeDefaults?.getParameter(IngredientsId.INVERSION.value)
        val milk = mRecipeData.getParameter(IngredientsId.MILK.value)
        var isMilk = false
        if (milk != null) {
            isMilk = milk.defValue > 0
        }
        val water = mRecipeData.getParameter(IngredientsId.WATER.value)
        var isWater = false
        if (water != null) {
            isWater = water.defValue > 0
        }
        return inversion != null && inversion.minValue == 0 && inversion.maxValue == 1 && isMilk && isWater
    }

    private fun showWater() {
        mWaterSeekBar!!.isEnabled = true

        layout_customization.findViewById<View>(R.id.water_layout).visibility = View.VISIBLE
    }

    /**
     * Each hide method disables its slider and collapses its row, and the save code skips a
     * disabled slider.
     */
    private fun hideAroma() {
        mAromaSeekBar!!.isEnabled = false
        layout_customization.findViewById<View>(R.id.aroma_layout).visibility = View.GONE
    }

    private fun hideMilk() {
        mMilkSeekBar!!.isEnabled = false
        mRootView.findViewById<View>(R.id.milk_layout).visibility = View.GONE
    }

    fun hideBlend() {
        mBlendSeekBar!!.isEnabled = false
        layout_customization.findViewById<View>(R.id.blend_layout).visibility = View.GONE
    }

    private fun hideFroth() {
        mFrothSeekBar!!.isEnabled = false
        layout_customization.findViewById<View>(R.id.froth_layout).visibility = View.GONE
    }

    private fun hideCoffee() {
        mCoffeeSeekBar!!.isEnabled = false
        layout_customization.findViewById<View>(R.id.coffee_layout).visibility = View.GONE
    }

    /**
     * Hides the row only; the temperature slider keeps its enabled state.
     */
    private fun hideTemp() {
        layout_customization.findViewById<View>(R.id.temp_layout).visibility = View.GONE
    }

    /**
     * Gives the quantity the coffee slider stands for: the minimum plus the offset under protocol
     * V2, otherwise what SeekbarUtils reads relative to the minimum. recipesQtyReceived and
     * recipesChangesSaved both use it, so they read the slider the same way.
     */
    private fun readCoffeeQty(): Int {
        return if (ZensaLioManager.getInstance().isProtocolV2) {
            mRecipeDefaults!!.minCoffee + SeekbarUtils.coffeeQtyFromSeekBarValue(mCoffeeSeekBar!!.progress)
        } else {
            SeekbarUtils.readCurrentCoffeeQty(mCoffeeSeekBar!!, mRecipeDefaults!!.minCoffee)
        }
    }

    /**
     * Protocol V2 counterpart of readCoffeeQty for the hot water slider.
     */
    private fun readWaterQty(): Int {
        return if (ZensaLioManager.getInstance().isProtocolV2) {
            mRecipeDefaults!!.minHotWater + SeekbarUtils.coffeeQtyFromSeekBarValue(mWaterSeekBar!!.progress)
        } else {
            SeekbarUtils.readCurrentCoffeeQty(mCoffeeSeekBar!!, mRecipeDefaults!!.minCoffee)
        }
    }

    private fun initTempSlider() {
        Utils.initComboSlider(mTempSeekBar as ComboSeekBar, 0, 4)
    }

    /**
     * The aroma slider's selection plus 1 becomes the taste value when saving, so its positions
     * map to taste values from 1 upward.
     */
    private fun initAromaSlider() {
        Utils.initComboSlider(mAromaSeekBar as ComboSeekBar, 0, 5)
    }

    private fun initFrothSlider() {
        Utils.initComboSlider(mFrothSeekBar, 0, 4)
    }

    private fun initBlendSlider() {
        Utils.initComboSlider(mBlendSeekBar, 0, 2)
    }

    /**
     * Turns a slider position into taste text: position 0 is shown as taste 1.
     */
    override fun updateAromaCurrent(value: Int) {
        (layout_customization.findViewById<View>(R.id.aroma_seekbar_current) as CustomFontTextView).text = Utils.getReadableTasteString(value + 1)
    }

    /**
     * token must be an id registered by initCustomizationLayout; SparseArray.get returns null for
     * any other key.
     */
    override fun updateGenericCurrent(token: Int, value: Int) {
        genericTextViews.get(token).text = value.toString()
    }

    /**
     * The quantity is formatted with one decimal in the default locale and joined with the unit
     * string through the single_space_formatter template.
     */
    override fun updateCoffeeCurrent(value: Int) {
        val coffeeString = ContentsRepository.getFormattedString(mContext, "single_space_formatter", String.format(Locale.getDefault(), Utils.formatToOneDecimal(value, Locale.getDefault())), mContext.getString(Utils.getCoffeeQtyString()))
        (layout_customization.findViewById<View>(R.id.coffee_seekbar_current) as CustomFontTextView).text = coffeeString
    }

    override fun updateWaterCurrent(value: Int) {
        val waterString = ContentsRepository.getFormattedString(mContext, "single_space_formatter", String.format(Locale.getDefault(), Utils.formatToOneDecimal(value, Locale.getDefault())), mContext.getString(Utils.getCoffeeQtyString()))
        (layout_customization.findViewById<View>(R.id.water_seekbar_current) as CustomFontTextView).text = waterString
    }

    override fun updateMilkCurrent(value: Int) {
        val milkString = ContentsRepository.getFormattedString(mContext, "single_space_formatter", Utils.formatToOneDecimal(value, Locale.getDefault()), mContext.getString(Utils.getMilkQtyString()))
        (layout_customization.findViewById<View>(R.id.milk_seekbar_current) as CustomFontTextView).text = milkString
    }

    override fun updateTempCurrent(value: Int) {
        (layout_customization.findViewById<View>(R.id.temp_seekbar_current) as CustomFontTextView).text = Utils.getTemperatureString(Temperature.fromValue(value))
    }

    /**
     * Picks the blend label: 0 uses the first grinder's key and any other value the second. With a
     * connected machine, a name stored in shared preferences under the grinder prefix, the serial
     * number and _1 or _2 replaces it. Only 0 and 1 are looked up, so -1 keeps the second key.
     */
    override fun updateBlendCurrent(blendType: Int) {
        var blendString: String? = if (blendType == 0) "VIEW_F23_NAME_GRINDER_I" else "VIEW_F23_NAME_GRINDER_II"
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            val firstGrinderName = GrinderNameSettingActivity.GRINDER_PREF_STRING + ZensaLio.getInstance().connectService?.ecamMachine()!!.serialNumber + "_1"
            val secondGrinderName = GrinderNameSettingActivity.GRINDER_PREF_STRING + ZensaLio.getInstance().connectService?.ecamMachine()!!.serialNumber + "_2"
            val settings = PreferenceManager.getDefaultSharedPreferences(mContext)
            if (blendType == 0) {
                if (settings.contains(firstGrinderName)) blendString = settings.getString(firstGrinderName, null)
            } else if (blendType == 1) {
                if (settings.contains(secondGrinderName)) blendString = settings.getString(secondGrinderName, null)
            }
        }
        (layout_customization.findViewById<View>(R.id.blend_seekbar_current) as CustomFontTextView).text = blendString
    }

    override fun updateFrothCurrent(milkFroth: Int) {
        (layout_customization.findViewById<View>(R.id.froth_seekbar_current) as CustomFontTextView).text = Utils.getFrothString(milkFroth)
    }

    /**
     * A drag on a sheet that is not customizable is turned back to collapsed, so that sheet never
     * opens. Collapsing restores the grid and hides the panel and button, and expanding enables
     * and shows the confirm button.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> if (!mIsCustomizable) {
                mCustomizeLayout.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                layout_customization.alpha = 0f
                mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).alpha = 1f
                mRootView.findViewById<FloatingActionButton>(R.id.customise_fab_confirm).alpha = 0f
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                mRootView.findViewById<FloatingActionButton>(R.id.customise_fab_confirm).isEnabled = true
                mRootView.findViewById<FloatingActionButton>(R.id.customise_fab_confirm).show()
            }
        }
    }

    /**
     * Worked example: at offset 0.5 the panel and button are half visible and the arrow is at 270
     * degrees. The grid's alpha, 1 - 20 * offset, already reaches 0 at offset 0.05.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        layout_customization.alpha = slideOffset
        mRootView.findViewById<GridView>(R.id.gridviewBeverageDetails).alpha = 1 - (20 * slideOffset)
        animateBottomSheetArrows(slideOffset)
        mRootView.findViewById<FloatingActionButton>(R.id.customise_fab_confirm).alpha = slideOffset
    }

    /**
     * Rotates the arrow from 180 degrees when collapsed to 360 degrees when expanded.
     */
    fun animateBottomSheetArrows(slideOffset: Float) {
        mRootView.findViewById<ImageView>(R.id.image_arrow_down).rotation = 180f + 180f * slideOffset
    }

    /**
     * Ends the event subscriptions started in init; errors are logged.
     */
    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }

    }

    /**
     * POSTING runs this on the poster's thread, so the finish step is moved to the UI thread,
     * where it touches views.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData0Received(event: MonitorData0Event) {
        DLog.e(TAG, "onMonitorData0Received")
        mContext.runOnUiThread { recipesChangeSaveFinished() }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData1Received(event: MonitorData1Event) {
        DLog.e(TAG, "onMonitorData1Received")
        mContext.runOnUiThread { recipesChangeSaveFinished() }
    }

    /**
     * Unlike the other two monitor events, this one calls onStatusUpdateReceived directly on the
     * posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData2Received(event: MonitorData2Event) {
        DLog.e(TAG, "onMonitorData2Received")
        onStatusUpdateReceived()
    }

    /**
     * Any bundle clears isSavingRequest, but only the result for parameter 61, the id that
     * saveTemperature writes, moves the save on.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParamterWriteResult(event: ParameterWriteEvent) {
        DLog.e(TAG, "onParamterWriteResult")
        if (event.bundle != null) {
            isSavingRequest = false
            val parameterId = event.bundle.getInt("parameter_id_extra")
            val success = event.bundle.getBoolean("operation_result_extra")
            if (parameterId == 61) {
                if (success) {
                    temperatureSaved()
                } else {
                    temperatureSaveFailed()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        DLog.e(TAG, "onTimeoutReceived")
        if (event.bundle != null) {
            val requestId: Int = event.bundle.getInt("request_id_extra")
            // A timeout for one of the listed request ids fails the save, and 117 goes to
            // onStatusCheckTimeout; other ids are ignored.
            when (requestId) {
                -125, -112, -126, -90 -> recipesChangesFailed()
                117 -> onStatusCheckTimeout()

            }
        }
    }

    /**
     * Runs on the main thread. Every response cancels the timeout. While a save is pending, the
     * progress message is hidden and byte 4 of the response decides the outcome: a positive value
     * opens the error popup, and any other value posts a BeverageSaveResultEvent with both result
     * flags true. Exceptions are printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaResponseReceived(event: AylaResponseEvent) {
        DLog.e(TAG, "onAylaResponseReceived " + Utils.byteArrayToHex(event.byteResponse))
        mTimeoutRequest?.cancel()
        if (isSavingRequest) {
            mBeverageCustomizationListener.hideProgressMessage()

        }
        try {
            if (isSavingRequest && event.byteResponse.isNotEmpty()) {
                if (event.byteResponse[4] > 0) {
                    mContext.showErrorPopup()
                } else {
                    val result = Bundle()
                    result.putBoolean("operation_result_extra", true)
                    result.putBoolean("operation_prep_result_extra", true)
                    EventBus.getDefault().post(BeverageSaveResultEvent(result))
                }
            }
            isSavingRequest = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Takes the first recipe in the bundle. Under protocol V2 it is used only when its id matches
     * the shown recipe, while the older protocol passes it on unchecked. isSavingRequest is
     * cleared either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecipeQtyReceived(event: RecipesQtyReceivedEvent) {
        DLog.e(TAG, "onRecipeQtyReceived")
        if (event.bundle != null) {
            isSavingRequest = false
            val profileId = event.bundle.getInt("profile_id_extra")
            val list = event.bundle.getParcelableArrayList<RecipeData>("recipes_qty_extra")
            var recipe: RecipeData? = null
            if (list != null && list.isNotEmpty()) {
                recipe = list[0]
            }
            if (ZensaLioManager.getInstance().isProtocolV2) {
                if (list != null && list.isNotEmpty()) {
                    if (recipe != null) {
                        if (recipe.id == mRecipeData.id) {
                            if (list != null) {
                                recipesQtyReceived(profileId, list[0])
                            }
                        }
                    }
                }
            } else {
                if (list != null && list.isNotEmpty()) {
                    recipesQtyReceived(profileId, list[0])
                }
            }
        }
    }

    /**
     * Sets the flag that routes reply handling through the delete branches; recipesChangesSaved
     * clears it after a confirmed delete.
     */
    fun setDeleting(deleting: Boolean) {
        delete = deleting
    }



    companion object {
        private val TAG = BeverageCustomDetailHandler::class.java.name
    }
}
