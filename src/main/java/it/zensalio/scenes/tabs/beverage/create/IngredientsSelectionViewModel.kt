/*
 * Prepares the ingredient list for a beverage recipe being created. loadData must run first: it
 * stores the hosting activity, reads the glass, recipe, machine sku and recipe type from the
 * bundle, and learns from the machine defaults whether temperature is global. onServiceConnected
 * then picks a temperature, either the machine's when global or MID, and builds the list at once
 * or asks the machine for it. The answer comes back through temperatureReceived or
 * temperatureReadFailed. Every path ends in inflateStartingIngredients, which builds the adapter
 * and adds coffee and milk rows in the recipe's order.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.adapters.IngredientsAdapter
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.DefaultsTable
import it.zensalio.model.RecipeDefaults

class IngredientsSelectionViewModel : ViewModel(){
    lateinit var mRecipeData: RecipeData
    /**
     * Must be assigned before inflateStartingIngredients runs, since it is passed to the adapter
     * and reading an unset lateinit throws.
     */
    lateinit var mIngredients : ArrayList<Int>
    var mGlassId : Int = -1
    var globalTemp = false
    var mConnectedSku : String? = null
    var recipeDefaults: RecipeDefaults? = null
    lateinit var mTemperature : Temperature
    /**
     * Stays null until a temperature is chosen; inflateStartingIngredients asserts it is non-null.
     */
    var mCurrentTemperature : Temperature? = null
    lateinit var activity : IngredientsSelectionActivity
    var recipeType  = 0

    fun loadData(extras: Bundle, activity: IngredientsSelectionActivity) {
        this.activity = activity
        mGlassId = extras.getInt("glass_id_extra", -1)
        mRecipeData = extras.getParcelable<RecipeData>("recipee_data_extra")!!
        mConnectedSku = extras.getString("ecam_machine_sku_extra")
        // Throws if the recipe_type extra is absent, because a null value cannot be cast to Int.
        recipeType = extras.getSerializable("recipe_type") as Int

        var defaults = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(mConnectedSku)
        // Throws if the defaults table has no entry for the connected sku.
        globalTemp = defaults!!.isGlobalTemperature
    }
    fun onServiceConnected(){

        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {

            // When temperature is not global the value is always MID; when it is global the
            // machine's stored temperature may still be null.
            mCurrentTemperature = if (ZensaLio.getInstance().connectService?.ecamMachine() != null && globalTemp) {
                ZensaLio.getInstance().connectService!!.ecamMachine()!!.temperature
            } else {
                Temperature.MID
            }
            // A null here means the temperature is global but the machine has not reported it yet.
            if(mCurrentTemperature != null){
                inflateStartingIngredients()
            }else if(globalTemp){
                // Machine temperature not known yet: ask the machine for it
                readTemperature()
            }

        }
    }


    fun readTemperature(
    ) {
        // The Wi-Fi read names the property; otherwise the request goes through connectService and
        // is skipped if that service is null.
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            ZensaLio.getInstance().connectServiceWifi!!.readParameter(AylaProperties.MACHINE_SETTINGS_TEMPERATURE)
        } else {
            ZensaLio.getInstance().connectService?.readParameter(
                61,
                1, false
            )
        }
    }

    fun temperatureReceived(temperature: Parameter) {
        activity.hideProgress()
        mCurrentTemperature = Temperature.fromValue(temperature.longValue.toInt())
        // Cached on the machine so a later onServiceConnected finds it and skips another read.
        ZensaLio.getInstance().connectService?.ecamMachine()?.temperature = mCurrentTemperature

        inflateStartingIngredients()
    }

    fun temperatureReadFailed() {
        activity.hideProgress()
        // Falling back to MID lets the list still be built after a failed read.
        mCurrentTemperature = Temperature.MID

        inflateStartingIngredients()
    }

    fun inflateStartingIngredients() {
        // Defaults are looked up by the machine's originalName and recipe id; without a connected
        // machine the offline machine's name is used instead.
        recipeDefaults = if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            DefaultsTable.getInstance(activity)
                .getDefaultValuesForRecipe(
                    ZensaLio.getInstance().connectService!!.ecamMachine()!!.originalName,
                    mRecipeData.id
                )
        } else {
            DefaultsTable.getInstance(activity)
                .getDefaultValuesForRecipe(
                    ZensaLio.getInstance().connectService?.fakeOfflineEcam()?.originalName,
                    mRecipeData.id
                )
        }

        // Throws if called before any temperature has been chosen.
        mTemperature = mCurrentTemperature!!
        activity.mIngredientsAdapter = IngredientsAdapter(
            activity,
            mIngredients,
            mRecipeData,
            mTemperature,
            recipeDefaults,
            activity
        )

        activity.mIngredientsList!!.adapter = activity.mIngredientsAdapter

        val coffeeQty = mRecipeData.coffeeQty
        val milkQty = mRecipeData.milkQty
        val milkFroth = mRecipeData.milkFroth
        val blendType = mRecipeData.blendType
        val taste = mRecipeData.taste
        val isInverted = mRecipeData.isInversion

        // Example: coffeeQty 40 and milkQty 100 with no inversion adds the milk row, then coffee;
        // with inversion, coffee comes first. When both are 0, no rows are added and the button
        // checks below are skipped.
        if (coffeeQty != 0 || milkQty != 0) {
            if (!isInverted) {
                if (milkQty > 0) {
                    activity.addMilk(milkQty, milkFroth)
                }
                if (coffeeQty > 0) {
                    activity.addCoffee(taste, coffeeQty, mTemperature, blendType)
                }
            } else {
                if (coffeeQty > 0) {
                    activity.addCoffee(taste, coffeeQty, mTemperature, blendType)
                }
                if (milkQty > 0) {
                    activity.addMilk(milkQty, milkFroth)
                }
            }
            // On protocol V2 a recipe without a MILK parameter cannot offer adding milk, so its
            // button is hidden.
            if(ZensaLioManager.getInstance().isProtocolV2){
                if(mRecipeData.getParameter(IngredientsId.MILK.value) == null) {
                    activity.findViewById<ConstraintLayout>(R.id.add_milk_btn).visibility = View.GONE
                }
            }
            if(ZensaLioManager.getInstance().isProtocolV2){
                // Likewise, a recipe without a WATER parameter hides the add-coffee button.
                if(mRecipeData.getParameter(IngredientsId.WATER.value) == null) {
                    activity.findViewById<ConstraintLayout>(R.id.add_coffee_btn).visibility = View.GONE
                }
            }
        }
    }


}
