/*
 * Binds a list of RecipeData to grid cells that show a name, an image, customisation markers and a
 * prepare button. The adapter keeps its own copy of the recipes, which addAll replaces. It caches
 * the remote-control flag from the connect service when built and again on every
 * notifyDataSetChanged. getView reuses cells through a ViewHolder kept in the view tag and looks
 * up DefaultsTable values for the selected machine to set the marker icon and decide brewability.
 * Image taps open the recipe detail, while prepare taps pass several checks before reaching
 * RecipesCallbacks.prepareBeverage.
 */
package it.zensalio.scenes.tabs.beverage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.fragments.listeners.GoToRecipeDetail
import it.zensalio.itf.RecipesCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.utils.bitmap.BitmapUtils

class BeverageAdapter(context: Context, items: ArrayList<RecipeData>, listener: RecipesCallbacks) : BaseAdapter() {

    private var mContext: Context? = context
    /**
     * Holds a copy of the caller's list, so later changes to that list are not seen until addAll
     * is called.
     */
    private val mItems = ArrayList<RecipeData>()
    private var mListener: RecipesCallbacks? = listener
    /**
     * The click listener reads this field when the tap happens, not when the cell is bound, so it
     * sees the value from the latest refresh.
     */
    private var isRemoteControlEnabled = true
    private var mInflater: LayoutInflater? = null

    init {
        mItems.addAll(items)
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With no connect service the flag is false, so every prepare button is greyed and a tap
        // shows the no-remote-control alert.
        isRemoteControlEnabled = ZensaLio.getInstance().connectService?.isRemoteControlEnabled() ?: false
    }

    override fun getCount(): Int {
        return mItems.size
    }

    /**
     * Only indices at or past the end return null; a negative index still throws.
     */
    override fun getItem(position: Int): Any? {
        return if (position < mItems.size) {
            mItems[position]
        } else {
            null
        }

    }

    /**
     * The id is just the position, so it does not follow a recipe across addAll.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Refreshing the flag here lets rebinds and taps after a data change use the current
        // remote-control state.
        isRemoteControlEnabled = ZensaLio.getInstance().connectService?.isRemoteControlEnabled() ?: false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val holder: ViewHolder

        // also returns the same object, so recipeData and recipe below are the same instance, and
        // the accessories call runs on the stored item at every bind.
        val recipeData = mItems[position].also { Utils.addNecessaryAccesories(it) }

        if (view == null) {

            holder = ViewHolder()

            // The cell is inflated without a parent, so its root layout params are not taken from
            // the grid.
            view = mInflater!!.inflate(R.layout.beverage_griditem, null)

            holder.name = view!!.findViewById(R.id.beverage_text)
            holder.image = view.findViewById(R.id.beverage_image)
            holder.icon_my = view.findViewById(R.id.icon)
            holder.prepare = view.findViewById(R.id.beverage_prepare_btn)
            holder.myIcon = view.findViewById(R.id.myIcon)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // The same pixel size is used for both bitmap width and height.
        val size = mContext!!.resources.getDimensionPixelSize(R.dimen.beverage_griditem_width)

        val recipe = mItems[position]

        //title
        holder.name?.setTextColor(mContext!!.resources.getColor(R.color.grey))
        var recipeName: String? = recipe.getName()
        if (recipeName == null)
            // A recipe with no name of its own shows the default name for its id.
            recipeName = Utils.getDefaultRecipeName(mContext!!.resources, recipe.id)
        holder.name?.text = recipeName

        // Over WiFi with protocol V2 the machine name comes from the connect service first, then
        // from the selected ecam; with neither, the defaults are null and the marker is hidden.
        // Otherwise the marker shows only for non-custom recipes that are customized.
        if(ZensaLioManager.getInstance().isProtocolV2() && ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI){
            val wifiDefaultValues = if(ZensaLio.getInstance().connectService?.ecamMachine()?.originalName != null){
                DefaultsTable.getInstance(mContext).getDefaultValuesForRecipe(ZensaLio.getInstance().connectService?.ecamMachine()?.originalName, recipe.id)
            }else if(ZensaLioManager.getInstance().currentSelectedEcam != null && ZensaLioManager.getInstance().currentSelectedEcam.originalName != null){
                DefaultsTable.getInstance(mContext).getDefaultValuesForRecipe(ZensaLioManager.getInstance().currentSelectedEcam.originalName, recipe.id)
            }else{
                null
            }

            // For example, the marker shows when the defaults have a length parameter and the
            // recipe's length defValue is 4; with a defValue of 3, or no length parameter on
            // either side, it is hidden.
            if(wifiDefaultValues?.getParameter(IngredientsId.INDEX_LENGTH.value) != null && recipe.getParameter(IngredientsId.INDEX_LENGTH.value) != null && recipe.getParameter(IngredientsId.INDEX_LENGTH.value).defValue ==4){
                holder.myIcon?.visibility = View.VISIBLE
            }else{
                holder.myIcon?.visibility = View.GONE
            }
        }else if( !recipe.isCustomBeverage() && recipe.isCustomized()){
            holder.myIcon?.visibility = View.VISIBLE

        }else{
            holder.myIcon?.visibility = View.GONE
        }



        //image
        var bg_resource = 0
        // Custom beverages choose their image by imageIndex, and the others by recipe id.
        if (recipe.isCustomBeverage) {
            val customIndex = recipe.imageIndex
            bg_resource = Utils.getCustomRecipeImageFromIndex(
                customIndex,
                mContext!!.resources
            )
        } else {
            bg_resource =
                Utils.getDefaultImageForRecipe(recipe.id, mContext!!.resources)
        }

        BitmapUtils.loadBitmap(
            mContext, bg_resource, holder.image,
            size, size, null
        )

        //my beverage
        holder.icon_my?.setImageResource(R.drawable.icn_customised_beverage)

        // This marker depends only on the recipe being custom and is separate from myIcon above.
        var visibility = View.GONE
        if (recipe.isCustomBeverage)
            visibility = View.VISIBLE

        holder.icon_my?.visibility = visibility

        //custom image image click listener
        holder.image?.setOnClickListener(GoToRecipeDetail(mListener, recipe))

        //check if we need to grey out the prepare button


        val machineName = ZensaLioManager.getInstance().getCurrentSelectedEcam()?.originalName
        // Brewability is worked out once per bind and captured by the listener, so it stays fixed
        // until the cell is bound again.
        val defaultValues = DefaultsTable.getInstance(mContext).getDefaultValuesForRecipe(machineName, recipe.id)
        val isRecipeBrewable = Utils.isVisible(recipeData, defaultValues)
        if (!isRemoteControlEnabled) {
            // The button stays clickable when greyed, so the tap can still show the alert.
            holder.prepare?.setTextColor(ContextCompat.getColor(mContext!!, R.color.brown_grey))
        } else {
            holder.prepare?.setTextColor(
                mContext!!.resources.getColorStateList(
                    R.color.btn_white_text_selector,
                    mContext!!.theme
                )
            )
        }

        //set the listener
        holder.prepare?.setOnClickListener(object : View.OnClickListener {
            // Checks run in this order: remote control, then recipe 200 with bean system 0, then
            // brewability for every other id. Recipe 200 skips the brewability check, so with bean
            // system 3 it reaches prepareBeverage even when isRecipeBrewable is false.
            override fun onClick(v: View) {
                DLog.e(
                    this@BeverageAdapter.javaClass.name,
                    "Beverage " + recipeData.name + " isBrewable " + isRecipeBrewable
                )
                try {
                    if (!isRemoteControlEnabled) {
                        // The cast assumes the adapter was built with an activity context; any
                        // exception from this or the dialogs is logged, and the tap then does
                        // nothing more.
                        EcamUtils.showNoRemoteControlAlert(mContext as AppCompatActivity)
                        return
                    }

                    //special case for recipe 200 when no bean system is selected
                    if (recipeData.id == 200 && ZensaLioManager.getInstance().selectedBeanSystemId == 0) {
                        DialogUtils.showNotPreparable(mContext as AppCompatActivity, recipeData.id)
                        return
                    }

                    //for all other beverages
                    if (recipeData.id != 200 && !isRecipeBrewable) {
                        DialogUtils.showNotPreparable(mContext as AppCompatActivity, recipeData.id)
                        return
                    }

                    // With no listener, a tap that passes every check does nothing.
                    if (mListener != null)
                        mListener!!.prepareBeverage(recipeData.id)
                } catch (e: Exception) {
                    DLog.e(
                        this@BeverageAdapter.javaClass.name,
                        "Prepare tap failed for beverage " + recipeData.id + ": " + e
                    )
                }

            }
        })

        // In demo mode the button is disabled, on the disabled background, but keeps its listener.
        holder.prepare?.isEnabled = !ZensaLioManager.getInstance().isInDemoMode()
        // The background is chosen from the enabled state just set, giving the normal drawable
        // outside demo mode and the disabled one in it.
        holder.prepare?.setBackgroundResource(if (holder.prepare?.isEnabled == true) R.drawable.btn_azure_normal else R.drawable.btn_azure_pressed_disabled)

        return view
    }

    /**
     * Replaces the contents without notifying the grid, so the caller must call
     * notifyDataSetChanged to redraw and refresh the cached flag.
     */
    fun addAll(data: ArrayList<RecipeData>) {
        mItems.clear()
        mItems.addAll(data)
    }

    /**
     * Caches a cell's child views in its tag so that reused cells skip findViewById.
     */
    private class ViewHolder {
        internal var name: TextView? = null
        internal var icon_my: ImageView? = null
        internal var image: ImageView? = null
        internal var prepare: Button? = null
        internal var myIcon: ImageView? = null
    }

}
