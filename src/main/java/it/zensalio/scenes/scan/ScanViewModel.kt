/*
 * Drives the scan screen from listing machines through connecting, checking the PIN, reading the
 * power state and starting synchronization, calling back into the ScanActivity it holds for every
 * UI step. BLE, Wi-Fi and SelsaRia results are merged into one list for the activity. A chosen
 * machine goes through connectToDevice to the SelsaRia screen, to connectWifi or to the BLE
 * connect path. Connection, monitor and parameter results arrive as EventBus events, which are
 * received only between start and stop. Shared flags such as connectionRequest, checkStandByPin,
 * isTurningOn and mWifiSynchronizing decide which step each incoming event triggers.
 */
package it.zensalio.scenes.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.bluetooth.BluetoothManager
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.PinParameter
import it.zensalio.events.MachineConnectedEvent
import it.zensalio.events.MachineDisconnectEvent
import it.zensalio.events.MachineTimeoutEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.events.ScanBleFinishedEvent
import it.zensalio.events.ServiceConnectEvent
import it.zensalio.events.ServiceDisconnectEvent
import it.zensalio.events.WifiMachineNotRespondingEvent
import it.zensalio.handlers.SynchronizationHandler
import it.zensalio.handlers.SynchronizationWifiHandler
import it.zensalio.itf.SynchronizationCallbacks
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.scenes.selsaria.SelsaRiaScanActivity
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity
import it.zensalio.service.ZensaLioWifiConnectService
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.service.ScanSelsaria
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.CheckNetworkState
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.SharedPrefUtil
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogNoButton
import it.zensalio.widget.dialogs.DialogSingleButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the activity directly, so every dialog, progress message and navigation call runs against
 * that one screen instance.
 */
class ScanViewModel(val activity: ScanActivity): ViewModel(), SynchronizationCallbacks {

    private val TAG = "ScanViewModel"
    /**
     * A Handler built without a looper argument is bound to the thread that creates the view
     * model; it only posts and cancels mFirstResponseTimeout.
     */
    private val mHandler: Handler = Handler()
    /**
     * Set true once connect has asked the BLE service to connect. It is cleared by the first
     * monitor data, by the response timeout or by a Wi-Fi connect. While it is true, monitor data
     * ends the handshake and a disconnect counts as a failed connection.
     */
    private var connectionRequest = false
    private var waitFirstAylaResponse: Boolean = false
    /**
     * Wi-Fi connect time in seconds; onMonitorDataReceived ignores Wi-Fi monitor data whose
     * timestamp is not later than this.
     */
    private var macConnectedTimestamp: Long = 0
    /**
     * Set when the PIN screen returns a result other than OK; checkWrongPin only clears it again.
     */
    private var mShowWrongPinDialog = false
    /**
     * Makes onServiceConnect start the global scan at most once for this view model.
     */
    private var mFirstConnection = false
    private var mSynchronizationHandler: SynchronizationHandler? = null
    private var mWifiSynchronizing = false
    /**
     * Standby state seen in the first monitor data after a BLE connect; it is passed to
     * PinInsertActivity as stand_by_extra.
     */
    private var mInStandBy = false
    /**
     * Set by turnMachineOn. It is cleared when the machine is ready or when the turn-on error
     * dialog is shown. While it is set, a standby update checks alarms instead of showing the
     * turn-on alert again.
     */
    private var isTurningOn = false
    /**
     * True after loadData finds a logged-in user and false after connectToDevice; while true,
     * onMachineStartedToRespond skips the PIN read.
     */
    private var mIsWifi = false
    /**
     * connect shows the progress message and checks the protocol version only while this is 0.
     */
    private var connectionRetries = 0
    var checkStandByPin = CheckPinToTurnOn.TODO

    enum class CheckPinToTurnOn {
        TODO,
        ONGOING,
        DONE
    }

    val machines: MutableLiveData<ArrayList<EcamMachine>> = MutableLiveData()

    var scanSelsaria: ScanSelsaria = object : ScanSelsaria {
        // The SelsaRia results are appended to the Wi-Fi list, and both are passed with the BLE
        // machines for one combined list.
        override fun onSuccess(result: ArrayList<EcamMachine>) {
            val machines = ZensaLio.getInstance().connectServiceWifi.scanMachines()
            machines.addAll(result)
            activity.scanAllMachine(
                ZensaLio.getInstance().connectService?.getEcamMachines()
                , machines
            )
        }
    }

    /**
     * Posted by onConnectionResult and removed by onMachineStartedToRespond. The connectionRequest
     * check turns it into a no-op if the first data already arrived. connectionRequest is cleared
     * before disconnecting so that the disconnect which follows is not handled again as a failed
     * connection request.
     */
    private val mFirstResponseTimeout = Runnable {
        //this is called only if the ecam has not responded within 45 seconds after a connection
        if (connectionRequest) {
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()
            connectionRequest = false
            ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
            DialogUtils.showNoResponseDialog(activity)
        }
    }

    /**
     * True while a Wi-Fi synchronization is flagged or while the BLE handler reports that it is
     * running.
     */
    private fun isSynchronizing(): Boolean {
        return mWifiSynchronizing || (mSynchronizationHandler != null && mSynchronizationHandler!!.isRunning)
    }

    fun loadData() {
        if (ZensaLioManager.getInstance().IS_USER_LOGGED) {
            mIsWifi = true
        }
    }

    /**
     * Handles the result from PinInsertActivity. OK only completes the PIN step if a check was
     * ONGOING, and then alarm polling resumes. Any other result drops the connection silently,
     * stops alarms and flags the wrong-PIN case.
     */
    fun checkPin(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            if (checkStandByPin == CheckPinToTurnOn.ONGOING) {
                checkStandByPin = CheckPinToTurnOn.DONE
                ZensaLio.getInstance().connectService?.startAlarmsBatch()
            }
        } else {
            if (ZensaLio.getInstance().connectService != null) {
                ZensaLio.getInstance().connectService?.silentDisconnectFromCurrentMachine()
                ZensaLio.getInstance().connectService?.stopAlarmsBatch()
            }
            mShowWrongPinDialog = true
        }
    }

    fun checkWrongPin() {
        if (mShowWrongPinDialog) {
            mShowWrongPinDialog = false
        }
    }

    /**
     * Unregisters the BLE synchronization handler's receiver if one exists. On BLE it also stops
     * an ecam scan, but only when the manager reports a scan running.
     */
    fun stopHandler() {
        DLog.e(TAG, "stopHandler")
        if (mSynchronizationHandler != null) {
            mSynchronizationHandler!!.unregisterReceiver()
        }
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
            val isScanning = ZensaLio.getInstance().connectService?.getBleManager()?.isScanning
            // isScanning is null when there is no service or bleManager, and then no scan is stopped.
            if(isScanning != true) return

            ZensaLio.getInstance().connectService?.getBleManager()?.stopEcamScan()
        }
    }

    /**
     * The first service connection with nothing connecting starts the global scan. Later
     * connections resume a pending attempt for currentSelectedEcam, for example after connect set
     * the connecting flag and asked the service to reload for a different protocol version. The
     * flag is cleared first so the retried attempt starts fresh.
     */
    fun onServiceConnect() {
        DLog.e(TAG, "onServiceConnect")
        if (!ZensaLioManager.getInstance().isConnecting && !mFirstConnection) {
            mFirstConnection = true
            activity.doGlobalScan()
        } else if (ZensaLioManager.getInstance().currentSelectedEcam != null) {
            ZensaLioManager.getInstance().setConnecting(false)
            val currentEcam = ZensaLioManager.getInstance().currentSelectedEcam
            if (currentEcam.isWifiMachine) {
                connectWifi(ZensaLioManager.getInstance().currentSelectedEcam)
            } else {
                connectToDevice(ZensaLioManager.getInstance().currentSelectedEcam)
            }
        }
    }

    fun scan() {
        DLog.e(TAG, "scan")
        // On an emulator the BLE check is skipped and only the Wi-Fi scan results reach the
        // activity.
        if(Utils.isEmulator()){
            val machines = ZensaLio.getInstance().connectServiceWifi.scanMachines()
            activity.scanAllMachine(
                ZensaLio.getInstance().connectService?.getEcamMachines()
                , machines
            )
        }else {
            // checkConnection reports its outcome through exactly one of the four callbacks below
            // when a BLE scan cannot go ahead.
            ZensaLio.getInstance().zensaLioBleConnectService.checkConnection(activity,
                object : IZensaLioConnectService.CheckConnection {
                    override fun requestPermission() {
                        // 199 is the request code that the activity gets back in its permission
                        // result.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            199
                        )
                    }

                    override fun locationSettings() {
                        // Confirming the location settings dialog runs the whole scan check again;
                        // declining leaves for the main login screen.
                        val positiveListener =
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                scan()
                            }
                        val negativeListener =
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                activity.goToMainLogin(Constants.MAIN)
                            }
                        CheckNetworkState.displayLocationSettingsRequest(
                            activity,
                            positiveListener, negativeListener
                        )
                    }

                    override fun alertOff() {
                        // Records a scan failure caused by Bluetooth being off, stamped with the
                        // current time, before the alert is shown.
                        UserActionsTrackingManager.getInstance(activity)
                            .trackAction(
                                null, UserAction(
                                    UserActionId.EvScanFailedBTOFF.value,
                                    System.currentTimeMillis()
                                )
                            )
                        activity.showBluetoothOffAlert()
                    }

                    override fun notSupported() {
                        activity.showBleNotSupportedDialog()
                        // Without BLE support the app switches to Wi-Fi and scans through SelsaRia.
                        ZensaLioManager.getInstance().CONNECTION_TYPE =
                            ZensaLioManager.getInstance().CONNECTION_WIFI
                        activity.scanSelsaria()
                    }
                })
        }
    }

    /**
     * Runs only while connectionRequest is set. Success arms the first-response timeout, but only
     * when the address is known; failure just hides the progress.
     */
    private fun onConnectionResult(machineAddress: String?, isConnected: Boolean) {
        DLog.e(TAG, "onConnectionResult")
        if (isConnected) {
            if (machineAddress != null) {
                val ecamMachine =
                    ZensaLio.getInstance().connectService?.getEcamMachineFromAddress(machineAddress)
                var name = ecamMachine?.modelName
                name = ecamMachine?.originalName
                if (ecamMachine?.name != null) {
                    name = ecamMachine.name
                    name = ecamMachine.originalName
                }
                DLog.e(
                    ScanActivity.TAG,
                    "SCAN FLOW : onConnectionResult " + ecamMachine?.protocolVersion
                )
                // 45 * 1000 = 45000 ms. The timeout is cancelled when the first monitor data
                // arrives in onMachineStartedToRespond.
                mHandler.postDelayed(mFirstResponseTimeout, 45 * 1000)
            }
        } else {
            DialogUtils.hideProgress()
        }
    }

    /**
     * Forces BLE as the connection type, then stops early if the address is null, unknown to the
     * service, or its model has no defaults entry. Only after those checks does it start the
     * connection and set connectionRequest.
     */
    internal fun connect(address: String?) {
        DLog.e(TAG, "connect address: $address ")
        ZensaLioManager.getInstance().CONNECTION_TYPE = ZensaLioManager.getInstance().CONNECTION_BLE
        val defaultsTable = DefaultsTable.getInstance(activity)
        if (address != null) {
            if (ZensaLio.getInstance().connectService?.getEcamMachineFromAddress(address) == null) {
                DialogUtils.hideProgress()
                return
            }
            // The machine's originalName must not be null here, because the !! would throw.
            if (!defaultsTable!!.isDefaultValuesForMachinePresent(
                    ZensaLio.getInstance().connectService?.getEcamMachineFromAddress(address)!!.originalName!!
                )
            ) {
                activity.showMachineNotFoundSupportedDialog()
                return
            }
            if (connectionRetries == 0) {
                var machine: EcamMachine? = null
                machine = ZensaLio.getInstance().connectService?.getEcamMachineFromAddress(address)
                // The address is stored before any early return below, so a reload that resumes
                // later still refers to this machine.
                ZensaLioManager.getInstance().setCurrentEcamMachineAddress(address)
                var machineName = ""
                // Uses the name first, then the model name, then an empty string. For example,
                // name null and modelName "X" shows "X".
                machineName = if (machine != null && machine.name != null) {
                    machine.name
                } else if (machine != null) {
                    if (machine.modelName == null) "" else machine.modelName
                } else {
                    ""
                }
                DialogUtils.setProgressMessage(
                        ContentsRepository.getFormattedString(
                                activity,
                                "progress_connect",
                                machineName
                        ),
                        R.drawable.connecting,
                        activity
                )
                val protocolVersion =
                        ZensaLio.getInstance().zensaLioBleConnectService.getProtocolVersion()
                // If the BLE service speaks a different protocol version than the one recorded for
                // the machine, the connection is reloaded instead. The connecting flag lets
                // onServiceConnect resume through currentSelectedEcam once the service reconnects.
                if (machine == null || protocolVersion != machine.protocolVersion) {
                    ZensaLioManager.getInstance().setConnecting(true)
                    if (machine != null) {
                        ZensaLio.getInstance().zensaLioBleConnectService.reloadConnection(machine)
                    }
                    return
                }
            }
            ZensaLio.getInstance().zensaLioBleConnectService.connectToMachine(address)
            // The BLE service becomes the current connect service, so later calls through
            // connectService reach it.
            ZensaLio.getInstance().setConnectService(ZensaLio.getInstance().zensaLioBleConnectService)
            connectionRequest = true
        }
    }

    /**
     * Switches the app to Wi-Fi and makes the Wi-Fi service current before checking model support,
     * and then asks that service to connect to the machine's address.
     */
    private fun connectWifi(machine: EcamMachine) {
        DLog.e(TAG, "connectWifi")
        ZensaLioManager.getInstance().CONNECTION_TYPE = ZensaLioManager.getInstance().CONNECTION_WIFI
        ZensaLio.getInstance().switchConnectionToWifi()
        ZensaLio.getInstance().setConnectService(ZensaLio.getInstance().connectServiceWifi)
        val defaultsTable = DefaultsTable.getInstance(activity)
        if (!defaultsTable!!.isDefaultValuesForMachinePresent(machine.originalName)) {
            activity.showMachineNotFoundSupportedDialog()
            return
        }
        ZensaLioManager.getInstance().setCurrentEcamMachineAddress(machine.address)
        // Replacing a null model name with an empty string means machineName below is never null.
        if (machine.modelName == null) machine.modelName = ""
        var machineName = ""
        machineName =
            if (machine.name != null) machine.name else machine.modelName
        DialogUtils.setProgressMessage(
                ContentsRepository.getFormattedString(
                        activity,
                        "progress_connect",
                        machineName
                ),
                R.drawable.connecting,
                activity
        )
        // Marks the app as connecting so that a service reconnect in the meantime resumes this
        // machine through onServiceConnect.
        ZensaLioManager.getInstance().setConnecting(true)
        ZensaLio.getInstance().connectService?.connectToMachine(machine.address)
    }

    internal fun onMachineConnected(address: String?) {
        DLog.d(TAG, "onMachineConnected")
        // A Wi-Fi connection needs internet. It records the connect time and asks for the first
        // cloud properties, and it never sets the BLE timeout. A BLE connection is only handled
        // when a connect request is pending.
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            if (!CheckNetworkState.hasInternetConnected(activity)) {
                showNoInternetDialog()
                return
            }
            connectionRequest = false
            waitFirstAylaResponse = true
            // Milliseconds divided by 1000 give whole seconds. For example, 5_000_500 ms becomes
            // 5000, so only monitor data with a timestamp of 5001 or more is evaluated.
            macConnectedTimestamp = System.currentTimeMillis() / 1000
            ZensaLio.getInstance().connectServiceWifi.getFirstAylaProperties(
                    waitFirstAylaResponse,
                    macConnectedTimestamp
            )
            return
        } else if (connectionRequest) {
            onConnectionResult(address, true)
        }
    }


    /**
     * The dialog cannot be cancelled, so only its OK button closes it, and that button also hides
     * the connection progress.
     */
    fun showNoInternetDialog() {
        val dialog = DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "VIEW_X101_CONNECTION_DISABLED",
                "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialog, id ->
                    activity.hideProgress()
                    dialog.dismiss()
                })
        dialog.isCancelable = false
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(dialog, DialogSingleButton::class.java.name)
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss()
    }

    private fun onMonitorDataReceived(monitorData: MonitorData?) {
        DLog.d(TAG, "onMonitorDataReceived")
        if (monitorData != null) {
            // The first monitor data after a BLE connect request only ends the handshake and
            // starts the PIN read. Machine status is checked from the next update, once
            // connectionRequest is false and the PIN is confirmed.
            if (connectionRequest) {
                onMachineStartedToRespond(monitorData)
            } else if (!isSynchronizing() && checkStandByPin != CheckPinToTurnOn.ONGOING) {
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance()
                        .CONNECTION_WIFI
                ) {
                    val aylaDataTimestamp = monitorData.aylaTimestamp
                    DLog.e(
                            ScanActivity.TAG,
                            "CONNECTION FLOW Update DSS Monitor - MData: " + monitorData.aylaTimestamp + " macConnectedTS: " + macConnectedTimestamp
                    )
                    // Example: with macConnectedTimestamp 5000, data stamped 5000 is ignored and
                    // data stamped 5001 is evaluated.
                    if (aylaDataTimestamp > macConnectedTimestamp) {
                        checkMachineStatus(monitorData)
                    } else { //i'm waiting to receive a Monitor timestamp > Machine connected timestamp
                        DLog.e(TAG, "WAIT on Next Data Monitor to arrive")
                        return
                    }
                } else checkMachineStatus(monitorData)
            }
        }
    }

    /**
     * A ready machine stops alarm polling and starts synchronization. A standby machine shows the
     * turn-on alert unless a turn-on is already running, in which case alarms are checked.
     * Anything else, including standby while the error dialog is showing, is treated as waiting
     * and alarms are checked.
     */
    private fun checkMachineStatus(monitorData: MonitorData) {
        var machineStatus = ""
        // The current function text is shown on the progress dialog whatever branch follows.
        DialogUtils.updateStatusMessage(monitorData.functionOngoing, activity)
        if (monitorData.isReadyToWork) {
            machineStatus = "Ready"
            mInStandBy = false
            isTurningOn = false
            ZensaLio.getInstance().connectService?.stopAlarmsBatch()
            startSynchronization()
        } else if (monitorData.isInStandBy && !EcamUtils.isTurningOnErrorsDialogShowing(activity)) {
            machineStatus = "Stand By"
            if (!isTurningOn) {
                //showing turnondialog only if not in a turning on flow
                ZensaLio.getInstance().connectService?.stopAlarmsBatch()
                activity.showOffMachineAlert(monitorData.isInStandBy)
            } else {
                checkTurningOnErrors(monitorData)
            }
        } else {
            machineStatus = "Waiting to be Ready"
            checkTurningOnErrors(monitorData)
        }
        DLog.e(TAG,
            "SCAN STATUS FLOW: " + machineStatus + " Timestamp: " + monitorData.aylaTimestamp
        )
    }

    //first monitor data received after a connection request
    private fun onMachineStartedToRespond(monitorData: MonitorData) {
        // Clearing connectionRequest sends later monitor data to checkMachineStatus, and removing
        // the callback cancels the 45-second timeout.
        DLog.d(ScanActivity.TAG, "onMachineStartedToRespond")
        connectionRequest = false
        mHandler.removeCallbacks(mFirstResponseTimeout)
        if (!mIsWifi) {
            // Only BLE connections read the PIN here; on Wi-Fi the PIN step is not run.
            checkPinPresence()
        }
        mInStandBy = monitorData.isInStandBy
    }

    fun checkPinPresence() {
        // Setting ONGOING holds back monitor evaluation until parameter 210 comes back through
        // onParameterReceived.
        checkStandByPin = CheckPinToTurnOn.ONGOING
        ZensaLio.getInstance().connectService?.readParameter(210, 1, false)
    }

    fun turnMachineOn() {
        // The flag makes the next standby updates check alarms for errors instead of showing the
        // turn-on alert again. Alarm polling is restarted so those checks have data.
        isTurningOn = true
        ZensaLio.getInstance().connectService?.turnMachineOn()
        ZensaLio.getInstance().connectService?.startAlarmsBatch()
    }

    private fun checkTurningOnErrors(monitorData: MonitorData) {
        // An error list that is not empty shows the dialog once, and a dialog already showing is
        // not replaced. An empty list dismisses any earlier dialog.
        val errors = EcamUtils.checkAlarmsForTurningOn(activity, monitorData)
        DLog.d(ScanActivity.TAG, "Found " + errors.size + " errors:")
        for (error in errors) {
            DLog.d(ScanActivity.TAG, error)
        }
        if (errors.size > 0) {
            if (!EcamUtils.isTurningOnErrorsDialogShowing(activity)) {
                isTurningOn = false
                ZensaLio.getInstance().connectService?.stopAlarmsBatch()
                EcamUtils.showTurningOnErrorsDialog(
                    activity, errors,
                    ZensaLio.getInstance()?.connectService
                )
            }
        } else {
            EcamUtils.dismissPreviousTurningOnErrorsDialog(activity)
        }
    }

    /*
        Starts machine Synchronization
     */
    fun startSynchronization() {
        DLog.e(TAG, "startSynchronization")
        // Alarm polling stops during synchronization and resumes in onSynchronizationComplete.
        ZensaLio.getInstance().connectService?.stopAlarmsBatch()
        DialogUtils.setProgressMessage("SYNCHRONIZE_LOADING_TEXT", R.drawable.connecting, activity)
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance()
                .CONNECTION_WIFI
        ) {
            mWifiSynchronizing = true
            // A new Wi-Fi handler is made on each call. The cast needs the current connect service
            // to be the Wi-Fi one, which connectWifi sets.
            SynchronizationWifiHandler(
                activity, ZensaLio.getInstance()?.connectService as ZensaLioWifiConnectService, this).start()
        } else {
            // The BLE handler is created once and reused, so isSynchronizing and
            // onMachineDisconnected always refer to the same instance. The Wi-Fi handler is new on
            // each call and tracked by mWifiSynchronizing until it fails or disconnects; after completion the scan closes.
            // Without the older machine service there is nothing to synchronize: the progress closes.
            if (mSynchronizationHandler == null) {
                mSynchronizationHandler = SynchronizationHandler(
                        activity,
                        ZensaLio.getInstance().connectService?.getBleManager() ?: return DialogUtils.hideProgress(),
                        this
                )
            }
            mSynchronizationHandler?.start()
        }
    }

    /*
     * This is done when machine doesn't have PIN protection
     * and defaults settings (0000)
     */
    private fun enablePINProtection(newPinValue: Int) {
        // Builds an enabled PIN parameter and writes it as parameter 210 through the BLE manager.
        // The write result comes back in onParameterWriteResult, which reads the PIN again.
        val pinParameter = PinParameter()
        pinParameter.setPin(newPinValue)
        pinParameter.setEnabled(true)
        ZensaLio.getInstance().connectService?.getBleManager()?.writeParameter(
                210,
                pinParameter.longValue.toInt()
        )
    }

    /**
     * A default "0000" PIN is replaced by a random one. A disabled non-default PIN is kept but
     * enabled. An enabled PIN is compared with the PIN stored for the connected machine: a
     * mismatch opens PinInsertActivity, and a match completes an ONGOING check.
     */
    private fun pinParameterReceived(parameter: PinParameter) {
        if (parameter.stringPin == "0000" || parameter.isEnabled() == false) {
            val newPinParameter = PinParameter()
            newPinParameter.setPin(
                    if (parameter.getStringPin() == "0000"
                    ) Utils.generateRandomPin()
                    else parameter.pin
            )
            DLog.d(
                    ScanActivity.TAG,
                    "PIN disabled or default, trying to set " + newPinParameter.pin
            )
            enablePINProtection(newPinParameter.pin)
        } else {
            DLog.d(TAG, "PIN enabled: " + parameter.pin)
            if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
                // The received number is compared as a string with the stored PIN. For example,
                // 1234 matches a stored "1234" and the check moves to DONE.
                if (parameter.pin.toString() != ZensaLio.getInstance().connectService
                        ?.ecamMachine()!!.pin
                ) {
                    // The progress is hidden before the PIN screen opens; its result returns to
                    // checkPin through REQUESTCODE_VERIFY_PIN.
                    DialogUtils.hideProgress()
                    val insertPin =
                        Intent(activity, PinInsertActivity::class.java)
                    insertPin.putExtra("stand_by_extra", mInStandBy)
                    insertPin.putExtra("current_pin_extra", parameter.pin)
                    activity.startActivityForResult(insertPin, Constants.REQUESTCODE_VERIFY_PIN)
                } else if (checkStandByPin == CheckPinToTurnOn.ONGOING) {
                    checkStandByPin = CheckPinToTurnOn.DONE
                    ZensaLio.getInstance().connectService?.startAlarmsBatch()
                }
            }
        }
    }

    fun onMachineDisconnected(machineAddress: String?) {
        DLog.e(TAG, "onMachineDisconnected")
        // The Wi-Fi flag is cleared first, so the isSynchronizing check below only sees a running
        // BLE handler.
        mWifiSynchronizing = false
        activity.hideProgress()
        if (connectionRequest) {
            onConnectionResult(machineAddress, false)
        } else if (isSynchronizing()) {
            // The BLE handler is stopped with false when the link drops during synchronization.
            mSynchronizationHandler?.stop(false)
        }
    }

    override fun onSynchronizationComplete(isFirstMachineConfiguration: Boolean) {
        // Alarm polling resumes after synchronization before the result screen opens.
        ZensaLio.getInstance().connectService?.startAlarmsBatch()
        DialogUtils.hideProgress()
        activity.goToConnectionResult(isFirstMachineConfiguration)

    }

    override fun onSynchronizationFailed() {
        DLog.e(TAG, "onSynchronizationFailed")
        // Clearing the Wi-Fi flag lets the next monitor update be evaluated again after the user
        // asks for a retry.
        mWifiSynchronizing = false
        DialogUtils.hideProgress()
        activity.showSyncRetryDialog()
    }

    internal fun connectToDevice(machine: EcamMachine) {
        DLog.e(TAG, "connectToDevice")
        // The connection type is matched in lower case. "selsaria" hands off to SelsaRiaScanActivity and
        // "wifi" connects over the cloud. Only other types fall through to the BLE path below.
        when(machine.connectionType.lowercase()){
            "selsaria"->{
                //for SELSARIA
                val bluetoothAdapter =
                    (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).getAdapter()
                // The SelsaRia screen gets the Bluetooth device for the machine's address as an
                // extra, and no BLE connection is started here.
                val bleDevice = bluetoothAdapter.getRemoteDevice(machine.address)

                val selsaRiaIntent = Intent(activity, SelsaRiaScanActivity::class.java)
                selsaRiaIntent.putExtra("key_ble_device", bleDevice)
                activity.startActivity(selsaRiaIntent)
                return
            }
            "wifi" -> {
                // "offline" is matched ignoring case. An offline cloud machine only shows a short
                // toast, and no connection is attempted.
                if (machine.connectionStatus.equals("offline", true)) {
                    val text = ContentsRepository.getString(
                            activity,
                            "VIEW_C13_MACHINE_NOTREADY"
                    )
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
                    return
                } else {
                    connectWifi(machine)
                    return
                }
            }
        }
        // The machine is stored before the terms dialog so the connection can continue once the
        // terms are accepted. The dialog appears only if the terms were never shown and no user is
        // logged in.
        ZensaLioManager.getInstance().setCurrentSelectedEcam(machine)
        if (!SharedPrefUtil.getBool(
                activity,
                "TERMS_AND_CONDITION_SHOWN"
            ) && !ZensaLioManager.getInstance().IS_USER_LOGGED
        ) {
            activity.showTermsAndCondDialog()
        } else {
            connect(machine.address)
        }
        // Clearing mIsWifi makes the next first monitor data start the PIN check.
        mIsWifi = false
    }

    fun start() {
        try {
            // EventBus throws if this object is already registered; the error is only logged, so
            // calling start twice is harmless.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(
                ScanActivity.TAG,
                e.localizedMessage
            )
        }
    }

    fun stop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(
                ScanActivity.TAG,
                e.localizedMessage
            )
        }
    }

    /**
     * MAIN delivery runs this on the UI thread. The dialog is added with state loss allowed, and
     * any failure is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMachineNotResponding(event: WifiMachineNotRespondingEvent) {
        DLog.e(TAG, "onMachineNotResponding")
            try {
                val neutralListener =
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
                activity.supportFragmentManager.beginTransaction().add(DialogNoButton.getInstance(
                        "ALERT_HEADER_ATTENTION",
                        "error_P001_message",
                        true
                ), "error_dialog").commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * POSTING runs on the thread that posted the event. When the BLE scan ends, the SelsaRia scan
     * is started so its results join the list.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanFinished(event: ScanBleFinishedEvent) {
        DLog.e(TAG, "onScanFinished")
        activity.scanSelsaria()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanMachineConnected(event: MachineConnectedEvent) {
        DLog.e(TAG, "onScanMachineConnected")
        // The address is taken from the event bundle and may be null.
        onMachineConnected(event.bundle.getString("ecam_machine_address_extra"))
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanMachineDisconnected(event: MachineDisconnectEvent) {
        DLog.e(TAG, "onScanMachineDisconnected")
        onMachineDisconnected(event.bundle.getString("ecam_machine_address_extra"))
    }

    /**
     * BACKGROUND delivery keeps this off the main thread, so the handling is moved to the UI
     * thread. It is dropped if the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMonitorData2Received(event: MonitorData2Event) {
        DLog.e(TAG, "onMonitorData2Received")
        if (event.extras != null) {
            val monitorData =
                event.extras.getParcelable<Parcelable>("monitor_data_extra") as MonitorData?
            if (!activity.isFinishing) {
                activity.runOnUiThread {
                    onMonitorDataReceived(
                        monitorData
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterReceivedEvent) {
        DLog.e(TAG, "onParameterReceived")
        if (event.bundle != null) {
            val parameters =
                event.bundle.getParcelableArrayList<Parcelable>("parameters_extras")
                    ?: throw NullPointerException()
            // Only single-parameter replies for index 210 are handled. A PIN string longer than
            // four characters is overwritten with a random PIN; for example, "12345" with five
            // characters leads to a write and not a comparison.
            if (parameters.size == 1) {
                if ((parameters[0] as Parameter).getIndex() == 210) {
                    if (PinParameter(parameters[0] as Parameter).getStringPin().length > 4) enablePINProtection(
                        Utils.generateRandomPin()
                    ) else
                        pinParameterReceived(
                            PinParameter(
                                parameters[0] as Parameter
                            )
                        )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterWriteResult(event: ParameterWriteEvent) {
        DLog.e(TAG, "onParameterWriteResult")
        if (event.bundle != null) {
            val parameterId = event.bundle.getInt("parameter_id_extra")
            val operationResult =
                event.bundle.getBoolean("operation_result_extra")
            // A successful write of parameter 210 reads the PIN again to confirm it, which
            // restarts the ONGOING check. A failed write is reported to the activity.
            if (parameterId == 210) {
                if (operationResult) {
                    //after writing the new pin, check again whether it has been set
                    checkPinPresence()
                } else {
                    activity.pinParameterReadFailed()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutReceived(event: MachineTimeoutEvent) {
        DLog.e(TAG, "onTimeoutReceived")
        if (event.bundle != null) {
            val requestedParameterId = event.bundle.getInt("request_id_extra")
            if (requestedParameterId != -107) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanServiceConnect(event: ServiceConnectEvent) {
        DLog.e(TAG, "onScanServiceConnect")
        // Every service connection goes through onServiceConnect, which either starts the first
        // scan or resumes a pending connection.
        onServiceConnect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanServiceDisconnect(event: ServiceDisconnectEvent) {
        DLog.e(TAG, "onScanServiceDisconnect")
        // Losing the service restarts it, and its later connect event comes back through
        // onScanServiceConnect.
        ZensaLio.getInstance().startConnectionService(ZensaLio.getInstance())
    }
}
