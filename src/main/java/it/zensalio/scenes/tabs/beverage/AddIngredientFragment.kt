/*
 * Bottom sheet where the user sets one ingredient of a recipe (coffee, milk or water, chosen by
 * the ingredient id argument) and then passes the chosen values to addCoffee, addMilk or addWater.
 * onCreate reads the id and the current RecipeData from the arguments. onCreateView binds the
 * shared customise layout, hides the sliders that don't apply to the ingredient or the machine,
 * and seeds each slider from the recipe and the recipe defaults. It also wires listeners that
 * report back to this instance so the update*Current methods can refresh the value labels.
 * Pressing the add button reads the sliders through addIngredient and dismisses the sheet, while
 * the two temperature alert methods share a flag so the alert is offered only until it has been
 * shown once.
 */
package it.zensalio.scenes.tabs.beverage

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.listeners.GenericButtonListener
import it.zensalio.activities.listeners.TemperatureDialogCallback
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.BeverageTasteValue
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.itf.AddIngredientsCallbacks
import it.zensalio.itf.GenericButtonCallback
import it.zensalio.itf.SeekBarsCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import it.zensalio.scenes.tabs.device.settingsActivity.GrinderNameSettingActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.SeekBarClickListener
import it.zensalio.utils.SeekBarListener
import it.zensalio.utils.SeekbarUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.ComboSeekBar
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogWithFlag

import java.util.Locale

/**
 * The fragment is its own button, seek bar and ingredient callback target, so every listener built
 * in onCreateView reports straight back to this instance.
 */
abstract class AddIngredientFragment : BottomSheetDialogFragment(), GenericButtonCallback,
    SeekBarsCallbacks, AddIngredientsCallbacks {

    /**
     * Row containers whose visibility is switched in onCreateView; hiding a row hides its title,
     * label and slider together.
     */
    private var aromaSliderLayout: RelativeLayout? = null
    private var coffeeSliderLayout: RelativeLayout? = null
    private var tempSliderLayout: RelativeLayout? = null
    private var milkSliderLayout: RelativeLayout? = null
    private var blendSliderLayout: RelativeLayout? = null
    private var frothSliderLayout: RelativeLayout? = null

    /**
     * Value labels beside each slider, rewritten by the update*Current methods whenever a slider
     * moves.
     */
    private var mAromaCurrent: TextView? = null
    private var mCoffeeCurrent: TextView? = null
    private var mMilkCurrent: TextView? = null
    private var mTempCurrent: TextView? = null
    private var mBlendCurrent: TextView? = null
    private var mFrothCurrent: TextView? = null

    /**
     * Aroma, temperature, blend and froth are cast to ComboSeekBar (position based), while coffee
     * and milk are plain SeekBars whose progress is an offset from the recipe minimum.
     */
    private var mAromaSeekBar: SeekBar? = null
    private var mCoffeeSeekBar: SeekBar? = null
    private var mMilkSeekBar: SeekBar? = null
    private var mTempSeekBar: SeekBar? = null
    private var mBlendSeekBar: SeekBar? = null
    private var mFrothSeekBar: SeekBar? = null

    /**
     * Recipe whose values seed the sliders; onCreateView dereferences it with !! for the taste, so
     * the arguments must carry it.
     */
    private var mCurrentRecipeData: RecipeData? = null

    /**
     * 0 selects coffee, 1 milk and 2 water, both in the visibility rules and in addIngredient; any
     * other value hides no extra rows and adds nothing.
     */
    private var mIngredientId: Int = 0
    private var mIngredientNumber: Int = 0

    //mainly used in temperature alert
    private var tempAlertShowed: Boolean = false
    /**
     * Set whenever the machine defaults report a global temperature during the alert check.
     */
    private var tempChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getInt returns 0 for an absent key, so a missing id falls back to the coffee
            // layout.
            mIngredientId = arguments!!.getInt(INGREDIENT_ID)?: 0
            mIngredientNumber = arguments!!.getInt(INGREDIENT_N)?: 0
            mCurrentRecipeData = arguments!!.getParcelable(RECIPE_DATA_CURRENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_customise_layout, container, false)

        aromaSliderLayout = view.findViewById<View>(R.id.aroma_layout) as RelativeLayout
        coffeeSliderLayout = view.findViewById<View>(R.id.coffee_layout) as RelativeLayout
        tempSliderLayout = view.findViewById<View>(R.id.temp_layout) as RelativeLayout
        milkSliderLayout = view.findViewById<View>(R.id.milk_layout) as RelativeLayout
        blendSliderLayout = view.findViewById<View>(R.id.blend_layout) as RelativeLayout
        frothSliderLayout = view.findViewById<View>(R.id.froth_layout) as RelativeLayout
        val btnAdd = view.findViewById<View>(R.id.btn_add) as FloatingActionButton
        mAromaCurrent = view.findViewById<View>(R.id.aroma_seekbar_qty) as TextView
        mCoffeeCurrent = view.findViewById<View>(R.id.coffee_seekbar_qty) as TextView
        mMilkCurrent = view.findViewById<View>(R.id.milk_seekbar_qty) as TextView
        mTempCurrent = view.findViewById<View>(R.id.temp_seekbar_qty) as TextView
        mBlendCurrent = view.findViewById<View>(R.id.blend_seekbar_qty) as TextView
        mFrothCurrent = view.findViewById<View>(R.id.froth_seekbar_qty) as TextView
        mAromaSeekBar = view.findViewById<View>(R.id.aroma_seekbar) as SeekBar
        mCoffeeSeekBar = view.findViewById<View>(R.id.coffee_seekbar) as SeekBar
        mMilkSeekBar = view.findViewById<View>(R.id.milk_seekbar) as SeekBar
        mTempSeekBar = view.findViewById<View>(R.id.temp_seekbar) as SeekBar
        mBlendSeekBar = view.findViewById<View>(R.id.blend_seekbar) as SeekBar
        mFrothSeekBar = view.findViewById<View>(R.id.froth_seekbar) as SeekBar
        (view.findViewById<View>(R.id.bottom_options) as GridView).visibility = View.GONE

        // For water, the coffee field is re-pointed to the water slider, so the later range setup,
        // listener wiring and readCoffeeQty all act on the water bar without separate code.
        if (mIngredientId == 2) {
            mCoffeeSeekBar!!.visibility = View.GONE // we use only a seekbar

            mCoffeeSeekBar = view.findViewById<View>(R.id.water_seekbar) as SeekBar
            mCoffeeSeekBar!!.visibility = View.VISIBLE
            (view.findViewById<View>(R.id.coffee_seekbar_title) as TextView).text = "VIEW_C12_WATER"
        }

        btnAdd.setOnClickListener(GenericButtonListener(this))
        Utils.initComboSlider(mAromaSeekBar, 0, 5)
        Utils.initComboSlider(mTempSeekBar, 0, 4)
        Utils.initComboSlider(mBlendSeekBar, 0, 2)
        Utils.initComboSlider(mFrothSeekBar, 0, 4)

        val currentAroma: Int
        // A negative slider value means the recipe has no taste set; the slider and currentAroma
        // both fall back to taste 3's position so the label matches the bar.
        if (mCurrentRecipeData!!.taste.seekBarValue < 0) {
            currentAroma = BeverageTasteValue.fromIntValue(3).seekBarValue
            (mAromaSeekBar as ComboSeekBar).setSelection(
                BeverageTasteValue.fromIntValue(3).seekBarValue)

        } else {
            currentAroma = mCurrentRecipeData!!.taste.seekBarValue
            (mAromaSeekBar as ComboSeekBar).setSelection(mCurrentRecipeData!!.taste.seekBarValue)
        }

        // Progress runs from 0 up to max minus min, which is why the stored quantities are reduced
        // by the minimum before being turned into a progress value below.
        SeekbarUtils.setCoffeeSeekBarMinMax(
            mCoffeeSeekBar!!,
            getRecipeDefaults()!!.minCoffee_ml,
            getRecipeDefaults()!!.maxCoffee_ml
        )
        SeekbarUtils.setMilkSeekBarMinMax(
            mMilkSeekBar!!,
            getRecipeDefaults()!!.minMilk_s,
            getRecipeDefaults()!!.maxMilk_s
        )

        // The blend row stays visible only on machines with exactly two grinders.
        if (ZensaLioManager.getInstance().grindersCount != 2)
            blendSliderLayout!!.visibility = View.GONE

        // Froth is offered only from protocol minor version 1 onwards.
        if (ZensaLioManager.getInstance().protocolMinorVersion < 1)
            frothSliderLayout!!.visibility = View.GONE

        // These zeros remain when there is no recipe; the labels below then show the recipe
        // minimum instead of 0.
        var coffee = 0.0
        var milk = 0
        var blend = 0
        var froth = 0
        if (mCurrentRecipeData != null) {
            coffee = mCurrentRecipeData!!.coffeeQty_ml.toDouble()
            milk = mCurrentRecipeData!!.milkQty_s
            blend = mCurrentRecipeData!!.blendType
            froth = mCurrentRecipeData!!.milkFroth
        }
        // The temperature comes from the default temperature, not from the recipe.
        val temp = getDefaultTemperature().value

        // Example: 40 ml of coffee with a 20 ml minimum passes an offset of 20 to
        // coffeQtyToSeekBarValue.
        setSeekBarCurrent(
            mCoffeeSeekBar!!,
            SeekbarUtils.coffeQtyToSeekBarValue(coffee - getRecipeDefaults()!!.minCoffee_ml.toDouble())
        )
        setSeekBarCurrent(
            mMilkSeekBar!!,
            SeekbarUtils.milkQtyToSeekBarValue((milk - getRecipeDefaults()!!.minMilk_s).toDouble())
        )
        (mTempSeekBar as ComboSeekBar).setSelection(temp)
        (mBlendSeekBar as ComboSeekBar).setSelection(blend)
        (mFrothSeekBar as ComboSeekBar).setSelection(froth)

        updateAromaCurrent(currentAroma)
        updateCoffeeCurrent(if (coffee == 0.0) getRecipeDefaults()!!.minCoffee_ml.toInt() else coffee.toInt())
        updateMilkCurrent(if (milk == 0) getRecipeDefaults()!!.minMilk_s else milk)
        updateTempCurrent(temp)
        updateBlendCurrent(blend)
        updateFrothCurrent(froth)
        // Coffee keeps aroma, coffee, temperature and blend; milk keeps only milk and froth; water
        // keeps only the coffee row, which now holds the water slider.
        if (mIngredientId != 0) {
            if (mIngredientId == 1) {
                aromaSliderLayout!!.visibility = View.GONE
                coffeeSliderLayout!!.visibility = View.GONE
                tempSliderLayout!!.visibility = View.GONE
                blendSliderLayout!!.visibility = View.GONE
            } else if (mIngredientId == 2) {
                aromaSliderLayout!!.visibility = View.GONE
                tempSliderLayout!!.visibility = View.GONE
                milkSliderLayout!!.visibility = View.GONE
                frothSliderLayout!!.visibility = View.GONE
                blendSliderLayout!!.visibility = View.GONE
            }
        } else {
            milkSliderLayout!!.visibility = View.GONE
            frothSliderLayout!!.visibility = View.GONE
            // The safe calls plus == true make a missing machine or model id count as no match, so
            // the temperature row then stays visible.
            if (ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()
                    ?.contains(Constants.APPMODELID_MILKCORE) == true || ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()
                    ?.contains(Constants.APPMODELID_PD_SOUL) == true
            )
                tempSliderLayout!!.visibility = View.GONE
        }

        // Both listeners get the minimums so they can turn a raw progress value back into the real
        // quantity before calling the update methods.
        val listener = SeekBarListener(
            this, getRecipeDefaults()!!.minCoffee_ml.toInt(), getRecipeDefaults()!!.minMilk_s,
            getRecipeDefaults()!!.minHotWater_ml.toInt()
        )
        val listenerClick = SeekBarClickListener(
            this, getRecipeDefaults()!!.minCoffee_ml.toInt(), getRecipeDefaults()!!.minMilk_s
        )
        (mAromaSeekBar as ComboSeekBar).onItemClickListener = listenerClick
        mCoffeeSeekBar!!.setOnSeekBarChangeListener(listener)
        mMilkSeekBar!!.setOnSeekBarChangeListener(listener)
        (mTempSeekBar as ComboSeekBar).onItemClickListener = listenerClick
        (mBlendSeekBar as ComboSeekBar).onItemClickListener = listenerClick
        (mFrothSeekBar as ComboSeekBar).onItemClickListener = listenerClick

        return view
    }

    private fun setSeekBarMinMax(seekBar: SeekBar, min: Int, max: Int) {
        seekBar.max = max - min
    }

    private fun setSeekBarCurrent(seekBar: SeekBar, current: Int) {
        seekBar.progress = current
    }

    /**
     * Reads the visible sliders for the current ingredient and passes the values on; it must run
     * while the views still exist, which onButtonClicked ensures by calling it before dismiss.
     */
    private fun addIngredient() {
        when (mIngredientId) {
            2 -> addWater(readCoffeeQty())
            0 -> {
                // Combo positions start at 0 while strengths start at 1, so position 0 maps to
                // strength 1 and position 2 to strength 3.
                val beverageTasteValue = app.beverage.BrewStrength.fromInt(1 + 
                    (mAromaSeekBar as ComboSeekBar).selectedState)
                val coffeeQty = readCoffeeQty()
                // The temperature and blend positions are passed through as the temperature value
                // and grinder type without any offset.
                val temperature = Temperature.fromValue((mTempSeekBar as ComboSeekBar).selectedState)
                val grinderType = (mBlendSeekBar as ComboSeekBar).selectedState
                addCoffee(beverageTasteValue, coffeeQty, temperature, grinderType)
            }
            1 -> {
                // Converts the milk slider progress back to a quantity using the recipe's milk
                // minimum.
                val milkqty = SeekbarUtils.readCurrentMilkQty(
                    mMilkSeekBar!!,
                    getRecipeDefaults()!!.minMilk
                )
                addMilk(milkqty, (mFrothSeekBar as ComboSeekBar).selectedState)
            }
        }

    }

    /**
     * Also serves water, since for ingredient 2 the coffee field points at the water slider. On
     * protocol V2 the progress is converted and the minimum added back; otherwise SeekbarUtils
     * does both steps.
     */
    private fun readCoffeeQty(): Int {
        var coffeeqty: Int
        if (ZensaLioManager.getInstance().isProtocolV2)
            coffeeqty =
                SeekbarUtils.coffeeQtyFromSeekBarValue(mCoffeeSeekBar!!.progress) + getRecipeDefaults()!!.minCoffee
        else
            coffeeqty = SeekbarUtils.readCurrentCoffeeQty(
                mCoffeeSeekBar!!,
                getRecipeDefaults()!!.minCoffee
            )
        return coffeeqty
    }

    override fun updateGenericCurrent(id: Int, value: Int) {}

    /**
     * Takes the 0-based slider position and asks for the 1-based taste text, so position 2 shows
     * taste 3's text, matching the 1 + offset in addIngredient.
     */
    override fun updateAromaCurrent(taste: Int) {
        val aromaStrings = Utils.getReadableTasteString(taste + 1)
        mAromaCurrent!!.text = aromaStrings
    }

    /**
     * Joins the quantity, formatted to one decimal in the device locale, and the coffee unit text
     * through the single_space_formatter string.
     */
    override fun updateCoffeeCurrent(coffeeQty_ml: Int) {
        val coffeeQtyStringTemplate = ContentsRepository.getFormattedString(
            requireContext(), "single_space_formatter",
            String.format(
                Locale.getDefault(), Utils.formatToOneDecimal(
                    coffeeQty_ml,
                    Locale.getDefault()
                )
            ),
            Utils.getCoffeeQtyString().toString()
        )

        mCoffeeCurrent!!.text = coffeeQtyStringTemplate
    }

    override fun updateWaterCurrent(coffeeQty_ml: Int) {}

    override fun updateBlendCurrent(grinder: Int) {
        var blend_string: String? = if (grinder == 0)
            "VIEW_F23_NAME_GRINDER_I"
        else
            "VIEW_F23_NAME_GRINDER_II"
        //check if the user has set custom names
        if (ZensaLioManager.getInstance().currentSelectedEcam != null) {
            // Keys are per machine serial number: grinder position 0 reads the "_1" key and
            // position 1 the "_2" key; any other position keeps the default label.
            val pref_grinder_I =
                GrinderNameSettingActivity.GRINDER_PREF_STRING + ZensaLioManager.getInstance().currentSelectedEcam.serialNumber + "_1"
            val pref_grinder_II =
                GrinderNameSettingActivity.GRINDER_PREF_STRING + ZensaLioManager.getInstance().currentSelectedEcam.serialNumber + "_2"
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            when (grinder) {
                0 -> if (prefs.contains(pref_grinder_I))
                    blend_string = prefs.getString(pref_grinder_I, null)
                1 -> if (prefs.contains(pref_grinder_II))
                    blend_string = prefs.getString(pref_grinder_II, null)
            }
        }
        mBlendCurrent!!.text = blend_string
    }

    override fun updateMilkCurrent(qty_ml: Int) {

        // Same layout as the coffee label: one-decimal quantity plus the milk unit text.
        val milkQtyString = ContentsRepository.getFormattedString(
            requireContext(), "single_space_formatter",
            Utils.formatToOneDecimal(qty_ml, Locale.getDefault()),
            Utils.getMilkQtyString().toString()
        )
        mMilkCurrent!!.text = milkQtyString
    }

    override fun updateFrothCurrent(frothVal: Int) {
        val frothStrings = Utils.getFrothString(frothVal)
        mFrothCurrent!!.text = frothStrings
    }

    override fun updateTempCurrent(temp: Int) {
        val tempStrings =
            Utils.getTemperatureString(Temperature.fromValue(temp)).toString()
        mTempCurrent!!.text = tempStrings
    }



    /**
     * Returns true only when the machine defaults report a global temperature, the user has the
     * alert enabled, and showTemperatureAlert has not yet run on this instance.
     */
    override fun isTemperatureAlertToBeShowed(): Boolean {
        var tempAlert = false
        // The !! requires defaults to exist for the selected machine's original name; a missing
        // entry throws here.
        val isGlobalTemperature =
            DefaultsTable.getInstance(activity).getDefaultValuesForMachine(
                ZensaLioManager.getInstance().currentSelectedEcam.originalName
            )!!.isGlobalTemperature
        if (isGlobalTemperature) {
            tempChanged = true
            val isTempAlertEnabled = UserData.getInstance(activity).showTempAlert()
            if (!tempAlertShowed && isTempAlertEnabled) {
                tempAlert = true // check if tempalert already shown
            }
        }
        return tempAlert
    }



    /**
     * Setting the flag first makes any later isTemperatureAlertToBeShowed call return false.
     */
    override fun showTemperatureAlert() {
        tempAlertShowed = true
        val dialog = DialogWithFlag.getInstance(
            "VIEW_C121_ALERT_TITLE",
            "VIEW_C121_ALERT_MESSAGE",
            "VIEW_C121_ALERT_CONTINUE"
            , TemperatureDialogCallback(activity)
        )
        val ft = childFragmentManager.beginTransaction()
        ft.add(dialog, DialogSingleButton::class.java.name)
        // Allowing state loss lets the dialog be added even after the fragment's state has been
        // saved; in that case the transaction may be dropped on restore.
        ft.commitAllowingStateLoss()
    }

    override fun onButtonClicked(id: Int) {
        when (id) {
            // Read and add the values first, then dismiss, so the sliders are still in place when
            // addIngredient reads them.
            R.id.btn_add -> {
                addIngredient()
                dismiss()

            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Argument keys read in onCreate; whoever builds the arguments Bundle must use these same
     * keys.
     */
    companion object {
        private val INGREDIENT_ID = "ingredient_id_arg"
        private val INGREDIENT_N = "ingredient_number_extra"
        private val RECIPE_DATA_CURRENT = "recipe_data_current_extra"
    }
}
