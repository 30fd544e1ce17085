/*
 * Runs a bottom sheet where the user tunes one ingredient of a recipe before it is added. The
 * caller first calls bind to attach the callbacks and the sheet root, then calls updateIngredient
 * for each ingredient, which runs inflateView. inflateView finds the sliders, decides which ones
 * show, fills them from the recipe and the recipe defaults, and attaches listeners. Those
 * listeners call back into the SeekBarsCallbacks overrides here to refresh the value labels. The
 * confirm button reads the sliders, passes the values to AddIngredientsCallbacks and hides the
 * sheet. One shared instance is built on the application context, so its fields carry over from
 * one use to the next.
 */
package it.zensalio.handlers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.BeverageTasteValue
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.itf.AddIngredientsCallbacks
import it.zensalio.itf.SeekBarsCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.model.RecipeDefaults
import it.zensalio.model.UserData
import it.zensalio.scenes.tabs.device.settingsActivity.GrinderNameSettingActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.SeekBarClickListener
import it.zensalio.utils.SeekBarListener
import it.zensalio.utils.SeekbarUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.ComboSeekBar
import it.zensalio.widget.CustomFontTextView

import java.util.Locale

/**
 * Implements SeekBarsCallbacks so that the SeekBarListener and SeekBarClickListener created in
 * inflateView can send label updates and temperature alert checks back to this handler.
 */
class AddIngredientHandler(private val mContext: Context) : SeekBarsCallbacks {

    private var tempChanged = false
    /**
     * Set only by showTemperatureAlert and never cleared in this class, so on the shared instance
     * the alert is suppressed after its first display for as long as the instance lives.
     */
    private var tempAlertShowed = false

    /**
     * Picks the branch in inflateView and addIngredient: 0 is coffee, 1 uses the milk and froth
     * sliders, 2 is water; any other id hides no extra sliders and adds nothing on confirm.
     */
    private var mIngredientId = 0
    private var mIngredientNumber = 0
    /**
     * Holds the coffee slider title as it read before the first switch to water, so that later
     * non-water ingredients can put it back; it stays null until water has been shown once.
     */
    private var mCoffeeTitleText: CharSequence? = null
    private lateinit var mRecipeDefaults: RecipeDefaults
    private lateinit var mCustomizeLayout: BottomSheetBehavior<CoordinatorLayout>
    private lateinit var mListener: AddIngredientsCallbacks
    private lateinit var mRootView: CoordinatorLayout
    private lateinit var mCurrentRecipeData: RecipeData

    private lateinit var aromaSliderLayout: ConstraintLayout
    private lateinit var mAromaSeekBar: SeekBar
    private lateinit var coffeeSliderLayout: ConstraintLayout
    private lateinit var mCoffeeSeekBar: SeekBar
    private lateinit var milkSliderLayout: ConstraintLayout
    private lateinit var mMilkSeekBar: SeekBar
    private lateinit var tempSliderLayout: ConstraintLayout
    private lateinit var mTempSeekBar: SeekBar
    private lateinit var blendSliderLayout: ConstraintLayout
    private lateinit var mBlendSeekBar: SeekBar
    private lateinit var frothSliderLayout: ConstraintLayout
    private lateinit var mFrothSeekBar: SeekBar
    lateinit var customise_fab_confirm: FloatingActionButton

    companion object {
        private val TAG = AddIngredientHandler::class.java.name
        
        private var instance: AddIngredientHandler? = null

        /**
         * Builds the handler on the application context and caches it in a static field with no
         * locking, so every caller after the first gets the same object and state.
         */
        fun getInstance(context: Context): AddIngredientHandler {
            if (instance == null) {
                instance = AddIngredientHandler(context.applicationContext)
            }
            return instance!!
        }
    }

    /**
     * Must run before updateIngredient, because inflateView and addIngredient read the lateinit
     * listener, root and sheet behavior set here.
     */
    fun bind(listener: AddIngredientsCallbacks, rootView: CoordinatorLayout) {
        mListener = listener
        mRootView = rootView
        mCustomizeLayout = BottomSheetBehavior.from(rootView)
        // A peek height of 0 means the collapsed sheet shows nothing of its content.
        mCustomizeLayout.peekHeight = 0
    }

    /**
     * Stores the ingredient and recipe that inflateView and addIngredient read, then rebuilds the
     * whole sheet for them.
     */
    fun updateIngredient(ingredientId: Int, ingredientNumber: Int, currentRecipe: RecipeData, title: String) {
        mIngredientId = ingredientId
        mIngredientNumber = ingredientNumber
        mCurrentRecipeData = currentRecipe
        inflateView(title)
    }

    fun inflateView(title: String) {
        // The listener must already have recipe defaults; a null value throws here, before any
        // view is touched.
        mRecipeDefaults = mListener.recipeDefaults !!
        customise_fab_confirm = mRootView.findViewById(R.id.customise_fab_confirm)

        val ingredientsTitle = mRootView.findViewById<CustomFontTextView>(R.id.ingredients_title )
        ingredientsTitle.setText(title)

        aromaSliderLayout = mRootView.findViewById(R.id.aroma_slider_layout)
        coffeeSliderLayout = mRootView.findViewById(R.id.coffee_slider_layout)
        milkSliderLayout = mRootView.findViewById(R.id.milk_slider_layout)
        tempSliderLayout = mRootView.findViewById(R.id.temp_slider_layout)
        blendSliderLayout = mRootView.findViewById(R.id.blend_slider_layout)
        frothSliderLayout = mRootView.findViewById(R.id.froth_slider_layout)

        // Init seekbars
        mAromaSeekBar = aromaSliderLayout.findViewById(R.id.aroma_seekbar)
        mCoffeeSeekBar = coffeeSliderLayout.findViewById(R.id.coffee_seekbar)
        mMilkSeekBar = milkSliderLayout.findViewById(R.id.milk_seekbar)
        mTempSeekBar = tempSliderLayout.findViewById(R.id.temp_seekbar)
        mBlendSeekBar = blendSliderLayout.findViewById(R.id.blend_seekbar)
        mFrothSeekBar = frothSliderLayout.findViewById(R.id.froth_seekbar)

        // Show seekbars by default
        aromaSliderLayout.visibility = View.VISIBLE
        coffeeSliderLayout.visibility = View.VISIBLE
        tempSliderLayout.visibility = View.VISIBLE
        milkSliderLayout.visibility = View.VISIBLE
        frothSliderLayout.visibility = View.VISIBLE
        blendSliderLayout.visibility = View.VISIBLE

        // Hide the temperature slider on MilkCore and PD Soul models
        val ecamMachine = ZensaLio.getInstance()?.getConnectService()?.ecamMachine()
        // Both model checks sit inside the non-null ecamMachine test, so with no connected machine
        // the temperature slider stays visible.
        if (ecamMachine != null && (ecamMachine.getAppModelId().uppercase().contains(Constants.APPMODELID_MILKCORE) ||
                ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()?.contains(Constants.APPMODELID_PD_SOUL) == true)) {
            tempSliderLayout.visibility = View.GONE
        }

        // Water uses the water seekbar in place of the coffee one
        if (mIngredientId == 2) {
            mCoffeeSeekBar.visibility = View.GONE
            // From here on, the coffee slider field points at the water slider. The range setup,
            // the listener and readCoffeeQty (which addWater uses) all act on the water control.
            // The lookup under "Init seekbars" restores the coffee slider on the next call.
            mCoffeeSeekBar = mRootView.findViewById<SeekBar>(R.id.water_seekbar)
            mCoffeeSeekBar.visibility = View.VISIBLE

            val coffeeTitle = mRootView.findViewById<TextView>(R.id.coffee_seekbar_title)
            // The title is captured only the first time, so repeated water selections don't save
            // the water label as the coffee title.
            if (mCoffeeTitleText == null) mCoffeeTitleText = coffeeTitle.text
            coffeeTitle.setText("VIEW_C12_WATER")
        } else {
            mRootView.findViewById<SeekBar>(R.id.water_seekbar).visibility = View.GONE
            mCoffeeSeekBar.visibility = View.VISIBLE
            mCoffeeTitleText?.let { mRootView.findViewById<TextView>(R.id.coffee_seekbar_title).text = it }
        }

        // The click listener is replaced on every inflate, so confirm always adds the ingredient
        // that is current at click time.
        customise_fab_confirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                addIngredient()
                mCustomizeLayout.state = BottomSheetBehavior.STATE_HIDDEN
            }

        })

        Utils.initComboSlider(mAromaSeekBar, 0, 5)
        Utils.initComboSlider(mTempSeekBar, 0, 4)
        Utils.initComboSlider(mBlendSeekBar, 0, 2)
        Utils.initComboSlider(mFrothSeekBar, 0, 4)

        val aroma: Int
        // A negative stored taste is treated as unset, and both the aroma selection and its label
        // fall back to the seek bar value of BeverageTasteValue 3.
        if (mCurrentRecipeData!!.getTaste().seekBarValue < 0){
            aroma = BeverageTasteValue.fromIntValue(3).seekBarValue
            (mAromaSeekBar as ComboSeekBar).setSelection(BeverageTasteValue.fromIntValue(3).seekBarValue)
        } else {
            aroma = mCurrentRecipeData.getTaste().seekBarValue
            (mAromaSeekBar as ComboSeekBar).setSelection(mCurrentRecipeData!!.getTaste().seekBarValue)
        }

        // Ranges come from the recipe defaults; for water this sets the coffee range on the water
        // slider, as the existing comment describes.
        SeekbarUtils.setCoffeeSeekBarMinMax(mCoffeeSeekBar, mRecipeDefaults!!.getMinCoffee_ml(), mRecipeDefaults!!.getMaxCoffee_ml())
        SeekbarUtils.setMilkSeekBarMinMax(mMilkSeekBar, mRecipeDefaults!!.getMinMilk_s(), mRecipeDefaults!!.getMaxMilk_s())

        // The blend (grinder) slider shows only when the grinder count is exactly 2.
        if (ZensaLioManager.getInstance().getGrindersCount() != 2) {
            blendSliderLayout.visibility = View.GONE
        }

        if (ZensaLioManager.getInstance().getProtocolMinorVersion() < 1) {
            frothSliderLayout.visibility = View.GONE
        }

        var coffee: Double = mCurrentRecipeData!!.getCoffeeQty_ml()
        var milk = mCurrentRecipeData!!.getMilkQty_s()
        val blend: Int = mCurrentRecipeData!!.getBlendType()
        val froth: Int = mCurrentRecipeData!!.getMilkFroth()
        // The temperature slider starts from the listener's default temperature, not from a value
        // in the recipe.
        val temp: Int = mListener.getDefaultTemperature() !!.value
        // Progress is measured from the minimum: with a minimum of 20 ml and a recipe of 40 ml, a
        // quantity of 20 goes to the converter.
        setSeekBarCurrent(mCoffeeSeekBar, SeekbarUtils.coffeQtyToSeekBarValue(coffee - mRecipeDefaults!!.getMinCoffee_ml()))
        setSeekBarCurrent(mMilkSeekBar, SeekbarUtils.milkQtyToSeekBarValue((milk - mRecipeDefaults!!.getMinMilk_s()).toDouble()))
        (mTempSeekBar as ComboSeekBar).setSelection(temp)
        (mBlendSeekBar as ComboSeekBar).setSelection(blend)
        (mFrothSeekBar as ComboSeekBar).setSelection(froth)

        updateAromaCurrent(aroma)
        // A zero quantity only changes what the label shows, the minimum; the progress set above
        // has already used the raw 0.
        if (coffee == 0.0){
                coffee = mRecipeDefaults!!.getMinCoffee_ml().toDouble()
        }
        updateCoffeeCurrent(coffee.toInt())
        if (milk == 0){
            milk = mRecipeDefaults!!.getMinMilk_s()
        }
        updateMilkCurrent(milk)
        updateTempCurrent(temp)
        updateBlendCurrent(blend)
        updateFrothCurrent(froth)

        // Per-ingredient hiding runs after the machine-level checks and can only add to them.
        when (mIngredientId) {
            0 /* TYPEINGREDIENT_COFFEE; */ -> {
                milkSliderLayout.visibility = View.GONE
                frothSliderLayout.visibility = View.GONE
            }

            1 ->{
                aromaSliderLayout.visibility = View.GONE
                coffeeSliderLayout.visibility = View.GONE
                tempSliderLayout.visibility = View.GONE
                blendSliderLayout.visibility = View.GONE
                // For milk, the froth slider also stays only if the recipe reports froth against
                // these defaults.
                if (!mCurrentRecipeData.isMilkFroth(mRecipeDefaults)){
                    frothSliderLayout.visibility = View.GONE
                }
            }

            2 /* TYPEINGREDIENT_WATER; */ ->{
                aromaSliderLayout.visibility = View.GONE
                tempSliderLayout.visibility = View.GONE
                milkSliderLayout.visibility = View.GONE
                frothSliderLayout.visibility = View.GONE
                blendSliderLayout.visibility = View.GONE
            }

            else -> {}
        }

        // Both listeners are rebuilt on each inflate with the current minimums, which they use to
        // offset slider positions when they report values back to the update methods.
        val seekBarListener = SeekBarListener(this, mRecipeDefaults!!.getMinCoffee_ml().toInt(), mRecipeDefaults!!
                .getMinMilk_s(), mRecipeDefaults!!.getMinHotWater_ml().toInt())

        val seekBarClickListener = SeekBarClickListener(this, mRecipeDefaults!!
                .getMinCoffee_ml().toInt(), mRecipeDefaults!!.getMinMilk_s())

        (mAromaSeekBar as ComboSeekBar).onItemClickListener = seekBarClickListener

        mCoffeeSeekBar.setOnSeekBarChangeListener(seekBarListener)
        mMilkSeekBar.setOnSeekBarChangeListener(seekBarListener)

        (mTempSeekBar as ComboSeekBar).onItemClickListener = seekBarClickListener
        (mBlendSeekBar as ComboSeekBar).onItemClickListener = seekBarClickListener
        (mFrothSeekBar as ComboSeekBar).onItemClickListener = seekBarClickListener

        // Ties the confirm button to the sheet position: it fades with the slide offset, turns
        // transparent when collapsed, and turns enabled and visible when expanded.
        mCustomizeLayout.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        customise_fab_confirm.alpha = 0.0f
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {}
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        customise_fab_confirm.isEnabled = true
                        customise_fab_confirm.visibility = View.VISIBLE
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                    BottomSheetBehavior.STATE_HIDDEN -> {}
                    BottomSheetBehavior.STATE_SETTLING -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                customise_fab_confirm.alpha = slideOffset
            }
        })
    }

    private fun setSeekBarMinMax(seekBar: SeekBar, min: Int, max: Int) {
        seekBar.max =max - min
    }

    private fun setSeekBarCurrent(seekBar: SeekBar, current: Int) {
        seekBar.progress = current
    }

    /**
     * Reads the visible sliders for the current ingredient and passes one result to the listener;
     * the caller hides the sheet afterwards.
     */
    private fun addIngredient() {
        when (mIngredientId) {
            // The aroma index is shifted by one to get a brew strength, the same +1 used for the
            // aroma label, so index 0 becomes strength 1.
            0 /* TYPEINGREDIENT_COFFEE; */ -> mListener.addCoffee(app.beverage.BrewStrength.fromInt(1 + (mAromaSeekBar as ComboSeekBar).selectedState),
                    readCoffeeQty(), Temperature.fromValue((mTempSeekBar as ComboSeekBar).selectedState),
                    (mBlendSeekBar as ComboSeekBar).selectedState)
            1 -> {
                // Adds back the minimum from the recipe defaults, matching the minimum subtracted
                // when the progress was set.
                val milk = SeekbarUtils.readCurrentMilkQty(mMilkSeekBar, mRecipeDefaults!!.getMinMilk())
                mListener.addMilk(milk, (mFrothSeekBar as ComboSeekBar).selectedState)
            }
            2 /* TYPEINGREDIENT_WATER; */ -> mListener.addWater(readCoffeeQty())
        }
    }

    /**
     * On protocol V2, the progress is converted back and the minimum added, the reverse of the
     * setup in inflateView; for example, progress for 20 plus a minimum of 20 gives 40.
     */
    private fun readCoffeeQty(): Int {
        return if (ZensaLioManager.getInstance().isProtocolV2()) {
            SeekbarUtils.coffeeQtyFromSeekBarValue(mCoffeeSeekBar.getProgress()) + mRecipeDefaults!!.getMinCoffee()
        } else {
            SeekbarUtils.readCurrentCoffeeQty(mCoffeeSeekBar, mRecipeDefaults!!.getMinCoffee())
        }
    }

    /**
     * The label uses the slider index plus one, the same shift addIngredient uses for brew
     * strength.
     */
    override fun updateAromaCurrent(current: Int) {
        val text = Utils.getReadableTasteString(current+1)
        val aromaSeekBarTitle = aromaSliderLayout.findViewById<CustomFontTextView>(R.id.aroma_seekbar_current)
        aromaSeekBarTitle.setText(text)
    }

    override fun updateBlendCurrent(blendType: Int) {
        var text: String? = null
        // These default keys are shown unless a custom grinder name is stored for the selected
        // machine.
        text = if (blendType == 0) {
            "VIEW_F23_NAME_GRINDER_I"
        } else {
            "VIEW_F23_NAME_GRINDER_II"
        }
        if (ZensaLioManager.getInstance().getCurrentSelectedEcam() != null)
        {
            // Custom names are stored per machine serial number with a "_1" or "_2" suffix; with
            // no machine selected, the default keys are kept.
            val pref1 = GrinderNameSettingActivity.GRINDER_PREF_STRING + ZensaLioManager.getInstance().getCurrentSelectedEcam().getSerialNumber() + "_1"
            val pref2 = GrinderNameSettingActivity.GRINDER_PREF_STRING + ZensaLioManager.getInstance().getCurrentSelectedEcam().getSerialNumber() + "_2"
            val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext)
            when (blendType) {
                // A blend value other than 0 or 1 keeps the grinder II default text.
                0 -> if (preferences.contains(pref1)) {
                    text = preferences.getString(pref1, null)
                }
                1 -> if (preferences.contains(pref2)) {
                    text = preferences.getString(pref2, null)
                }
            }
        }
        val blendSeekBarTitle = blendSliderLayout.findViewById<CustomFontTextView>(R.id.blend_seekbar_current)
        blendSeekBarTitle.setText(text)
    }

    override fun updateFrothCurrent(current: Int) {
        val frothSeekBarTitle = frothSliderLayout.findViewById<CustomFontTextView>(R.id.froth_seekbar_current)
        frothSeekBarTitle.setText(
            Utils.getFrothString(
            current
        )
        )
    }

    override fun updateCoffeeCurrent(current: Int) {
        // The value is formatted to one decimal for the current locale and then joined with the
        // quantity unit through the "single_space_formatter" resource.
        val text = String.format(Locale.getDefault(), Utils.formatToOneDecimal(current, Locale.getDefault()))
        val valueFormatted = ContentsRepository.getFormattedString(mContext, "single_space_formatter", text!!, mContext
                .getString(Utils.getCoffeeQtyString()))
        val coffeeSeekBarTitle = coffeeSliderLayout.findViewById<CustomFontTextView>(R.id.coffee_seekbar_current)
        coffeeSeekBarTitle.setText(valueFormatted)
    }

    override fun updateGenericCurrent(position: Int, current: Int) {

    }

    override fun updateWaterCurrent(current: Int) {

    }

    override fun updateMilkCurrent(current: Int) {
        // Formatted the same way as the coffee label, with the milk unit string.
        val text = Utils.formatToOneDecimal(current, Locale.getDefault())
        val valueFormatted = ContentsRepository.getFormattedString(mContext, "single_space_formatter", text, mContext
                .getString(Utils.getMilkQtyString()))
        val milkSeekBarTitle = milkSliderLayout.findViewById<CustomFontTextView>(R.id.milk_seekbar_current)
        milkSeekBarTitle.setText(valueFormatted)
    }

    override fun updateTempCurrent(current: Int) {
        val tempSeekBarTitle = tempSliderLayout.findViewById<CustomFontTextView>(R.id.temp_seekbar_current)
        // The slider index is mapped to a Temperature before being turned into text.
        tempSeekBarTitle.setText(Utils.getTemperatureString(Temperature.fromValue(current)))
    }

    override fun isTemperatureAlertToBeShowed(): Boolean {
        var defaultsTable: DefaultsTable? = null
        defaultsTable = DefaultsTable.getInstance(mContext)
        var machineConfig: String? = null
        // The machine defaults are looked up by the selected machine's original name; with no
        // selected machine, the lookup gets null.
        if (defaultsTable != null && ZensaLioManager.getInstance() != null && ZensaLioManager.getInstance().getCurrentSelectedEcam() != null) {
            machineConfig = ZensaLioManager.getInstance().getCurrentSelectedEcam().getOriginalName()
        }
        var defaults: MachineDefaults? = null
        defaults = defaultsTable?.getDefaultValuesForMachine(machineConfig)
        var ret = false
        // The alert applies only to machines whose defaults use a global temperature; in that case
        // tempChanged is set even when the answer is false.
        if (defaults != null && defaults.isGlobalTemperature) {
            tempChanged = true
            val userData: UserData = UserData.getInstance(mContext)
            val tempAlert: Boolean = userData.showTempAlert()
            // The answer is true only when the user setting allows the alert and this handler has
            // not yet shown it.
            ret = ! tempAlertShowed && tempAlert
        }
        return ret
    }

    override fun showTemperatureAlert() {
        // The flag is set before the call is forwarded, so later checks in
        // isTemperatureAlertToBeShowed return false from now on.
        tempAlertShowed = true
        mListener.showTemperatureAlert()
    }

}
