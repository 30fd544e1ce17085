/*
 * Deletes or resets a custom beverage slot on the connected machine as a small event-driven state
 * machine. start() registers with EventBus, pauses the alarm batch and writes a blank or default
 * recipe. The save result moves the flow to reading the slot back, and the read-back values choose
 * DELETE_OK or DELETE_KO. Monitor data events also trigger the read. The request timer, machine
 * timeouts and error responses force DELETE_KO. A terminal status calls stop(), which undoes the
 * start() setup and reports the outcome to the DeleteRecipeCallback.
 */
package it.zensalio.handlers

import android.os.CountDownTimer
import android.util.Log
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.RecipeData
import app.beverage.BrewStrength
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.BeverageSaveResultEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData0Event
import it.zensalio.events.MonitorData1Event
import it.zensalio.events.RecipesQtyReceivedEvent
import it.zensalio.itf.DeleteRecipeCallback
import it.zensalio.model.RecipeDefaults
import it.zensalio.scenes.tabs.beverage.BeverageDetailActivity
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecipeDeletionHandler(private val mContext: BeverageDetailActivity,
                            private val mListener: DeleteRecipeCallback,
                            private val mRecipeData: RecipeData,
                            private val mRecipeDefaults: RecipeDefaults) {

    /**
     * Built in init with a 40 s limit (40 * 1000 ms). It is null when there is no connection
     * service, and then no overall time limit applies.
     */
    val mTimeoutRequest: CountDownTimer?
    private var isReset: Boolean = false

    /**
     * SET_QUANTITIES and READ_QUANTITIES are steps still in progress. DELETE_OK and DELETE_KO are
     * terminal: nextStep turns them into a stop() call.
     */
    enum class BeverageCreationStatus {
        SET_QUANTITIES, READ_QUANTITIES, DELETE_OK, DELETE_KO
    }

    /**
     * Null until start() runs. While it is null, nextStep only logs an empty step name.
     */
    private var status: BeverageCreationStatus? = null

    companion object {
        private val TAG = RecipeDeletionHandler::class.java.getName()
    }

    init {
        // Only a failed result acts. The status change is posted to the UI thread, like the
        // MAIN-thread handling of Ayla responses.
        mTimeoutRequest = ZensaLio.getInstance().getConnectService()?.getRequestTimer(40 * 1000L, { result ->
            if (result.isFailure) {
                mContext.runOnUiThread {
                    status = BeverageCreationStatus.DELETE_KO
                    nextStep()
                }
            }
        })
    }

    /**
     * isReset selects the progress message key. Through nextStep and recipesQtyReceived, it also
     * selects what is written and how the read-back is judged. Registration happens before the
     * save is sent, so the save result event is not missed.
     */
    fun start(isReset: Boolean) {
        mTimeoutRequest?.start()
        val msg = if (isReset) "VIEW_C122_LOADING_TEXT" else "delete_custom_beverage"
        this.isReset = isReset
        DialogUtils.setProgressMessage(msg, R.drawable.atom_icons_loading_editing_parameters, mContext)
        try {
            // EventBus throws if this object is already registered. The exception is caught so
            // that a repeated start still sends the save.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Alarms stay paused for the whole flow. stop() resumes them whatever the outcome.
        ZensaLio.getInstance().getConnectService()?.stopAlarmsBatch()
        registerReceiver()
        status = BeverageCreationStatus.SET_QUANTITIES
        nextStep()
    }

    /**
     * Reached from nextStep on DELETE_OK or DELETE_KO. It cancels the timer and unregisters first,
     * so no later event can push the status any further.
     */
    fun stop(result: Boolean) {
        mTimeoutRequest?.cancel()

        try {
            EventBus.getDefault().unregister(this)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.localizedMessage)
        }

        ZensaLio.getInstance().getConnectService()?.startAlarmsBatch()

        if (result) {
            mListener.recipeDeleted(mRecipeData.id, isReset)
        } else {
            mListener.deleteFailed()
        }
    }

    /**
     * Ignores read-backs for any profile other than the one selected on the machine, and leaves
     * the status unchanged in that case.
     */
    private fun recipesQtyReceived(profileId: Int, recipeRead: RecipeData?) {
        if (ZensaLio.getInstance().getConnectService()?.ecamMachine() == null) return

        // Mi arrivano le recipes qty
        val milkQty = recipeRead!!.milkQty
        val coffeeQty = recipeRead!!.coffeeQty
        val isCustomize = recipeRead!!.isCustomized
        val taste = recipeRead!!.taste.value
        if (ZensaLio.getInstance().getConnectService()?.ecamMachine() != null && profileId == ZensaLio.getInstance().getConnectService()!!.ecamMachine()!!.selectedProfileIndex) {
            if (!isReset) {
                // A plain delete succeeds only if the slot reads back with milk 0, coffee 0 and
                // NORMAL taste. For example, a leftover coffeeQty of 40 gives DELETE_KO.
                status = if (milkQty == 0 && coffeeQty == 0 && taste == BrewStrength.NORMAL.value) {
                    BeverageCreationStatus.DELETE_OK
                } else {
                    BeverageCreationStatus.DELETE_KO
                }
            } else {
                // On protocol v2, when the defaults define INDEX_LENGTH, the reset counts as done
                // only if the read recipe's INDEX_LENGTH defValue is 1 and the local recipe is
                // customizable.
                if (ZensaLioManager.getInstance().isProtocolV2() && mRecipeDefaults.getParameter(IngredientsId.INDEX_LENGTH.value) != null) {
                    if (recipeRead.getParameter(IngredientsId.INDEX_LENGTH.value) != null && recipeRead.getParameter(IngredientsId.INDEX_LENGTH.value).defValue == 1 && mRecipeData.isCustomizable()) {
                        status = BeverageCreationStatus.DELETE_OK
                    } else {
                        status = BeverageCreationStatus.DELETE_KO
                    }
                } else {
                    val protocolVersion = ZensaLioManager.getInstance().getCurrentSelectedEcam().protocolVersion
                    // Otherwise the reset counts as done when Utils judges the read recipe as not
                    // customized against the defaults for the selected machine's protocol version.
                    status = if (!Utils.isRecipeCustomized(protocolVersion, recipeRead, mRecipeDefaults)) {
                        BeverageCreationStatus.DELETE_OK
                    } else {
                        BeverageCreationStatus.DELETE_KO
                    }
                }
            }
            nextStep()
        }
    }

    /**
     * Performs the action for the current status and logs its name. Every event handler below
     * changes status first and then calls this method.
     */
    internal fun nextStep() {
        val statusString = when (status) {
            BeverageCreationStatus.SET_QUANTITIES -> {
                val recipeData = RecipeData(mRecipeData.id)
                // A delete, and a reset on protocol v2, write zero quantities, no ingredients and
                // the DELETE taste: a deleted custom slot is blank on either protocol (the model's
                // defaults of a custom slot are the quantities a new beverage starts with). A reset
                // on older protocols restores the default quantities, ingredients and taste,
                // keeping the current inversion flag.
                if (ZensaLioManager.getInstance().isProtocolV2() || !isReset) {
                    recipeData.coffeeQty = 0
                    recipeData.milkQty = 0
                    recipeData.ingredients = null
                    recipeData.taste = BrewStrength.DELETE
                    recipeData.isInversion = false
                } else {
                    recipeData.coffeeQty = mRecipeDefaults.coffeeQty
                    recipeData.milkQty = mRecipeDefaults.milkQty
                    recipeData.ingredients = mRecipeDefaults.ingredients
                    recipeData.taste = BrewStrength.fromInt(mRecipeDefaults.taste)
                    recipeData.isInversion = mRecipeData.isInversion
                }
                // The outcome of this save comes back as a BeverageSaveResultEvent, or as an Ayla
                // response carrying an error byte.
                ZensaLio.getInstance().getConnectService()?.saveRecipeData(recipeData)
                "Set Quantities"
            }
            BeverageCreationStatus.READ_QUANTITIES -> {
                // Over Wi-Fi no read is sent from here. The flow then waits for a quantities
                // event, a timeout or the request timer.
                if (ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_WIFI && ZensaLio.getInstance().getConnectService() != null && ZensaLio.getInstance().getConnectService()!!.ecamMachine() != null) {
                    ZensaLio.getInstance().getConnectService()?.getBleManager()?.readRecipeQty(ZensaLio.getInstance().getConnectService()!!.ecamMachine()!!.selectedProfileIndex, mRecipeData.id)
                }
                "Read Quantities"
            }
            BeverageCreationStatus.DELETE_OK -> {
                stop(true)
                "Delete OK"
            }
            BeverageCreationStatus.DELETE_KO -> {
                stop(false)
                "Delete KO"
            }
            null -> {
                ""
            }
        }
        DLog.e(TAG, "DELETE FLOW : $statusString")
    }

    /**
     * Any monitor data frame forces READ_QUANTITIES and issues a new read, whatever step is
     * current.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData0Received(event: MonitorData0Event) {
        monitorDataReceived()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData1Received(event: MonitorData1Event) {
        monitorDataReceived()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        if (event.bundle != null) {
            val frameId = event.bundle!!.getInt("request_id_extra")
            // A timeout on one of the save requests aborts the deletion
            when (frameId) {
                -126, -125, -90 -> {
                    status = BeverageCreationStatus.DELETE_KO
                    nextStep()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onRecipeQtyReceived(event: RecipesQtyReceivedEvent) {
        if (event.bundle != null) {
            // A missing profile id reads as 0 from the Bundle.
            val profileId = event.bundle!!.getInt("profile_id_extra")
            val recipesQty = event.bundle!!.getParcelableArrayList<RecipeData>("recipes_qty_extra")

            if (ZensaLio.getInstance().getConnectService()?.getSelectedProfileIndex() == profileId) {
                DLog.e(TAG, "FLOW BEVERAGE DELETE : Qty received for profile $profileId. Current profile is: ${ZensaLio.getInstance().getConnectService()?.getSelectedProfileIndex()}")
            }

            val firstRecipe = recipesQty?.get(0)

            // Before protocol v2, the first entry is used without checking its id against this
            // recipe.
            if (!ZensaLioManager.getInstance().isProtocolV2() && recipesQty != null && recipesQty.isNotEmpty()) {
                recipesQtyReceived(profileId, recipesQty?.get(0))
                return
            }

            // On protocol v2, the list is used only when its first entry is this recipe's slot.
            if (recipesQty != null && recipesQty.isNotEmpty() && firstRecipe != null && firstRecipe.id == mRecipeData.id) {
                recipesQtyReceived(profileId, recipesQty?.get(0))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onBeverageSavedResult(event: BeverageSaveResultEvent) {
        // Only the first save result advances the flow. A save result in any other step ends the
        // flow as DELETE_KO.
        status = if (status == BeverageCreationStatus.SET_QUANTITIES) {
            BeverageCreationStatus.READ_QUANTITIES
        } else {
            BeverageCreationStatus.DELETE_KO
        }
        Log.d(TAG, "Ricetta rimossa vado a step BeverageCreationStatus.READ_QUANTITIES")

        nextStep()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaResponseReceived(event: AylaResponseEvent) {
        DLog.e(TAG, "onAylaResponseReceived " + Utils.byteArrayToHex(event.byteResponse))
        try {
            // While the write is pending, a positive byte at index 4 means the machine rejected
            // it. Kotlin Bytes are signed, so only values from 1 to 127 count here.
            if (status == BeverageCreationStatus.SET_QUANTITIES && event.byteResponse.size != 0 && event.byteResponse!![4] > 0) {
                status = BeverageCreationStatus.DELETE_KO
                nextStep()
            }
        } catch (e: Exception) {
            // A response shorter than five bytes throws here, and that also aborts the flow,
            // whatever the current step.
            e.printStackTrace()
            status = BeverageCreationStatus.DELETE_KO
            nextStep()
        }

    }

    /**
     * Shared by both monitor subscriptions.
     */
    private fun monitorDataReceived() {
        status = BeverageCreationStatus.READ_QUANTITIES
        nextStep()
    }

    /**
     * Does nothing. All machine data reaches this handler through the EventBus subscriptions
     * above.
     */
    private fun registerReceiver() {}
}
