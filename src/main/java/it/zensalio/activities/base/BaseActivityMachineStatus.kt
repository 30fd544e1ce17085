/*
 * Binds a machine-status view model to this activity's lifecycle and turns machine events and
 * view-model outcomes into dialogs, progress messages and navigation. Event-bus subscribers pass
 * connection, disconnection and monitor-data events to the view model, which calls back into the
 * public methods here. Powering on is tracked by isTurningOn plus a 25-second countdown:
 * showTurningOnProgress sets the flag and starts the timer. The flag is cleared when the machine
 * reports it is ready, when a shutdown begins, or when the timer runs out and the activity returns
 * to scanning. A status fragment cached in the companion object is shared across instances and
 * tied to whichever activity owns it.
 */
package it.zensalio.activities.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.ConnectionResultActivity
import it.zensalio.activities.SplashActivity
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.MonitorData
import it.zensalio.events.MachineConnectedEvent
import it.zensalio.events.MachineDisconnectEvent
import it.zensalio.events.MonitorData0Event
import it.zensalio.events.MonitorData1Event
import it.zensalio.events.MonitorData2Event
import it.zensalio.events.ShowDialogNullPropertiesEvent
import it.zensalio.itf.MachineStatusFragmentCallbacks
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.scenes.tabs.device.MachineStatusFragment
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses get lifecycle-driven view-model start and stop, and may override connectToMachine and
 * the alert methods.
 */
abstract class BaseActivityMachineStatus : BaseServiceActivity(), MachineStatusFragmentCallbacks {
    var mFragmentManager: FragmentManager? = null
    /**
     * True between a turn-on request and readiness, shutdown or timeout; it suppresses the standby
     * alert and selects which branch machineReadyToWork takes.
     */
    internal var isTurningOn = false
    private var offMachineAlert: DialogTwoButtons? = null
    private var disconnectedMachineAlert: DialogTwoButtons? = null
    protected var baseMachineStatusViewModel: BaseMachineStatusViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFragmentManager = supportFragmentManager
        // Built for this activity alone and not kept through a recreation, as it holds the activity.
        baseMachineStatusViewModel = BaseMachineStatusFactory(this).create(BaseMachineStatusViewModel::class.java)
        baseMachineStatusViewModel?.onServiceConnect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        // Only the PIN-verification request is passed on; its raw result code goes to the view
        // model unchanged.
        if (requestCode == Constants.REQUESTCODE_VERIFY_PIN)
            baseMachineStatusViewModel?.checkPin(resultCode)
    }
    /**
     * Reading this property has a side effect: whenever the service or the selected machine is
     * null it also shows the offline-service alert before returning false.
     */
    val isServiceConnected: Boolean
        get() {
            val connectService = ZensaLio.getInstance()?.connectService
            val machine = ZensaLioManager.getInstance()?.currentSelectedEcam
            DLog.e(TAG, "Machine protocol v: " + machine?.protocolVersion)
            if (connectService == null || machine == null) {
                showOfflineServiceAlert()
                return false
            }
            return true
        }

    override fun onStart() {
        super.onStart()
        baseMachineStatusViewModel?.start()
        // The fragment is cached in the companion object, so it is looked up by its class-name tag
        // while unset or when it belongs to another activity instance.
        if (mMachineStatusFragment == null || mMachineStatusFragment?.activity !== this)
            mMachineStatusFragment = mFragmentManager?.findFragmentByTag(MachineStatusFragment::class.java!!.getName()) as MachineStatusFragment?
    }

    override fun onStop() {
        super.onStop()
        baseMachineStatusViewModel?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and relies on the view model built in onCreate.
        baseMachineStatusViewModel!!.showWrongPinDialog()
    }

    override fun onDestroy() {
        // Clears the shared fragment only when this instance owns it, so a newer activity's
        // reference survives this one's destruction.
        if (mMachineStatusFragment?.activity === this) mMachineStatusFragment = null
        // Cancelling here stops onFinish from hiding progress and starting the scan screen after
        // the activity is gone.
        turningOnCountDownTimer.cancel()
        super.onDestroy()
        baseMachineStatusViewModel!!.stopSyncHandler()
    }

    override fun onServiceConnected() {
        DLog.d(TAG, "onServiceConnected")
    }

    internal fun showShuttingDownProgress() {
        setProgressMessage("ALERT_TURNING_OFF", R.drawable.connecting)
    }

    /**
     * Starts the countdown each time it is called; callers that already set isTurningOn reach here
     * too.
     */
    internal fun showTurningOnProgress() {
        isTurningOn = true
        turningOnCountDownTimer.start()
        val connectService = ZensaLio.getInstance().connectService
        if (connectService == null || !connectService.isRemoteControlEnabled())
            EcamUtils.removeNoRemoteControlAlert(this)
        setProgressMessage("ALERT_TURNING_ON", R.drawable.connecting)
        EcamUtils.removeMachineInStandbyAlert(this)
    }

    /**
     * Polls every 1000 ms for 25000 ms, about 25 ticks. If the last data2 reports ready on, say,
     * the seventh tick, the flag is cleared, progress is hidden and cancel() stops onFinish. If no
     * tick sees readiness, onFinish hides progress and goes to scan.
     */
    private val turningOnCountDownTimer = object : CountDownTimer(25000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val ecamMachine = ZensaLioManager.getInstance().getCurrentSelectedEcam()
            if (ecamMachine != null) {
                val ecamData = ecamMachine.getLastData2()
                if (ecamData != null && ecamData.isReadyToWork()) {
                    isTurningOn = false

                    // Progress and alert removal are posted through runOnUiThread, while the flag
                    // is changed directly in the tick callback.
                    runOnUiThread {
                        hideProgress()
                        EcamUtils.removeMachineInStandbyAlert(this@BaseActivityMachineStatus)
                    }
                    cancel()
                }
            }
        }

        override fun onFinish() {
            hideProgress()
            goToScan()
        }
    }

    /**
     * There are three outcomes. With no service or with remote control disabled, the
     * no-remote-control alert is shown and its positive button disconnects. With remote control
     * and no turn-on in progress, the standby alert offers turn-on or disconnect-and-scan. During
     * a turn-on nothing is shown.
     */
    open internal fun showOffMachineAlert() {
        val connectService = ZensaLio.getInstance().connectService
        if (connectService == null || !connectService.isRemoteControlEnabled()) {
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
                DialogUtils.hideProgress()
                dialog.dismiss()
            }

            EcamUtils.showNoRemoteControlAlert(this, positiveListener, true)
        } else if (!isTurningOn) {
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Sets the flag before the view model's turn-on request, so a shutdown event
                // arriving meanwhile does not reopen the standby alert.
                isTurningOn = true
                showTurningOnProgress()
                baseMachineStatusViewModel?.turnMachineOn()
            }
            val negativeListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
                goToScan()
            }
            if(!isTurningOn) {
                hideProgress()
                EcamUtils.showMachineInStandbyAlert(this, positiveListener, negativeListener)
            }
        }
    }

    open internal fun showOfflineMachineAlert() {
        val dialog = DialogSingleButton.getInstance("ALERT_HEADER_MACHINE_OFFLINE", "ALERT_MACHINE_OFFLINE", "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialog, which ->  dialog.dismiss()
            ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
            goToScan() }, false)
        // Shares its tag with the offline-service alert, so while either is present showDialog
        // will not add the other.
        showDialog(dialog!!, "MACHINE_OFFLINE_CLOUD")
    }
     open internal fun showOfflineServiceAlert() {
        val dialog = DialogSingleButton.getInstance("VIEW_NO_POSSIBLE_TO_CONNECT","VIEW_SCAN_TRY_AGAIN", "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
            val intent = Intent(this, SplashActivity::class.java)
            // Clearing the task and starting a new one makes the splash screen the only activity
            // left.
            intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }, false)
        showDialog(dialog!!, "MACHINE_OFFLINE_CLOUD")
    }


    fun showNoResponseDialog() {
        val noResponseAlert = DialogTwoButtons.getInstance(null, "ALERT_BT_UNRESPONSIVE", "ALERT_BUTTON_OK", "ALERT_BUTTON_SKIP", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        }, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, false)
        // An empty tag gives showDialog-style deduplication nothing to match, so each call adds
        // another dialog.
        noResponseAlert.show(supportFragmentManager, "")
    }

    fun showConnectionFailedDialog(address: String) {
        val retryDialogTwoButtons = DialogTwoButtons.getInstance(null, "ALERT_HEADER_NO_BT_MACHINES_FOUND", "ALERT_BUTTON_RETRY", "ALERT_BUTTON_CANCEL", DialogInterface.OnClickListener { dialog, which ->
            connectToMachine(address)
            dialog.dismiss()
        }, DialogInterface.OnClickListener { dialog, _ ->
            hideProgress()
            dialog.dismiss()
        }, false)
        retryDialogTwoButtons.show(supportFragmentManager, "")
    }

    override fun disconnectFromCurrentMachine() {
        ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
    }

    override fun silentDisconnectFromCurrentMachine() {
        ZensaLio.getInstance().connectService?.silentDisconnectFromCurrentMachine()
    }

    override fun startScan() {
        ZensaLio.getInstance().connectService?.startScan()
    }

    /**
     * Returns null when there is no service or no connected machine; otherwise the service is
     * asked for the entry numbered dataN.
     */
    override fun getLastMonitorData(dataN: Int): MonitorData? {
        val connectService = ZensaLio.getInstance().connectService
        val ecamMachine = connectService?.ecamMachine()
        return if (ecamMachine != null) {
            ZensaLio.getInstance().connectService?.getLastMonitorData(dataN)
        } else null
    }

    override fun setInitialAlarmStatus(active: Boolean) {
        baseMachineStatusViewModel?.initAlarmStatus(active)
    }
    /**
     * Progress is always hidden first. A dialog is added only when no fragment holds the tag.
     * Otherwise show() is called on the passed dialog when it is not added, and the transaction is
     * not committed in that branch.
     */
    override fun showDialog(dialog: DialogFragment, tag: String) {
        hideProgress()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            fragmentTransaction.add(dialog, tag)
            fragmentTransaction.commit()
        } else if (!dialog.isAdded)
            fragmentTransaction.show(dialog)
    }

    fun machineShuttingDown() {
        // Cancelling stops a pending turn-on countdown from sending the user to scan while the
        // machine powers down.
        turningOnCountDownTimer.cancel()
        isTurningOn = false
        showShuttingDownProgress()
    }

    fun machineTurningOn() {
        showTurningOnProgress()
    }

    fun machineShutDown() {
        // Leaves the screen alone while a turning-on error dialog is already showing.
        if (!EcamUtils.isTurningOnErrorsDialogShowing(this))
            showOffMachineAlert()
    }

    override fun goToScan() {
        startActivity(Intent(this, ScanActivity::class.java))
        finish()
    }

    override fun connectToMachine(address: String) {
        // No-op by default
    }

    fun showWrongPinError() {
        showDialog(DialogSingleButton.getInstance("ALERT_HEADER_ATTENTION", "PIN_WRONG", "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            goToScan() }, false)!!, "WRONG_PIN")
    }

    fun goToMainLogin(navigateTo: String) {
        startActivity(Intent(this, GlobalLoginActivity::class.java).putExtra(Constants.NAVIGATETO, navigateTo))
        finish()
    }

    fun showGenericError() {
        DialogUtils.showGenericError(this)
    }

    fun updateStatusMessage(status: Int) {
        DialogUtils.updateStatusMessage(status, this)
    }

    fun restart(showFirstConfig: Boolean) {
        val machine = ZensaLio.getInstance().connectService?.ecamMachine()
        // The connection result is whether a machine object exists; its address extra may be null.
        startActivity(Intent(this, ConnectionResultActivity::class.java)
                .putExtra("connection_result_extra", machine != null)
                .putExtra("ecam_machine_address_extra", machine?.address)
                .putExtra("first_configuration_extra", showFirstConfig))
        finish()
    }

    /**
     * POSTING subscribers run on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMachineConnected(event: MachineConnectedEvent) {
        baseMachineStatusViewModel?.waitFirstResponse()
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDisconnectedMachine(disconnectEvent: MachineDisconnectEvent) {
        baseMachineStatusViewModel?.onMachineDisconnected(disconnectEvent.bundle.getString("ecam_machine_address_extra"))
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMonitorData0Received(event: MonitorData0Event) {
        baseMachineStatusViewModel?.elaborateMonitorData0(event.extras)
    }

    /**
     * MonitorData1Event shares this method name and forwards to elaborateMonitorData0, like data0
     * events, but runs on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMonitorData0Received(event: MonitorData1Event) {
        baseMachineStatusViewModel?.elaborateMonitorData0(event.extras)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMonitorData2Received(event: MonitorData2Event) {
        baseMachineStatusViewModel?.elaborateMonitorData2(event.extras)
    }

    /**
     * MAIN delivery is needed because this handler inflates views and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    /**
     * Shows a dialog warning that the machine properties are null; OK disconnects and returns to scan.
     */
    fun showDialogNullProperties(event: ShowDialogNullPropertiesEvent) {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_single_button, null)
        val alertDialog = AlertDialog.Builder(this).setView(dialogView).setTitle(null)
                .setCancelable(false)
        val title = dialogView.findViewById<TextView>(R.id.dialog_title)
        val body = dialogView.findViewById<TextView>(R.id.dialog_message)
        val btnOK = dialogView.findViewById<Button>(R.id.dialog_btn)
        title.text = "ALERT_HEADER_ATTENTION"
        body.text = "ayla_null_properties"
        btnOK.text = "ALERT_BUTTON_OK"
        val dialog = alertDialog.create()
        dialog.show()
        // The click listener is attached after show(), looking up the same button id as a
        // CustomFontButton.
        dialogView.findViewById<CustomFontButton>(R.id.dialog_btn).setOnClickListener { _: View ->
            dialog.dismiss()
            disconnectFromCurrentMachine()
            goToScan()
        }
    }
    /**
     * During a turn-on it ends the countdown and progress; otherwise it clears any leftover
     * no-remote-control or standby alert.
     */
    fun machineReadyToWork() {
        if (isTurningOn) {
            turningOnCountDownTimer.cancel()
            isTurningOn = false
            hideProgress()
        } else {
            EcamUtils.removeNoRemoteControlAlert(this)
            EcamUtils.removeMachineInStandbyAlert(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without adding items, so the menu is shown but stays empty here.
        return true
    }

    companion object {
        val TAG = BaseActivityMachineStatus::class.java.getName()
        /**
         * Set in onStart and cleared in onDestroy by whichever instance owns the fragment, so it
         * is shared among all activities of this type.
         */
        var mMachineStatusFragment: MachineStatusFragment? = null
    }
}
