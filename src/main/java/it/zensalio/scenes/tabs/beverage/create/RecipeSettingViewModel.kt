/*
 * Drives the screen where a new or edited custom recipe is named and saved. loadData reads the
 * recipe, temperature and type from the launching intent and looks up the selected machine.
 * checkProtocolVersion then fills the name field, either at once or after fetching custom recipe
 * names over Wi-Fi, or in blocks over BLE. BLE blocks arrive as RecipesNamesReceivedEvent, and the
 * status field records which block is pending so the next one can be requested. Saving starts a
 * RecipeCreationHandler, and updateRecipeData later pushes the recipe to the connect service,
 * opens the beverage detail screen and finishes the activity.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.RecipesNamesReceivedEvent
import it.zensalio.handlers.RecipeCreationHandler
import it.zensalio.handlers.SynchronizationHandler
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.model.UserAction
import it.zensalio.scenes.tabs.beverage.BeverageDetailActivity
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.utils.removeUnusedIngredients
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.CustomFontTextView

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the activity itself rather than a context, because every UI step here looks views up
 * through it and calls its result and finish methods.
 */
class RecipeSettingViewModel(private val activity: RecipeSettingActivity) : ViewModel() {
    private var mEcamMachine: EcamMachine? = null
    private var mRecipeData: RecipeData? = null
    /**
     * Stays null until the first save that has a machine and a temperature; once set, later calls
     * to doCompleteSaveRecipe start nothing new.
     */
    private var mBeverageCreationHandler: RecipeCreationHandler? = null
    private var mTemperature: Temperature? = null
    /**
     * Number of custom recipe slots on the machine, set in checkProtocolVersion and used to decide
     * how many BLE name blocks to read.
     */
    private var mCustomRecipesCount: Int = 0
    private var mMachineDefaults: MachineDefaults? = null
    /**
     * Records which BLE name block was last requested, so onRecipesNamesReceived knows which
     * offset the incoming names belong to.
     */
    private var status: SynchronizationHandler.SynchronizationStatus? = null
    /**
     * Comes from the intent; 0 selects the first header title, and any other value selects the
     * second.
     */
    private var recipeType = 0
    /**
     * Set to true while a BLE name read is in flight; the activity reads and resets it through the
     * accessors below.
     */
    private var readRecipesName = false

    fun getActivity(): RecipeSettingActivity {
        return activity
    }

    /**
     * Null until loadData has found defaults for the current machine, so callers must handle a
     * missing answer.
     */
    val isAscii: Boolean?
        get() {
            return if (mMachineDefaults != null) {
                mMachineDefaults!!.isASCII
            } else null
        }

    /**
     * Must run before checkProtocolVersion and the save methods, because those dereference
     * mRecipeData and use the machine found here.
     */
    fun loadData() {
        val extras = activity.intent.extras
        if (extras != null) {
            mRecipeData = extras.getParcelable("recipee_data_extra")
            if (mRecipeData != null) {
                // Accessories are added only when the recipe already has at least one ingredient;
                // an empty or missing list is left unchanged.
                if (mRecipeData!!.ingredients != null && mRecipeData!!.ingredients.size > 0)
                    mRecipeData = Utils.addNecessaryAccesories(mRecipeData!!)
            }
            mTemperature = extras.getSerializable("temperature_extra") as Temperature
            recipeType = extras.getSerializable("recipe_type") as Int

        }
        if (recipeType == 0) {
            (activity.findViewById(R.id.common_header_title) as CustomFontTextView).setText("VIEW_C22_CELL_0_TITLE")
        } else {
            (activity.findViewById(R.id.common_header_title) as CustomFontTextView).setText("VIEW_C22_CELL_1_TITLE")
        }

        (activity.findViewById(R.id.common_header_subtitle) as CustomFontTextView).visibility = if (ZensaLioManager.getInstance().isInDemoMode) View.VISIBLE else View.GONE

        // The defaults lookup below uses this machine's original name; with no selected machine,
        // null is passed.
        mEcamMachine = ZensaLioManager.getInstance()?.getCurrentSelectedEcam();
        mMachineDefaults = DefaultsTable.getInstance(activity).getDefaultValuesForMachine(mEcamMachine?.getOriginalName())
        this.bindingViewModel()
    }

    fun getReadRecipesName(): Boolean {
        return readRecipesName
    }

    fun setReadRecipesName(readRecipesName: Boolean) {
        this.readRecipesName = readRecipesName
    }

    fun checkProtocolVersion() {
        // Without a machine the count falls back to 3, so checkOtherCustomBeverageBle never goes
        // past the first block of names.
        mCustomRecipesCount = if (mEcamMachine != null) mEcamMachine!!.customRecipesCnt else 3
        // Names are fetched only on protocol V2 when the recipe has no name yet; in every other
        // case the field is filled at once from the recipe.
        if (ZensaLioManager.getInstance().isProtocolV2 && mRecipeData!!.name == null) {
            status = SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_1
            // Over Wi-Fi both name blocks are loaded synchronously, starting at offsets 1 and 4,
            // so the field can be filled and the progress hidden right away.
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                var bundle = (ZensaLio.getInstance().connectService as ZensaLioWifiConnectService).loadCustomRecipeNames1_3()
                recipesNamesReceived(1, bundle.getStringArrayList("names_extra")!!, bundle.getIntegerArrayList("icons_extra"))
                bundle = (ZensaLio.getInstance().connectService as ZensaLioWifiConnectService).loadCustomRecipeNames4_5()
                recipesNamesReceived(4, bundle.getStringArrayList("names_extra")!!, bundle.getIntegerArrayList("icons_extra"))
                (activity.findViewById(R.id.insert_name_edit) as CustomFontEditText).setText(
                    ContentsRepository.getString(activity, Utils.getDefaultRecipeName(
                        activity.resources, mRecipeData!!.id, mRecipeData!!.name
                    ))
                )
                DialogUtils.hideProgress()
            } else {
                // Over BLE only the first block is requested here. The answer comes back as a
                // RecipesNamesReceivedEvent, and the field is filled from that handler chain.
                ZensaLio.getInstance().connectService?.getBleManager()?.readCustomRecipesNames(1, 3)
                readRecipesName = true
            }
            return
        }
        val insertNameEdit = activity.findViewById(R.id.insert_name_edit) as CustomFontEditText
        insertNameEdit.setText(
            ContentsRepository.getString(activity, Utils.getDefaultRecipeName(
                activity.resources, mRecipeData!!.id, mRecipeData!!.name
            ))
        )
    }

    fun goToBeverageDetails(beverage: RecipeData) {
        var recipeData: RecipeData? = null
        // The recipe is read back from the connect service by id, so the detail screen shows the
        // machine's copy. The edited one is used only when the service has no copy.
        recipeData = ZensaLio.getInstance().connectService?.getRecipeData(beverage.id) ?: beverage
        // Stays MID when the service has no machine; otherwise the machine's own temperature is
        // sent.
        var temperature: Temperature = Temperature.MID
        val beverageDetailsIntent = Intent(activity, BeverageDetailActivity::class.java)
        // Reorder-to-front brings an existing detail activity forward instead of stacking a second
        // one.
        beverageDetailsIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        beverageDetailsIntent.putExtra("recipee_data_extra", recipeData as Parcelable)
        var ecamMachine: EcamMachine? = null
        ecamMachine = ZensaLio.getInstance().connectService?.ecamMachine()
        if (ecamMachine != null) {
            temperature = ecamMachine.temperature
            beverageDetailsIntent.putExtra(
                "ecam_machine_address_extra", ecamMachine.address
            )
            beverageDetailsIntent.putExtra("ecam_machine_sku_extra", ecamMachine.originalName)
        }
        beverageDetailsIntent.putExtra("temperature_extra", temperature as Serializable)
        activity.startActivity(beverageDetailsIntent)
    }

    /**
     * The name and the pager's current page are stored on the recipe before any machine check, so
     * they persist even when creation then fails.
     */
    fun doCompleteSaveRecipe(name: String) {
        if (mRecipeData != null)
            mRecipeData!!.name = name

        if (mRecipeData != null) {
            val imagePager = activity.findViewById(R.id.beverage_images_pager) as ViewPager
            mRecipeData!!.imageIndex = imagePager.currentItem
        }

        val ecamMachine = ZensaLio.getInstance().connectService?.ecamMachine()
        if (ecamMachine != null) {
            if (mBeverageCreationHandler == null && mTemperature != null) {
                // Unused ingredients are stripped before the handler is built, so only the
                // remaining ones are passed to the machine.
                mRecipeData = mRecipeData.removeUnusedIngredients()

                mBeverageCreationHandler = RecipeCreationHandler(
                    activity,
                    ZensaLio.getInstance().connectService,
                    activity,
                    mRecipeData!!,
                    mTemperature!!
                )
                mBeverageCreationHandler!!.start()
            }
        } else {
            // With no connected machine, the activity is told at once that creation failed and no
            // handler is created.
            activity.creationFailure()
        }
    }

    /**
     * Logs a save action with the current time, then pushes the recipe to the connect service when
     * one exists, and closes the screen in either case.
     */
    fun updateRecipeData() {
        UserActionsTrackingManager.getInstance(activity).trackAction(
            ZensaLio.getInstance().connectService?.ecamMachine(),
            UserAction(
                UserActionId.EvSaveNewRecipe.value,
                System.currentTimeMillis()
            )
        )
        if (ZensaLio.getInstance().connectService != null) {
            ZensaLio.getInstance().connectService.updateRecipeData(mRecipeData)
        }
        closeRecipeSettings()
    }

    private fun closeRecipeSettings() {
        // The result is set before finish, because Android delivers only a result that was set
        // before the activity finishes.
        activity.setResult(Activity.RESULT_OK)
        goToBeverageDetails(mRecipeData!!)
        DialogUtils.hideProgress()
        activity.finish()
    }

    /**
     * Scans one received block and names the recipe from the first entry whose computed id
     * matches. For example, with offset 4 and three names, indices 0 to 2 map to ids 233 to 235,
     * so recipe 234 takes names[1]. When nothing matches, the field and the progress are left as
     * they are.
     */
    fun recipesNamesReceived(offset: Int, names: ArrayList<String>, icons: ArrayList<Int>?) {
        for (i in 0 until names.size) {
            val name = names[i]
            // custom recipe ids follow 229, shifted by the offset of the received block
            if (i + 229 + offset == mRecipeData!!.id.toInt()) {
                mRecipeData!!.name = name
                val insertNameEdit = activity.findViewById(R.id.insert_name_edit) as CustomFontEditText
                insertNameEdit.setText(
                    ContentsRepository.getString(activity, Utils.getDefaultRecipeName(
                        activity.resources, mRecipeData!!.id, mRecipeData!!.name
                    ))
                )
                DialogUtils.hideProgress()
                return
            }
        }
    }

    /**
     * Requests the next block of three names while the slot count goes beyond the current block.
     * For example, with 5 slots, offset 1 requests 4 to 6, but offset 4 fails the 5 > 6 test, so
     * the name field is filled and the progress hidden.
     */
    fun checkOtherCustomBeverageBle(offset: Int) {
        readRecipesName = true

        if (offset == 1 && mCustomRecipesCount > 3) {
            status = SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_2
            ZensaLio.getInstance().connectService?.getBleManager()?.readCustomRecipesNames(4, 6)
        } else if (offset == 4 && mCustomRecipesCount > 6) {
            status = SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_3
            ZensaLio.getInstance().connectService?.getBleManager()?.readCustomRecipesNames(7, 9)
        } else if (offset == 7 && mCustomRecipesCount > 9) {
            status = SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_4
            ZensaLio.getInstance().connectService?.getBleManager()?.readCustomRecipesNames(10, 10)
        } else {
            val insertNameEdit = activity.findViewById(R.id.insert_name_edit) as CustomFontEditText
            insertNameEdit.setText(
                ContentsRepository.getString(activity, Utils.getDefaultRecipeName(
                    activity.resources, mRecipeData!!.id, mRecipeData!!.name
                ))
            )
            DialogUtils.hideProgress()
        }
    }

    ////////////////////Event Bus Region////////////////////

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        // Logs the timed-out request id as a hex byte. Only the listed ids stop a running creation
        // handler, with false passed to stop; any other timeout is ignored here.
        if (event.bundle != null) {
            val requestByte = event.bundle.getInt("request_id_extra")
            DLog.e(activity.javaClass.name, "OnTimeout answer ID " + Utils.byteToHex(requestByte.toByte()))

            // timeouts of these requests abort the recipe creation
            if (requestByte == -125
                || requestByte == -112
                || requestByte == -126
                || requestByte == -90
                || requestByte == -86
                || requestByte == -85
            ) {
                if (mBeverageCreationHandler != null) {
                    mBeverageCreationHandler!!.stop(false)
                }
            }
        }
    }

    /**
     * Runs on the main thread because the chain ends in view updates. Each status hands the names
     * to recipesNamesReceived with its own offset and then asks checkOtherCustomBeverageBle
     * whether another block is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecipesNamesReceived(event: RecipesNamesReceivedEvent) {
        if (event.bundle != null) {
            val names: ArrayList<String>? = event.bundle.getStringArrayList("names_extra")
            val icons: ArrayList<Int>? = event.bundle.getIntegerArrayList("icons_extra")
            if (status == SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_1) {
                recipesNamesReceived(1, names!!, icons)
                checkOtherCustomBeverageBle(1)
            } else if (status == SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_2) {
                recipesNamesReceived(4, names!!, icons)
                checkOtherCustomBeverageBle(4)
            } else if (status == SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_3) {
                recipesNamesReceived(7, names!!, icons)
                checkOtherCustomBeverageBle(7)
            } else if (status == SynchronizationHandler.SynchronizationStatus.SYNC_RECIPES_NAMES_4) {
                recipesNamesReceived(10, names!!, icons)
                checkOtherCustomBeverageBle(10)
            }
        }
    }

    /**
     * EventBus throws when the same subscriber registers twice; here that error is only logged.
     */
    fun start() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(BaseActivityMachineStatus.TAG, e.localizedMessage)
        }
    }

    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(BaseActivityMachineStatus.TAG, e.localizedMessage)
        }
    }

    ////////////////////Event Bus Region////////////////////

    ////////////////////Binding Region////////////////////
    private fun bindingViewModel() {

    }
    ////////////////////Binding Region////////////////////

}

/**
 * Builds a RecipeSettingViewModel bound to the given activity, whatever class is asked for; the
 * result is cast to T without a check.
 */
class RecipeSettingFactory(private val activity: RecipeSettingActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RecipeSettingViewModel(activity) as T
}
