package it.zensalio.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.DefaultsTable
import it.zensalio.scenes.tabs.beverage.create.GlassSelectionActivity
import it.zensalio.scenes.tabs.beverage.create.RecipeSelectionActivity
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils

class RecipeCreationActivity : BaseActivityMachineStatus() {

    private lateinit var mDrawerLayout: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recipe_creation)
        mDrawerLayout = findViewById(R.id.drawer_layout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_home)
        setSupportActionBar(toolbar)
        // The !! calls depend on setSupportActionBar above having installed the toolbar as the
        // action bar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.icn_back)

        val title = toolbar.findViewById<TextView>(R.id.toolbar_home_title)
        title.text = "VIEW_C22_NAVBAR_TITLE"

        inflateItems()
    }

    private fun inflateItems() {
        // These four lists are parallel: index 0 is the create-new cell and index 1 is the
        // create-from-existing cell. Adding a cell means extending every list and the 0..1 range
        // below.
        val cellIds = listOf(R.id.recipe_cell0, R.id.recipe_cell1)
        val iconIds = listOf(R.drawable.img_create_new, R.drawable.img_existing_beverage)
        val titleIds = listOf(R.string.VIEW_C22_CELL_0_TITLE, R.string.VIEW_C22_CELL_1_TITLE)
        val subtitleIds = listOf(R.string.VIEW_C22_CREATE_NEW_SUBTITLE, R.string.VIEW_C22_CREATE_FROM_EXIST_SUBTITLE)

        for (i in 0..1) {
            val cell = findViewById<View>(cellIds[i])
            val icon = cell.findViewById<ImageView>(R.id.recipe_cell_icon)
            val title = cell.findViewById<TextView>(R.id.recipe_cell_title)
            val subTitle = cell.findViewById<TextView>(R.id.recipe_cell_subtitle)

            icon.setImageResource(iconIds[i])
            title.setText(titleIds[i])
            subTitle.setText(subtitleIds[i])

            // Each iteration captures its own i, so cell0's listener always calls createNewOne and
            // cell1's always calls createFromExisting.
            cell.setOnClickListener {
                if (i == 0) {
                    createNewOne()
                } else {
                    createFromExisting()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        // Both launch methods use REQUESTCODE_RECIPE_CREATION, so a success from either one passes
        // its data through unchanged. A cancel or any other result leaves the user here to choose
        // again.
        if(requestCode == Constants.REQUESTCODE_RECIPE_CREATION && resultCode == Activity.RESULT_OK){
            setResult(resultCode, data)
            finish()
        }
    }

    override fun getConnectedEcam(): EcamMachine {
        TODO("not implemented")
    }

    private fun createNewOne(){
        // The connected machine is preferred, and fakeOfflineEcam is tried only when ecamMachine()
        // gives null. The !! below needs one of the two to be non-null.
        val ecamMachine: EcamMachine? = ZensaLio.getInstance().connectService?.ecamMachine() ?: ZensaLio.getInstance().connectService?.fakeOfflineEcam()
        val intent = Intent(this@RecipeCreationActivity, GlassSelectionActivity::class.java)
        intent.putExtra("recipee_data_extra", ZensaLio.getInstance().connectService?.getNextCustomRecipe() as Parcelable)
        // The machine's originalName is sent under the sku extra key, and the next screen receives
        // nothing else identifying the machine.
        intent.putExtra("ecam_machine_sku_extra", ecamMachine!!.originalName)
        startActivityForResult(intent, Constants.REQUESTCODE_RECIPE_CREATION)
    }

    private fun createFromExisting(){
        val ecamMachine: EcamMachine? = ZensaLio.getInstance().connectService?.ecamMachine() ?: ZensaLio.getInstance().connectService?.fakeOfflineEcam()
        val intent = Intent(this@RecipeCreationActivity, RecipeSelectionActivity::class.java)
        intent.putExtra("recipee_data_extra", ZensaLio.getInstance().connectService?.getNextCustomRecipe() as Parcelable)
        intent.putExtra("ecam_machine_sku_extra", ecamMachine!!.originalName)
        // Only the current profile's recipes are candidates for the existing-recipe path.
        val profile = ecamMachine.currentProfile
        val recipeDataArray: MutableList<RecipeData> = Utils.asList(profile.recipesData)
        val filteredRecipes: MutableList<RecipeData> = ArrayList()

        val defaultsTable = DefaultsTable.getInstance(this@RecipeCreationActivity)
        // Each recipe is looked up in DefaultsTable by machine name and recipe id, and the !!
        // assumes an entry exists for every id. Recipes that pass keep their profile order.
        for (i in recipeDataArray.indices) {
            val data = recipeDataArray[i]
            val defaultValues = defaultsTable.getDefaultValuesForRecipe(
                    ecamMachine.originalName, data.id)

            // Se canBeUsedForCustom e' falso la deve escludere
            if (defaultValues!!.canBeUsedForCustom()) {
                filteredRecipes.add(data)
            }
        }
        // The list is copied into an ArrayList because the extra requires one. For example, 6
        // profile recipes with 2 not usable for custom drinks send 4.
        intent.putParcelableArrayListExtra("recipes_data_extra", ArrayList(filteredRecipes))
        startActivityForResult(intent, Constants.REQUESTCODE_RECIPE_CREATION)
    }

    companion object {
        private val TAG = RecipeCreationActivity::class.java.name
    }

}
