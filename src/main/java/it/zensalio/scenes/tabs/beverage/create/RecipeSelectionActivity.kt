/*
 * Lets the user page through candidate recipe images and pick one as the starting point for a
 * custom recipe. onCreate reads the template recipe, the candidate list and the machine SKU from
 * the intent extras, then builds one image page per candidate and, when there are two or more, one
 * indicator dot per page. pageChanged, the PagerScrollCallback hook handed to the pager's
 * listener, refreshes the shown name and the active dot through inflateCurrentRecipe. The proceed
 * button copies the chosen candidate's settings into the template and opens
 * IngredientsSelectionActivity for a result, which this screen passes back to its own caller
 * before finishing.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.activities.listeners.CloseActivityListener
import it.zensalio.adapters.ImagesPagerAdapter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.itf.PagerScrollCallback
import it.zensalio.model.DefaultsTable
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.PagerScrollListener
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView

import java.lang.ref.WeakReference
import java.util.ArrayList

class RecipeSelectionActivity: BaseServiceActivity(), PagerScrollCallback {

    companion object {
        private val TAG = RecipeSelectionActivity::class.java.name
    }

    /**
     * Recipe being created; proceed overwrites its quantities and options from the selected
     * candidate and forwards this same object.
     */
    private var mRecipeData: RecipeData? = null
    /**
     * Candidates in pager order, so page i shows mRecipesData[i]; it must be present in the
     * extras, since onCreate dereferences it with !!.
     */
    private var mRecipesData: ArrayList<RecipeData>? = null
    private var mConnectedSku: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_selection)

        val bundle = intent.extras
        if(bundle != null) {
            mRecipeData = bundle.getParcelable("recipee_data_extra")
            mRecipesData = bundle.getParcelableArrayList("recipes_data_extra")
            mConnectedSku = bundle.getString("ecam_machine_sku_extra")
        }

        findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_C22_CELL_1_TITLE"
        findViewById<CustomFontTextView>(R.id.common_header_subtitle).visibility = if(ZensaLioManager.getInstance().isInDemoMode) View.VISIBLE else View.GONE

        // One drawable per candidate, in the same order as the list, which keeps page index and
        // list index aligned.
        val pagesDrawables = IntArray(mRecipesData!!.size)

        for (i in pagesDrawables.indices) {
            val data = mRecipesData!![i]
            pagesDrawables[i] = Utils.getDefaultImageForRecipe(data.id, resources)
        }

        val adapter = ImagesPagerAdapter(this, pagesDrawables)

        findViewById<ViewPager>(R.id.glass_images_pager).addOnPageChangeListener(PagerScrollListener(this))
        findViewById<ViewPager>(R.id.glass_images_pager).adapter = adapter
        // A negative margin makes neighbouring pages overlap by 64 dp, converted to pixels.
        findViewById<ViewPager>(R.id.glass_images_pager).pageMargin = Utils.convertDpToPixel(-64f).toInt()

        val sliderDotsPanel = findViewById<LinearLayout>(R.id.sliderDots)
        sliderDotsPanel?.removeAllViews()
        // With a single candidate no dots are added, so later lookups of dot children return null
        // and are skipped by the null checks in inflateCurrentRecipe.
        if (pagesDrawables.size > 1) {
            for (i in pagesDrawables.indices) {
                val dot = ImageView(this)
                if (findViewById<ViewPager>(R.id.glass_images_pager) != null && i == findViewById<ViewPager>(R.id.glass_images_pager).currentItem)
                    dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot))
                else
                    dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot))

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(20, 0, 20, 0)
                findViewById<LinearLayout>(R.id.sliderDots)?.addView(dot, params)
            }
        }

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener(CloseActivityListener(this))
        findViewById<Button>(R.id.proceed_btn).setOnClickListener(ProceedListener(this))

        // Sets the name and dot state for the starting page, before any page change has been
        // reported.
        inflateCurrentRecipe()
    }

    override fun onServiceConnected() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        // Only finished or cancelled creation results are forwarded and close this screen; any
        // other result leaves it open so the user can pick again.
        if (requestCode == Constants.REQUESTCODE_RECIPE_CREATION && (resultCode == Constants.RESULT_RECIPE_CREATION_CANCELED || resultCode == Activity.RESULT_OK)) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * Shows the current page's recipe name, then resets every dot before marking the current one;
     * that order leaves exactly one active dot, e.g. with 3 dots on page 2, dots 0 and 1 show
     * non_active_dot and dot 2 shows active_dot.
     */
    private fun inflateCurrentRecipe() {
        val currentItem = findViewById<ViewPager>(R.id.glass_images_pager).currentItem
        findViewById<CustomFontTextView>(R.id.recipe_name_txt).text = Utils.getDefaultRecipeName(resources, mRecipesData!![findViewById<ViewPager>(R.id.glass_images_pager).currentItem].id)

        for (i in 0 until findViewById<LinearLayout>(R.id.sliderDots).childCount) {
            val dotter = findViewById<LinearLayout>(R.id.sliderDots).getChildAt(i) as ImageView?
            if (dotter != null)
                dotter.setImageDrawable(ContextCompat.getDrawable(this@RecipeSelectionActivity, R.drawable.non_active_dot))
        }

        val dot = findViewById<LinearLayout>(R.id.sliderDots).getChildAt(currentItem) as ImageView?
        if (null != dot)
            dot.setImageDrawable(ContextCompat.getDrawable(this@RecipeSelectionActivity, R.drawable.active_dot))
    }

    private fun proceed() {
        val currentItem =  findViewById<ViewPager>(R.id.glass_images_pager).currentItem
        DLog.d(TAG, "Current: $currentItem")
        val selectedRecipeData = mRecipesData!![currentItem]

        // Defaults are looked up by machine SKU and candidate id; a missing entry throws at the !!
        // below.
        val recipeDefaults = DefaultsTable.getInstance(this@RecipeSelectionActivity).getDefaultValuesForRecipe(mConnectedSku, selectedRecipeData.id)

        // When the candidate is not allowed for custom recipes, only a toast is shown and the
        // template is left unchanged.
        if (recipeDefaults!!.canBeUsedForCustom()) {
            mRecipeData!!.coffeeQty = selectedRecipeData.coffeeQty
            mRecipeData!!.milkQty = selectedRecipeData.milkQty
            mRecipeData!!.taste = selectedRecipeData.taste
            mRecipeData!!.blendType = selectedRecipeData.blendType
            mRecipeData!!.milkFroth = selectedRecipeData.milkFroth
            mRecipeData!!.isInversion = selectedRecipeData.isInversion

            // On protocol V2 the VISIBLE and PROGRAMABLE parameters get a default of 1; the safe
            // calls skip either one if the template lacks it.
            if (ZensaLioManager.getInstance().isProtocolV2) {
                mRecipeData!!.getParameter(IngredientsId.VISIBLE.value)?.defValue = 0x01
                mRecipeData!!.getParameter(IngredientsId.PROGRAMABLE.value)?.defValue = 0x01
            }

            val intent = Intent(this@RecipeSelectionActivity, IngredientsSelectionActivity::class.java)
            // Brings an existing IngredientsSelectionActivity to the front instead of stacking a
            // new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("recipee_data_extra", mRecipeData as android.os.Parcelable)
            intent.putExtra("ecam_machine_sku_extra", mConnectedSku)
            intent.putExtra("recipe_type", 1)
            // The outcome comes back through onActivityResult under REQUESTCODE_RECIPE_CREATION.
            startActivityForResult(intent, Constants.REQUESTCODE_RECIPE_CREATION)
        } else {
            Toast.makeText(this@RecipeSelectionActivity, ContentsRepository.getString(this@RecipeSelectionActivity, "VIEW_C220_BIS_INVALID_CHOICE"), Toast.LENGTH_LONG).show()
        }
    }

    override fun pageChanged(toPage: Int) {
        inflateCurrentRecipe()
    }

    /**
     * Holds the activity weakly; if it has been collected, the click does nothing.
     */
    private inner class ProceedListener constructor(activity: RecipeSelectionActivity) : View.OnClickListener {
        private val mReference: WeakReference<RecipeSelectionActivity> = WeakReference(activity)

        override fun onClick(v: View) {
            if (mReference.get() != null)
                mReference.get()!!.proceed()
        }
    }

}
