/*
 * Drives the scan screen from a found machine to a connected, PIN-checked and synchronized one. It
 * listens on the EventBus for service, connection, monitor-data and parameter events and answers
 * by calling back into the activity and the app's current service. A connect is routed by
 * connectToDevice to the SelsaRia screen, to connectWifi, or to connectToAddress over BLE, which
 * sets awaitingMachine until the first monitor data, a disconnect or a 45 s timeout. The first
 * monitor data starts a PIN read unless loggedIn, and later ones go to processMonitorData, which
 * shows alerts or starts synchronization once the machine is ready. registerBus must be called
 * before any event can reach the @Subscribe methods, and unregisterBus stops them.
 */
package app.scan

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import api.StateListener
import app.alerts.AlertHelper
import app.coffee.AppPreferences
import app.coffee.BeverageUtils
import app.coffee.LocationSettingsHelper
import app.coffee.MessageDialog
import app.coffee.StringResolver as TextProvider
import app.coffee.blePermissions
import app.coffee.isBleEnabled
import app.dialog.SimpleErrorDialogFragment
import app.dialog.SingleButtonDialog
import app.meldenex.connect.MachineController
import app.meldenex.connect.WifiConnectService
import it.zensalio.events.WifiMachineNotRespondingEvent as MachineNotRespondingEvent
import it.zensalio.events.MachineDisconnectEvent as MachineOfflineEvent
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ParameterReceivedEvent as ParameterEvent
import it.zensalio.events.ParameterWriteEvent
import it.zensalio.events.ScanBleFinishedEvent as ScanFinishedEvent
import it.zensalio.events.ScanMachineConnectedEvent
import it.zensalio.events.ServiceConnectEvent as ScanServiceConnectEvent
import it.zensalio.events.ServiceDisconnectEvent as ScanServiceDisconnectEvent
import it.zensalio.events.MachineTimeoutEvent as TimeoutEvent
import logging.Logger
import app.statistics.ActionTracker
import it.zensalio.tracking.UserActionId as TrackingEvent
import app.sync.MachineSyncTask
import app.sync.SynchronizationHandler
import analytics2.MachineManager
import it.zensalio.AnalyticsHelper
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.MonitorData
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.PinParameter
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.striker.selsaria.SelsaRiaScanActivity
import it.zensalio.striker.pin.PinInsertActivity
import it.zensalio.striker.scan.ScanActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sharing.MachineStatus

/**
 * Holds the activity for its whole life and calls it directly for every dialog, alert and
 * navigation. reset and setEnabled are the StateListener callbacks, and startSynchronization
 * passes this controller to both synchronizers as their listener.
 */
class ScanFlowController(private val activity: ScanActivity) : ViewModel(), StateListener {

    enum class PinStatus {
        TODO,
        ONGOING,
        DONE
    }

    private var logTag: String = ScanActivity.tag()
    /**
     * Bound to the main looper, so timeoutRunnable runs on the UI thread; it is posted in
     * onConnectionResult and removed in onMachineStarted.
     */
    private var handler = Handler(Looper.getMainLooper())
    private var translator: TextProvider = ZensaLio.getInstance().appComponent.stringResolver

    private var connected = false
    /**
     * True from validateMachineCode in connectToAddress until the first monitor data, the timeout,
     * or a Wi-Fi connect; while it is true, monitor data only ends the wait instead of being
     * processed.
     */
    private var awaitingMachine = false
    /**
     * Set by enterStandBy and cleared when the machine is ready or an errors dialog opens; while
     * it is set, an idle machine shows its errors instead of the machine-off alert.
     */
    private var standByPending = false
    /**
     * Copied from isIdle of the first monitor data after a connect and passed to the PIN entry
     * screen.
     */
    private var standBy = false
    /**
     * Keeps onServiceConnected from starting a second search.
     */
    private var scanStarted = false
    private var pending = false
    /**
     * Wall-clock seconds at the Wi-Fi connect, compared against each packet's trailingCounter in
     * handleMonitorData.
     */
    private var connectedTimestamp = 0L
    /**
     * Only checkUserLogin sets it, and connectToDevice clears it, so a PIN read is skipped only
     * when checkUserLogin runs after that reset.
     */
    private var loggedIn = false
    /**
     * Only read, in connectToAddress; while it is 0 the profile check and the progress dialog run
     * before validation.
     */
    private var phase = 0
    /**
     * Created on the first BLE synchronization and then reused, together with the device it was
     * built with.
     */
    private var synchronizer: SynchronizationHandler? = null
    private var pinStatus = PinStatus.TODO

    // The machine has not answered within 45 s of the connect: the attempt ends as failed.
    private var timeoutRunnable = Runnable {
        // The check lets a late run do nothing once onMachineStarted has ended the wait;
        // setEnabled(false) resets the machine, dismisses the dialog and reports a failed
        // connection to the activity.
        if (awaitingMachine) {
            awaitingMachine = false
            ZensaLio.getInstance().getCurrentService()?.disconnectFromCurrentMachine()
            setEnabled(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMachineNotResponding(event: MachineNotRespondingEvent) {
        Log.e(logTag, "onMachineNotResponding")
        try {
            val listener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }
            // commitAllowingStateLoss lets the error dialog be added even after the activity has
            // saved its state.
            val ft = activity.supportFragmentManager.beginTransaction()
            ft.add(SimpleErrorDialogFragment.newInstance("ALERT_HEADER_ATTENTION", "error_P001_message", true), "error_dialog")
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {

        }
    }

    /**
     * Runs on a background thread, so it unpacks the parcel there and moves to the UI thread for
     * handleMonitorData, skipping that step while the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMonitorData2Received(event: MonitorData2Event) {

        Log.e(logTag, "onMonitorData2Received")
        val data = event.data
        if (data != null) {
            // From API 33 the typed getParcelable is used; before that, the cast yields null for
            // any other type, and handleMonitorData ignores null.
            val monitorData = if (Build.VERSION.SDK_INT >= 33) {
                data.getParcelable("monitor_data_extra", MonitorData::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelable<Parcelable>("monitor_data_extra") as? MonitorData
            }

            if (!activity.isFinishing) {
                activity.runOnUiThread {
                    handleMonitorData(monitorData)

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterReceived(event: ParameterEvent) {
        Log.e(logTag, "onParameterReceived")

        val data = event.data
        if (data != null) {
            val parameters = if (Build.VERSION.SDK_INT >= 33) {
                data.getParcelableArrayList("parameters_extras", Parameter::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelableArrayList<Parameter>("parameters_extras")
            }

            // The !! requires a list under parameters_extras, and a missing list throws here. Only
            // an answer with exactly one parameter of type 210, the id this class reads and writes
            // as the PIN, is handled.
            if (parameters!!.size == 1) {
                val parameter = parameters[0]
                if (parameter.type == 210) {
                    val pin = PinParameter(parameters[0])
                    // For example, a PIN string "12345" has length 5, so a random code is written
                    // and handlePinParameter is never reached for it.
                    if (pin.pinString.length > 4) { // longer values are replaced by a random PIN
                        val generated = BeverageUtils.generateRandomCode()
                        writePinParameter(generated)
                        return
                    }
                    handlePinParameter(pin)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParameterWriteResult(event: ParameterWriteEvent) {
        Log.e(logTag, "onParameterWriteResult")
        val data = event.data
        if (data != null) {
            val id = data.getInt("parameter_id_extra")
            val result = data.getBoolean("operation_result_extra")

            // A successful PIN write is followed by a new read, so handlePinParameter sees the
            // value just written; a failed one hands control to the activity's onPinRequired.
            if (id == 210) {
                if (result) {
                    startPinRequest()
                } else {
                    activity.onPinRequired()
                }
            }
        }
    }

    /**
     * POSTING delivers on whatever thread posted the event, so the activity callback may run off
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanFinished(event: ScanFinishedEvent) {
        Log.e(logTag, "onScanFinished")
        activity.onScanStopped()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanMachineConnected(event: ScanMachineConnectedEvent) {
        Log.e(logTag, "onScanMachineConnected")
        val address = event.data.getString("ecam_machine_address_extra")
        onMachineConnected(address)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onScanMachineDisconnected(event: MachineOfflineEvent) {
        Log.e(logTag, "onScanMachineDisconnected")
        val address = event.data.getString("ecam_machine_address_extra")
        onMachineDisconnected(address)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanServiceConnect(event: ScanServiceConnectEvent) {
        Log.e(logTag, "onScanServiceConnect")

        onServiceConnected()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanServiceDisconnect(event: ScanServiceDisconnectEvent) {
        // A lost service is started again at once through the BLE manager.
        Log.e(logTag, "onScanServiceDisconnect")

        ZensaLio.getInstance().bleManager.startService(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeoutReceived(event: TimeoutEvent) {
        Log.e(logTag, "onTimeoutReceived")
        val data = event.data
        if (data != null) {
            data.getInt("request_id_extra")
        }
    }

    /**
     * Reached from onMachineConnected and onMachineDisconnected only while awaitingMachine is
     * true. On success with a non-null address it arms the timeout; on failure it only dismisses
     * the progress dialog.
     */
    private fun onConnectionResult(address: String?, isOn: Boolean) {
        Log.e(logTag, "onConnectionResult")

        if (isOn) {
            address?.let {
                val machine: EcamMachine? = ZensaLio.getInstance().getCurrentService()?.findMachine(address)
                val name = machine?.displayName
                val originalName = machine?.originalName
                val realName = if (machine?.name == null) {
                    originalName
                } else {
                    machine.name
                }

                Log.e(
                    ScanActivity.tag(),
                    "SCAN FLOW : onConnectionResult " + machine?.machineType)
                // 45000 ms is the 45 s window. Each call posts another copy, and removeCallbacks
                // in onMachineStarted drops every pending copy.
                handler.postDelayed(timeoutRunnable, 45000)
            }
        } else {
            MessageDialog.dismissDialog()
        }

    }

    fun onServiceConnected() {
        Log.e(logTag, "onServiceConnect")
        // Only the first service connect with no reconnect pending starts a search. Once
        // scanStarted is true, later connects skip the search and, if a machine is selected,
        // reconnect to it even without the flag.
        if (!MachineManager.getInstance().isReconnectPending() && !scanStarted) {
            scanStarted = true
            activity.startSearch()
        } else if (MachineManager.getInstance().currentSelectedEcam != null) {
            // connectWifi and connectToAddress set this flag before they connect or reconnect, and
            // clearing it here lets a service connect resume the selected machine once: a DSN
            // means Wi-Fi, and otherwise connectToDevice routes by connection type.
            MachineManager.getInstance().setReconnectPending(false)
            if (MachineManager.getInstance().currentSelectedEcam.hasDsn()) {
                val machine = MachineManager.getInstance().currentSelectedEcam!!
                connectWifi(machine)
            } else {
                val machine = MachineManager.getInstance().currentSelectedEcam!!
                connectToDevice(machine)
            }
        }
    }

    fun scan() {
        Log.e(logTag, "scan")
        // On an emulator the prerequisite check is skipped, and the BLE service list and a Wi-Fi
        // scan go straight to the activity.
        if (BeverageUtils.isEmulator()) {
            val wifiMachines = ZensaLio.getInstance().connectServiceWifi.scanMachines()
            activity.onMachinesFound(ZensaLio.getInstance().getCurrentService()?.getMachineList(), wifiMachines)
        } else {

            ZensaLio.getInstance().bleManager.checkPrerequisites(
                activity,
                object : MachineController.MachineStateListener {
                    override fun onConfirm() {
                        // The permission result for request code 199 arrives in the activity, not
                        // here.
                        ActivityCompat.requestPermissions(
                            activity,
                            blePermissions.toTypedArray(),
                            199
                        )
                    }

                    override fun onCancel() {
                        ActionTracker.getInstance(activity)
                            .trackAction2(
                                null,
                                UserAction(
                                    TrackingEvent.EvScanFailedBTOFF.value,
                                    System.currentTimeMillis()))
                        activity.showBluetoothOffAlert()
                    }

                    override fun onError() {
                        // The positive button of the location settings prompt runs scan again from
                        // the start, and the negative one leaves for the login screen.
                        val listener = DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            scan()
                        }

                        val cancelListener: DialogInterface.OnClickListener =
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                activity.navigateToLogin("MAIN")
                            }

                        LocationSettingsHelper.requestLocationSettings(
                            activity, listener, cancelListener)

                    }
                })
        }

    }

    fun setPinStatus(status: PinStatus) {
        this.pinStatus = status
    }

    fun showConnectionDisabledDialog() {

        val buttonFragment = SingleButtonDialog.createWithText(
            "ALERT_HEADER_ATTENTION",
            "VIEW_X101_CONNECTION_DISABLED",
            "ALERT_BUTTON_OK"
        ) { dialog, which ->
            activity.hideProgress()
            dialog.dismiss()

        }
        // Not cancelable, so only the OK button closes it, and that button also hides the progress
        // indicator.
        buttonFragment.setCancelable(false)
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.add(buttonFragment, SingleButtonDialog::class.java.name)
        ft.commitAllowingStateLoss()
    }

    fun registerBus() {
        // EventBus throws when an object is registered twice or has no @Subscribe methods; here
        // that is only logged.
        try {
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            Log.e(ScanActivity.tag(), ex.localizedMessage ?: "")
        }

    }

    fun startSynchronization() {
        Log.d(logTag, "startSynchronization")
        // Any brewing is cancelled before the synchronization dialog is shown.
        ZensaLio.getInstance().getCurrentService()?.cancelBrewing()
        MessageDialog.updateOnUiThread(
            "SYNCHRONIZE_LOADING_TEXT",
            R.drawable.connecting,
            activity)

        // Over Wi-Fi a new MachineSyncTask starts on each call, and the cast needs the current
        // service to be a WifiConnectService. Over BLE the single SynchronizationHandler is
        // reused, so it keeps the device it was created with.
        if (MachineManager.getInstance().connectionType == MachineManager.getInstance().wifiConnection) {
            MachineSyncTask(
                activity,
                ZensaLio.getInstance()?.getCurrentService() as WifiConnectService,
                this
            ).start()
        } else {
            if (synchronizer == null) {

                synchronizer = SynchronizationHandler(
                    activity,
                    ZensaLio.getInstance().getCurrentService()?.getCurrentDevice(),
                    this)
            }
            synchronizer?.start()
        }
    }

    fun unregisterBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
            Log.e(ScanActivity.tag(), ex.localizedMessage ?: "")
        }

    }

    fun stopHandler() {
        Log.e(logTag, "stopHandler")
        // Only the BLE branch below touches the device, and its !! throws when there is no current
        // service or device.
        synchronizer?.unregisterEventBus()
        if (MachineManager.getInstance().connectionType == MachineManager.getInstance().bleConnection) {
            if (ZensaLio.getInstance().getCurrentService()?.getCurrentDevice()?.isBusy()!!) {
                ZensaLio.getInstance().getCurrentService()?.getCurrentDevice()?.onUpdateStarted()
            }
        }
    }

    /** Turns on the machine found in stand-by: its on/off key pressed, as the older scan's turnMachineOn does. */
    fun enterStandBy() {
        // The flag makes processMonitorData show errors rather than the machine-off alert while
        // the idle machine turns on.
        standByPending = true
        ZensaLio.getInstance().getCurrentService()?.dismissDialogs()
        ZensaLio.getInstance().getCurrentService()?.resetMachine()
        // The power-on goes through connectService, while the reset above goes through
        // getCurrentService.
        ZensaLio.getInstance().connectService?.turnMachineOn()
    }

    private fun handlePinParameter(pin: PinParameter) {
        // A PIN counts as set when it is not "0000" and its high bit is on. If there is no
        // connected machine, nothing happens.
        if (pin.pinString != "0000" && pin.isHighBitSet) {
            Log.d(logTag, "PIN enabled: ${pin.intValue}")

            if (ZensaLio.getInstance().getCurrentService()?.getConnectedMachine() != null) {
                // The comparison is textual on the integer, so a PIN of 0123 is compared as "123"
                // against the machine's extra info. A mismatch opens PIN entry with its result
                // under REQUESTCODE_VERIFY_PIN, and a match during an ongoing read marks the PIN
                // as DONE.
                if (pin.intValue.toString() != ZensaLio.getInstance().getCurrentService()?.getConnectedMachine()!!.getExtraInfo()) {
                    MessageDialog.dismissDialog()
                    val intent = Intent(activity, PinInsertActivity::class.java)
                    intent.putExtra("stand_by_extra", standBy)
                    intent.putExtra("current_pin_extra", pin.intValue)

                    activity.startActivityForResult(intent, Constants.REQUESTCODE_VERIFY_PIN)
                } else if (pinStatus == PinStatus.ONGOING) {
                    pinStatus = PinStatus.DONE
                    ZensaLio.getInstance().getCurrentService()?.resetMachine()
                }
            }
            return
        }

        // "0000" is treated as the default PIN and replaced by a random one
        val builtPin = PinParameter()
        // Any other value is kept as it is and only gains the high bit in writePinParameter. For
        // example, 1234 with the high bit clear is written back as 1234 with the bit set.
        builtPin.intValue = if (pin.pinString == "0000") BeverageUtils.generateRandomCode() else pin.intValue

        Log.d(ScanActivity.tag(), "PIN disabled or default, trying to set ${builtPin.intValue}")
        writePinParameter(builtPin.intValue)
    }

    private fun processMonitorData(data: MonitorData) {
        var status: String

        // The connecting dialog is refreshed with the machine state on every processed packet,
        // whichever branch follows.
        MessageDialog.showConnectingDialog(data.machineState, activity)
        // Ready ends any stand-by and starts synchronization. handleMonitorData skips this method
        // while the BLE synchronizer is running, so repeated ready packets do not restart it.
        if (data.isReady) {
            standBy = false
            standByPending = false
            ZensaLio.getInstance().getCurrentService()?.cancelBrewing()

            startSynchronization()
            status = "Ready"
        } else if (data.isIdle && !AlertHelper.isTurningOnErrorsDialogShown(activity)) {
            if (!standByPending) {
                ZensaLio.getInstance().getCurrentService()?.cancelBrewing()
                activity.showMachineOffAlert(data.isIdle)
            } else {

                showErrors(data)
            }
            status = "Stand By"
        } else {
            showErrors(data)
            status = "Waiting to be Ready"
        }
        Log.e(logTag, "SCAN STATUS FLOW: " + status + " Timestamp: " + data.trailingCounter)
    }

    private fun showErrors(monitorData: MonitorData) {
        val errors = AlertHelper.getWarningMessages(activity, monitorData)
        Log.d(ScanActivity.tag(), "Found ${errors.size} errors:")

        for (msg in errors) {
            Log.d(ScanActivity.tag(), msg)
        }

        // A new errors dialog opens only when none is shown, and an empty list closes the open
        // one, so the dialog stays until the machine reports no warnings.
        if (errors.size > 0) {
            if (!AlertHelper.isTurningOnErrorsDialogShown(activity)) {
                standByPending = false
                ZensaLio.getInstance().getCurrentService()?.cancelBrewing()
                AlertHelper.showTurningOnErrorsDialog(
                    activity, errors, ZensaLio.getInstance()?.getCurrentService(), translator
                )
            }
        } else {
            AlertHelper.dismissTurningOnErrorsDialog(activity)
        }
    }

    private fun connectWifi(machine: EcamMachine) {
        Log.e(logTag, "connectWifi")
        ZensaLio.getInstance().enableWifiMode()

        val defaults =
            DefaultsTable.getInstance(
                activity)

        // Without default values for the machine's originalName the connect stops at the transcode
        // alert.
        if (!defaults.isDefaultValuesForMachinePresent(machine.originalName)) {
            activity.showTranscodeUpdateAlert()
            return
        }

        MachineManager.getInstance().setSelectedAddress(machine.address)

        // An empty display name keeps the progress text from ever receiving null when name is
        // null.
        if (machine.displayName == null) {
            machine.displayName = ""
        }

        val name =
            machine.name ?: machine.displayName
        MessageDialog.updateOnUiThread(
            translator.format(
                activity,
                "progress_connect",
                name),
            R.drawable.connecting,
            activity)

        // The flag is set before the connect so that a service reconnect resumes this machine
        // through onServiceConnected.
        MachineManager.getInstance().setReconnectPending(true)

        (ZensaLio.getInstance().getCurrentService() as? WifiConnectService)?.connect(
            false,
            machine.address
        )
    }

    fun onMachineConnected(address: String?) {
        Logger.log("onMachineConnected")

        // Over Wi-Fi the connect counts only when Bluetooth is enabled; otherwise the dialog is
        // shown and the analytics status is not set. For example, a connect at 5500 ms stores 5 s.
        if (MachineManager.getInstance().connectionType == MachineManager.getInstance().wifiConnection) {
            val bleEnabled = isBleEnabled(activity.applicationContext)
            if (!bleEnabled) {
                showConnectionDisabledDialog()
                return
            } else {
                awaitingMachine = false
                connected = true

                connectedTimestamp = System.currentTimeMillis() / 1000
            }
        } else if (awaitingMachine) {
            onConnectionResult(address, true)
        }
        AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.ONLINE_READY)
    }

    fun startPinRequest() {
        pinStatus = PinStatus.ONGOING
        // The answer comes back as a ParameterEvent and is handled in onParameterReceived.
        ZensaLio.getInstance().getCurrentService()?.readParameter(210, 1, false)

    }

    private fun writePinParameter(value: Int) {
        val pinParameter = PinParameter()
        pinParameter.setIntValue(value)
        // The high bit marks the PIN as set; handlePinParameter treats a value without it as
        // disabled and writes it again. The outcome for id 210 is handled in
        // onParameterWriteResult.
        pinParameter.setHighBit(true)
        ZensaLio.getInstance().getCurrentService()?.getCurrentDevice()?.onCounterChanged(210,
                                               pinParameter.longValue.toInt())
    }

    override fun reset() {
        // Called back as the StateListener reset when synchronization fails; it closes the
        // progress dialog and shows the failure alert.
        Log.e(logTag, "onSynchronizationFailed")

        MessageDialog.dismissDialog()
        activity.showSynchFailedAlert()
    }

    fun resetPending() {
        if (pending) {
            pending = false
        }
    }

    fun connectToAddress(address: String?) {
        Log.e(logTag, "connect address: $address ")
        // A null address only switches to Bluetooth mode, and an address the service does not know
        // only closes the dialog.
        ZensaLio.getInstance().enableBluetoothMode()

        val defaults =
            DefaultsTable.getInstance(
                activity)

        if (address != null) {


            if (ZensaLio.getInstance().getCurrentService()?.findMachine(address) == null) {
                MessageDialog.dismissDialog()
                return
            }

            val machine = ZensaLio.getInstance().getCurrentService()?.findMachine(address)

            if (!defaults.isDefaultValuesForMachinePresent(machine?.originalName.orEmpty())) {
                activity.showTranscodeUpdateAlert()
                return
            }

            // let's try a connect
            if (phase == 0) {
                val machineToConnect = ZensaLio.getInstance().getCurrentService()?.findMachine(address)
                MachineManager.getInstance().setSelectedAddress(address)
                val name =
                    machineToConnect?.name ?: machineToConnect?.displayName ?: ""
                MessageDialog.updateOnUiThread(
                    translator.format(
                        activity,
                        "progress_connect",
                        name),
                    R.drawable.connecting,
                    activity)

                // When the BLE profile does not match the machine type, the manager reconnects
                // with that machine and this call ends. The flow then resumes in
                // onServiceConnected, which comes back here through connectToDevice.
                if (machineToConnect == null || ZensaLio.getInstance()
                        .bleManager.getProfileIndex() != machineToConnect.machineType) {
                    MachineManager.getInstance().setReconnectPending(true)
                    machineToConnect?.let { ZensaLio.getInstance().bleManager.reconnect(it) }
                    return
                }
            }

            ZensaLio.getInstance().bleManager.validateMachineCode(
                false,
                address)
            // Set after validation starts, so the next connect event or monitor data is read as
            // the answer to this attempt.
            awaitingMachine = true
        }
    }

    fun onMachineDisconnected(address: String?) {
        Log.e(logTag, "onMachineDisconnected")
        activity.hideProgress()
        // A disconnect during the wait ends the attempt, while one during synchronization stops
        // the running synchronizer.
        if (awaitingMachine) {
            onConnectionResult(address, false)
        } else {
            if (isSynchronizing()) {
                synchronizer?.stopSync(false)
            }
        }
    }

    private fun isSynchronizing(): Boolean {
        // True only when a SynchronizationHandler exists and is running; a Wi-Fi MachineSyncTask
        // is not tracked here.
        val current = synchronizer
        if (current != null) {
            if (current.isRunning()) {
                return true
            }
        }
        return false
    }

    private fun handleMonitorData(data: MonitorData?) {
        Log.d(logTag, "onMonitorDataReceived")
        if (data != null) {
            if (awaitingMachine) {
                onMachineStarted(data)
            } else {
                if (!isSynchronizing()) {
                    // over Wi-Fi only monitor data newer than the connection time is processed
                    if (MachineManager.getInstance().connectionType == MachineManager.getInstance().wifiConnection) {
                        val timestamp: Long = data.trailingCounter
                        Log.e(
                            ScanActivity.tag(),
                            "CONNECTION FLOW Update DSS Monitor - MData: ${data.trailingCounter} macConnectedTS: $connectedTimestamp")
                        // For example, with a connect stored at 1000 s a packet with counter 998
                        // is skipped and one with 1001 is processed.
                        if (timestamp > connectedTimestamp) {
                            processMonitorData(data)
                        } else {
                            Log.e(logTag, "WAIT on Next Data Monitor to arrive")
                        }
                    } else {
                        processMonitorData(data)
                    }
                }
            }
        }
    }

    private fun onMachineStarted(data: MonitorData) {
        Log.d(ScanActivity.tag(), "onMachineStartedToRespond")

        // The first packet only ends the wait and is not passed to processMonitorData; state
        // handling starts with the next one.
        awaitingMachine = false
        handler.removeCallbacks(timeoutRunnable)

        if (!loggedIn) {
            startPinRequest()
        }

        standBy = data.isIdle
    }

    override fun setEnabled(value: Boolean) {
        // Called by the timeout with false and by the synchronizers as a StateListener; the
        // machine is reset before the activity shows the result.
        ZensaLio.getInstance().getCurrentService()?.resetMachine()
        MessageDialog.dismissDialog()
        activity.openConnectionResult(value)
    }

    fun connectToDevice(machine: EcamMachine) {
        Log.e(logTag, "connectToDevice")
        // The connection type is compared in lowercase. Selsaria opens the SelsaRia flow, and wifi or
        // wi-fi connects over Wi-Fi, showing a not-ready toast when the machine is offline. Any
        // other type connects by address over BLE.
        val type: String = machine.connectionType.lowercase()
        if (type == "selsaria") {
            // getRemoteDevice throws IllegalArgumentException for a malformed address.
            val manager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = manager.adapter
            val remoteDevice = adapter.getRemoteDevice(machine.address)

            val intent = Intent(activity, SelsaRiaScanActivity::class.java)
            intent.putExtra("key_ble_device", remoteDevice)
            activity.startActivity(intent)
            return
        } else if (type == "wifi" || type == "wi-fi") {
            if (machine.status.equals(MachineStatus.MACHINE_OFFLINE.label, ignoreCase = true)) {

                Toast.makeText(
                    activity,
                    translator.resolve(
                        activity,
                        "VIEW_C13_MACHINE_NOTREADY"),
                    Toast.LENGTH_SHORT).show()

            } else {
                connectWifi(machine)
            }
            return
        }

        MachineManager.getInstance().setCurrentSelectedEcam(machine)
        // Over BLE the connect goes ahead only after the terms were shown or while the user is
        // logged in; otherwise the terms dialog comes first, and the machine stays selected for
        // later.
        if (AppPreferences.isTermsAndConditionShown() || MachineManager.getInstance().IS_USER_LOGGED) {
            connectToAddress(machine.address)
        } else {
            activity.showTermsDialog()
        }
        // Reached only on the BLE path, after the connect has started, so the first monitor data
        // starts a PIN read unless checkUserLogin runs before it.
        loggedIn = false
    }

    fun getActivity(): ScanActivity {
        return activity
    }

    fun checkUserLogin() {
        // It only ever sets the flag, and connectToDevice is what clears it.
        if (MachineManager.getInstance().IS_USER_LOGGED) {
            loggedIn = true
        }
    }

}
