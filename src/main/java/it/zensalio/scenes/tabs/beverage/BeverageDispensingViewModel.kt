/*
 * Runs one beverage dispensing screen and can also save edits to the recipe being dispensed.
 * loadData reads the recipe from the intent and the machine defaults, then startDispensing sends
 * the preparation to the connect service. After that, monitor events received over EventBus drive
 * statusUpdate, which updates progress, shows alarm dialogs, handles a pending stop and finishes
 * the activity. A save runs as a chain: saveRecipeChanges, the next monitor update,
 * doSaveRecipeChanges, a save result, a quantity read and finally recipesChangesSaved. Shared
 * flags decide which branch each update takes, and start() must run before any event arrives.
 */
package it.zensalio.scenes.tabs.beverage

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModel

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.BeverageId
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.ecam.model.enums.MachineAlarm
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.BeverageSaveResultEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData0Event
import it.zensalio.events.MonitorData1Event
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.RecipesQtyReceivedEvent
import it.zensalio.model.DefaultsTable
import it.zensalio.model.ParameterModel
import it.zensalio.model.RecipeDefaults
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView

import java.util.ArrayList
import java.util.Timer

import kotlin.concurrent.schedule

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built by BeverageDispensingFactory around the activity it drives; all view lookups, dialogs and
 * finishing go through that activity reference.
 */
class BeverageDispensingViewModel(private val activity: BeverageDispensingActivity) : ViewModel() {

    private val TAG = BeverageDispensingViewModel::class.java.name
    /**
     * Set on the first update that shows the preparation under way (on wifi, on the first update
     * at all) and cleared by dispensingComplete; statusUpdate uses it to tell waiting for a start
     * from tracking progress.
     */
    private var dispensingStarted = false
    /**
     * Once true, statusUpdate skips all alarm and progress handling; only startDispensing sets it
     * back to false.
     */
    private var dispensingFinished = false
    /**
     * Latched when the coffee alarm dialog is shown; from then on statusUpdate returns at once for
     * every update, and nothing in this class clears it.
     */
    private var notEnoughCoffee = false
    /**
     * True from the moment doSaveRecipeChanges sends a ready machine's recipe until
     * recipesChangesSaved or recipesChangesFailed; save result, quantity and timeout events do
     * nothing while it is false.
     */
    private var saving = false
    /**
     * Set by saveRecipeChanges so that the next monitor data 2 update runs doSaveRecipeChanges
     * instead of the dispensing logic.
     */
    internal var saveRequest = false
    private var startingTimestamp = 0L
    var mTask: Runnable? = null
    /**
     * Counts BLE updates that still report ready to work before any dispensing was seen; reaching
     * PREPARATION_FAILED_CYCLES ends the screen.
     */
    private var waitingStartCycles = 0
    private var recipeData: RecipeData? = null
    private var recipeDefaults: RecipeDefaults? = null
    /**
     * Read from the intent extras; when true, startDispensing replaces the first ingredient with
     * its default, and the flag is passed both to the preparation call and to the activity's
     * completion call.
     */
    private var isFromBeanSystem  : Boolean =false
    /**
     * Holds a one-shot timer; each startDispensingTimer call cancels the previous one before
     * scheduling, and onCleared cancels the last.
     */
    private var readFlowTimer: Timer? = null

    /**
     * Set by stopDispensing and consumed by the next statusUpdate; while it is set, monitor data 0
     * and 1 events reschedule the dispensing batch and an error-free response sets stopAck.
     */
    internal var stopRequest = false
    internal var stopAck = false
    /**
     * Last ready-to-work state pushed into an already visible error dialog, so the dialog is only
     * changed when that state flips.
     */
    internal var mLastReadyState = false

    private var flowTime = 0
    /**
     * -1 means no stop was requested; otherwise it holds the progress seen on the first update
     * after a stop, or null if that update carried no data.
     */
    private var percentAtStop:Int? = -1
    /**
     * Hash of the error list last shown in a dialog, with -1 meaning none; equal hashes are
     * treated as the same set of errors.
     */
    private var lastErrorsHashCode = -1
    private val handler = Handler()
    private val PREPARATION_FAILED_CYCLES = 2
    /**
     * Delay in milliseconds before stopCommandReceived restarts the dispensing batch.
     */
    private val CHECK_STOPPED_DELAY = 500
    // Shows the timeout popup when the wifi request fails
    val mTimer: CountDownTimer? = ZensaLio.getInstance().connectService?.getRequestTimer(45000L) { result ->
        result.onFailure {
            // The popup is posted to the UI thread instead of being assumed to run there; the
            // timer only runs on wifi and is cancelled by any response event or by stop().
            activity.runOnUiThread { activity.showTimeoutErrorDispensingPopup() }
        }
    }

    fun getRecipeData(): RecipeData? {
        return recipeData
    }

    fun getRecipeDefaults(): RecipeDefaults? {
        return recipeDefaults
    }

    fun getFlowTime(): Int {
        return flowTime
    }

    fun isCappuccinoReverse(): Boolean {
        // Returns true only when the current beverage is CAPPUCCINO_REVERSE.
        return BeverageId.fromValue(this.recipeData!!.getId()) == BeverageId.CAPPUCCINO_REVERSE
    }

    /**
     * Like isCappuccinoReverse, it needs loadData to have set recipeData first, or the !! throws.
     */
    fun isLongBlack(): Boolean {
        return BeverageId.fromValue(this.recipeData!!.getId()) == BeverageId.LONG_BLACK
    }

    fun isAmericano(): Boolean {
        return BeverageId.fromValue(this.recipeData!!.getId()) == BeverageId.AMERICANO
    }

    /**
     * A null stored name falls back to Utils.getDefaultRecipeName for the recipe id; any non-null
     * name, even an empty one, is returned as it is.
     */
    fun getName(): String? {
        return if (this.recipeData?.getName() == null) Utils.getDefaultRecipeName(
            activity.getResources(),
            this.recipeData!!.getId(),
            this.recipeData?.getName()
        ) else recipeData?.getName()
    }

    /**
     * Defaults are only looked up when a machine is selected, keyed by its original name and the
     * recipe id; if the extras carried no recipe, the recipeData!! there throws.
     */
    fun loadData() {
        DLog.e(TAG, "loadData")
        val intent = activity.intent
        val extras = intent.extras

        if (extras != null) {
            recipeData = extras.getParcelable("recipee_data_extra")
            isFromBeanSystem = extras.getBoolean("is_from_bean_system")
        }

        if (ZensaLioManager.getInstance().currentSelectedEcam != null) {
            this.recipeDefaults =
                DefaultsTable.getInstance(activity).getDefaultValuesForRecipe(
                    ZensaLioManager.getInstance().currentSelectedEcam.originalName,
                    recipeData!!.getId()
                )
        }
    }

    fun startDispensing() {
        startingTimestamp = System.currentTimeMillis()/1000
        DLog.e(TAG, "startDispensing")
        // Any exception here, including a null recipe or defaults, is logged and the dispensing
        // error popup is shown.
        try {                dispensingFinished = false
            if (isFromBeanSystem){
                // Overwrites the first ingredient with the default one, so any edit to that slot
                // is not sent for bean system preparations.
                recipeData!!.ingredients[0] = recipeDefaults!!.ingredients!![0]
            }
            val service = ZensaLio.getInstance().connectService
            // With no connect service the preparation is skipped without an error, and mTimer is
            // then null as well, since it came from the same service.
            if (service != null) {
                service.startPreparation(recipeData!!, isFromBeanSystem)
            }
            // Starts the 45 second wifi timeout; if no response event cancels it first, the
            // timeout popup appears.
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI && mTimer != null){
                mTimer.start()
            }
        } catch (e: Exception) {
            DLog.e(TAG, "startDispensing failed: " + e.localizedMessage)
            activity.runOnUiThread { activity.showErrorDispensingPopup() }
        }
    }

    /**
     * Acts only while saving, so a second failure signal for the same save, such as a timeout
     * after a failed result, does not show the toast twice.
     */
    private fun recipesChangesFailed() {
        DLog.e(TAG, "recipesChangesFailed")
        if (this.saving) {
            this.saving = false
            DialogUtils.hideProgress()
            Toast.makeText(
                this.activity,
                ContentsRepository.getString(this.activity, "VIEW_C122_SAVE_ERROR_MESSAGE"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sends nothing itself: it shows progress, sets saveRequest and asks for monitor mode 2, so
     * that the next MonitorData2Event reaches doSaveRecipeChanges through statusUpdate.
     */
    internal fun saveRecipeChanges() {
        DLog.e(TAG, "saveRecipeChanges")
        DialogUtils.setProgressMessage(
            activity.getString(R.string.VIEW_C122_LOADING_TEXT),
            R.drawable.connecting,
            activity
        )
        saveRequest = true
        ZensaLio.getInstance().connectService?.getMonitorMode(2)
    }

    /**
     * Without a machine object saveRequest stays set, so the next monitor update tries again. With
     * one, the last data 2 decides: ready means saving starts and the recipe is sent, otherwise
     * progress is hidden and the not-ready alert shown while saving stays false.
     */
    private fun doSaveRecipeChanges() {
        DLog.e(TAG, "doSaveRecipeChanges")
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            saveRequest = false
            val lastData2 = ZensaLio.getInstance().connectService?.ecamMachine()!!
                .getLastData2()
            DLog.d(TAG, "checkLastMonitorData")
            if (lastData2.isReadyToWork()) {
                this.saving = true
                clearDuePerFlag()
                if (recipeData != null) {
                    DLog.d(TAG, "saveRecipeData")
                    ZensaLio.getInstance().connectService?.saveRecipeData(recipeData!!)
                }
            } else {
                DialogUtils.hideProgress()
                EcamUtils.showMachineNotReadyAlert(activity)
            }
        }
    }

    /**
     * Applies only under protocol V2 and only when both the recipe and its defaults hold a DUExPER
     * parameter; it copies the default's defValue into the recipe before the save is sent.
     */
    private fun clearDuePerFlag() {
        DLog.e(TAG, "clearDuePerFlag")
        if (ZensaLioManager.getInstance().isProtocolV2 && getRecipeDefaults() != null && recipeData!!.getParameter(
                IngredientsId.DUExPER.value
            ) != null && getRecipeDefaults()!!.getParameter(IngredientsId.DUExPER.value) != null
        ) {
            recipeData!!.getParameter(IngredientsId.DUExPER.value)!!.setDefValue(
                getRecipeDefaults()!!.getParameter(IngredientsId.DUExPER.value)!!
                    .getDefValue()
            )
        }
    }

    /**
     * Pushes the saved recipe to the service and returns it to the caller with
     * RESULT_RECIPE_SAVED; the activity is not finished here.
     */
    private fun recipesChangesSaved() {
        DLog.e(TAG, "recipesChangesSaved")
        if (this.saving) {
            this.saving = false
            DialogUtils.hideProgress()
            ZensaLio.getInstance().connectService?.ecamMachine()
            ZensaLio.getInstance().connectService?.updateRecipeData(recipeData)
            val intent = Intent()
            intent.putExtra("recipee_data_extra", recipeData as android.os.Parcelable)
            activity.setResult(Constants.RESULT_RECIPE_SAVED, intent)
        }
    }

    /**
     * Under protocol V2 the bundle flag decides success or failure; any other protocol counts
     * every response as success and goes on to read the quantities back.
     */
    private fun recipesChangeResponse(data: Bundle) {
        DLog.e(TAG, "recipesChangeResponse")
        if (ZensaLioManager.getInstance().isProtocolV2) {
            if (data.getBoolean("operation_result_extra")) {
                recipesChangeSaveFinished()
            } else {
                recipesChangesFailed()
            }
        } else {
            recipesChangeSaveFinished()
        }
    }

    /**
     * Asks the machine for the stored quantities so recipesQtyReceived can confirm the save; it is
     * also reached from monitor data 0 and 1 events while saving.
     */
    private fun recipesChangeSaveFinished() {
        DLog.e(TAG, "recipesChangeSaveFinished")
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null && this.recipeData != null) {
            ZensaLio.getInstance().connectService?.readRecipeQty(recipeData!!)
        }
    }

    /**
     * Under V2, while saving, each returned ingredient updates the recipe parameter with the same
     * id or is appended if the recipe lacks it, then the save is finished. On other protocols only
     * the selected profile is checked: milk, coffee, taste and inversion must all match, so coffee
     * 40 and milk 100 returned against coffee 40 and milk 120 in the recipe fails the save.
     */
    private fun recipesQtyReceived(
        profile: Int,
        response: ArrayList<RecipeData>?
    ) {
        DLog.e(TAG, "recipesQtyReceived")
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            if (ZensaLioManager.getInstance().isProtocolV2) {
                // Expects the response to hold at least one recipe and treats the first as the one
                // just saved.
                val data = response!![0]
                if (this.saving) {
                    val count = data.ingredients.size
                    for (i in 0 until count) {
                        val parameter = data.ingredients[i] as ParameterModel
                        val recipeParameter = recipeData!!.getParameter(parameter.id)
                        if (recipeParameter != null) {
                            recipeParameter.setDefValue(parameter.defValue)
                        } else {
                            recipeData!!.ingredients.add(parameter)
                        }
                    }
                }
                recipesChangesSaved()
            } else if (this.saving) {
                val beverageData = response!![0]
                val milkQty = beverageData.getMilkQty()
                val coffeeQty = beverageData.getCoffeeQty()
                val tasteQty = beverageData.taste.value
                val inversionInUse = beverageData.isInversion
                val machine = ZensaLio.getInstance().connectService?.ecamMachine()
                if (machine != null && profile == machine.selectedProfileIndex) {
                    if (milkQty == recipeData!!.getMilkQty() && coffeeQty == recipeData!!.getCoffeeQty() && tasteQty == recipeData!!.taste.value && inversionInUse == recipeData!!.isInversion) {
                        recipesChangesSaved()
                    } else {
                        recipesChangesFailed()
                    }
                }
            }
        }
    }

    /**
     * Moves the service from dispensing polling to alarm polling; since dispensingFinished is now
     * true, later updates skip the dispensing logic.
     */
    fun dispensingComplete() {
        DLog.e(TAG, "dispensingComplete")
        dispensingStarted = false
        dispensingFinished = true
        ZensaLio.getInstance().connectService?.stopDispensingBatch()
        ZensaLio.getInstance().connectService?.startAlarmsBatch()
    }

    fun startDispensingTimer() {
        DLog.e(TAG, "startDispensingTimer")

        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI){
            // Wifi waits 6 s before reading the bean system parameters, BLE waits 2 s before
            // reading flow time; the timer is cancelled when the view model is cleared.
            readFlowTimer?.cancel()
            readFlowTimer = Timer("ReadFlowTime", false)
            readFlowTimer!!.schedule(6000) {
                ZensaLio.getInstance().connectServiceWifi.readBeanSystemPar()
            }
        }else{
            readFlowTimer?.cancel()
            readFlowTimer = Timer("ReadFlowTime", false)
            readFlowTimer!!.schedule(2000) {
                ZensaLio.getInstance().connectService?.getBleManager()?.readFlowTime(0x1f6, 1)
            }
        }
    }

    /**
     * Places the time in a band: 8 reads as under-extracted, 12 as ideal (9 to 15 inclusive), 16
     * as over-extracted; any value then enables the continue button.
     */
    fun updateFlowTime(time: Int) {
        DLog.e(TAG, "updateFlowTime")
        this.flowTime = time
        if (time < 9) {
            activity.findViewById<CustomFontTextView>(R.id.flow_time).text =
                ContentsRepository.getString(activity, "flowtime_under_extracted")
        } else if (9 <= time && 15 >= time) {
            activity.findViewById<CustomFontTextView>(R.id.flow_time).text =
                ContentsRepository.getString(activity, "flowtime_ideal")
        } else {
            activity.findViewById<CustomFontTextView>(R.id.flow_time).text =
                ContentsRepository.getString(activity, "flowtime_over_extracted")
        }
        activity.findViewById<CustomFontButton>(R.id.continue_btn).isEnabled = true
    }

    /**
     * Checks run in a fixed order: the coffee latch, then a pending stop, then a pending save,
     * then dispensing, so a stop or save is handled before any progress for the same update.
     */
    private fun statusUpdate(data: MonitorData?) {
        DLog.e(TAG, "statusUpdate")
        DLog.e(TAG,
            "BEVERAGE DISPENSING FLOW : Fun OnGoing: " + data?.functionOngoing + " Exe Prog: " + data?.functionExecutionProgress + " Percent : " + data?.getDispensingPercentage()
        )
        if (this.notEnoughCoffee) {
            return
        }
        val progress:Int? = data?.getDispensingPercentage();
        if (this.stopRequest) {
            DLog.d(TAG, "stopRequest")
            // A stop seen at 100 percent means the beverage is already done, so the screen closes
            // at once instead of waiting for the completion path.
            percentAtStop = progress
            this.stopRequest = false
            DLog.d(TAG, "Percentage after stopping: $progress")
            if ((progress == 100)) {
                activity.findViewById<CustomFontButton>(R.id.stop_btn).visibility = View.INVISIBLE
                activity.finish()
                return
            }
        }
        if (this.saveRequest) {
            DLog.d(TAG, "saveRequest")
            this.doSaveRecipeChanges()
            return
        }
        if (!this.dispensingFinished) {
            DLog.d(TAG, "dispensingNotFinished")
            // The alarm to check depends on the protocol; machines whose name contains the checked
            // string skip this check and rely on the general alarm check below.
            val alarm = if (ZensaLioManager.getInstance().isProtocolV2) MachineAlarm.NOT_ENOUGH_COFFEE else MachineAlarm.COFFEE_BEANS_EMPTY
            val isMaestosa = ZensaLioManager.getInstance()?.currentSelectedEcam?.name?.contains("maestosa", ignoreCase = true) ?: false
            // A null update reaches this point only if no flag returned earlier, and the data!!
            // then throws.
            if(!isMaestosa && data!!.isAlarmActive(alarm)) {
                this.notEnoughCoffee = true
                val errors = ArrayList<String>()
                errors.add(Utils.getAlarmString(alarm))
                EcamUtils.showBeverageDispensingErrorsDialog(activity, errors, true,true)
                return
            }
            val errors = EcamUtils.checkAlarmsDuringBeverageDispensing(activity, recipeData!!, data!!)

            DLog.d(TAG, "Found " + errors.size + " errors:")
            for (error in errors) {
                DLog.d(TAG, error)
            }

            // An error dialog is rebuilt only when the error set changes; with the same set it is
            // reshown if it was closed, or updated in place when the ready state flips, for
            // example from false to true.
            if (errors.size > 0) {
                DLog.e(TAG, "DISPENSING FLOW : errors $errors")
                val dialogShown = EcamUtils.checkBeverageDispensingErrorsDialog(activity)
                val errorsHashCode = errors.hashCode()
                val readyToWorkState = data.isReadyToWork

                if (errorsHashCode == this.lastErrorsHashCode && dialogShown && readyToWorkState != this.mLastReadyState) {
                    EcamUtils.changeFinishBeverageDispensingErrorsDialog(activity, readyToWorkState)
                    this.mLastReadyState = readyToWorkState
                }

                if (errorsHashCode != this.lastErrorsHashCode) {
                    this.lastErrorsHashCode = errorsHashCode
                    EcamUtils.dismissPreviousDispensingErrorsDialog(activity)
                    EcamUtils.showBeverageDispensingErrorsDialog(activity, errors, readyToWorkState,true)
                } else if (!dialogShown) {
                    EcamUtils.showBeverageDispensingErrorsDialog(activity, errors, readyToWorkState,true)
                }

            } else {
                DLog.e(TAG, "DISPENSING FLOW : No errors")

                // Resetting the hash means the same errors coming back after a clean update open a
                // new dialog.
                this.lastErrorsHashCode = -1
                EcamUtils.dismissPreviousDispensingErrorsDialog(activity)

                if (this.dispensingStarted) {
                    // Ready to work again after dispensing started means the machine has gone back
                    // to idle; the stop button is hidden and the screen closes 4 seconds later.
                    if (data.isReadyToWork) {
                        DLog.e(TAG, "DISPENSING FLOW : dispensing Not Complete")
                        activity.runOnUiThread {
                            activity.findViewById<CustomFontButton>(R.id.stop_btn).visibility = View.INVISIBLE
                            Timer().schedule(4000) {
                                activity.runOnUiThread{
                                    activity.finish()
                                }
                            }
                        }

                    } else {
                        DLog.e(TAG,"DISPENSING FLOW : progress $progress MData: ${Utils.byteArrayToHex(data.getValue())}")
                        // At 100 percent the decision waits 1 second: a stop recorded below 100,
                        // for example 60, closes the screen; otherwise a progress code that is not
                        // a stop value opens the completion screen, and a stop value closes it.
                        if (progress?.toInt() == 100){
                            activity.findViewById<CustomFontButton>(R.id.stop_btn).visibility = View.INVISIBLE
                            activity.updateProgress(data)
                            Timer().schedule(1000) {
                                activity.runOnUiThread{
                                    if (percentAtStop != -1 && percentAtStop != 100) {
                                        activity.finish()
                                    }
                                    else if (!didDispensingStop(data)) {
                                        activity.dispensingComplete(isFromBeanSystem)
                                    } else {
                                        activity.finish()
                                    }
                                }
                            }
                        }
                        else{
                            activity.runOnUiThread { activity.updateProgress(data) }
                        }
                    }
                } else {
                    DLog.e(TAG, "DISPENSING FLOW : dispensingNotStarted")
                    // Over wifi the first update counts as the start whatever its ready state;
                    // over BLE only an update that is no longer ready to work counts.
                    if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                        DLog.e(TAG, "DISPENSING FLOW : dispensing wifi started")
                        this.dispensingStarted = true
                        activity.runOnUiThread {
                            activity.updateProgress(data)
                        }
                    } else {
                        if (!data.isReadyToWork) {
                            this.dispensingStarted = true
                            activity.runOnUiThread { activity.updateProgress(data) }
                        } else {
                            DLog.d(TAG, "dispensingNotStarted and monitor data ready to work")
                            // With PREPARATION_FAILED_CYCLES at 2, a second ready-to-work update
                            // before any start shows the generic error and closes the screen.
                            waitingStartCycles++
                            if (waitingStartCycles >= PREPARATION_FAILED_CYCLES) {
                                activity.runOnUiThread {
                                    Toast.makeText(
                                        activity,
                                        ContentsRepository.getString(
                                            this.activity,
                                            "ALERT_GENERIC_ERROR"
                                        ), Toast.LENGTH_SHORT
                                    ).show()
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Only the two progress codes 0x0F and 0x10 count as stopped; every other value counts as
     * still running.
     */
    fun didDispensingStop(data: MonitorData) : Boolean {
        return data.functionExecutionProgress == 0x0F || data.functionExecutionProgress == 0x10
    }

    /**
     * The stop command is sent only when a recipe is loaded, but the flag is set either way, so
     * the next update still records percentAtStop.
     */
    internal fun stopDispensing() {
        DLog.e(TAG, "stopDispensing")
        if (recipeData != null) {
            ZensaLio.getInstance().connectService?.stopRecipeDispensing(recipeData!!)
        }
        stopRequest = true
    }

    /**
     * Each call builds its own Handler and schedules one restart of the dispensing batch after
     * CHECK_STOPPED_DELAY, so every data 0 or data 1 event received while stopRequest is set
     * schedules another restart.
     */
    private fun stopCommandReceived() {
        DLog.e(TAG, "stopCommandReceived")
        Handler().postDelayed({ ZensaLio.getInstance().connectService?.startDispensingBatch() }, CHECK_STOPPED_DELAY.toLong())
    }

    /**
     * A pending stop takes priority over a pending save; the bundle contents are not read.
     */
    private fun monitorData0Received(data: Bundle) {
        DLog.e(TAG, "monitorData0Received")
        if (this.stopRequest) {
            stopCommandReceived()
        } else if (this.saving) {
            recipesChangeSaveFinished()
        }
    }

    /**
     * Must run before any event is delivered; an exception from registering, such as a second
     * registration, is only logged.
     */
    fun start() {
        try {
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            DLog.e(TAG, ex.localizedMessage)
        }
    }

    /**
     * Pairs with start and also cancels the wifi timeout, so the timeout popup cannot appear after
     * the screen has stopped.
     */
    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
            mTimer?.cancel()
        } catch (ex: Exception) {
            DLog.e(TAG, ex.localizedMessage)
        }
    }

    /**
     * Cancels a pending flow-time or bean-system read so it does not fire after the view model is
     * gone.
     */
    override fun onCleared() {
        readFlowTimer?.cancel()
        readFlowTimer = null
        super.onCleared()
    }



    /**
     * MAIN thread mode delivers every handler here on the UI thread, which lets statusUpdate touch
     * views directly; only data 2 events drive statusUpdate, and events without extras are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDispensingMonitorData2Received(monitorData2Event: MonitorData2Event) {
        DLog.e(TAG, "onBeverageDispensingMonitorData2Received")
        if (monitorData2Event.extras != null) {
            statusUpdate(monitorData2Event.extras.getParcelable("monitor_data_extra"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDispensingMonitorData0Received(monitorData0Event: MonitorData0Event) {
        DLog.e(TAG, "onBeverageDispensingMonitorData0Received")
        monitorData0Received(monitorData0Event.extras)
    }

    /**
     * Data 1 events take the same path as data 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDispensingMonitorData1Received(monitorData1Event: MonitorData1Event) {
        DLog.e(TAG, "onBeverageDispensingMonitorData1Received")
        monitorData0Received(monitorData1Event.extras)
    }

    /**
     * Passes the received parameter list to the activity; a bundle without that list makes the !!
     * throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterReceivedEvent) {
        DLog.e(TAG, "onParameterReceived")
        if (event.bundle != null) {
            val listPars =
                event.bundle.getParcelableArrayList<it.zensalio.ecam.model.Parameter>("parameters_extras")
            activity.parametersReceived(listPars!!,activity)

        }
    }

    /**
     * Request ids -126, -125 and -90 end a pending save as failed, 117 is passed to the activity
     * as a status check timeout, and every other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        DLog.e(TAG, "onTimeoutReceived")
        if (event.bundle != null) {
            val requestId = event.bundle.getInt("request_id_extra")

           when (requestId) {
               -126, -125, -90 -> this.recipesChangesFailed()
               117 -> this.activity.onStatusCheckTimeout()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecipeQtyReceived(event: RecipesQtyReceivedEvent) {
        DLog.e(TAG, "onRecipeQtyReceived")
        if (event.bundle != null) {
            // Passes the profile id and quantity list to recipesQtyReceived, which ignores them
            // unless a save is under way.
            recipesQtyReceived(event.bundle.getInt("profile_id_extra"),event.bundle.getParcelableArrayList("recipes_qty_extra"))
        }
    }

    /**
     * Any response cancels the wifi timeout. A positive byte at index 5 shows the error popup;
     * otherwise a pending stop is marked as acknowledged. Kotlin bytes are signed, so values from
     * 0x80 upward are not positive, and any exception, such as a response shorter than six bytes,
     * is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaResponseReceived(event: AylaResponseEvent) {
        DLog.e(TAG, "onAylaResponseReceived ${Utils.byteArrayToHex(event.byteResponse)}")

        try{
            mTimer?.cancel()
            if (event.byteResponse.isNotEmpty() && event.byteResponse[5] > 0){
                activity.showErrorDispensingPopup()
            }else{
                if (stopRequest){
                    stopAck = true
                }
            }
        }catch(ex: Exception){}
    }

    /**
     * Ignored unless a save is under way; false fails the save at once and true goes on to
     * recipesChangeResponse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveBeverageResult(event: BeverageSaveResultEvent) {
        DLog.e(TAG, "onSaveBeverageResult")
        if (event.bundle != null) {
            val result = event.bundle.getBoolean("operation_result_extra")
            val resultPrep = event.bundle.getBoolean("operation_prep_result_extra")
            if (this.saving) {
                if (result) {
                    recipesChangeResponse(event.bundle)
                } else {
                    recipesChangesFailed()
                }
            }
        }
    }


}

/**
 * Hands the activity to the view model; it returns a BeverageDispensingViewModel whatever class is
 * asked for, through an unchecked cast.
 */
class BeverageDispensingFactory(private val activity: BeverageDispensingActivity) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BeverageDispensingViewModel(activity) as T
}
