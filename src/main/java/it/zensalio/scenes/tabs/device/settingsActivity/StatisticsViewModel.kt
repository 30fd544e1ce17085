/*
 * Loads the machine's dispensing statistics for the statistics screen. loadData resets the state
 * and sends the first read. Each page of parameters then arrives as an EventBus event in
 * onParameterReceived and goes through parametersReceived. That method stores the page by recipe
 * id and either asks for the next page or tells the activity to select recipe 0.
 * readDispensingStats picks how to read: one Wi-Fi property read on protocol V2, paged BLE
 * statistical reads on V2, or fixed-offset BLE parameter reads otherwise. start must run before
 * the answers arrive, because events posted while the view model is unregistered are not delivered
 * here.
 */
package it.zensalio.scenes.tabs.device.settingsActivity

import android.content.Context
import android.util.Log
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.RecipeData
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.itf.ParametersReadListener
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Calls back into the activity for resources, updateMilkText and recipeSelected, so it needs the
 * live StatisticsActivity that StatisticsFactory passes in.
 */
class StatisticsViewModel(val activity: StatisticsActivity) : ViewModel(), ParametersReadListener {

    /**
     * Holds the image indexes that Utils computes from allClassicRecipes; because it is set with
     * postValue, observers receive it on the main thread.
     */
    val recipesData: MutableLiveData<IntArray> = MutableLiveData()
    var allClassicRecipes: ArrayList<RecipeData>? = null

    /**
     * Page counter: the values 0, 10 and 20 select the three non-V2 reads at addresses 152, 162
     * and 172. On V2 over BLE it keeps growing but is never sent.
     */
    private var mOffset: Int = 0
    private var mSku: String? = null
    /**
     * Dispensing statistics keyed by recipe id. The array is created on the first non-empty page
     * and loadData does not clear it, so a second load overwrites entries instead of starting
     * empty.
     */
    private var mDispensingParameters: SparseArray<Parameter>? = null
    private var mDefaultsTable: DefaultsTable? = null
    /**
     * Index of the selected milk; loadData resets it to 0 and updateMilkType changes it.
     */
    private var mMilkType: Int = 0

    val milkType: Int
        get() = mMilkType

    val sku: String?
        get() = mSku

    val dispensingParameter: SparseArray<Parameter>?
        get() = mDispensingParameters

    val defaultsTable: DefaultsTable?
        get() = mDefaultsTable

    fun loadData() {
        this.allClassicRecipes = ZensaLio.getInstance().connectService?.getAllClassicRecipes()
        this.recipesData.postValue(Utils.getImageIndexStatRecipes(allClassicRecipes, activity.resources))
        mDefaultsTable = DefaultsTable.getInstance(activity)
        // Null when no machine is connected; otherwise the machine's originalName.
        mSku = if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            ZensaLio.getInstance().connectService?.ecamMachine()?.originalName
        } else {
            null
        }
        // Paging starts from offset 0. On V2 the first BLE read begins at address 100, while -1
        // goes unused because non-V2 reads are addressed by offset.
        mOffset = 0
        if (ZensaLioManager.getInstance().isProtocolV2) {
            readDispensingStats(mOffset, 100)
        } else {
            readDispensingStats(mOffset, -1)
        }

        // Resets to the first milk entry before the activity redraws its milk label.
        mMilkType = 0
        activity.updateMilkText()

        UserActionsTrackingManager.getInstance(activity)
            .trackAction(
                ZensaLio.getInstance().connectService?.ecamMachine(),
                UserAction(
                    UserActionId.EvStatistics.value,
                    System.currentTimeMillis()
                )
            )
    }

    /**
     * Parameters whose index maps to no recipe id are dropped, but they still move lastParam, so
     * the next V2 read starts after them. A repeated recipe id replaces the earlier entry.
     */
    override fun parametersReceived(parameters: ArrayList<Parameter>, context: Context) {
        if (parameters.size > 0) {
            if (mDispensingParameters == null) {
                mDispensingParameters = SparseArray()
            }

            var lastParam = 0
            for (parameter in parameters) {
                val recipeId = Utils.getRecipeIdFromDispensingParameterIndex(parameter.index)
                if (recipeId != null) {
                    mDispensingParameters!!.put(recipeId, parameter)
                }

                lastParam = parameter.index
            }

            // Over BLE, V2 stops only when a page comes back empty. Example: a page ending at index
            // 109 sets the next read address to 110. Over Wi-Fi, V2 reads a single property once.
            if (ZensaLioManager.getInstance().isProtocolV2) {
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                    activity.recipeSelected(0)
                } else {
                    // Continue reading right after the last received parameter
                    lastParam++
                    mOffset += 10
                    readDispensingStats(mOffset, lastParam)
                }
            }
            else {
                // Non-V2 stops after the third page. The pages for offsets 0 and 10 move on to the
                // next read, and the page answering offset 20 (address 172) ends loading.
                if (mOffset == 20) {
                    activity.recipeSelected(0)
                } else {
                    mOffset += 10
                    readDispensingStats(mOffset, -1)
                }
            }
        } else {
            // An empty page ends loading on any machine and selects recipe 0.
            activity.recipeSelected(0)
        }
    }

    /**
     * offset is used only for non-V2 reads and readAddress only for V2 BLE reads. With no machine
     * connected nothing is requested, so no page arrives and recipeSelected is never reached.
     */
    fun readDispensingStats(offset: Int, readAddress: Int) {
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            if (ZensaLioManager.getInstance().isProtocolV2) {
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                    // Both arguments are ignored here; a single property read takes the place of
                    // paging.
                    ZensaLio.getInstance().connectServiceWifi.readParameter(AylaProperties.DEFAULT_RECIPE_CUSTOM_1)
                } else {
                    if (ZensaLio.getInstance().connectService != null
                        && ZensaLio.getInstance().connectService?.getBleManager() != null
                    ) {
                       // Requests 10 statistics starting at readAddress.
                       ZensaLio.getInstance().connectService?.getBleManager()?.readStatisticalParameters(readAddress, 10)
                    }
                }
            } else {
                if (ZensaLio.getInstance().connectService != null
                    && ZensaLio.getInstance().connectService?.getBleManager() != null
                ) {
                    // Example: offset 10 reads from address 162. The count comes from
                    // defaultBeveragesNumbers, not from a fixed 10.
                    ZensaLio.getInstance().connectService?.getBleManager()
                        ?.readParameters(offset + 152, ZensaLioManager.getInstance().defaultBeveragesNumbers)
                }
            }
        }
    }

    fun updateMilkType(index: Int) {
        mMilkType = index
    }

    /**
     * Registration errors, such as registering the same object twice, are only logged.
     */
    fun start() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(StatisticsActivity.TAG, e.localizedMessage)
        }
    }

    /**
     * Any exception from unregistering is logged and otherwise ignored.
     */
    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(StatisticsActivity.TAG, e.localizedMessage)
        }
    }

    /**
     * Runs on the thread that posts the event, so parametersReceived and the next read request
     * happen on that thread too. An event without a bundle is ignored, but a bundle missing the
     * parameters_extras list throws.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterReceived(parameterReceivedEvent: ParameterReceivedEvent) {
        if (parameterReceivedEvent != null && parameterReceivedEvent.bundle != null) {
            if (parameterReceivedEvent.bundle!!.getParcelableArrayList<Parameter>(
                    "parameters_extras") == null)
                throw NullPointerException()
            parametersReceived(parameterReceivedEvent.bundle!!.getParcelableArrayList(
                "parameters_extras")!!, activity)
        }
    }
}

/**
 * Ignores modelClass and always builds a StatisticsViewModel for the given activity.
 */
class StatisticsFactory(private val activity: StatisticsActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StatisticsViewModel(activity) as T
}
