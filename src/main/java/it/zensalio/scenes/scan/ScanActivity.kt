package it.zensalio.scenes.scan

import analytics2.MachineManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.session.Repository
import it.zensalio.Constants
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.activities.ConnectionResultActivity
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.adapters.EcamAdapter
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.login.MainLoginFragment
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.SharedPrefUtil
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons
import model.PairedMachine

/**
 * The older version's machine scan: lists the machines found over BLE and the cloud, connects to the one picked
 * and, once it is synchronized, opens the connection result. The flow itself runs in [ScanViewModel].
 */
class ScanActivity : BaseServiceActivity() {

    companion object {
        const val TAG = "ScanActivity"
    }

    // the view model drives this screen instance, so it lives and is cleared with it rather than across recreation
    private val scanViewModelStore = ViewModelStore()

    private val scanViewModel: ScanViewModel by lazy {
        ViewModelProvider(scanViewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ScanViewModel(this@ScanActivity) as T
        }).get(ScanViewModel::class.java)
    }

    private val machinesAdapter by lazy { EcamAdapter(this, ArrayList()) }

    // the service's connection (bound in onCreate) starts the search; a start of the screen does not connect the machine
    // still selected (the demo's, after a sign-in from the demo) as if the user had picked it
    override val connectsOnStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_machines)
        if (intent.getBooleanExtra(MainLoginFragment.NO_LOGIN, false)) {
            ZensaLioManager.getInstance().IS_USER_LOGGED = false
        }
        val list = findViewById<ListView>(R.id.machines_list)
        list.adapter = machinesAdapter
        list.setOnItemClickListener { _, _, position, _ ->
            scanViewModel.connectToDevice(machinesAdapter.getItem(position) as EcamMachine)
        }
        scanViewModel.loadData()
        // the machine service is bound for the search: its connection starts it (ScanViewModel.onServiceConnect)
        ZensaLio.getInstance().startConnectionService(this)
    }

    override fun onStart() {
        scanViewModel.start()
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        scanViewModel.checkWrongPin()
    }

    override fun onStop() {
        super.onStop()
        scanViewModel.stop()
        scanViewModel.stopHandler()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanViewModelStore.clear()
    }

    override fun onServiceConnected() {
        scanViewModel.onServiceConnect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUESTCODE_VERIFY_PIN) scanViewModel.checkPin(resultCode)
    }

    fun doGlobalScan() {
        setProgressMessage(getString(R.string.please_wait), R.drawable.connecting)
        machinesAdapter.clearItems()
        machinesAdapter.notifyDataSetChanged()
        scanViewModel.scan()
    }

    fun scanAllMachine(bleMachines: ArrayList<EcamMachine>?, wifiMachines: ArrayList<EcamMachine>) {
        hideProgress()
        machinesAdapter.clearItems()
        if (bleMachines != null) machinesAdapter.addAll(bleMachines)
        machinesAdapter.addAll(wifiMachines)
        machinesAdapter.notifyDataSetChanged()
    }

    /** Machines with a Wi-Fi module come in the BLE list already; the Wi-Fi list is added as it is. */
    fun scanSelsaria() {
        scanViewModel.scanSelsaria.onSuccess(ArrayList())
    }

    fun goToMainLogin(navigateTo: String) {
        val intent = Intent(this, GlobalLoginActivity::class.java)
        intent.putExtra(Constants.NAVIGATETO, navigateTo)
        startActivity(intent)
        finish()
    }

    fun showBluetoothOffAlert() {
        showAlert("ALERT_HEADER_ATTENTION", "ALERT_BT_OFF")
    }

    fun showBleNotSupportedDialog() {
        showAlert("ALERT_HEADER_ATTENTION", "ALERT_BLE_NOT_SUPPORTED")
    }

    fun showMachineNotFoundSupportedDialog() {
        hideProgress()
        showAlert("ALERT_HEADER_ATTENTION", "ALERT_MACHINE_NOT_SUPPORTED")
    }

    fun pinParameterReadFailed() {
        hideProgress()
        ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
        showAlert("ALERT_HEADER_ATTENTION", "ALERT_GENERIC_ERROR")
    }

    fun showOffMachineAlert(isInStandBy: Boolean) {
        hideProgress()
        if (!isInStandBy) return
        EcamUtils.showMachineInStandbyAlert(this,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    setProgressMessage("ALERT_TURNING_ON", R.drawable.connecting)
                    scanViewModel.turnMachineOn()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
                })
    }

    fun showSyncRetryDialog() {
        DialogTwoButtons.getInstance(null, "ALERT_SYNC_FAILED", "ALERT_BUTTON_RETRY", "ALERT_BUTTON_CANCEL",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    scanViewModel.startSynchronization()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
                }, false).show(supportFragmentManager, "")
    }

    fun showTermsAndCondDialog() {
        hideProgress()
        DialogTwoButtons.getInstance(null, "VIEW_TERMS_AND_CONDITIONS", "ALERT_BUTTON_ACCEPT", "ALERT_BUTTON_CANCEL",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    SharedPrefUtil.setBool(this, "TERMS_AND_CONDITION_SHOWN", true)
                    scanViewModel.connect(ZensaLioManager.getInstance().currentSelectedEcam?.address)
                },
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, false)
                .show(supportFragmentManager, "")
    }

    fun goToConnectionResult(isFirstMachineConfiguration: Boolean) {
        val app = ZensaLio.getInstance()
        val machine = app.connectService?.ecamMachine()
        // a Bluetooth machine connected here is the main version's too: selected and listed as a pairing through its
        // screens saves it (named as this scan lists it, by its model, where it has no name of its own, so that its row
        // and this machine are one by name), and driven through the machine service that connected it
        if (machine != null && app.connectService === app.zensaLioBleConnectService) {
            if (machine.name.isNullOrEmpty()) machine.name = machine.displayName
            MachineManager.getInstance().setCurrentSelectedEcam(machine)
            (app.appComponent.provide(Repository::class.java) as Repository).savePairedMachine(PairedMachine.fromEcamMachine(machine))
            app.setActiveManager(app.bleManager)
            app.bleManager.takeIf { it.getProfileIndex() != machine.machineType }?.run { unbind(); startService(false) }
        }
        // a machine of the cloud is connected through the main version's Wi-Fi controller already (connectToMachine): its
        // profile names are asked of it, as home asks them of a machine of the cloud it connects
        if (machine != null && app.connectService === app.connectServiceWifi) app.wifiManager.loadProfiles()
        val intent = Intent(this, ConnectionResultActivity::class.java)
        intent.putExtra("connection_result_extra", machine != null)
        intent.putExtra("ecam_machine_address_extra", machine?.address)
        intent.putExtra("ecam_machine_sku_extra", EcamUtils.retrieveSkuFromName(machine?.originalName))
        intent.putExtra("first_configuration_extra", isFirstMachineConfiguration)
        startActivity(intent)
        finish()
    }

    private fun showAlert(title: String, message: String) {
        DialogSingleButton.getInstance(title, message, "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show(supportFragmentManager, "")
    }
}
