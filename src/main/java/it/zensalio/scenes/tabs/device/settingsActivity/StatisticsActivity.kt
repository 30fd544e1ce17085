/*
 * Shows per-recipe beverage statistics: a pager of recipe images with dot indicators, and for the
 * recipe on the current page its dispensing count, caffeine and calories per beverage, and totals.
 * Data comes from StatisticsViewModel. The recipesData observer builds the pager and dots, and the
 * activity registers itself as the PagerScrollCallback, so pageChanged leads to recipeSelected.
 * recipeSelected reads the model's dispensing counts, defaults table, sku and milk type. The milk
 * bottom sheet lists three milk types, and closing it through the fab stores the choice in the
 * model and recomputes the figures. onStart and onStop start and stop the model.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import it.zensalio.Constants
import it.zensalio.R
import it.zensalio.adapters.ChoiceAdapter
import it.zensalio.adapters.ImagesPagerAdapter
import it.zensalio.itf.PagerScrollCallback
import it.zensalio.itf.ShowDialogCallback
import it.zensalio.utils.DLog
import it.zensalio.utils.PagerScrollListener
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import java.util.ArrayList
import java.util.Locale

/**
 * Activity showing the beverage statistics
 */
class StatisticsActivity : AppCompatActivity(), ShowDialogCallback, PagerScrollCallback  {

    // Built for this activity alone and not kept through a recreation, as it holds the activity.
    private val statisticViewModel by lazy {
        // Created on first access, which happens in bindingUI during onCreate, after
        // setContentView.
        StatisticsFactory(this).create(StatisticsViewModel::class.java)
    }

    companion object {
        /**
         * Used as the log tag in recipeSelected.
         */
        internal val TAG: String = StatisticsActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_recipes_stats)

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener{
            finish()
        }

        findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_Z10_STATISTICS"

        val milkLayout = BottomSheetBehavior.from(findViewById<CoordinatorLayout>(R.id.bottom_milk_type_layout))
        // Holds the choice read when the sheet was last opened; the fab falls back to this value
        // on collapse while the list has no adapter, so opening the sheet through the fab alone
        // before the list is built applies the earlier value, initially 0.
        var selectedItem = 0
        // The milk button toggles the sheet. Opening it rebuilds the choice list from the model's
        // current milk type and records the list's initial selection.
        findViewById<ConstraintLayout>(R.id.layout_button_milk).setOnClickListener {
            if (milkLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                milkLayout.state = BottomSheetBehavior.STATE_EXPANDED
                selectedItem = showMilkTypeSelection(this)
            } else {
                milkLayout.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // Collapsing the sheet through the fab applies the milk choice currently selected in the
        // list and recomputes the statistics; collapsing through the milk button does not.
        findViewById<FloatingActionButton>(R.id.milk_fab_view).setOnClickListener {
            if (milkLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                milkLayout.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                milkLayout.state = BottomSheetBehavior.STATE_COLLAPSED
                onChoicePerformed((findViewById<ListView>(R.id.choices_listview).adapter as? ChoiceAdapter)?.selectedItem ?: selectedItem)
            }
        }

       // The observer is bound to this activity's lifecycle, so it only runs while the activity is
       // at least started.
       bindingUI()
       onServiceConnected()
    }

    private fun bindingUI() {
//        Images viewpager
        statisticViewModel.recipesData.observe(this, Observer {imageIds->
            val imagePagerAdapter = ImagesPagerAdapter(this, imageIds)
            findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(
                    PagerScrollListener(this))
            findViewById<ViewPager>(R.id.view_pager).adapter = imagePagerAdapter
            // The negative margin makes pages overlap by 64 dp.
            findViewById<ViewPager>(R.id.view_pager).pageMargin = Utils.convertDpToPixel(-64).toInt()

            val len = imageIds.size

//        Dots
            findViewById<LinearLayout>(R.id.sliderDots)?.removeAllViews()
                    var i = 0
            // Dots are drawn only for more than one image. For three images, three dots are added,
            // and only the one at the pager's current item uses the active drawable.
            if (len > 1) {
                while (i < len) {
                    val dot = ImageView(this)
                    if (i == findViewById<ViewPager>(R.id.view_pager)?.currentItem) {
                        dot.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.active_dot)
                        )
                    } else {
                        dot.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.non_active_dot)
                        )
                    }

                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // These margins are raw pixels, 20 on each side, not converted from dp.
                    params.setMargins(20, 0, 20, 0)
                    findViewById<LinearLayout>(R.id.sliderDots)?.addView(dot, params)

                    i++
                }
            }
        })
    }

    /**
     * Service connected.
     */
    fun onServiceConnected() {
        // Called once from onCreate, after bindingUI has registered its observer.
        statisticViewModel.loadData()
    }

    /**
     * Fill the milk type selection list of the bottom sheet
     *
     * @param activity the activity used as adapter context
     * @return the item selected in the list
     */
    private fun showMilkTypeSelection(activity: StatisticsActivity): Int {
        val milkTypes = ArrayList<String>()
        // Milk values 0 to 2 in order, so a list position equals the milk value that
        // onChoicePerformed passes to updateMilkType and that indexes MILK_CALORIES.
        for (i in 0..2) {
            milkTypes.add(getString(Utils.getMilkTypeStringFromValue(i)))
        }
        val selectedMilk = statisticViewModel.milkType
        val choiceAdapter = ChoiceAdapter(activity, milkTypes, selectedMilk)
        findViewById<ListView>(R.id.choices_listview).adapter = choiceAdapter
        // Right after construction, this is the adapter's initial selection derived from the
        // model's milk type.
        return choiceAdapter.selectedItem
    }

    /**
     * Update milk text.
     */
    internal fun updateMilkText() {
        findViewById<CustomFontTextView>(R.id.current_milk_text).text = getString(Utils.getMilkTypeStringFromValue(statisticViewModel.milkType))
    }

    /**
     * Manage the click event for the recipes selected
     *
     * @param position Position of the element selected
     */
    internal fun recipeSelected(position: Int) {
        // The pager position indexes the filtered classic recipe list, so pages must follow that
        // list's order.
        val idRecipe = (Utils.filterStatRecipes(statisticViewModel.allClassicRecipes).get(position)).id
        DLog.d(TAG, "Id: $idRecipe")
        // dispensingParameter must already be set or this throws. When there is no count for the
        // recipe id, nothing below runs and the previous figures stay on screen.
        val countParameter = statisticViewModel.dispensingParameter!!.get(idRecipe)

        if (countParameter != null) {
            val beverageDispensingCount = countParameter.longValue
            findViewById<CustomFontTextView>(R.id.beverage_dispensing_count).text = beverageDispensingCount.toString()

            val recipe = Utils.filterStatRecipes(statisticViewModel.allClassicRecipes).get(position)
            val defaultValuesForRecipe = statisticViewModel.defaultsTable!!.getDefaultValuesForRecipe(statisticViewModel.sku, idRecipe)
            val beverageCaffeineContent: Double
            val beverageEnergeticContent: Double

            findViewById<CustomFontTextView>(R.id.beverage_name_txt).text = Utils.getDefaultRecipeName(resources, recipe.id)

            // Steam or water recipes count no coffee, and a coffeeQty of -1 also gives 0.
            val coffeeQty = if (!recipe.isSteamOrWater) {
                if (defaultValuesForRecipe!!.coffeeQty != -1) {
                    defaultValuesForRecipe.coffeeQty_ml.toDouble()
                } else 0.0
            } else 0.0
            DLog.d(TAG, "Coffee Qty: $coffeeQty")

            // caffeine milligrams per millilitre of coffee
            beverageCaffeineContent = coffeeQty * Constants.ML_TO_MG_CONSTANT

            findViewById<CustomFontTextView>(R.id.caffeine_milligrams_value).text = Utils.formatToOneDecimal(beverageCaffeineContent, Locale.getDefault())

            // A milkQty of -1 gives no milk and therefore zero calories.
            val milkQty = if (defaultValuesForRecipe!!.milkQty != -1) {
                defaultValuesForRecipe.milkQty_s.toDouble()
            } else 0.0

            // Calories are the milk quantity × the calorie factor for the current milk type ×
            // S_TO_ML_CONSTANT. Only this value changes when the milk type changes.
            beverageEnergeticContent = milkQty * Constants.MILK_CALORIES[statisticViewModel.milkType] * Constants.S_TO_ML_CONSTANT

            findViewById<CustomFontTextView>(R.id.calories_value).text = Utils.formatToOneDecimal(beverageEnergeticContent, Locale.getDefault())

            //total values
            findViewById<CustomFontTextView>(R.id.total_caffeine_text).text = Utils.formatToOneDecimal(beverageCaffeineContent * beverageDispensingCount, Locale.getDefault())
            // Totals multiply each per-beverage figure by the dispensing count. A count of 10
            // shows ten times the per-beverage caffeine and calories.
            findViewById<CustomFontTextView>(R.id.total_calories_text).text = Utils.formatToOneDecimal(beverageEnergeticContent * beverageDispensingCount, Locale.getDefault())
        }
    }

    /**
     * On choice performed.
     */
    fun onChoicePerformed(index: Int) {
        // The model is updated first so that updateMilkText and recipeSelected read the new milk
        // type.
        statisticViewModel.updateMilkType(index)

        updateMilkText()
        //to calculate again
        recipeSelected(findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    /**
     * Invoked through the PagerScrollCallback that the activity registered on the pager.
     */
    override fun pageChanged(current: Int) = inflateCurrentStat()

    override fun showDialog(dialog: DialogFragment, tag: String) {
        TODO("Not yet implemented")
    }

    private fun inflateCurrentStat() {
        val current = findViewById<ViewPager>(R.id.view_pager).currentItem
        // All dots are reset, then the one at the current page is activated. With one page or none
        // there are no dots, so getChildAt returns null and the let block is skipped.
        for (i in 0 until findViewById<LinearLayout>(R.id.sliderDots).childCount) {
            (findViewById<LinearLayout>(R.id.sliderDots).getChildAt(i) as ImageView?)?.let {
                it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot))
            }
        }

        (findViewById<LinearLayout>(R.id.sliderDots).getChildAt(current) as ImageView?)?.let {
            it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot))
        }


        // Recomputes the figures for the recipe now shown.
        recipeSelected(findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop in onStop, so the model runs only while the activity is started.
        statisticViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        statisticViewModel.stop()
    }
}
