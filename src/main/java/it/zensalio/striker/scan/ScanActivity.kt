/*
 * Keeps the scan screen's views (machine list, progress and dialogs) and hands the flow to
 * ScanFlowController, which is built with this activity. The controller's event bus is registered
 * in onStart and unregistered in onStop, along with its handler, so events are handled only while
 * the screen is visible. List taps and dialog buttons call into the controller. The other public
 * methods refill the list, hide progress, show alerts or leave for login, the PIN screen or the
 * connection result.
 */
package it.zensalio.striker.scan

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import analytics2.MachineManager
import app.alerts.AlertHelper
import app.coffee.AppPreferences
import app.coffee.MessageDialog
import app.dialog.SingleButtonDialog
import app.dialog.TwoButtonDialog
import app.scan.ScanFlowController
import app.ui.BaseActivity
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.activities.ConnectionResultActivity
import it.zensalio.adapters.EcamAdapter
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pin.PinInsertActivity

/**
 * The screen that finds and connects the paired machines around, driven by app.scan.ScanFlowController:
 * it lists the machines found, connects the one picked, and shows the alerts of the flow.
 */
class ScanActivity : BaseActivity() {
    companion object {
        const val TAG = "ScanActivity"

        @JvmStatic
        fun tag() = TAG
    }

    /**
     * Created on first use, which is the checkUserLogin call at the end of onCreate.
     */
    private val controller by lazy { ScanFlowController(this) }
    /**
     * Starts empty. It is filled only in onMachinesFound, with EcamMachine lists, which the cast
     * in the item listener relies on.
     */
    private val machinesAdapter by lazy { EcamAdapter(this, ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_machines)
        val list = findViewById<ListView>(R.id.machines_list)
        list.adapter = machinesAdapter
        list.setOnItemClickListener { _, _, position, _ ->
            controller.connectToDevice(machinesAdapter.getItem(position) as EcamMachine)
        }
        controller.checkUserLogin()
    }

    override fun onStart() {
        super.onStart()
        // The bus is registered before the service starts, so the connect event the service posts
        // has a receiver.
        controller.registerBus()
        // The bound service posts its connect event, and the controller starts the scan on it.
        ZensaLio.getInstance().bleManager.startService(true)
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart; stopping the handler as well keeps its pending work from running while
        // the screen is stopped.
        controller.unregisterBus()
        controller.stopHandler()
    }

    fun startSearch() {
        // The progress opened here is closed by onScanStopped, onMachinesFound or the alert
        // methods, each through hideProgress.
        showProgress(stringResolver.resolve(this, "please_wait"), R.drawable.connecting)
        machinesAdapter.clearItems()
        controller.scan()
    }

    fun onScanStopped() = hideProgress()

    /**
     * Replaces the whole list: Bluetooth machines first, skipped when null, then Wi-Fi machines.
     */
    fun onMachinesFound(bleMachines: ArrayList<EcamMachine>?, wifiMachines: ArrayList<EcamMachine>) {
        hideProgress()
        machinesAdapter.clearItems()
        if (bleMachines != null) machinesAdapter.addAll(bleMachines)
        machinesAdapter.addAll(wifiMachines)
    }

    fun hideProgress() = dismissProgressDialog()

    /** The machine's PIN could not be written: the user enters it. */
    fun onPinRequired() {
        MessageDialog.dismissDialog()
        // 80 is the request code the PIN screen's result returns with; the open MessageDialog is
        // closed first so it does not stay over the new screen.
        startActivityForResult(Intent(this, PinInsertActivity::class.java), 80)
    }

    fun showBluetoothOffAlert() = showAlert("ALERT_HEADER_ATTENTION", "ALERT_BT_OFF")

    fun navigateToLogin(navigateTo: String) {
        // finish() removes the scan screen, so Back from login does not come back here.
        startActivity(Intent(this, LoginAndRegistrationActivity::class.java).putExtra("direction", navigateTo))
        finish()
    }

    /** A machine in stand-by can be turned on from here; otherwise the alert only closes the progress. */
    fun showMachineOffAlert(isInStandBy: Boolean) {
        hideProgress()
        // Not in stand-by: no dialog, only the progress closed above.
        if (!isInStandBy) return
        showChoice("ALERT_MACHINE_STANDBY", "ALERT_BUTTON_TURN_ON", { controller.enterStandBy() })
    }

    fun showTranscodeUpdateAlert() {
        hideProgress()
        // An open MessageDialog is closed first so the alert does not sit on top of it.
        MessageDialog.dismissDialog()
        showAlert("ALERT_HEADER_ATTENTION", "ALERT_TRANSCODE_UPDATE")
    }

    fun showSynchFailedAlert() = showChoice("ALERT_SYNC_FAILED", "ALERT_BUTTON_RETRY", { controller.startSynchronization() })

    fun openConnectionResult(isFirstMachineConfiguration: Boolean) {
        // Null when no service or no connected machine. The extras then carry false, a null
        // address and the prefix of an empty name.
        val machine = ZensaLio.getInstance().getCurrentService()?.getConnectedMachine()
        val intent = Intent(this, ConnectionResultActivity::class.java)
        intent.putExtra("connection_result_extra", machine != null)
        intent.putExtra("ecam_machine_address_extra", machine?.address)
        intent.putExtra("ecam_machine_sku_extra", AlertHelper.extractSerialPrefix(machine?.originalName ?: ""))
        intent.putExtra("first_configuration_extra", isFirstMachineConfiguration)
        startActivity(intent)
        finish()
    }

    fun showTermsDialog() {
        hideProgress()
        TwoButtonDialog.createWithText(null, "VIEW_TERMS_AND_CONDITIONS", "ALERT_BUTTON_ACCEPT", "ALERT_BUTTON_CANCEL",
            { dialog, _ ->
                dialog.dismiss()
                // Acceptance is stored before connecting; the address is that of MachineManager's
                // selected machine, and is passed as null if none is selected.
                AppPreferences.setTermsAndConditionShown(true)
                controller.connectToAddress(MachineManager.getInstance().currentSelectedEcam?.address)
            },
            { dialog, _ -> dialog.dismiss() }, false)
            .show(supportFragmentManager, "terms_dialog")
    }

    /** Confirm runs the action; cancel drops the machine. */
    private fun showChoice(message: String, confirm: String, action: () -> Unit) {
        TwoButtonDialog.createWithText(null, message, confirm, "ALERT_BUTTON_CANCEL",
            { dialog, _ ->
                dialog.dismiss()
                action()
            },
            { dialog, _ ->
                dialog.dismiss()
                // Every choice dialog's cancel disconnects from the current machine; without a
                // current service it does nothing.
                ZensaLio.getInstance().getCurrentService()?.disconnectFromCurrentMachine()
            }, false)
            .show(supportFragmentManager, "choice_dialog")
    }

    private fun showAlert(title: String, message: String) {
        SingleButtonDialog.createWithText(title, message, "ALERT_BUTTON_OK",
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .show(supportFragmentManager, "alert_dialog")
    }
}
