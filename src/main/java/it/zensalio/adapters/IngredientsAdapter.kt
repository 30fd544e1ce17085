/*
 * Renders one RecyclerView row per ingredient code in mIngredients, where 0 is coffee, 1 is milk
 * and 2 is water. onBindViewHolder picks the row type by code and calls the matching inflate
 * method. That method sets the icon and name key, then its update method builds a list of
 * BeverageDetail entries from the shared RecipeData, temperature and RecipeDefaults and shows them
 * in the row's GridView. Delete and edit taps pass the row's current position to the
 * IngredientCallbacks held weakly. setTemperature only stores the value, so a row shows the new
 * temperature the next time it is bound.
 */
package it.zensalio.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.itf.IngredientCallbacks
import it.zensalio.model.RecipeDefaults
import it.zensalio.scenes.tabs.beverage.BeverageDetail
import it.zensalio.scenes.tabs.beverage.BeverageDetailsAdapter
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * mIngredients is kept by reference, so the caller's list edits change what getItemCount and
 * binding see. For example, [0, 2] gives a coffee row and then a water row. recipeDefaults must be
 * non-null whenever a coffee row is bound.
 */
class IngredientsAdapter(private val mContext: Context, private val mIngredients: ArrayList<Int>, private val mRecipeData: RecipeData, private var mTemperature: Temperature?, private var recipeDefaults: RecipeDefaults?, callback: IngredientCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

    /**
     * The callback is held weakly so the adapter does not keep it alive. The click handlers
     * dereference it with !!, so it must outlive the displayed rows.
     */
    private val mCallback: WeakReference<IngredientCallbacks> = WeakReference(callback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The row is inflated without a parent, so the XML root's layout params are dropped and
        // replaced below with full width and wrap-content height.
        val itemView = mInflater.inflate(R.layout.ingredient_listitem, null)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.layoutParams = lp
        return IngredientViewHolder(itemView)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val ingredientHolder = holder as IngredientViewHolder

        // 0 = coffee, 1 = milk, 2 = water
        when (mIngredients.get(position)) {
            0 -> inflateCoffee(ingredientHolder)
            1 -> inflateMilk(ingredientHolder)
            2 -> inflateWater(ingredientHolder)
        }

        // adapterPosition is read at tap time rather than captured at bind, so it stays correct
        // after items move without a rebind.
        ingredientHolder.deleteIngredient.setOnClickListener {
            mCallback.get()!!.deleteIngredient(ingredientHolder.adapterPosition)
        }

        ingredientHolder.editIngredient.setOnClickListener {
            mCallback.get()!!.onIngredientSelected(ingredientHolder.adapterPosition)
        }
    }


    override fun getItemCount(): Int {
        return mIngredients.size
    }


    /**
     * The id equals the position, so after a deletion every later item takes a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private fun inflateWater(view: IngredientViewHolder) {
        view.ingredientImage.setImageResource(R.drawable.icn_water_small)
        view.ingredientName.text = "VIEW_C227_INGREDIENT_WATER"
        updateWaterSettings(view)

    }

    private fun inflateMilk(view: IngredientViewHolder) {
        view.ingredientImage.setImageResource(R.drawable.ic_milk)
        view.ingredientName.text = "VIEW_C227_INGREDIENT_MILK"
        updateMilkSettings(view)

    }

    private fun inflateCoffee(view: IngredientViewHolder) {
        view.ingredientImage.setImageResource(R.drawable.ic_coffee_bean)
        view.ingredientName.text = "VIEW_C227_INGREDIENT_COFFEE"
        updateCoffeeSettings(view)

    }

    /**
     * No notify call is made here, so rows already bound keep the old temperature string until
     * they are rebound.
     */
    fun setTemperature(temperature: Temperature) {
        mTemperature = temperature
    }

    /**
     * Grid entries are added in this order: temperature, coffee quantity, aroma. Each entry
     * appears only when its condition holds.
     */
    private fun updateCoffeeSettings(view: IngredientViewHolder) {
        val beverageDetails = ArrayList<BeverageDetail>()
        var beverageDetail = BeverageDetail("", "", 0)

        //temperature
        if (!(ZensaLioManager.getInstance().currentSelectedEcam.appModelId)
                .uppercase()
                .contains(Constants.APPMODELID_MILKCORE) && !(ZensaLioManager.getInstance().currentSelectedEcam.appModelId)
                        .uppercase()
                        .contains(Constants.APPMODELID_PD_SOUL)
        ) {


            // This is reached only when the upper-cased app model id contains neither the milkcore
            // nor the PD soul constant.
            beverageDetail.name = "VIEW_C111_PARAMETER_0"
            beverageDetail.value = Utils.getTemperatureString(mTemperature)
            beverageDetail.image = R.drawable.icn_temperature_small
            beverageDetails.add(beverageDetail)

        }

        // An exact 0.0 in coffeeQty_ml omits the quantity entry. With 0.0 and no aroma entry, the
        // grid holds at most the temperature.
        if (mRecipeData.coffeeQty_ml != 0.toDouble()) {
            val beverageDetail1 = BeverageDetail("", "", 0)
            beverageDetail1.name = "VIEW_C111_PARAMETER_1"
            beverageDetail1.value = ContentsRepository.getFormattedString(mContext, "single_space_formatter",
                    Utils.formatToOneDecimal(mRecipeData.coffeeQty_ml, Locale.getDefault()),
                    mContext.getString(Utils.getCoffeeQtyString()))
            beverageDetail1.image = R.drawable.icn_coffee_small
            beverageDetails.add(beverageDetail1)
        }

        // Aroma shows when it is customizable or when the separate integer coffeeQty field is
        // non-zero. The !! throws if recipeDefaults is null.
        if (recipeDefaults!!.isAromaCustomizable || mRecipeData.coffeeQty != 0) {
            val beverageDetail2 = BeverageDetail("", "", 0)
            beverageDetail2.name = "VIEW_C111_PARAMETER_2"
            beverageDetail2.value = Utils.getReadableTasteString(mRecipeData.taste)
            beverageDetail2.image = R.drawable.icn_aroma_small
            beverageDetails.add(beverageDetail2)
        }

        // A fresh adapter is built on every bind, and invalidateViews forces the grid to redraw
        // the new entries.
        val beverageDetailsAdapter = BeverageDetailsAdapter(beverageDetails)
        view.ingredientsGridview.adapter = beverageDetailsAdapter
        view.ingredientsGridview.invalidateViews()
    }

    private fun updateMilkSettings(view: IngredientViewHolder) {
        val beverageDetails = ArrayList<BeverageDetail>()
        var beverageDetail = BeverageDetail("", "", 0)

        // The name is set even when the entry is left out. milkQty decides inclusion, while
        // milkQty_s supplies the displayed number.
        beverageDetail.name = "VIEW_C111_PARAMETER_9"
        if (mRecipeData.milkQty != 0) {
            beverageDetail.value = ContentsRepository.getFormattedString(mContext, "single_space_formatter",
                    Utils.formatToOneDecimal(mRecipeData.milkQty_s, Locale.getDefault()),
                    mContext.getString(Utils.getMilkQtyString()))
            beverageDetail.image = R.drawable.icn_milk_small
            beverageDetails.add(beverageDetail)
        }


        val beverageDetailsAdapter = BeverageDetailsAdapter(beverageDetails)
        view.ingredientsGridview.adapter = beverageDetailsAdapter
        view.ingredientsGridview.invalidateViews()
    }

    private fun updateWaterSettings(view: IngredientViewHolder) {
        val beverageDetails = ArrayList<BeverageDetail>()
        var beverageDetail = BeverageDetail("", "", 0)


        // The water entry reads coffeeQty_ml and the coffee quantity unit string. As a result, it
        // shows the same figure as the coffee row's quantity entry.
        beverageDetail.name = "VIEW_C111_PARAMETER_15"
        if (mRecipeData.coffeeQty_ml != 0.toDouble()) {
            beverageDetail.value = ContentsRepository.getFormattedString(mContext, "single_space_formatter",
                    Utils.formatToOneDecimal(mRecipeData.coffeeQty_ml, Locale.getDefault()),
                    mContext.getString(Utils.getCoffeeQtyString()))
            beverageDetail.image = R.drawable.icn_water_small
            beverageDetails.add(beverageDetail)
        }

        val beverageDetailsAdapter = BeverageDetailsAdapter(beverageDetails)
        view.ingredientsGridview.adapter = beverageDetailsAdapter
        view.ingredientsGridview.invalidateViews()
    }

    /**
     * This is an inner class, so each holder references the adapter. The name view is looked up as
     * CustomFontTextView but stored as TextView.
     */
    inner class IngredientViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        var ingredientImage: ImageView = rowView.findViewById(R.id.ingredient_image)
        var ingredientName: TextView = rowView.findViewById<CustomFontTextView>(R.id.ingredient_name)
        var ingredientsGridview: GridView = rowView.findViewById(R.id.ingredients_gridview)
        var deleteIngredient: ImageView = rowView.findViewById(R.id.btn_delete)
        var editIngredient: ImageView = rowView.findViewById(R.id.btn_edit)
    }
}
