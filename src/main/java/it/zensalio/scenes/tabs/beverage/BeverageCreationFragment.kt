/*
 * Shows two option rows on the beverage tab, one to create a custom recipe from scratch and one to
 * base it on an existing recipe, and starts the matching selection activity. On resume both rows
 * are enabled only while the connect service offers a next custom recipe. A click first checks
 * that remote control is enabled, then routes by row index to createNewOne or createFromExisting.
 * Both pick the connected machine over the offline one and pass the next recipe and the machine's
 * original name; the second also passes a filtered list of base recipes.
 */
package it.zensalio.scenes.tabs.beverage

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.fragments.base.FirstLevelFragment
import it.zensalio.model.DefaultsTable
import it.zensalio.scenes.tabs.beverage.create.GlassSelectionActivity
import it.zensalio.scenes.tabs.beverage.create.RecipeSelectionActivity
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import java.lang.ref.WeakReference
import java.util.ArrayList

class BeverageCreationFragment : FirstLevelFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recipe_creation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        inflateItems()
    }

    override fun onResume() {
        super.onResume()
        // The connect service may be absent; the ?. call then leaves nextRecipe null, so both rows
        // stay disabled and the subtitle shows.
        val nextRecipe: RecipeData? = ZensaLio.getInstance().connectService?.getNextCustomRecipe()
        requireView().findViewById<View>(R.id.create_new_one_layout).isEnabled =
            nextRecipe != null
        requireView().findViewById<View>(R.id.create_from_existing_layout).isEnabled =
            nextRecipe != null
        // The subtitle shows exactly when there is no next recipe: null gives VISIBLE, any recipe
        // gives GONE.
        requireView().findViewById<CustomFontTextView>(R.id.bottom_subtitle).visibility =
            nextRecipe?.let { View.GONE } ?: View.VISIBLE
    }

    /**
     * Both rows reuse one item layout with item_image, item_title and item_message children; only
     * the image, the two strings and the listener index differ. The strings are assigned as
     * literal text, not looked up from resources.
     */
    private fun inflateItems() {
        requireView().findViewById<View>(R.id.create_new_one_layout).findViewById<ImageView>(
            R.id.item_image
        ).setImageResource(
            R.drawable.img_create_new
        )
        requireView().findViewById<View>(R.id.create_new_one_layout)
            .findViewById<CustomFontTextView>(R.id.item_title).text =
            "VIEW_C22_CELL_0_TITLE"
        requireView().findViewById<View>(R.id.create_new_one_layout)
            .findViewById<CustomFontTextView>(R.id.item_message).text =
            "VIEW_C22_CREATE_NEW_SUBTITLE"
        // Index 0 sends clicks to createNewOne.
        requireView().findViewById<View>(R.id.create_new_one_layout)
            .setOnClickListener(ItemsClickListener(requireActivity(), 0))

        requireView().findViewById<View>(R.id.create_from_existing_layout).findViewById<ImageView>(
            R.id.item_image
        ).setImageResource(
            R.drawable.img_existing_beverage
        )
        requireView().findViewById<View>(R.id.create_from_existing_layout)
            .findViewById<CustomFontTextView>(R.id.item_title).text =
            "VIEW_C22_CELL_1_TITLE"
        requireView().findViewById<View>(R.id.create_from_existing_layout)
            .findViewById<CustomFontTextView>(R.id.item_message).text =
            "VIEW_C22_CREATE_FROM_EXIST_SUBTITLE"
        // Index 1 sends clicks to createFromExisting.
        requireView().findViewById<View>(R.id.create_from_existing_layout)
            .setOnClickListener(ItemsClickListener(requireActivity(), 1))
    }

    /**
     * Inner, so onClick can reach the fragment's createNewOne and createFromExisting. The activity
     * is held only weakly, so once it has been collected a click does nothing after the
     * remote-control check.
     */
    private inner class ItemsClickListener(activity: FragmentActivity, private val index: Int) :
        View.OnClickListener {
        private val mReference: WeakReference<FragmentActivity> = WeakReference(activity)

        override fun onClick(v: View) {
            // A missing service counts as disabled, because the result is compared against true.
            // The alert uses the fragment's current activity, not mReference.
            if (ZensaLio.getInstance().connectService?.isRemoteControlEnabled() != true) {
                EcamUtils.showNoRemoteControlAlert(activity)
                return
            }
            mReference.get()?.apply {
                // Any index other than 0 or 1 falls through and does nothing.
                when (index) {
                    0 -> {
                        createNewOne()
                    }
                    1 -> {
                        createFromExisting()
                    }
                }
            }
        }

    }

    private fun createNewOne() {
        var ecamMachine: EcamMachine? = null
        // A connected machine wins over the offline one; if both are null, the !! below throws.
        ecamMachine = if (mListener.connectedEcam == null) {
            mListener.offlineEcam
        } else {
            mListener.connectedEcam
        }
        val intent = Intent(requireContext(), GlassSelectionActivity::class.java)
        val nextRecipeData = mListener.getNextCustomRecipe()
        intent.putExtra("recipee_data_extra", nextRecipeData as Parcelable)
        intent.putExtra("ecam_machine_sku_extra", ecamMachine!!.originalName)
        // The result returns to this fragment's onActivityResult under
        // REQUESTCODE_RECIPE_CREATION.
        startActivityForResult(intent, Constants.REQUESTCODE_RECIPE_CREATION)
    }

    private fun createFromExisting() {
        var ecamMachine: EcamMachine? = null
        ecamMachine = if (mListener.connectedEcam == null) {
            mListener.offlineEcam
        } else {
            mListener.connectedEcam
        }
        val intent = Intent(requireContext(), RecipeSelectionActivity::class.java)
        val nextRecipeData = mListener.getNextCustomRecipe()
        intent.putExtra("recipee_data_extra", nextRecipeData as Parcelable)
        intent.putExtra("ecam_machine_sku_extra", ecamMachine!!.originalName)
        // Candidate base recipes come only from the machine's current profile.
        val selectedProfile = ecamMachine!!.currentProfile
        val recipeDatas = Utils.asList(selectedProfile.recipesData)
        val finalList = ArrayList<RecipeData>()
        val defaultValuesTable = DefaultsTable.getInstance(requireContext())
        // Only recipes whose defaults allow customization are offered as a base
        for (recipeData: RecipeData in recipeDatas) {
            // Defaults are looked up by machine model name and recipe id. Example: three profile
            // recipes, one with no defaults and one whose defaults refuse customization, leave one
            // entry in finalList.
            val recipeDefaults = defaultValuesTable.getDefaultValuesForRecipe(
                ecamMachine.originalName,
                recipeData.id
            )
            // A recipe the model has no defaults for is not one of its beverages (home skips it too).
            if (recipeDefaults?.canBeUsedForCustom() == true) {
                finalList.add(recipeData)
            }
        }
        // The filtered list may be empty; it is sent anyway.
        intent.putParcelableArrayListExtra("recipes_data_extra", finalList)
        startActivityForResult(intent, Constants.REQUESTCODE_RECIPE_CREATION)
    }
}
