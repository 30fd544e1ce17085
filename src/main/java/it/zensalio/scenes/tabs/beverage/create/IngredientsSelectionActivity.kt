/*
 * Runs the ingredient step of a beverage creation flow: the user adds coffee, milk or water
 * through a bottom-sheet editor and then goes on to RecipeSettingActivity. The activity-scoped
 * IngredientsSelectionViewModel holds the shared state: the ordered ingredient id list (0 coffee,
 * 1 milk, 2 water), the recipe data and the chosen temperature. AddIngredientHandler opens the
 * editor and reports back through addCoffee, addMilk, addWater or abort, and each of these updates
 * that state, the add buttons and the proceed button. Proceeding checks glass capacity, may ask
 * for the ingredient order, then starts the settings step for a result that onActivityResult
 * passes back up. EventBus events received between onStart and onStop feed temperature reads into
 * the ViewModel.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.activities.listeners.CreationAbortListener
import it.zensalio.activities.listeners.GenericButtonListener
import it.zensalio.activities.listeners.TemperatureDialogCallback
import it.zensalio.adapters.IngredientsAdapter
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.enums.BeverageTasteValue
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.handlers.AddIngredientHandler
import it.zensalio.itf.AddIngredientsCallbacks
import it.zensalio.itf.GenericButtonCallback
import it.zensalio.itf.IngredientCallbacks
import it.zensalio.itf.IngredientsChoiceCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.RecipeDefaults
import it.zensalio.scenes.tabs.beverage.AddIngredientFragment
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogWithFlag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import kotlin.math.ceil

/**
 * Implements the handler, button, list-row and order-dialog callback interfaces itself, so the
 * listeners and dialogs created here call back into this instance.
 */
class IngredientsSelectionActivity : BaseServiceActivity(),
                AddIngredientsCallbacks,
                GenericButtonCallback,
                IngredientCallbacks,
                IngredientsChoiceCallbacks {

    companion object {
        private val TAG = IngredientsSelectionActivity::class.java.name
    }

    /**
     * Obtained through ViewModelProviders scoped to this activity, so its state outlives
     * configuration changes; being lazy, it is created on first use in onCreate.
     */
    private val ingredientsViewModel by lazy {
        ViewModelProviders.of(this).get(IngredientsSelectionViewModel::class.java)
    }

    /**
     * Assigned in onCreate before any click listener or callback can reach it; onServiceConnected
     * binds it to the bottom sheet.
     */
    private lateinit var mIngredientHandler : AddIngredientHandler

    internal var mIngredientsList : RecyclerView? = null
    /**
     * Every adapter call here uses ?., so it is skipped while no adapter is set.
     */
    internal var mIngredientsAdapter: IngredientsAdapter? = null
    private var mLayoutManager : RecyclerView.LayoutManager? = null
    /**
     * Used only by removeFragment; while it is null, removal does nothing.
     */
    private var mFragmentManager : FragmentManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ingredients_selection)

        this.mIngredientHandler = AddIngredientHandler.getInstance(this)
        // Recipe data is loaded only when the launching intent carries extras.
        intent?.extras?.let {
            ingredientsViewModel.loadData(it, this)
        }
        // Marks step 1 as done and step 2 as current in the step indicator; tapping step 1 closes
        // this screen to go back.
        findViewById<ImageView>(R.id.step1).setImageResource(R.drawable.step_1_done)
        findViewById<ImageView>(R.id.step2).setImageResource(R.drawable.step_2_selected)

        findViewById<ImageView>(R.id.step1).setOnClickListener {
            finish()
        }
        // A nonzero recipeType selects the other header title key.
        if (ingredientsViewModel.recipeType != 0) {
            findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_C22_CELL_1_TITLE"
        } else {
            findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_C22_CELL_0_TITLE"
        }
        findViewById<CustomFontTextView>(R.id.common_header_subtitle).visibility = if (ZensaLioManager.getInstance()!!.isInDemoMode) View.VISIBLE else View.GONE
        mIngredientsList = findViewById<View>(R.id.ingredients_list) as RecyclerView

        mLayoutManager = LinearLayoutManager(this)
        mIngredientsList?.layoutManager = mLayoutManager

        findViewById<Button>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener(CreationAbortListener(this, true))
        // Each add button passes the list size at click time, so a new ingredient targets the next
        // free row.
        findViewById<ImageView>(R.id.add_coffee).setOnClickListener { showCoffeeAddInterface(ingredientsViewModel.mIngredients.size) }
        findViewById<ImageView>(R.id.add_milk).setOnClickListener { showMilkAddInterface(ingredientsViewModel.mIngredients.size) }
        findViewById<ImageView>(R.id.add_water).setOnClickListener { showWaterAddInterface(ingredientsViewModel.mIngredients.size) }

        // Water is offered only on protocol V2 recipes that report containsWater2; on V2 the milk
        // button also needs a MILK parameter and the coffee button a WATER parameter.
        if (!ZensaLioManager.getInstance().isProtocolV2 || !ingredientsViewModel.mRecipeData.containsWater2()) {
            findViewById<ConstraintLayout>(R.id.add_water_btn).visibility = View.GONE
        }
        if (ZensaLioManager.getInstance().isProtocolV2 && ingredientsViewModel.mRecipeData.getParameter(IngredientsId.MILK.value) == null) {
            findViewById<ConstraintLayout>(R.id.add_milk_btn).visibility = View.GONE
        }
        if (ZensaLioManager.getInstance().isProtocolV2 && ingredientsViewModel.mRecipeData.getParameter(IngredientsId.WATER.value) == null) {
            findViewById<ConstraintLayout>(R.id.add_coffee_btn).visibility = View.GONE
        }
        findViewById<Button>(R.id.proceed_btn).setOnClickListener(GenericButtonListener(this))
        // Replaces the list after loadData, so the rows come only from additions made on this
        // screen.
        ingredientsViewModel.mIngredients = ArrayList()

        // Called directly here so the ViewModel is set up and the handler is bound to the
        // layout_settings bottom sheet once the layout exists.
        onServiceConnected()
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, though the dialog is then lost if that state is restored.
     */
    override fun showTemperatureAlert() {
        val dialogWithFlag = DialogWithFlag.getInstance(
                "VIEW_C121_ALERT_TITLE",
                "VIEW_C121_ALERT_MESSAGE",
                "VIEW_C112_CONFIRM_BUTTON",
                TemperatureDialogCallback(this)
        )
        supportFragmentManager.beginTransaction().apply {
            add(dialogWithFlag, DialogWithFlag::class.java.name)
            commitAllowingStateLoss()
        }
    }

    override fun onServiceConnected() {
        ingredientsViewModel.onServiceConnected()
        mIngredientHandler.bind(this, findViewById<CoordinatorLayout>(R.id.layout_settings))
    }

    /**
     * Only the recipe creation request is handled: a cancel or OK result from the settings step is
     * copied to this activity's result and the screen finishes, so the outcome travels on to
     * whoever started this step; any other result code leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        if (requestCode == Constants.REQUESTCODE_RECIPE_CREATION) {
            if (resultCode == Constants.RESULT_RECIPE_CREATION_CANCELED || resultCode == Activity.RESULT_OK) {
                setResult(resultCode, data)
                finish()
            }
        }
    }

    /**
     * The order dialog receives the current id list and this activity as its callback.
     */
    override fun showOrderChoiceDialog() {
        val dialogChoiceFragment = DialogChoiceOrder.getInstance(ingredientsViewModel.mIngredients)
        dialogChoiceFragment.setCallback(this)
        supportFragmentManager.beginTransaction().apply {
            add(dialogChoiceFragment, DialogSingleButton::class.java.name)
            commitAllowingStateLoss()
        }
    }

    /**
     * A count of 0 disables the proceed button and greys its icons; 1 or 2 enables it with white
     * icons; a null adapter or any other count leaves the button as it was.
     */
    private fun ingredientCountChanged() {
        val count = mIngredientsAdapter?.itemCount
        when {
            (count != null && count == 0) -> {
                findViewById<Button>(R.id.proceed_btn).isEnabled = false
                for (drawable in findViewById<Button>(R.id.proceed_btn).compoundDrawables) {
                    drawable?.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP)
                }
            }
            (count != null && count == 1) or (count != null && count == 2) -> {
                findViewById<Button>(R.id.proceed_btn).isEnabled = true
                for (drawable in findViewById<Button>(R.id.proceed_btn).compoundDrawables) {
                    drawable?.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    /**
     * Toggles the editor sheet: if it is expanded it collapses, and any other state, such as
     * collapsed or settling, expands it.
     */
    private fun showHideBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from<View>(findViewById(R.id.layout_settings))
        when(bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * The first argument is the type code given to the handler, 0 here, 1 for milk and 2 for
     * water, which matches the ids kept in mIngredients; index is the row being added or edited.
     */
    private fun showCoffeeAddInterface(index: Int) {
        mIngredientHandler.updateIngredient(0, index, ingredientsViewModel.mRecipeData, "VIEW_C221_INGREDIENT_1")
        showHideBottomSheet()
    }

    private fun showMilkAddInterface(index: Int) {
        mIngredientHandler.updateIngredient(1, index, ingredientsViewModel.mRecipeData, "VIEW_C221_INGREDIENT_2")
        showHideBottomSheet()
    }

    private fun showWaterAddInterface(index: Int) {
        mIngredientHandler.updateIngredient(2, index, ingredientsViewModel.mRecipeData, "VIEW_C221_INGREDIENT_3")
        showHideBottomSheet()
    }

    /**
     * Looks up AddIngredientFragment by its class-name tag; executePendingTransactions runs the
     * removal at once, so the fragment is gone before the caller updates the list and buttons.
     */
    private fun removeFragment() {
        val fragment: Fragment? =
            mFragmentManager?.findFragmentByTag(AddIngredientFragment::class.java.name)

        if (fragment !== null) {
            mFragmentManager?.beginTransaction()?.run {
                remove(fragment)
                commit()
            }
            mFragmentManager?.executePendingTransactions()
        }
    }


    /**
     * Reopens the editor for an existing row, chosen by the id stored at that position; any id
     * other than 1 or 2 opens the coffee editor.
     */
    override fun onIngredientSelected(index: Int) {
        when (ingredientsViewModel.mIngredients[index]) {
            1 -> showMilkAddInterface(index)
            2 -> showWaterAddInterface(index)
            else -> showCoffeeAddInterface(index)
        }
    }

    /**
     * Deleting water (id 2) only removes the list entry and shows its add button again, leaving the
     * recipe quantities unchanged.
     */
    override fun deleteIngredient(index: Int) {
        // Each case clears what the matching add method set and shows its add button again; coffee
        // also resets taste and temperature, and milk resets the ACCESSORIO default that addMilk
        // set to 2.
        when (ingredientsViewModel.mIngredients[index]) {
            0 -> {
                ingredientsViewModel.mRecipeData.coffeeQty = 0
                ingredientsViewModel.mRecipeData.taste = app.beverage.BrewStrength.NORMAL
                findViewById<ConstraintLayout>(R.id.add_coffee_btn).visibility = View.VISIBLE
                ingredientsViewModel.mTemperature = Temperature.LOW
            }
            1 -> {
                ingredientsViewModel.mRecipeData.milkQty = 0
                findViewById<ConstraintLayout>(R.id.add_milk_btn).visibility = View.VISIBLE
                ingredientsViewModel.mRecipeData.getParameter(IngredientsId.ACCESSORIO.value)?.defValue = 0
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.add_water_btn).visibility = View.VISIBLE
            }

        }
        ingredientsViewModel.mIngredients.removeAt(index)
        // Removing row 0 redraws every row, while other removals notify only that one position.
        if (index == 0) {
            mIngredientsAdapter?.notifyDataSetChanged()
        } else {
            mIngredientsAdapter?.notifyItemRemoved(index)
        }
        ingredientCountChanged()
    }

    /**
     * Compares the rounded-up total volume with the glass capacity: for example a total of 84.2 ml
     * becomes 85, and against a capacity of 84 it shows the alert instead of proceeding.
     */
    private fun checkCapacity() {
        // milk quantity is in steps, 4.4 ml each
        val totalCapacity = (ingredientsViewModel.mRecipeData.coffeeQty_ml + (ingredientsViewModel.mRecipeData.milkQty_s * Constants.S_TO_ML_CONSTANT))
        val maxCapacity = Utils.getGlassCapacity(ingredientsViewModel.mGlassId)
        if (ceil(totalCapacity).toInt() > maxCapacity) {
            showCapacityAlert()
        } else {
            proceed()
        }
    }

    private fun showCapacityAlert() {
        DialogSingleButton.getInstance("ALERT_HEADER_ERROR",
                "VIEW_C2212_MAX_CAPACITY",
                "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .let {
                    supportFragmentManager.beginTransaction()?.apply {
                        add(it, DialogSingleButton::class.java.name)
                        commitAllowingStateLoss()
                    }
                }
    }

    private fun proceed() {
        // The order dialog appears only when there is more than one ingredient and both the coffee
        // and milk add buttons are hidden; otherwise the flow goes straight to settings.
        if (ingredientsViewModel.mIngredients.size > 1 && findViewById<ConstraintLayout>(R.id.add_coffee_btn).visibility == ImageView.GONE && findViewById<ConstraintLayout>(R.id.add_milk_btn).visibility == ImageView.GONE) {
            showOrderChoiceDialog()
        } else {
            goToSettings()
        }
    }

    private fun goToSettings() {
        // Inversion is true only with at least two ingredients and coffee first: [0, 1] gives
        // true, [1, 0] gives false, and a single ingredient gives false.
        ingredientsViewModel.mRecipeData.isInversion = ingredientsViewModel.mIngredients.size > 1 && ingredientsViewModel.mIngredients[0] == 0

        //aggiungo accessorio
        if (ingredientsViewModel.mRecipeData.ingredients !== null && ingredientsViewModel.mRecipeData.ingredients.size > 0) {
            // Accessories are added only when the recipe has a non-empty ingredients list, and the
            // returned recipe replaces mRecipeData.
            ingredientsViewModel.mRecipeData = Utils.addNecessaryAccesories(ingredientsViewModel.mRecipeData)
        }
        // REORDER_TO_FRONT brings an existing settings activity in the task to the front instead
        // of stacking a new one; its result returns to onActivityResult under
        // REQUESTCODE_RECIPE_CREATION.
        Intent(this, RecipeSettingActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            putExtra("recipee_data_extra", ingredientsViewModel.mRecipeData as android.os.Parcelable)
            putExtra("temperature_extra", ingredientsViewModel.mTemperature as java.io.Serializable)
            putExtra("recipe_type", ingredientsViewModel.recipeType)
            startActivityForResult(this, Constants.REQUESTCODE_RECIPE_CREATION)
        }
    }

    override fun addCoffee(taste: app.beverage.BrewStrength, coffeeQty: Int, temperature: Temperature, blendType: Int) {
        ingredientsViewModel.mRecipeData.taste = taste
        ingredientsViewModel.mRecipeData.coffeeQty = coffeeQty
        ingredientsViewModel.mRecipeData.blendType = blendType
        ingredientsViewModel.mTemperature = temperature

        mIngredientsAdapter?.setTemperature(ingredientsViewModel.mTemperature)
        // The TEMP parameter default is written only when globalTemp is false.
        if (!ingredientsViewModel.globalTemp) {
            ingredientsViewModel.mRecipeData.getParameter(IngredientsId.TEMP.value)?.defValue = temperature.value
        }
        // The id is added only once, so editing an existing coffee row updates the recipe values
        // without adding a duplicate row.
        if (!ingredientsViewModel.mIngredients.contains(0)) {
            ingredientsViewModel.mIngredients.add(0)
        }
        mIngredientsAdapter?.notifyDataSetChanged()
        this.removeFragment()
        findViewById<ConstraintLayout>(R.id.add_coffee_btn).visibility = View.GONE
        ingredientCountChanged()
    }

    override fun addMilk(milkQty: Int, milkFroth: Int) {
        ingredientsViewModel.mRecipeData.milkQty = milkQty
        ingredientsViewModel.mRecipeData.milkFroth = milkFroth
        // Gives the accessory parameter a default of 2 while milk is present; deleteIngredient
        // sets it back to 0.
        ingredientsViewModel.mRecipeData.getParameter(IngredientsId.ACCESSORIO.value)?.defValue = 2

        if (!ingredientsViewModel.mIngredients.contains(1)) {
            ingredientsViewModel.mIngredients.add(1)
        }
        mIngredientsAdapter?.notifyDataSetChanged()
        this.removeFragment()
        findViewById<ConstraintLayout>(R.id.add_milk_btn).visibility = View.GONE
        ingredientCountChanged()
    }

    /**
     * Swaps the first two ids; the list needs at least two entries, which proceed checks before it
     * shows the order dialog.
     */
    override fun invert() {
        val tempId = ingredientsViewModel.mIngredients[0]
        val tempSec = ingredientsViewModel.mIngredients[1]
        ingredientsViewModel.mIngredients[0] = tempSec
        ingredientsViewModel.mIngredients[1] = tempId
        mIngredientsAdapter?.notifyDataSetChanged()
    }

    override fun addWater(waterQty: Int) {
        // The water quantity is stored in the recipe's coffeeQty field.
        ingredientsViewModel.mRecipeData.coffeeQty = waterQty

        if (!ingredientsViewModel.mIngredients.contains(2)) {
            ingredientsViewModel.mIngredients.add(2)
        }
        mIngredientsAdapter?.notifyDataSetChanged()
        this.removeFragment()
        findViewById<ConstraintLayout>(R.id.add_water_btn).visibility = View.GONE
        ingredientCountChanged()
    }

    /**
     * Closing the editor without confirming only removes the fragment; the list and buttons stay
     * as they were.
     */
    override fun abort() {
        this.removeFragment()
    }

    /**
     * Defaults are looked up by the connected machine SKU and the recipe id.
     */
    override fun getRecipeDefaults(): RecipeDefaults {
        return DefaultsTable.getInstance(this@IngredientsSelectionActivity)
                .getDefaultValuesForRecipe(ingredientsViewModel.mConnectedSku, ingredientsViewModel.mRecipeData.id)
    }

    override fun getDefaultTemperature(): Temperature {
        // Falls back to MID until a temperature has been read.
        return ingredientsViewModel.mCurrentTemperature ?: Temperature.MID
    }

    override fun onButtonClicked(buttonId: Int) {
        when (buttonId) {
            R.id.proceed_btn -> {
                // A glass id of -1 skips the capacity check.
                if (ingredientsViewModel.mGlassId != -1) {
                    checkCapacity()
                } else {
                    proceed()
                }
            }
        }
    }

    override fun continueToSettings() {
        goToSettings()
    }

    override fun onStart() {
        super.onStart()
        // Subscribes only while the activity is started; registration errors are logged and not
        // rethrown.
        try {
            EventBus.getDefault().register(this@IngredientsSelectionActivity)
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this@IngredientsSelectionActivity)
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage)
        }
    }

    /**
     * Runs on the main thread; only a bundle with exactly one parameter whose index is 61 reaches
     * the ViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(parameterReceivedEvent : ParameterReceivedEvent) {
        parameterReceivedEvent.bundle?.getParcelableArrayList<Parameter>("parameters_extras")?.let { parameters ->
            if (parameters.size == 1) {
                val parameter = parameters[0]
                if (parameter.index == 61) {
                    ingredientsViewModel.temperatureReceived(parameter)
                }
            }
        }
    }

    /**
     * POSTING delivers the event on the thread that posted it. getInt returns 0 for a missing key,
     * so only a bundle carrying request id -107 reports a failed temperature read.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(machineTimeoutEvent : MachineTimeoutEvent) {
        if (machineTimeoutEvent.bundle?.getInt("request_id_extra") == -107) {
            ingredientsViewModel.temperatureReadFailed()
        }
    }

}
