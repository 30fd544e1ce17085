package it.zensalio.activities.base

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.lifecycle.ViewModel
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.activities.base.BaseActivityMachineStatus.Companion.TAG
import it.zensalio.database.DatabaseAdapter
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.PinParameter
import it.zensalio.events.BleStateChangedEvent
import it.zensalio.events.MachineShutDownEvent
import it.zensalio.events.MachineShuttingDownEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MachineTurninOnEvent
import it.zensalio.events.MonitorUpdateAlarmsEvent
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.events.WifiMachineNotRespondingEvent
import it.zensalio.events.WifiMachineOfflineEvent
import it.zensalio.handlers.SynchronizationHandler
import it.zensalio.scenes.scan.ScanViewModel.CheckPinToTurnOn
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogNoButton
import java.lang.ref.WeakReference
import java.sql.SQLException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaseMachineStatusViewModel(val activity: BaseActivityMachineStatus) : ViewModel() {

    /**
     * Sum of the hash codes of the alarm and switch lists last written to the database;
     * UpdateAlarms skips the write when a new sum equals it.
     */
    private var lastAlarmsHash: Int = 0
    private var anyAlarmActive: Boolean = false

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * view model; it only schedules mFirstResponseTimeout.
     */
    private val mHandler = Handler()

    /**
     * True from connectToMachine until the first monitor data, the first-response timeout or
     * onMachineConnected; while it is true, monitor data is treated as the machine's first
     * response.
     */
    private var connecting = false

    private var mInStandBy = false
    private var mShuttingDown = false
    private var mShutDown = false
    private var mTurningOn = false

    private var mCheckingPin = false

    private var mShowWrongPinDialog = false

    /**
     * When false, monitor data and pin replies go through the connect and pin path; when true,
     * monitor data feeds alarm storage and status updates.
     */
    private var connectedAtCreation = false

    /**
     * Address last chosen by the user, reused when connectToMachine receives the offline
     * placeholder address.
     */
    private var mLastSelectedAddress: String? = null

    private var mSynchronizationHandler: SynchronizationHandler? = null
    /**
     * Set by turnMachineOn and cleared once monitor data shows the machine turning on or turn-on
     * errors are found; while set, stand-by data does not raise the off-machine alert.
     */
    private var turnOnRequest = false

    /**
     * checkPinPresence sets ONGOING and a successful checkPin sets DONE; checkMachineStatus
     * ignores monitor data until DONE.
     */
    private var checkStandByPin: CheckPinToTurnOn = CheckPinToTurnOn.TODO

    /**
     * Result of the stand-by pin prompt. Success ends the pin check and starts alarms; failure
     * disconnects and defers the error dialog to showWrongPinDialog.
     */
    fun checkPin(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            // Only an ongoing check is completed, so a late or repeated OK result does not start
            // the alarms batch again.
            if (checkStandByPin == CheckPinToTurnOn.ONGOING) {
                checkStandByPin = CheckPinToTurnOn.DONE
                ZensaLio.getInstance().connectService?.startAlarmsBatch()
            }
        } else {
            if (ZensaLio.getInstance().connectService != null) {
                ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
                ZensaLio.getInstance().connectService?.stopAlarmsBatch()
            }
            mShowWrongPinDialog = true
        }
    }

    fun showWrongPinDialog() {
        if (mShowWrongPinDialog) {
            // The flag is cleared before showing, so repeated calls show the error only once per
            // failed check.
            mShowWrongPinDialog = false
            activity.showWrongPinError();
        }
    }

    fun stopSyncHandler() {
        if (mSynchronizationHandler != null) {
            mSynchronizationHandler!!.unregisterReceiver()
            mSynchronizationHandler = null
        }
    }

    fun onServiceConnect() {
        // If the service already holds a machine, the screen skips the connect and pin path; demo
        // mode always counts as connected.
        connectedAtCreation = ZensaLio.getInstance().connectService?.ecamMachine() != null
        if (ZensaLioManager.getInstance().isInDemoMode)
            connectedAtCreation = true
    }

    fun onResume() {
        // Replays a state change that happened while paused; the shutting-down flag is checked
        // first, and each flag is cleared so its alert appears once.
        if (mShuttingDown) {
            mShuttingDown = false
            activity.machineShuttingDown()
        } else if (mShutDown) {
            mShutDown = false
            activity.showOffMachineAlert()
        }
    }

    private fun isSynchronizing(): Boolean {
        if (mSynchronizationHandler != null) {
            return mSynchronizationHandler!!.isRunning();
        }
        return false
    }

    private fun onMonitorDataReceived(monitorData: MonitorData?) {
        DLog.d(TAG, "onMonitorDataReceived")
        if (monitorData != null) {
            // Null data is ignored. Data that arrives while connecting is the first response;
            // otherwise status checks are skipped while a synchronization handler is running.
            if (connecting) {
                onMachineStartedToRespond(monitorData)
            } else if (!isSynchronizing()) {
                checkMachineStatus(monitorData)
            }
        }
    }

    private fun checkTurningOnErrors(monitorData: MonitorData) {
        // Any returned message means the machine cannot finish turning on; an empty list only
        // updates the status text.
        val errors: ArrayList<String> = EcamUtils.checkAlarmsForTurningOn(activity, monitorData);

        DLog.d(TAG, "Found " + errors.size + " errors:")
        for (error in errors) {
            DLog.d(TAG, error)
        }

        if (errors.size > 0) {
            activity.hideProgress()

            turnOnRequest = false
            mTurningOn = false

            // The batch is stopped and the dialog shown only when the dialog is not already up, so
            // repeated monitor data does not stack dialogs.
            if (!EcamUtils.isTurningOnErrorsDialogShowing(activity)) {
                ZensaLio.getInstance().connectService?.stopAlarmsBatch()
                EcamUtils.showTurningOnErrorsDialog(activity, errors, ZensaLio.getInstance().connectService)
            }
        } else {
            activity.updateStatusMessage(monitorData.getFunctionOngoing())
        }
    }

    open fun turnMachineOn() {
        if (ZensaLio.getInstance().connectService != null) {
            // Both flags are set before the service call, so the next monitor data is read as a
            // requested turn-on; nothing happens without a service.
            mTurningOn = true
            turnOnRequest = true
            ZensaLio.getInstance().connectService?.turnMachineOn()
            ZensaLio.getInstance().connectService?.startAlarmsBatch()
        }
    }

    private fun enablePINProtection(newPin: Int) {
        val pinParameter = PinParameter()
        pinParameter.setPin(newPin)
        pinParameter.setEnabled(true)
        // PinParameter packs the pin and the enabled flag into one long, which is written as
        // parameter 210; Math.toIntExact throws ArithmeticException if the value does not fit in
        // an int.
        ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(210, Math.toIntExact(pinParameter.getLongValue()))
    }

    private fun pinParameterReceived(pinParameter: PinParameter) {
        // A pin of "0000" is replaced by a random one, while a disabled non-default pin is kept
        // and only re-enabled; for example, a disabled 1234 is written back as an enabled 1234.
        if (pinParameter.getStringPin().equals("0000") || !pinParameter.isEnabled()) {
            val parameter = PinParameter()

            parameter.setPin(
                    if (pinParameter.getStringPin() == "0000") Utils.generateRandomPin()
                    else pinParameter.getPin()
            )

            DLog.d(TAG, "PIN disabled or default, trying to set a new one")
            enablePINProtection(parameter.getPin())
        } else {
            DLog.d(TAG, "PIN enabled")

            // An enabled pin is compared, as a string, with the machine's stored pin, and only
            // while a check is ongoing and the service holds a machine.
            if (ZensaLio.getInstance().connectService?.ecamMachine() != null &&
                    checkStandByPin == CheckPinToTurnOn.ONGOING) {
                if (pinParameter.getStringPin() != ZensaLio.getInstance().connectService?.ecamMachine()!!.getPin()) {
                    val intent = Intent(activity, PinInsertActivity::class.java)
                    intent.putExtra("current_pin_extra", pinParameter.getPin())
                    intent.putExtra("stand_by_extra", mInStandBy)
                    // The user's answer returns through onActivityResult with
                    // REQUESTCODE_VERIFY_PIN and is handled by verifyPin.
                    activity.startActivityForResult(intent, Constants.REQUESTCODE_VERIFY_PIN)
                } else {
                    // When the pins match, the prompt is skipped and the machine is turned on
                    // directly.
                    mCheckingPin = false
                    turnMachineOn()
                }
            }
        }
    }

    private fun onMachineStartedToRespond(monitorData: MonitorData) {
        // Clearing connecting first sends later monitor data to checkMachineStatus instead of back
        // here.
        connecting = false

        ZensaLio.getInstance().connectService?.stopAlarmsBatch()
        // Cancels the 45 second no-response timer armed by waitFirstResponse.
        mHandler.removeCallbacks(mFirstResponseTimeout)

        checkPinPresence()
        // The stand-by state is kept so that the pin prompt is told whether the machine was in
        // stand-by.
        mInStandBy = monitorData.isInStandBy()
    }

    fun checkPinPresence() {
        mCheckingPin = true
        // The reply to this read arrives as a ParameterReceivedEvent, which onParameterReceived
        // accepts because the state is ONGOING.
        checkStandByPin = CheckPinToTurnOn.ONGOING
        if (ZensaLio.getInstance().connectService != null) {
            ZensaLio.getInstance().connectService?.readParameter(210, 1, false)
        }
    }

    fun abortPinRead() {
        mCheckingPin = false
        ZensaLio.getInstance().connectService?.abortPinRead()
    }

    private fun verifyPin(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            mCheckingPin = false
            turnMachineOn()
        } else {
            // A rejected or cancelled prompt ends the connection before the error is shown.
            ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
            activity.showWrongPinError()
        }
    }

    fun onActivityResult(requestCode: Int?, resultCode: Int) {
        // A null request code and other request codes are ignored.
        if (requestCode != null && requestCode == Constants.REQUESTCODE_VERIFY_PIN) {
            verifyPin(resultCode)
        }
    }

    fun restartApp() {
        ZensaLio.getInstance().connectService?.restartApp()
    }

    private fun checkMachineStatus(monitorData: MonitorData) {
        if (checkStandByPin != CheckPinToTurnOn.DONE)
            return

        // A turn-on seen in the data consumes the pending request, so later stand-by data can show
        // the off-machine alert again.
        if (monitorData.isTurningOn() && turnOnRequest) {
            turnOnRequest = false
            mTurningOn = true
        }
        // The order matters. Ready comes first; stand-by with no pending request and no errors
        // dialog shows the off-machine alert; every other state is checked for turn-on errors.
        if (monitorData.isReadyToWork()) {
            mTurningOn = false
            mInStandBy = false
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()
        } else if (monitorData.isInStandBy() && !turnOnRequest &&
                !EcamUtils.isTurningOnErrorsDialogShowing(activity)) {
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()
            activity.showOffMachineAlert()
        } else {
            checkTurningOnErrors(monitorData);
        }
    }

    private fun onMachineConnected(showFirstConfig: Boolean) {
        connecting = false
        // From here on, monitor data follows the alarm and status path of elaborateMonitorData2.
        connectedAtCreation = true
        ZensaLio.getInstance().connectService?.startAlarmsBatch()
        activity.restart(showFirstConfig)
    }

    fun onMachineDisconnected(address: String?) {
        // The address is not used; any disconnect shows the off-machine alert.
        activity.showOffMachineAlert()
    }

    fun onMachineOffline() {
        activity.showOfflineMachineAlert()
    }

    fun connectToMachine(address: String) {
        val selectedAddress: String
        // The placeholder address reuses the last real address, or stays as it is when none was
        // chosen; real addresses are remembered.
        if (address == "offline_ecam_address") {
            selectedAddress = if (mLastSelectedAddress != null) mLastSelectedAddress!! else address
        } else {
            mLastSelectedAddress = address
            selectedAddress = address
        }
        // Set before the lookup, so it remains true when no machine is found and the method
        // returns early with the failure dialog.
        connecting = true

        var selectedEcam: EcamMachine? = ZensaLio.getInstance().connectService?.getEcamMachineFromAddress(selectedAddress)
        if (selectedEcam == null) {
            activity.showConnectionFailedDialog(selectedAddress)
            return
        }

        ZensaLioManager.getInstance().setCurrentEcamMachineAddress(address)
        val name = if (selectedEcam.getName() != null) selectedEcam.getName() else selectedEcam.getModelName()
        // Without a service, the current version counts as 2. A mismatch with the machine's
        // protocol version reloads the connection for that machine; a match connects by address.
        val currentVersion: Int = ZensaLio.getInstance().connectService?.getProtocolVersion() ?: 2

        if (currentVersion != selectedEcam.getProtocolVersion()) {
            ZensaLioManager.getInstance().setConnecting(true)
            ZensaLio.getInstance().connectService?.reloadConnection(selectedEcam!!)
        } else {
            ZensaLio.getInstance().connectService?.connectToMachine(selectedAddress)
        }
    }

    fun initAlarmStatus(active: Boolean) {
        this.anyAlarmActive = active
    }

    /**
     * Background task that recomputes whether any alarm or user switch is active, and stores the
     * monitor data's alarms for the current machine when the lists differ from the last successful
     * insert.
     */
    private inner class UpdateAlarms(model: BaseMachineStatusViewModel) : AsyncTask<MonitorData, Void, Boolean>() {

        private val mReference: WeakReference<BaseMachineStatusViewModel> = WeakReference(model)

        private var alarms: ArrayList<Int>? = arrayListOf()
        private var switches: ArrayList<Int>? = arrayListOf()

        override fun doInBackground(vararg monitorDatas: MonitorData?): Boolean? {
            val monitorData = monitorDatas[0]

            alarms = monitorData?.getActiveAlarms()
            switches = monitorData?.getOnSwitchesToShowUser()

            if (mReference.get() != null) {
                // A null list counts as empty, so null monitor data leaves anyAlarmActive false.
                mReference.get()?.anyAlarmActive = (this.alarms?.size ?: 0) > 0 || (this.switches?.size ?: 0) > 0

                if (alarms != null && switches != null) {
                    // Example: alarms [3] has hash 31+3=34 and empty switches have hash 1, so
                    // newHash is 35; the same lists next time give 35 again and skip the write.
                    val newHash = alarms.hashCode() + switches.hashCode()
                    if (mReference.get() == null || newHash != mReference.get()?.lastAlarmsHash) {
                        val databaseAdapter: DatabaseAdapter = DatabaseAdapter.getInstance(mReference.get()?.activity)
                        val currentMachine = ZensaLio.getInstance().connectService?.ecamMachine()
                        if (currentMachine != null) {
                            val singleMachine = ArrayList<MonitorData>()
                            if (monitorData != null) {
                                singleMachine.add(monitorData)
                            }
                            try {
                                databaseAdapter.open()
                                val result = databaseAdapter.insertAlarms(currentMachine.getAddress(), singleMachine)
                                databaseAdapter.close()

                                // The hash is stored only after a successful insert, so a failed
                                // insert is tried again on the next data with the same lists.
                                if (result != -1L) {
                                    mReference.get()?.lastAlarmsHash = newHash
                                }
                            } catch (e: SQLException) {
                                e.printStackTrace()
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        override fun onPostExecute(result: Boolean?) {
            // Posted after every run, whatever the result and whether or not anything was stored.
            EventBus.getDefault().post(MonitorUpdateAlarmsEvent())
        }
    }

    private val mFirstResponseTimeout = Runnable {
        // Acts only if no response came in time, because onMachineStartedToRespond clears
        // connecting and removes this callback.
        if (connecting) {
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()
            connecting = false
            ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
            activity.showNoResponseDialog()
        }
    }


    internal fun waitFirstResponse() {
        DLog.d(TAG, "waitFirstResponse")
        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            // Armed only when the service holds a machine; 45 * 1000 ms is 45 seconds.
            mHandler.postDelayed(mFirstResponseTimeout, 45 * 1000)
        }
    }

    internal fun elaborateMonitorData0(extras: Bundle) {
        val monitorData: MonitorData? = extras.getParcelable("monitor_data_extra")
        // This data only serves the connect and pin path; once connected at creation, it is
        // dropped.
        if (!connectedAtCreation) {
            onMonitorDataReceived(monitorData)
        }
    }

    fun elaborateMonitorData2(extras: Bundle) {
        val monitorData: MonitorData? = extras.getParcelable("monitor_data_extra")
        if (!connectedAtCreation) {
            onMonitorDataReceived(monitorData)
        } else {
            if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
                // Alarm storage runs off the main thread, while the status branches below run on
                // the caller's thread.
                UpdateAlarms(this).execute(monitorData)
                val lastMonitorData = extras.getParcelable<MonitorData>("last_monitor_data_extra")

                if (monitorData != null) {
                    // Branches are checked in order, so shutting down takes precedence over shut
                    // down, turning on, ready and stand-by; each branch yields a label used only
                    // for the log line.
                    val status = if (monitorData.isShuttingDown()) {
                        activity.machineShuttingDown()
                        "Shutting Down"
                    } else if (monitorData.isShutDown()) {
                        activity.machineShutDown()
                        "Shut Down"
                    } else if (monitorData.isTurningOn()) {

                        activity.showTurningOnProgress()
                        "Turning on"
                    } else if (monitorData.isReadyToWork()) {
                        // Over Wi-Fi, the alarms batch is stopped once the machine is ready; other
                        // connection types keep it running.
                        if (ZensaLioManager.getInstance().CONNECTION_TYPE!!.equals(ZensaLioManager.getInstance().CONNECTION_WIFI)) {
                            ZensaLio.getInstance().connectService?.stopAlarmsBatch()
                        }
                        activity.machineReadyToWork()
                        "Ready"
                    } else if (monitorData.isInStandBy()) {
                        "Stand By"
                    } else if (!monitorData.isInStandBy() && mTurningOn) {
                        // Reached when the data shows none of the named states while a turn-on is
                        // tracked; the machine is then treated as ready and the tracked flags are
                        // cleared.
                        mTurningOn = false
                        mInStandBy = false
                        activity.machineReadyToWork()
                        "Other turning on->Ready"
                    } else {
                        ""
                    }

                    DLog.e(TAG, "STATUS FLOW : " + status + ". Timestamp: " + monitorData.getAylaTimestamp())
                }
            }
        }
    }

    internal fun start() {
        // Registration errors, such as EventBus rejecting a subscriber registered twice, are
        // logged instead of thrown.
        try { EventBus.getDefault().register(this) } catch (ex: Exception) {    Log.e(TAG, ex.localizedMessage) }
    }

    internal fun stop() {
        try { EventBus.getDefault().unregister(this) } catch (ex: Exception) {    Log.e(TAG, ex.localizedMessage) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMachineShuttingDown(event: MachineShuttingDownEvent) {
        // Both the shutting-down and shut-down events show the off-machine alert at once and set
        // mShutDown, so onResume shows it once more after a pause.
        activity.showOffMachineAlert()
        mShutDown = true
        mShuttingDown = false
        mTurningOn = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMachineNotResponding(event: WifiMachineNotRespondingEvent) {
        DLog.e(TAG, "onMachineNotResponding")
        try {
            var listener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss();
            }

            // The dialog is built from these string keys and shown through the activity's fragment
            // manager; any exception is printed and dropped.
            val alarmDialog = DialogNoButton.getInstance("ALERT_HEADER_ATTENTION", "error_P001_message", true)
            alarmDialog.show(activity.getSupportFragmentManager(), "error_dialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMachineTurningOn(event: MachineTurninOnEvent) {
        // Clears the shutdown flags so onResume replays nothing, and marks a turn-on so that
        // elaborateMonitorData2 can treat a later unnamed state as ready.
        mShutDown = false
        mShuttingDown = false
        mTurningOn = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiMachineOffline(event: WifiMachineOfflineEvent) {
        onMachineOffline()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterReceivedEvent) {
        val bundle: Bundle? = event.bundle
        if (bundle != null) {
            val parameters = bundle.getParcelableArrayList<Parameter>("parameters_extras")
            // Only a single-parameter reply for index 210 is handled, and only during the connect
            // path or an ongoing pin check.
            if (parameters != null && parameters.size == 1 &&
                    parameters.get(0)!!.getIndex() == 210) {
                if (!connectedAtCreation ||
                        (checkStandByPin == CheckPinToTurnOn.ONGOING)) {
                    // A pin string longer than four characters is replaced by an enabled random
                    // pin, without any comparison.
                    if (PinParameter(parameters.get(0)).getStringPin().length > 4) {
                        enablePINProtection(Utils.generateRandomPin())
                    } else
                        pinParameterReceived(PinParameter(parameters.get(0)))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMachineShutDown(event: MachineShutDownEvent) {
        activity.showOffMachineAlert()
        mShutDown = true
        mShuttingDown = false
        mTurningOn = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onParameterWriteResult(event: ParameterWriteEvent) {
        val bundle = event.bundle
        if (bundle != null) {
            val parameterId = bundle.getInt("parameter_id_extra");
            val write = bundle.getBoolean("operation_result_extra");
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    open fun onTimeoutReceived(event: MachineTimeoutEvent) {
        val bundle = event.bundle
        if (bundle != null) {
            val requestId = bundle.getInt("request_id_extra")

            if (requestId == -107) {
                if (!connectedAtCreation) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    open fun onBleStateChanged(event: BleStateChangedEvent) {
        activity.goToScan()
    }
}

/**
 * Every request builds a BaseMachineStatusViewModel bound to this factory's activity, whatever
 * class modelClass names.
 */
class BaseMachineStatusFactory(private val activity: BaseActivityMachineStatus) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BaseMachineStatusViewModel(activity) as T
}
