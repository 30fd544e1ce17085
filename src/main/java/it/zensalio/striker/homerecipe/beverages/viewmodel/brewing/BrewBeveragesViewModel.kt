/*
 * Follows one beverage brewing on a connected machine and turns the machine's event-bus messages
 * into LiveData for the brewing screen and calls on a BrewingListener. The screen must set up the
 * beverage, the listener and the flags, call registerEventBus and call startDispensing before
 * status updates are handled. The first MonitorData2 event after startDispensing goes to
 * handleMonitorData, which checks recipe alarms and sends the brew command. Later events, while
 * dispensing is set, go through onBrewStatusUpdate and processBrewStatus, which post progress via
 * postProgress. Completion and stop are reported at once or held in finishPending/brewingStopped
 * until onPause or runPendingAction. The flags percentage, stopPending, finishPending and errorMap
 * are shared across these handlers, and all of them run on the main thread.
 */
package it.zensalio.striker.homerecipe.beverages.viewmodel.brewing

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.util.Log

import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.beverage.AlarmKey
import app.beverage.BeverageType
import app.beverage.MachineAlarm
import app.beverage.MachineSwitch
import app.beverage.ProgramCommand

import app.coffee.BeverageUtils
import app.coffee.isWifiType
import app.coffee.StringResolver

import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.MachineDisconnectEvent as MachineOfflineEvent
import it.zensalio.events.MonitorData0Event
import it.zensalio.events.MonitorData1Event
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent as ParameterEvent
import it.zensalio.events.MachineTimeoutEvent as TimeoutEvent
import logging.Logger

import app.alerts.AlertHelper

import app.session.Repository

import analytics2.MachineManager

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.striker.homerecipe.beverages.model.Beverage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Per-brew state is kept in plain mutable fields. The event handlers read and write them on the
 * main thread. The repository supplies and stores the cup-brew flag, and stringResolver turns
 * string keys into display text.
 */
class BrewBeveragesViewModel(app: Application, private val repository: Repository,
                             private val stringResolver: StringResolver) : AndroidViewModel(app) {

    /**
     * image is a drawable id, or -1 when no step picture matches. text is an unresolved string key
     * and is empty when none matches. percentage is copied from the percentage field, so it is -1
     * before any update and 100 once completion is detected.
     */
    data class Progress(val image: Int, val text: String, val percentage: Int)

    /**
     * When true, onBrewStatusUpdate does not call the listener on completion or stop; the flags
     * wait for onPause. onResume and setTakeACupVisible set it, and onPause clears it.
     */
    private var visible = false
    private var paused = false
    private var rememberMe = false
    /**
     * If set while brewStarted is still false, the next status update turns it into a stop request
     * by setting stopPending.
     */
    private var pendingStart = false
    private var brewStarted = false
    /**
     * -1 means no monitor data has arrived since startDispensing. That value sends the next
     * MonitorData2 event to handleMonitorData. Afterwards it holds statusCode2 of the last update
     * and is forced to 100 when completion is seen.
     */
    private var percentage = -1
    private var beanBased = false
    private var showAlert = false
    private var remembered = false
    private var beverage: Beverage? = null
    private var skipRinse = false
    private var cupFlag = false
    private var ready = false
    private var listener: BrewingListener? = null
    private var longBlack = false
    private var americano = false
    private var milkFirst = false
    /**
     * A stop request is outstanding. It is set by sendRecipeAndStop, pendingStart or a machine
     * error. While set, the next status update takes the stop path, data0/data1 events stop
     * polling, and a request timeout shows the generic error.
     */
    private var stopPending = false
    /**
     * Holds a stop notification that was not delivered because the screen was visible; onPause
     * delivers it once.
     */
    private var brewingStopped = false
    /**
     * Built once in init and null when no machine controller exists.
     */
    private val timeoutTimer : CountDownTimer?
    private var errorsShown = false
    private var startTimeSeconds = 0L
    private var dispensingStarted = false
    private var lastBrewPercent = 0
    /**
     * Set by the coffee alarm path. While true, onBrewStatusUpdate drops every update until
     * startDispensing clears it.
     */
    private var errorShown = false
    private var dispensing = false
    /**
     * Alarms last collected. A new alarm set is shown only if it has a key missing here.
     */
    private var errorMap = HashMap<AlarmKey, String>()
    /**
     * Hash of the last shown alarm map. -1 means none, and it is reset whenever an update reports
     * no alarms.
     */
    private var lastErrorHash = -1
    /**
     * Completion was seen. It stops processBrewStatus from handling further updates and is
     * delivered as onBrewingReady by onPause.
     */
    private var finishPending = false
    /**
     * Counts ready updates that arrive before dispensing was marked started. The third and every
     * later one show the generic error.
     */
    private var notStartedCount = 0

    private val progressData = MutableLiveData<Progress>()
    private val progressLive: LiveData<Progress> = progressData

    /**
     * Starts as busy. startDispensing sets it to !beanBased, and the ready and stop paths clear
     * it.
     */
    private val  busyData =  MutableLiveData(true)
    private val busyLive: LiveData<Boolean> = busyData

    /**
     * Read once at construction from the connected machine's model id, ignoring case. It is false
     * when no machine is connected. Together with isEliteMulti it selects the sendRecipeAndStop
     * branch in processBrewStatus.
     */
    private val isPdClass = (ZensaLio.getInstance().machineController?.getConnectedMachine()?.modelId?.contains("PD_CLASS", true)) ?: false
    private val isEliteMulti = (ZensaLio.getInstance().machineController?.getConnectedMachine()?.modelId?.contains("PD_ELITE_MULTI_INT", true))?: false

    /**
     * first becomes "accepted" when a beverage response byte is 0. second becomes true when
     * monitor byte 9 is 28 or 29. resetRefused restores the initial pair.
     */
    private val refusedData =  MutableLiveData<Pair<String, Boolean>>().apply { value = Pair("refused", false) }
    private val refusedLive: LiveData<Pair<String, Boolean>> = refusedData

    private val messageData =  MutableLiveData("")
    private val messageLive: LiveData<String> = messageData

    /**
     * Read once, synchronously, from the repository when the view model is created.
     */
    val isOnline: Boolean = repository.getShowCupBrew()

    init {
        val machineController = ZensaLio.getInstance().machineController
        // 30000 ms request timer. A failed result calls showLostConnectionError. startTimeoutTimer
        // starts it; a response event or unregisterEventBus cancels it.
        timeoutTimer = machineController?.getRequestTimer(30000) { result ->
            result.exceptionOrNull()?.let {
                showLostConnectionError()
            }
        }
    }

    /**
     * Maps machineState (functionOngoing) and statusCode (executionProgress) to a step picture, or
     * -1. Example with functionOngoing 7: an americano at 130 gets hot water; a long black at 130
     * gets hot water and at 170 gets coffee delivery; an americano at 100 gets -1.
     */
    private fun chooseDrawable(functionOngoing: Int, executionProgress: Int): Int {
        return when (functionOngoing) {
            5 -> if (executionProgress == 2 || executionProgress == 4 || executionProgress == 6) R.drawable.disp_water_heating else -1
            7 -> when (executionProgress) {
                0, 4 -> R.drawable.disp_grinding
                7 -> R.drawable.disp_water_heating
                11 -> R.drawable.disp_coffee_delivery
                else -> if (longBlack && executionProgress < 160 || americano && executionProgress > 119) R.drawable.disp_hot_water_delivery else if (longBlack && executionProgress > 159) R.drawable.disp_coffee_delivery else -1
            }
            10 -> when (executionProgress) {
                1 -> R.drawable.disp_water_heating
                // milkFirst is true for every beverage except CAPPUCCINO_REVERSE, so only that
                // beverage shows grinding at step 2.
                2 -> if (milkFirst) R.drawable.disp_water_heating else R.drawable.disp_grinding
                4 -> R.drawable.disp_milk_delivery
                7 -> R.drawable.disp_grinding
                else -> -1
            }
            11 -> if (executionProgress == 3) R.drawable.disp_hot_water_delivery else -1
            16 -> if (executionProgress == 2 || executionProgress == 4) R.drawable.disp_coffee_delivery else -1
            17 -> if (executionProgress == 1 || executionProgress == 2 || executionProgress == 3) R.drawable.disp_milk_delivery else -1
            else -> -1
        }
    }

    /**
     * Bean-based variant. Unlike chooseDrawable, any unmatched pair falls back to the grinding
     * icon instead of -1.
     */
    private fun chooseBeanIcon(functionOngoing: Int, executionProgress: Int): Int {
        return when (functionOngoing) {
            7 -> when (executionProgress) {
                7 -> R.drawable.icn_water_heating_bean
                8 -> R.drawable.icn_infusion_bean
                11 -> R.drawable.icn_dispensing_bean
                13 -> R.drawable.icn_dispensing_complete
                else -> R.drawable.icn_grinding_bean
            }
            else -> R.drawable.icn_grinding_bean
        }
    }

    /**
     * Returns a string key for the same pairs as chooseDrawable, or "" when none matches. The 7/0
     * grinding text is suppressed once percentage is 100. Long black and americano use the same
     * thresholds as the pictures and reuse the 11_3 hot-water key.
     */
    private fun statusTextKey(functionOngoing: Int, executionProgress: Int): String {
        return when (functionOngoing) {
            5 -> when (executionProgress) {
                2 -> "VIEW_C13_PREPARING_STATUS_5_2"
                4 -> "VIEW_C13_PREPARING_STATUS_5_4"
                6 -> "VIEW_C13_PREPARING_STATUS_5_6"
                2 -> "VIEW_C13_PREPARING_STATUS_16_2"
                4 -> "VIEW_C13_PREPARING_STATUS_16_4"
                else -> ""
            }
            7 -> when (executionProgress) {
                // After completion the step can report 7/0 again; returning "" keeps the finished
                // screen from showing the grinding text.
                0 -> if (percentage != 100) "VIEW_C13_PREPARING_STATUS_7_0" else ""
                4 -> "VIEW_C13_PREPARING_STATUS_7_4"
                11 -> "VIEW_C13_PREPARING_STATUS_7_11"
                7 -> "VIEW_C13_PREPARING_STATUS_7_7"
                8 -> "VIEW_C13_PREPARING_STATUS_7_8"
                else -> {
                    if (longBlack && executionProgress < 160 || americano && executionProgress > 119) "VIEW_C13_PREPARING_STATUS_11_3"
                    else if (longBlack && executionProgress > 159) "VIEW_C13_PREPARING_STATUS_7_11"
                    else ""
                }
            }
            10 -> when (executionProgress) {
                1 -> "VIEW_C13_PREPARING_STATUS_10_1"
                2 -> if (!milkFirst) "VIEW_C13_PREPARING_STATUS_10_2" else "VIEW_C13_PREPARING_STATUS_10_2_bis"
                4 -> "VIEW_C13_PREPARING_STATUS_10_4"
                7 -> "VIEW_C13_PREPARING_STATUS_10_7"
                else -> ""
            }
            11 -> {
                if (executionProgress == 3) "VIEW_C13_PREPARING_STATUS_11_3"
                else ""
            }
            16 -> when (executionProgress) {
                2 -> "VIEW_C13_PREPARING_STATUS_16_2"
                4 -> "VIEW_C13_PREPARING_STATUS_16_4"
                else -> ""
            }
            17 -> when (executionProgress) {
                1 -> "VIEW_C13_PREPARING_STATUS_17_1"
                2 -> "VIEW_C13_PREPARING_STATUS_17_2"
                3 -> "VIEW_C13_PREPARING_STATUS_17_3"
                else -> ""
            }
            else -> ""
        }
    }

    /**
     * Bean-based text keys only cover functionOngoing 7; every other pair gives "".
     */
    private fun statusTextKeyBean(functionOngoing: Int, executionProgress: Int): String {
        return when (functionOngoing) {
            7 -> when (executionProgress) {
                0 -> "VIEW_C13_PREPARING_STATUS_7_0"
                4 -> "VIEW_C13_PREPARING_STATUS_7_4"
                11 -> "VIEW_C13_PREPARING_STATUS_7_11"
                7 -> "VIEW_C13_PREPARING_STATUS_7_7"
                8 -> "VIEW_C13_PREPARING_STATUS_7_8"
                else -> ""
            }
            else -> ""
        }
    }

    /**
     * Acts only while a stop is outstanding. It waits 500 ms off the main thread and then stops
     * the controller's polling.
     */
    private fun scheduleMonitorRefresh() {
       if (stopPending)
       {
           viewModelScope.launch(Dispatchers.IO){
               delay(500)
               ZensaLio.getInstance().machineController?.stopPolling()
           }
       }
    }

    /**
     * Order matters: the coffee-alarm guard comes first, then the stop path, start detection,
     * completion detection, and finally alarm/progress handling unless completion is already
     * pending. The caller sets percentage from the update before calling.
     */
    private fun onBrewStatusUpdate(monitorData: MonitorData) {
        Logger.logger.log("BEVERAGE DISPENSING FLOW : Fun OnGoing: " + monitorData.machineState + " Exe Prog: " + monitorData.statusCode + " Percent : " + monitorData.statusCode2)
        Logger.logger.log("BEVERAGE DISPENSING FLOW : Monitor data " + monitorData)

        if (errorShown) return
        // stopPending is cleared before checking readiness, so only the first update after a stop
        // request takes this path. If the machine is ready, the stopped callback fires after 3 s
        // whatever visible is. If not, progress is posted and handling continues below.
        if (stopPending) {
            Logger.logger.log("stopRequest")
            clearStopPending()
            Logger.logger.log("Percentage after stopping: $percentage")

            if (monitorData.isReady) {
                Logger.logger.log("Brewing stopRequest completed")
                busyData.value = false
                viewModelScope.launch(Dispatchers.Main) {
                    delay(3000)
                    listener?.onBrewingStopped()
                }
                return
            } else postProgress(monitorData)
        }

        // The brew counts as started once statusCode2 goes above 0. A queued pendingStart is
        // converted into a stop request here.
        if (!brewStarted) {
            brewStarted = percentage > 0

            if (pendingStart) {
                stopPending = true
            }
        }
        // Completion is a started brew, not yet at 100, that reports ready. For example,
        // percentage 85 with isReady becomes 100 and posts a final progress. Dispatchers.Main
        // dispatches, so stopPending is read after processBrewStatus below has run for this
        // update.
        if (brewStarted && percentage != 100 && monitorData.isReady) {
            brewStarted = false
            percentage = 100
            postProgress(monitorData)
            viewModelScope.launch(Dispatchers.Main) {
                // A stop that ended in a ready machine is reported as stopped, not completed.
                if (stopPending) {
                    brewingStopped = true
                    stopPending = false
                    Logger.logger.log("DISPENSING FLOW","BrewingStopped!")
                    if (!visible)
                        listener?.onBrewingStopped()
                } else {
                    dispensingStarted = false
                    finishPending = true
                    Logger.logger.log("DISPENSING FLOW","BrewingCompleted!")
                    if (!visible)
                        listener?.onBrewingReady()
                }
            }
        }
        // After completion, alarms and progress are no longer processed until clearFinishPending
        // or startDispensing resets the flag.
        if (!finishPending) {
            Logger.logger.log("dispensingNotFinished")
            processBrewStatus(monitorData)
        }
    }

    fun clearFinishPending(){
        finishPending = false
    }

    fun clearStopPending(){
        stopPending = false
    }

    /**
     * Checks one coffee alarm first. It uses NOT_ENOUGH_COFFEE when the manager reports coffee low
     * and COFFEE_BEANS_EMPTY otherwise, and skips the check for machines whose name matches
     * "maestosa". A hit sets errorShown, so onBrewStatusUpdate ignores all later updates of this
     * brew.
     */
    private fun processBrewStatus(monitorData: MonitorData) {
        val coffeeAlarm = if (MachineManager.getInstance().isCoffeeLow()) MachineAlarm.NOT_ENOUGH_COFFEE else MachineAlarm.COFFEE_BEANS_EMPTY

        val isMaestosa = MachineManager.getInstance().machine?.name?.contains("maestosa",true) ?: false
        if (!isMaestosa && monitorData.isSetBit(coffeeAlarm)) {

            errorShown = true
            val errorAlarms: HashMap<AlarmKey, String> = HashMap()
            errorAlarms.putIfAbsent(coffeeAlarm, BeverageUtils.getAlarmMessageKey(coffeeAlarm))

            var isNewErrorToShow = true
            for (alarm in errorAlarms.entries) {
                isNewErrorToShow = !errorMap.containsKey(alarm.key)
            }

            if (isNewErrorToShow) {
                errorMap = errorAlarms
                showDispensingErrors(errorAlarms, true)
            }
            return
        }

        // Other alarms come from AlertHelper for this recipe. errorMap is replaced on every
        // non-empty result, so a key counts as new only against the previous update.
        val errors = AlertHelper.collectAlarms(getApplication(), beverage?.recipeData, monitorData, stringResolver)
        Logger.logger.error("Found ${errors.size} errors:")
        errors.forEach {
            Logger.logger.error("${it.key} - ${it.value}")
        }

        if (errors.isNotEmpty()) {
            // An alarm set is shown when it has a key not in the previous map. Example: previous
            // {A}, now {A, B}: B is new and the hash differs, so it is shown. Previous {A, B}, now
            // {A}: no new key, so nothing is shown.
            val errorsHash = errors.hashCode()
            var isNewErrorToShow = false
            for (alarm in errors.entries) {
                if (!errorMap.containsKey(alarm.key)) isNewErrorToShow = true
            }
            errorMap = errors
            if (errorsHash != lastErrorHash) {
                lastErrorHash = errorsHash
                if (isNewErrorToShow) {
                    showDispensingErrors(errors,true)
                }
            } else if (isNewErrorToShow) {
                // errore con codici diversi ma con lo stesso hash
                showDispensingErrors(errors, true)
            }
        } else {
            // A clean update clears the hash, so the same alarms reappearing later count as a
            // change.
            Logger.logger.log("DISPENSING FLOW : No errors")
            lastErrorHash = -1
            if (dispensingStarted) {
                // On the model ids matched at construction, ready before reaching 100 ends the
                // brew through sendRecipeAndStop. The next update then takes the stop path.
                if (percentage != 100 && monitorData.isReady && (isPdClass || isEliteMulti)) {
                    sendRecipeAndStop()
                } else if (monitorData.isReady) {
                    Logger.logger.log("BEVERAGE DISPENSING FLOW: lastBrew% : $lastBrewPercent")
                    Logger.logger.log("DISPENSING FLOW : dispensing Not Complete")
                    if (beanBased) {
                        busyData.value = false
                    }
                } else {
                    // A machine error while dispensing turns into a stop request and reports
                    // stopped at once, even if the screen is visible.
                    if (monitorData.isError) {
                        stopPending = true
                        listener?.onBrewingStopped()
                        return
                    }
                    Logger.logger.log("DISPENSING FLOW : progress $percentage MData: ${BeverageUtils.bytesToHexString(monitorData.data)}")
                    if (monitorData.isReady) {
                        busyData.postValue(false)
                        postProgress(monitorData)
                        dispensingStarted = false
                        finishPending = true
                        viewModelScope.launch {
                            listener?.onBrewingReady()
                        }
                    } else {
                        postProgress(monitorData)
                    }
                }
            } else {
                // Until dispensing is marked started: in cloud mode the first update marks it
                // started. Otherwise the first non-ready update does, and ready updates are
                // counted toward the generic error.
                Logger.logger.log("DISPENSING FLOW : dispensingNotStarted")
                if (MachineManager.getInstance().isCloudMode()) {
                    Logger.logger.log("DISPENSING FLOW : dispensing wifi started")
                    dispensingStarted = true
                    postProgress(monitorData)
                } else {
                    if (!monitorData.isReady) {
                        dispensingStarted = true
                        postProgress(monitorData)
                    } else if (monitorData.isReady && !errorsShown) {
                        Logger.logger.log("dispensingNotStarted and monitor data ready to work")
                        notStartedCount++
                        if (notStartedCount > 2) {
                            Logger.logger.log("BrewBevVM riga 408")
                            showGenericError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Exposes the read-only LiveData views; only this class writes the values.
     */
    val messages: LiveData<String>
        get() = messageLive

    val refused: LiveData<Pair<String, Boolean>>
        get() = refusedLive

    val progress: LiveData<Progress>
        get() = progressLive

    val isBusy: LiveData<Boolean>
        get() = busyLive

    fun isPaused(): Boolean {
        return paused
    }

    fun isBeanBased(): Boolean {
        return beanBased
    }

    fun isRemembered(): Boolean {
        return remembered
    }

    fun isShowingAlert(): Boolean {
        return showAlert
    }

    fun getBeverage(): Beverage? {
        return beverage
    }

    fun getListener(): BrewingListener? {
        return listener
    }

    fun isRememberMe(): Boolean {
        return rememberMe
    }

    /**
     * Sends START_PROGRAM for the current beverage and does nothing without one. restartProgram
     * sends the same command.
     */
    fun startProgram() {
        beverage?.let {
            ZensaLio.getInstance().machineController?.navigateToBeverage(it, ProgramCommand.START_PROGRAM, beanBased)
        }
    }

    fun clearMessage() {
        messageData.value = ""
    }

    fun resetRefused() {
        refusedData.value = Pair("refused", false)
    }

    fun setErrorsShown(errorsShown: Boolean) {
        this.errorsShown = errorsShown
    }

    /**
     * Derives milkFirst, longBlack and americano from the beverage type code. A null beverage
     * clears the beverage but leaves the previous flags as they were.
     */
    fun setBeverage(beverage: Beverage?) {
        beverage?.let {
            milkFirst = BeverageType.fromCode(beverage.id) != BeverageType.CAPPUCCINO_REVERSE
            longBlack = BeverageType.fromCode(beverage.id) == BeverageType.LONG_BLACK
            americano = BeverageType.fromCode(beverage.id) == BeverageType.AMERICANO
        }
        this.beverage = beverage
    }

    fun setListener(listener: BrewingListener?) {
        this.listener = listener
    }

    fun setRememberMe(rememberMe: Boolean) {
        this.rememberMe = rememberMe
    }

    fun setErrorMap(errorMap: HashMap<AlarmKey, String>) {
        this.errorMap = errorMap
    }

    fun setCupFlag(cupFlag: Boolean) {
        this.cupFlag = cupFlag
    }

    fun setBeanBased(beanBased: Boolean) {
        this.beanBased = beanBased
    }

    fun setRemembered(remembered: Boolean) {
        this.remembered = remembered
    }

    fun setShowAlert(showAlert: Boolean) {
        this.showAlert = showAlert
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setPendingStart(pendingStart: Boolean) {
        this.pendingStart = pendingStart
    }

    /**
     * Stores the inverse of rememberMe off the main thread. The rememberMe field itself is not
     * changed here.
     */
    fun toggleRememberMe() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.saveShowCupBrew(!isRememberMe())
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /**
     * Besides sending SKIP_RINSE, this makes the next first-update path in handleMonitorData send
     * the brew with the skip flag instead of checking recipe alarms.
     */
    fun skipRinseCommand() {
        skipRinse = true
        beverage?.let {
            ZensaLio.getInstance().machineController?.navigateToBeverage(it, ProgramCommand.SKIP_RINSE, beanBased)
        }
    }

    /**
     * Exceptions from register, such as registering twice, are logged and swallowed.
     */
    fun registerEventBus() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Logger.logger.error(e.localizedMessage ?: "")
        }
    }

    fun onResume() {
        visible = true
    }

    /**
     * Each alarm value is resolved, wrapped in the list-row format and joined after a leading
     * newline. If the rows contain only whitespace, nothing is shown. errorsShown is set before
     * that check, so it is set even when nothing reaches the listener. isDispensing chooses
     * between the two alert keys.
     */
    private fun showDispensingErrors(alarms: HashMap<AlarmKey, String>, isDispensing: Boolean) {
        if (alarms.isEmpty()) {
            return
        }

        errorsShown = true
        val errorsList = alarms.values.joinToString(separator = "", prefix = "\n") {
            val errorRowFormat = stringResolver.resolve(
                getApplication(), it
            )
            stringResolver.format(getApplication(), "alert_beverage_dispensing_errors_list", errorRowFormat)
        }

        if (errorsList.replace("\n", "").trim().isEmpty()) {
            return
        }

        Log.d("DEBUG_LOG", "showDispensingErrors: ${stringResolver.format(getApplication(),
            "VIEW_C13_ALERT_DISPENSING_ALARMS", errorsList)}")
        listener?.goToBrewingError(errorText = if (isDispensing) stringResolver.format(getApplication(), "VIEW_C13_ALERT_DISPENSING_ALARMS", errorsList) else stringResolver.format(getApplication(), "VIEW_C13_ALERT_ALARMS", errorsList), alarms = alarms)
    }

    /**
     * Resets per-brew state. percentage -1 routes the next MonitorData2 event to
     * handleMonitorData, and errorShown false lets updates through again. The busy flag and the
     * initial progress depend on beanBased; progress starts at 0 with a grinding icon. On machines
     * with a DSN, a monitor fetch is requested off the main thread.
     */
    fun startDispensing() {
        dispensing = true
        errorShown = false
        brewStarted = false
        percentage = -1
        pendingStart = false
        notStartedCount = 0
        startTimeSeconds = System.currentTimeMillis() / 1000
        errorMap.clear()
        Logger.logger.log("startDispensing")
        busyData.postValue(!beanBased)
        progressData.postValue(Progress(if (beanBased) R.drawable.icn_grinding_bean else R.drawable.disp_grinding, "", 0))
        finishPending = false
        viewModelScope.launch(Dispatchers.IO) {
            MachineManager.getInstance().machine?.let {
                if (it.hasDsn()) {
                    ZensaLio.getInstance().wifiManager.fetchMonitorProperty()
                }
            }
            delay(2 * 1000)
        }
    }

    /**
     * Delivers each held callback once and clears its flag, so a second call sends nothing.
     */
    fun onPause() {
        visible = false
        if (finishPending) {
            finishPending = false
            listener?.onBrewingReady()
        }
        if (brewingStopped) {
            brewingStopped = false
            listener?.onBrewingStopped()
        }
    }

    fun restartProgram() {
        beverage?.let {
            ZensaLio.getInstance().machineController?.navigateToBeverage(it, ProgramCommand.START_PROGRAM, beanBased)
        }
    }

    /**
     * Also cancels the request timer. An exception from unregister is logged, and then the timer
     * is not cancelled.
     */
    fun unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this)
            timeoutTimer?.cancel()
        } catch (e: Exception) {
            Logger.logger.error(e.localizedMessage ?: "")
        }
    }

    fun stopProgram() {
        beverage?.let {
            ZensaLio.getInstance().machineController?.navigateToBeverage(it, ProgramCommand.STOP_PROGRAM, beanBased)
        }
    }

    /**
     * Hands the recipe data to the controller's deleteRecipe when present. It then sets
     * stopPending so the next status update takes the stop path.
     */
    fun sendRecipeAndStop() {
        if(beverage?.recipeData != null){
            beverage?.let {
                ZensaLio.getInstance().machineController?.deleteRecipe(it.recipeData)
            }
        }
        stopPending = true
    }

    fun deleteBeverage() {
        viewModelScope.launch(Dispatchers.IO) {
            beverage?.let {
                it.recipeData?.let { recipeData ->
                    ZensaLio.getInstance().machineController?.addRecipe(recipeData)
                }
            }
        }
    }

    /**
     * Sets the current beverage only when a connected machine reports ready monitor data. With no
     * machine it logs an error; with a machine that is not ready it does nothing.
     */
    fun saveRecipeData() {
        if(ZensaLio.getInstance().machineController?.getConnectedMachine() != null) {
            val monitorData = ZensaLio.getInstance().machineController?.getConnectedMachine()?.monitorData
            if(monitorData != null && monitorData.isReady) {
                Logger.logger.log("saveRecipeData")
                beverage?.let {
                    ZensaLio.getInstance().machineController?.setCurrentBeverage(it)
                }
            }
        } else {
            Logger.logger.error("machine not ready")
        }
    }

    /**
     * Implemented by the brewing screen. goToBrewingError receives either resolved alert text or,
     * from showGenericError, a raw string key.
     */
    interface BrewingListener {
        fun goToBrewingError(
            title: String? = null,
            errorText: String?,
            alarms: HashMap<AlarmKey, String>? = null
        )

        fun onMachineDisconnected()
        fun onBrewingReady()
        fun onBrewingStopped()
    }

    /**
     * Reads byte index 5 of the response as 8 bits, with index 0 as the most significant bit.
     * Example: 0xA0 gives "10100000": bit 0 is set and bit 2 is set, so a water-tank alarm is
     * shown with the non-dispensing alert key. 0x00 gives "accepted". Every matching response then
     * asks for fresh monitor data and cancels the request timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onAylaResponseReceived(event: AylaResponseEvent) {
        Logger.logger.log("onAylaResponseReceived " + BeverageUtils.bytesToHexString(event.byteResponse))
        val response: ByteArray = event.byteResponse
        // Only the machine's answer to a beverage request (0x82) is about the brewing.
        if (response.size <= EcamFrame.OVERHEAD || EcamFrame.id(response) != 0x82) return
        Logger.logger.log("appDAtaResponse: " + BeverageUtils.bytesToHexString(response))
        val responseValueList = BeverageUtils.bytesToHexList(response)
        val responseValue = responseValueList[5]
        var binaryString = Integer.toBinaryString(Integer.parseInt(responseValue, 16))
        binaryString = binaryString.padStart(8, '0').trim()
        if (binaryString.length == 8 && binaryString[0] == '1') {
            val alarms = HashMap<AlarmKey, String>()

            // tanica acqua
            if (binaryString[2] == '1') {
                val key = MachineSwitch.WATER_TANK_ABSENT
                val value = stringResolver.resolve(getApplication(), "bean_water_tank")
                alarms[key] = value
            }

            // bits 3 and 4 are read but not handled
            if (binaryString[3] == '1' || binaryString[4] == '1') {
            }

            showDispensingErrors(alarms, false)
        }
        val responseNumber = Integer.parseInt(responseValue, 16)
        if (responseNumber == 0) {
            refusedData.value = refusedData.value?.copy(first = "accepted")
        }

        ZensaLio.getInstance().wifiManager.fetchMonitorProperty()
        timeoutTimer?.cancel()
    }

    /**
     * Data0 and data1 events carry nothing used here. They only let an outstanding stop end
     * polling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDispensingMonitorData0Received(event: MonitorData0Event) {
        Logger.logger.log("onBeverageDispensingMonitorData0Received")
        scheduleMonitorRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDispensingMonitorData1Received(event: MonitorData1Event) {
        Logger.logger.log("onBeverageDispensingMonitorData1Received")
        scheduleMonitorRefresh()
    }

    /**
     * Reads the MonitorData extra with the class-typed getParcelable on API 33 and later, and with
     * a cast before that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeverageDispensingMonitorData2Received(event: MonitorData2Event) {
        Logger.logger.log("onBeverageDispensingMonitorData2Received: " + event.data)
        val bundle = event.data
        val monitorData: MonitorData? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("monitor_data_extra", MonitorData::class.java)
        } else {
            bundle.getParcelable<Parcelable>("monitor_data_extra") as? MonitorData
        }

        Logger.logger.log("Monitor: $monitorData")
        val data = monitorData?.data?.get(9)?.toInt()

        // Values 28 and 29 in byte 9 both mark the refused pair's second as true.
        when (data) {
            29 -> {
                refusedData.postValue(refusedData.value?.copy(second = true))
            }

            28 -> {
                refusedData.postValue(refusedData.value?.copy(second = true))
            }
        }

        // Byte 10 equal to 16, together with machineState 28 or 29, posts "completed" to messages.
        val proState = (monitorData?.data?.get(10) == 16.toByte())
        if (proState && (monitorData?.machineState == 28 || monitorData?.machineState == 29)) {
            messageData.postValue("completed")
        }

        if (monitorData != null) {
            // The first update after startDispensing (percentage -1, ready false) goes to
            // handleMonitorData. percentage is stored after that call, so handleMonitorData still
            // sees -1. Later updates are handled only while dispensing is true. Example:
            // statusCode2 40 sets percentage 40 before onBrewStatusUpdate runs.
            if (percentage < 0 && !ready) {
                handleMonitorData(monitorData)
                percentage = monitorData.statusCode2
            } else if (dispensing) {
                percentage = monitorData.statusCode2
                onBrewStatusUpdate(monitorData)
            }

        } else {
            // A MonitorData2 event without readable monitor data is treated as a lost connection.
            showLostConnectionError()
        }
    }

    /**
     * Parameter lists arrive as a bundle extra, read per API level as with monitor data. Null
     * lists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterEvent) {
        Logger.logger.log("onParameterReceived")
        val bundle = event.data
        val parameters: ArrayList<Parameter>?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parameters = bundle.getParcelableArrayList("parameters_extras", Parameter::class.java)
        } else {
            parameters = bundle.getParcelableArrayList("parameters_extras")
        }

        if (parameters != null) {
            handleParameters(parameters)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanMachineDisconnected(event: MachineOfflineEvent) {
        listener?.onMachineDisconnected()
    }

    /**
     * Only request id 117 is handled; other timeouts are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onTimeoutReceived(event: TimeoutEvent) {
        Logger.logger.log("onTimeoutReceived")
        val bundle: Bundle = event.bundle
        val requestId = bundle.getInt("request_id_extra")
        if (requestId == 117) {
            handleTimeout()
        }

    }

    /**
     * A timeout matters only while a stop is outstanding. It clears the stop and shows the generic
     * error.
     */
    private fun handleTimeout() {
        if (stopPending) {
            stopPending = false
            showGenericError()
        }
    }

    /**
     * Handles the first update of a brew. With skipRinse set, it sends the brew with the skip flag
     * and no alarm check. Otherwise recipe alarms are collected and shown as in processBrewStatus.
     * Without alarms, and while dispensing with no stop outstanding, it starts the request timer
     * and sends the brew command.
     */
    private fun handleMonitorData(monitorData: MonitorData) {
        if (skipRinse) {
            beverage?.let {
                ZensaLio.getInstance().machineController?.brewBeverage(it, beanBased, true, cupFlag)
            }
        } else {
            val errors = AlertHelper.collectRecipeAlarms(getApplication(), beverage?.recipeData, monitorData, stringResolver)
            Logger.logger.error("Found ${errors.size} errors:")
            errors.forEach {
                Logger.logger.error("${it.key} - ${it.value}")
            }

            if (errors.isNotEmpty()) {
                val errorsHash = errors.hashCode()
                var isNewErrorToShow = true
                for (alarm in errors.entries) {
                    isNewErrorToShow = !errorMap.containsKey(alarm.key)
                }
                errorMap = errors
                if (errorsHash != lastErrorHash) {
                    lastErrorHash = errorsHash
                    if (isNewErrorToShow) {
                        showDispensingErrors(errors,true)
                    }
                } else if (isNewErrorToShow) {
                    // errore con codici diversi ma con lo stesso hash
                    showDispensingErrors(errors, true)
                }

            } else if (dispensing && !stopPending) {
                // A stop asked before the start leaves the machine idle. The request timer runs
                // only for Wi-Fi model codes and is cancelled when a response event arrives.
                startTimeoutTimer()
                beverage?.let {
                    ZensaLio.getInstance().machineController?.brewBeverage(it, beanBased, false, cupFlag)
                }
            }
        }
    }

    /**
     * Passes the key MAS_LABEL_13 as errorText without resolving it.
     */
    private fun showGenericError() {
        Logger.logger.log("showGenericError")
        listener?.goToBrewingError(errorText = "MAS_LABEL_13")
    }

    private fun showLostConnectionError() {
        Logger.logger.log("showLostConnectionError")
    }

    /**
     * The timer starts only when the machine's model code passes isWifiType; a null timer is
     * skipped.
     */
    private fun startTimeoutTimer() {
        val modelCode = MachineManager.getInstance().machine?.modelCode
        if(isWifiType(modelCode)){
            timeoutTimer?.start()
        }
    }

    /**
     * Only for non-bean brews with at least one parameter. In cloud mode the timer is the value of
     * the single parameter of type 502; it is 0 if there is none or more than one. Otherwise it is
     * the first parameter's value divided by 1000 in integer division, so 4500 gives 4 and counts
     * as completion, while 800 gives 0 and is ignored.
     */
    private fun handleParameters(parameters: ArrayList<Parameter>) {
        if (parameters.size > 0 && !beanBased) {
            val timer = if(MachineManager.getInstance().isCloudMode()) parameters.singleOrNull { it.type == 502 }?.longValue ?: 0L else parameters[0].longValue/1000

            if (timer.toInt() != 0) {
                dispensingStarted = false
                finishPending = true
                viewModelScope.launch(Dispatchers.Main) {
                    listener?.onBrewingReady()
                }
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, as the event handlers do. beanBased
     * selects the bean icon and text tables; the percentage comes from the field, not from the
     * update.
     */
    private fun postProgress(monitorData: MonitorData) {
        Logger.logger.log("Percentage: $percentage")
        val functionOngoing = monitorData.machineState
        val executionProgress = monitorData.statusCode
        Logger.logger.log("FunctionOngoing: $functionOngoing ExecutionProgress: $executionProgress")

        progressData.value =
            Progress(
                image = if (beanBased) chooseBeanIcon(functionOngoing, executionProgress) else chooseDrawable(
                    functionOngoing,
                    executionProgress
                ),
                text = if (beanBased) statusTextKeyBean(functionOngoing, executionProgress) else statusTextKey(
                    functionOngoing,
                    executionProgress
                ),
                percentage = percentage
            )
    }

    /**
     * Asks for fresh monitor data off the main thread, only on machines with a DSN.
     */
    fun requestMonitorData() {
        viewModelScope.launch(Dispatchers.IO) {
            if (MachineManager.getInstance().machine?.hasDsn() == true) {
                ZensaLio.getInstance().wifiManager.fetchMonitorProperty()
            }
        }
    }

    // The brewing screen: while its take-a-cup dialog is open the completion callbacks are held as while the app is away
    fun setTakeACupVisible(shown: Boolean) {
        visible = shown
    }

    /**
     * True while a completion or stop callback is being held for delivery.
     */
    fun hasPendingAction(): Boolean = finishPending || brewingStopped

    /**
     * Delegates to onPause, so it also clears visible.
     */
    fun runPendingAction() = onPause()

    /**
     * Gates handling of every MonitorData2 event after the first; startDispensing sets it true.
     */
    fun setBrewing(brewing: Boolean) {
        dispensing = brewing
    }

    fun setBrewStarted(started: Boolean) {
        brewStarted = started
    }
}
