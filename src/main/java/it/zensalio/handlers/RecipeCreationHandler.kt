/*
 * Saves a custom beverage recipe on the connected machine as a sequence of statuses. start sets
 * the first status and calls nextStep, which sends one request per status. EventBus subscribers
 * then move status on from the machine's replies and call nextStep again. The normal path writes
 * the temperature, saves the recipe, reads the quantities back, then saves name and icon. Replies
 * that report failure or arrive in an unexpected status end with CREATION_KO, and a timer started
 * in start also ends the flow on a failure result.
 */
package it.zensalio.handlers

import android.os.CountDownTimer
import android.util.Log
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.BeverageSaveResultEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData0Event
import it.zensalio.events.MonitorData1Event
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.events.RecipesNamesWritedEvent
import it.zensalio.events.RecipesQtyReceivedEvent
import it.zensalio.itf.RecipesCreationCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.scenes.tabs.beverage.create.RecipeSettingActivity
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gestisce il salvataggio della ricetta sulla macchina
 */
class RecipeCreationHandler(
    internal val activity: RecipeSettingActivity,
    private val mEcamService: IZensaLioConnectService?,
    private val mListener: RecipesCreationCallbacks,
    private val mRecipeData: RecipeData?,
    private val mTemperature: Temperature
) {
    /**
     * Filled in start from the selected machine's original name; SET_TEMPERATURE dereferences it
     * with !!, so nextStep must not run before start.
     */
    private var mMachineDefaults: MachineDefaults? = null
    /**
     * Null until start sets it, and nextStep does nothing while it is null; every subscriber reads
     * it to decide whether a reply fits the current step.
     */
    internal var status: BeverageCreationStatus? = null

    companion object {
        private val TAG = RecipeCreationHandler::class.java.name
    }

    /**
     * Taken from the app-wide connect service, not mEcamService. The callback ignores non-failure
     * results and otherwise sets CREATION_KO on the UI thread, so the flow ends through
     * stop(false); with no connect service there is no timer.
     */
    val mTimeoutRequest =  ZensaLio.getInstance().connectService?.getRequestTimer(45000) {
        if (!it.isFailure) return@getRequestTimer
        activity.runOnUiThread {
            status = BeverageCreationStatus.CREATION_KO
            nextStep()
        }
    }


    /**
     * Registers for events before the first nextStep, so replies to the first request can be
     * received.
     */
    fun start()
    {

        // Without recipe data the flow reports failure and goes no further.
        if(mRecipeData == null)
        {
            stop(false)
            return
        }


        mTimeoutRequest?.start()


        //Registra l'handler sull'EventBus.
        try {
            // EventBus throws if this instance is already registered; the exception is only logged
            // and the flow goes on.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }

        val defaultsTab = DefaultsTable.getInstance(activity)
        mMachineDefaults = defaultsTab.getDefaultValuesForMachine(ZensaLioManager.getInstance().currentSelectedEcam.originalName)
        // The alarms batch stays stopped during the save; stop and the SET_NAME_FAILED branch both
        // start it again.
        mEcamService?.stopAlarmsBatch()
        status = BeverageCreationStatus.SET_TEMPERATURE
        DialogUtils.setProgressMessage("save_custom_recipe", R.drawable.connecting, activity)
        nextStep()
    }

    /**
     * Cancels the timer and unregisters before restarting alarms and notifying the listener, so
     * later replies are no longer delivered to this handler.
     */
    fun stop(success: Boolean) {
        mTimeoutRequest?.cancel()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }

        DLog.d(TAG, "stop:" + success)

        mEcamService?.startAlarmsBatch()
        if (success)
            mListener.creationSuccess()
        else
            mListener.creationFailure()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onRecipeQtyReceived(event: RecipesQtyReceivedEvent) {
            event.bundle?.let {
                val profileId = it.getInt("profile_id_extra")
                DLog.e(TAG,"FLOW BEVERAGE CREATION : Qty received for profile " + profileId  )

                val recipes = it.getParcelableArrayList<RecipeData>("recipes_qty_extra")

                // This comparison only logs; the profile check that counts is made in
                // recipesQtyReceived.
                mEcamService?.getSelectedProfileIndex()?.let {
                    if (profileId == it){
                        DLog.e(TAG,"FLOW BEVERAGE CREATION : Qty received for profile " + profileId  + " and " + mEcamService?.getSelectedProfileIndex()   )
                    }
                }

                // Only the first recipe is used. Under protocol V2 a reply whose first id differs
                // from ours, e.g. 7 against 5, is ignored and the handler keeps waiting; otherwise
                // any non-empty list is passed on.
                val firstRecipe = recipes?.firstOrNull()
                //On old machine check index profile because qtyReceives is for all profiles
                //on new protocol always check for beverege id
                if (!recipes.isNullOrEmpty() && (!ZensaLioManager.getInstance().isProtocolV2 || firstRecipe?.id == mRecipeData?.id))
                {
                    recipesQtyReceived(profileId, recipes!![0])
                }
            }
    }

    private fun recipesQtyReceived(profileId: Int, recipe: RecipeData) {
        // Without a machine object the reply is dropped and status stays READ_QUANTITIES until
        // another event or the timer ends the flow.
        if (mEcamService?.ecamMachine() == null) return

        val milkQty = recipe.milkQty
        val coffeeQty = recipe.coffeeQty
        val tasteIndex = recipe.taste.value
        val inversion = recipe.isInversion

        if (ZensaLioManager.getInstance().isProtocolV2) {
            // Under V2 the read-back values are copied into mRecipeData with no comparison, so
            // this path cannot fail.
            mRecipeData?.getParameter(IngredientsId.VISIBLE.value)?.let { it.defValue = recipe.getParameter(IngredientsId.VISIBLE.value).defValue }
            mRecipeData?.getParameter(IngredientsId.ACCESSORIO.value)?.let { it.defValue = recipe.getParameter(IngredientsId.ACCESSORIO.value).defValue }
            for(index in recipe.ingredients.indices )
            {
                val ingredient = recipe.ingredients[index]
                // An ingredient already in mRecipeData gets its defValue updated; an absent one is
                // appended.
                mRecipeData?.getParameter(ingredient.id)?.let { it.defValue = ingredient.defValue } ?: mRecipeData?.ingredients?.add(ingredient)

            }
            DLog.e(TAG,"FLOW BEVERAGE CREATION :  Protocol 2 Set Name Icon")
            status = BeverageCreationStatus.SET_NAME_ICON
            nextStep()
        } else {
            // Under V1 a reply for another profile is ignored and the handler keeps waiting.
            if (profileId == mEcamService!!.ecamMachine()!!.selectedProfileIndex )
            {
                // All four values must match: sent milk 100, coffee 40 but read back coffee 45
                // gives CREATION_KO even when taste and inversion agree.
                status = if (mRecipeData != null && milkQty == mRecipeData.milkQty && coffeeQty == mRecipeData.coffeeQty && tasteIndex == mRecipeData.taste.value && inversion == mRecipeData.isInversion) {
                    BeverageCreationStatus.SET_NAME_ICON
                } else {
                    BeverageCreationStatus.CREATION_KO
                }

                DLog.e(TAG,"FLOW BEVERAGE CREATION : Protocol 1 Check beverage saved " + status)

                nextStep()
            }
        }
    }

    /**
     * Most branches send one request and return, leaving the next status to a subscriber;
     * SET_TEMPERATURE may recurse at once, and the last three statuses end the flow.
     */
    internal fun nextStep() {
        status?.let {
            when (it) {
                BeverageCreationStatus.SET_TEMPERATURE -> {
                    // The write happens only when the temperature differs and the defaults mark it
                    // global; otherwise the step is skipped by recursing into SET_QUANTITIES. Its
                    // reply is handled in onParameterWriteResult.
                    if (mEcamService!!.ecamMachine()!!.temperature != mTemperature && mMachineDefaults!!.isGlobalTemperature) {
                        mEcamService!!.writeParameter(61, mTemperature.value)
                        Log.d(TAG, "Scrittura temperatura")
                    } else {
                        status = BeverageCreationStatus.SET_QUANTITIES
                        nextStep()
                    }
                }

                BeverageCreationStatus.READ_QUANTITIES -> {

                    // On Wi-Fi the saved recipe is read from the machine object's wifiRecipe map,
                    // and mEcamService must be a ZensaLioWifiConnectService or the cast fails.
                    if(ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                        (mEcamService as ZensaLioWifiConnectService).loadRecipeByProfile(mEcamService.ecamMachine()!!.selectedProfileIndex, true)
                        // The lookup follows the load call directly; with no recipe under this id
                        // no step follows, and the flow waits for another event or the timer.
                        val recipe = mEcamService.ecamMachine()?.wifiRecipe?.get(mRecipeData!!.id)
                        recipe?.let { savedRecipe ->
                            recipesQtyReceived(mEcamService.ecamMachine()!!.selectedProfileIndex, savedRecipe)
                        }
                        Log.d(TAG, "Ricetta salvata su macchina aggiorno db e vado a step BeverageCreationStatus.SET_NAME_ICON")
                    } else {
                        mRecipeData?.let {
                            mEcamService?.readRecipeQty(it)
                        }
                    }
                }

                BeverageCreationStatus.SET_QUANTITIES -> {

                    if (mEcamService?.ecamMachine()?.temperature != mTemperature) {
                        mEcamService?.ecamMachine()?.temperature = mTemperature
                    }
                    DLog.e(TAG,"FLOW BEVERAGE CREATION :  Salvataggio ricetta")
                    if (mRecipeData != null) {
                        // Completion arrives as BeverageSaveResultEvent, a monitor data event or
                        // an Ayla response.
                        mEcamService?.saveRecipeData(mRecipeData)
                    }
                }

                BeverageCreationStatus.SET_NAME_ICON -> {
                    DLog.e(TAG,"FLOW BEVERAGE CREATION :  Salvataggio nome e icona")
                    // The result comes from RecipesNamesWritedEvent, which Wi-Fi ignores, or from
                    // an Ayla response.
                    mEcamService?.let {
                        it.saveRecipeName(mRecipeData!!.id, mRecipeData.name, mRecipeData.imageIndex)
                    }
                }

                BeverageCreationStatus.CREATION_OK -> {
                    stop(true)
                }

                BeverageCreationStatus.CREATION_KO -> {
                    stop(false)
                }

                BeverageCreationStatus.SET_NAME_FAILED -> {
                    // The timeout is cancelled, the handler unregistered, the alarms batch
                    // restarted and the name failure reported, without calling stop().
                    mTimeoutRequest?.cancel()
                    try {
                        EventBus.getDefault().unregister(this@RecipeCreationHandler)
                    } catch (e: Exception) {
                        Log.e(TAG, e.localizedMessage)
                    }
                    with(mEcamService)
                    {
                        this?.startAlarmsBatch()
                    }
                    // The listener gets nameSaveFailure here instead of creationFailure or
                    // creationSuccess.
                    mListener.nameSaveFailure()
                }

                else -> {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData0Received(event: MonitorData0Event) {
        monitorDataReceived()
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData1Received(event: MonitorData1Event) {
        monitorDataReceived()
    }

    /**
     * Only SET_QUANTITIES advances, to READ_QUANTITIES; in any other status the status is kept and
     * nextStep runs that status's step again.
     */
    private fun monitorDataReceived() {
        if (status == BeverageCreationStatus.SET_QUANTITIES)
            status = BeverageCreationStatus.READ_QUANTITIES
        nextStep()
    }

    /**
     * Outside SET_TEMPERATURE, or without a bundle, any write result gives CREATION_KO; inside it
     * the boolean result chooses SET_QUANTITIES or CREATION_KO.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onParameterWriteResult(event: ParameterWriteEvent) {
        status = if (event.bundle != null && status == BeverageCreationStatus.SET_TEMPERATURE) {
            val result = event.bundle!!.getBoolean("operation_result_extra")
            if (result)
                BeverageCreationStatus.SET_QUANTITIES
            else
                BeverageCreationStatus.CREATION_KO
        } else {
            BeverageCreationStatus.CREATION_KO
        }
        Log.d(TAG, "Temperatura ricevuta vado a step BeverageCreationStatus.SET_QUANTITIES")
        nextStep()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        // Bundle.getInt returns 0 for a missing id, which matches no branch, so such a timeout
        // changes nothing.
        event.bundle?.let {
            val msgId = it.getInt("request_id_extra")
            // The first group of ids ends the flow with CREATION_KO, -85 with SET_NAME_FAILED;
            // other ids leave status as it is.
            when (msgId) {
                -112, -125, -126, -90 -> {
                    status = BeverageCreationStatus.CREATION_KO
                    nextStep()
                }

                -85 -> {
                    status = BeverageCreationStatus.SET_NAME_FAILED
                    nextStep()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onBeverageSavedResult(event: BeverageSaveResultEvent) {
        // The event's content is not read; the read-back in READ_QUANTITIES decides success, and a
        // save result in any other status gives CREATION_KO.
        status = if (status == BeverageCreationStatus.SET_QUANTITIES) {
            BeverageCreationStatus.READ_QUANTITIES
        } else {
            BeverageCreationStatus.CREATION_KO
        }

        Log.d(TAG, "Ricetta salvata vado a step BeverageCreationStatus.READ_QUANTITIES")
        nextStep()
    }

    /**
     * Runs on the main thread, unlike the other subscribers; only the byte at index 4 is
     * inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaResponseReceived(event: AylaResponseEvent) {
        DLog.e(TAG,"onAylaResponseReceived " + Utils.byteArrayToHex(event.byteResponse))
        try {
            if (status == BeverageCreationStatus.SET_QUANTITIES && !event.byteResponse.isEmpty()) {
                // A value of 0 or less returns without nextStep, so the flow keeps waiting for the
                // save result; a positive value fails the creation.
                if(event.byteResponse[4] <= 0)
                    return
                status = BeverageCreationStatus.CREATION_KO
            } else if (status == BeverageCreationStatus.SET_NAME_ICON && !event.byteResponse.isEmpty()) {
                // A positive value gives SET_NAME_FAILED, 0 or less gives CREATION_OK.
                if(event.byteResponse[4] > 0)
                    status = BeverageCreationStatus.SET_NAME_FAILED
                else
                    status = BeverageCreationStatus.CREATION_OK
            } else {
                // An empty response, or any response in another status, gives CREATION_KO.
                status = BeverageCreationStatus.CREATION_KO
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A response shorter than five bytes throws on the index access and ends here as
            // CREATION_KO.
            status = BeverageCreationStatus.CREATION_KO
        }
        nextStep()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onRecipesNamesWrited(event: RecipesNamesWritedEvent) {
        // Outside Wi-Fi the boolean result chooses CREATION_OK or SET_NAME_FAILED, and an event
        // without bundle or outside SET_NAME_ICON gives CREATION_KO.
        if(ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_WIFI) {
            status = if (event.bundle != null && status == BeverageCreationStatus.SET_NAME_ICON) {
                val result = event.bundle!!.getBoolean("operation_result_extra")
                if (result)
                    BeverageCreationStatus.CREATION_OK
                else
                    BeverageCreationStatus.SET_NAME_FAILED
            } else {
                BeverageCreationStatus.CREATION_KO
            }
            Log.d(TAG, "Nome salvato vado a step BeverageCreationStatus.CREATION_OK")
            nextStep()
        }
    }

    /**
     * Normal order is SET_TEMPERATURE, SET_QUANTITIES, READ_QUANTITIES, SET_NAME_ICON,
     * CREATION_OK; CREATION_KO and SET_NAME_FAILED are exits reachable from several steps.
     */
    internal enum class BeverageCreationStatus {
        SET_TEMPERATURE,
        SET_QUANTITIES,
        READ_QUANTITIES,
        SET_NAME_ICON,
        SET_NAME_FAILED,
        CREATION_OK,
        CREATION_KO
    }


}
