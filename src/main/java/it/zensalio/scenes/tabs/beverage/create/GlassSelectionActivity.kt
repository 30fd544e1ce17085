/*
 * Lets the user pick one of four glasses from a swipeable pager before building a custom recipe.
 * onCreate reads the recipe and machine SKU from the launching intent. It then sets up the pager
 * with a page-change listener and a row of four dot indicators, and fills in the glass name,
 * capacity and active dot for the current page. Every page change repeats that refresh. Proceed
 * builds a fresh custom RecipeData from the stored one, copies its ingredient defaults under
 * protocol V2, and starts the ingredient screen for a result. When that screen returns OK or the
 * creation-canceled code, the result is passed back to this activity's caller and this screen
 * closes.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.adapters.ImagesPagerAdapter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.BeverageId
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.itf.PagerScrollCallback
import it.zensalio.model.ParameterModel
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.PagerScrollListener
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView

import java.util.ArrayList

class GlassSelectionActivity : AppCompatActivity(), PagerScrollCallback {

    /**
     * Starts as a custom recipe, but is replaced by the intent's parcel whenever extras exist. It
     * becomes null if that key is missing, and proceed handles that case.
     */
    private var mRecipeData: RecipeData? = null
    /**
     * Passed unchanged to the next screen.
     */
    private var mConnectedSku: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glass_selection)

        findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_C22_CELL_0_TITLE"
        // The subtitle is shown only in demo mode.
        findViewById<CustomFontTextView>(R.id.common_header_subtitle).visibility = if (ZensaLioManager.getInstance().isInDemoMode) View.VISIBLE else View.GONE
        mRecipeData = RecipeData(BeverageId.CUSTOM_01.value)

        val extras = intent.extras
        if (extras != null) {
            mRecipeData = extras.getParcelable<RecipeData>("recipee_data_extra")
            mConnectedSku = extras.getString("ecam_machine_sku_extra")
        }

        // These four images set the page count, and the dot loop below builds exactly one dot per
        // image.
        val aGlassesImages = intArrayOf(R.drawable.img_glass_small, R.drawable.img_glass_mid, R.drawable.img_glass_big, R.drawable.img_glass_mug)
        val viewPagerAdapter = ImagesPagerAdapter(this, aGlassesImages)

        // The listener is given this activity, which implements pageChanged from
        // PagerScrollCallback.
        val pagerScrollListener = PagerScrollListener(this)
        findViewById<ViewPager>(R.id.glass_images_pager).addOnPageChangeListener(pagerScrollListener)

        findViewById<ViewPager>(R.id.glass_images_pager).adapter = viewPagerAdapter
        // A negative margin of 64 dp pulls neighbouring pages in so they overlap the current one.
        findViewById<ViewPager>(R.id.glass_images_pager).pageMargin = Utils.convertDpToPixel(-64).toInt()

        findViewById<LinearLayout>(R.id.sliderDots)?.removeAllViews()
        // The dot whose index matches the pager's current item gets the active drawable, and the
        // others get the inactive one.
        for (i in 0..3) {
            val dot = ImageView(this)
            if (findViewById<ViewPager>(R.id.glass_images_pager) != null && i == findViewById<ViewPager>(R.id.glass_images_pager).currentItem)
                dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot))
            else
                dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot))

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(20, 0, 20, 0)

            findViewById<LinearLayout>(R.id.sliderDots)?.addView(dot, params)
        }
        findViewById<ImageButton>(R.id.close_btn).setOnClickListener { this.finish() }
        findViewById<Button>(R.id.proceed_btn).setOnClickListener { proceed() }

        // Fills in the labels for the starting page, since no page-change event has fired yet.
        inflateCurrentGlass()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DLog.d(TAG, "onActivityResult " + requestCode + " " + resultCode)
        // Only these two outcomes are forwarded. Any other result code, such as plain
        // RESULT_CANCELED, leaves this screen open for another choice.
        if (requestCode == Constants.REQUESTCODE_RECIPE_CREATION && (resultCode == Constants.RESULT_RECIPE_CREATION_CANCELED || resultCode == Activity.RESULT_OK)) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * Name and capacity come from the current index. All dots are reset first and then the one at
     * that index is marked, so at most one dot is active. An index with no matching dot leaves
     * every dot inactive.
     */
    private fun inflateCurrentGlass() {
        val currentItem = findViewById<ViewPager>(R.id.glass_images_pager).currentItem
        findViewById<CustomFontTextView>(R.id.glass_name_txt).text = Utils.getGlassName(currentItem)
        findViewById<CustomFontTextView>(R.id.glass_capacity_txt).text = "@cstring/" + Utils.getGlassCapacity(currentItem) + " " + ContentsRepository.getString(this, "VIEW_C12_COFFE_UNITS")
        val numofPageImages= (findViewById<LinearLayout>(R.id.sliderDots) as LinearLayout).childCount
        for (i in 0..numofPageImages - 1) {
            var dot = (findViewById<LinearLayout>(R.id.sliderDots) as LinearLayout).getChildAt(i)
            if (dot != null)
            (dot as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot))
        }

        var dot = (findViewById<LinearLayout>(R.id.sliderDots)).getChildAt(currentItem)
        if (dot != null)
            (dot as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot))
    }

    private fun proceed() {
        // The new recipe keeps only the stored id, falling back to CUSTOM_01 when no recipe came
        // in.
        val recipeData = if (mRecipeData != null)
            RecipeData(mRecipeData!!.id)
        else
            RecipeData(BeverageId.CUSTOM_01.value)
            // This call runs after the whole if/else expression, so the recipe is marked custom in
            // both branches.
            recipeData.setCustomBeverage(true)
        // Protocol V2 copies each ingredient's id and default value, forcing VISIBLE and
        // PROGRAMABLE to 1. If the extras held no recipe, the new custom recipe's ingredients are used.
        if (ZensaLioManager.getInstance().isProtocolV2) {
            val customIngredients = (mRecipeData ?: recipeData).ingredients
            // New ParameterModel objects are built, so the new recipe doesn't share ingredient
            // models with the stored one.
            val list = ArrayList<ParameterModel>()
            for (model in customIngredients) {
                val ingredientModel = ParameterModel()
                ingredientModel.id = model.id
                if (model.id == IngredientsId.VISIBLE.value || model.id == IngredientsId.PROGRAMABLE.value)
                    ingredientModel.defValue = 1
                else
                    ingredientModel.defValue = model.defValue
                list.add(ingredientModel)
            }
            // Outside protocol V2 the new recipe keeps whatever ingredients its constructor gave
            // it.
            recipeData.ingredients = list
        }
        val aIntent = Intent(this, IngredientsSelectionActivity::class.java)
        // The pager index, from 0 to 3, serves as the glass id.
        aIntent.putExtra("glass_id_extra", findViewById<ViewPager>(R.id.glass_images_pager).currentItem)
        aIntent.putExtra("recipee_data_extra", recipeData as android.os.Parcelable)
        aIntent.putExtra("ecam_machine_sku_extra", mConnectedSku)
        aIntent.putExtra("recipe_type", 0)
        // The outcome comes back through onActivityResult under this request code.
        startActivityForResult(aIntent, Constants.REQUESTCODE_RECIPE_CREATION)
    }

    /**
     * Runs on each page change, keeping the name, capacity and dots in step with the visible
     * glass.
     */
    override fun pageChanged(current: Int) {
        inflateCurrentGlass()
    }

    companion object {

        private val TAG = GlassSelectionActivity::class.java.name
    }
}
