/*
 * Resumes an interrupted pairing. On creation it reads the current pairing record from the machine
 * database view model and rebuilds an EcamMachine from it. It then registers that machine in the
 * MachineManager singleton as the selected machine and starts a search based on its connection
 * type. With no record, it shows an error toast and opens PairingActivity instead. The confirm
 * button and the header close action discard the pending pairing through resetPairing, while
 * cancel leaves it in place. Both paths end in navigateToPairing, which forwards the isPairing
 * flag and, after a registration, comeFromResumePairing, then finishes this activity.
 */
package it.zensalio.striker.pairing.resume_pairing

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseActivity
import app.ui.binding.ActivityResumePairingBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.pairing.view.PairingActivity
import analytics2.MachineManager
import machine.viewmodel.ManualViewModel
import app.coffee.isWifiType
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel
import pairing2.SearchViewModel

class ResumePairingActivity : BaseActivity() {
    private lateinit var searchingViewModel: SearchViewModel
    private lateinit var machineDatabaseViewModel: MachineDatabaseViewModel
    private lateinit var pairingViewModel: PairingViewModel
    private lateinit var deviceViewModel: ManualViewModel

    /**
     * Set to true by registerMachine and back to false by resetPairing. navigateToPairing reads it
     * to decide whether to add the comeFromResumePairing extra.
     */
    private var comeFromResumePairing = false
    private final val logTag = "ResumePairing"

    lateinit var binding: ActivityResumePairingBinding

    /**
     * As a side effect this copies the record's isPairing flag into the pairing view model, or
     * false when there is no record. That value later becomes the isPairing extra.
     */
    private fun loadMachineFromDatabase(): EcamMachine? {
        val machine = machineDatabaseViewModel.currentPairing
        pairingViewModel.isPairingInProgress = machine?.isPairing ?: false
        return if (machine != null) {
            // The field names do not line up one to one: modelName goes to displayName, appModelId
            // to modelId and type to owner.
            EcamMachine(machine.address, machine.originalName, machine.protocolVersion, machine.profileCount).apply {
                name = machine.name
                displayName = machine.modelName
                modelId = machine.appModelId
                owner= machine.type
                connectionType = machine.connectionType
            }
        } else {
            return null;
        }
    }

    private fun registerMachine(machine: EcamMachine) {

        val machineMap = MachineManager.getInstance().machinesByName

        // The entry is keyed by the machine address, so registering another machine with the same
        // address replaces the earlier entry.
        machineMap[machine.address] =  machine

        MachineManager.getInstance().currentSelectedEcam = machine

        Log.e(logTag,"currentSelectedEcam is null?  "+(MachineManager.getInstance().currentSelectedEcam == null))
        comeFromResumePairing = true

    }

    /**
     * The flag is cleared first and isPairingInProgress is set to false before navigating.
     * PairingActivity therefore gets isPairing=false and no comeFromResumePairing extra.
     */
    private fun resetPairing() {
        comeFromResumePairing = false
        MachineManager.getInstance().currentSelectedEcam = null
        machineDatabaseViewModel.stopPairing()
        pairingViewModel.isPairingInProgress = false
        navigateToPairing()

    }

    private fun startSearching(connectionType : String) {
        // "SELSARIA" counts as a Wi-Fi source in addition to whatever isWifiType accepts.
        val isWifi = isWifiType(connectionType) || connectionType == "SELSARIA"

        // Wi-Fi is requested whatever the computed isWifi is. Only selectMachineSource receives
        // that value.
        searchingViewModel.setWifiRequested(true)

        ZensaLio.getInstance().prepareConnection(ZensaLio.getInstance())

        searchingViewModel.selectMachineSource(isWifi)

    }

    private fun navigateToPairing() {
        val intent = Intent(this, PairingActivity::class.java)

        intent.putExtra("isPairing", pairingViewModel.isPairingInProgress)

        Log.e("isPairing", pairingViewModel.isPairingInProgress.toString())

        // The extra is added only when true, so after a reset the receiver finds it absent rather
        // than false.
        if (comeFromResumePairing)
            intent.putExtra("comeFromResumePairing", comeFromResumePairing)

        startActivity(intent)
        // Finishing removes this screen from the back stack, so back from PairingActivity does not
        // return here.
        finish()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.PAIRING_RESUME)
        binding = ActivityResumePairingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // All view models must be obtained before loadMachineFromDatabase runs, because it and the
        // helpers it leads to use these lateinit fields.
        searchingViewModel = ViewModelProvider(this, viewModelFactory).get(SearchViewModel::class.java)
        machineDatabaseViewModel = ViewModelProvider(this, viewModelFactory).get(MachineDatabaseViewModel::class.java)
        pairingViewModel = ViewModelProvider(this, viewModelFactory).get(PairingViewModel::class.java)

        deviceViewModel = ViewModelProvider(this, viewModelFactory).get(ManualViewModel::class.java)

        loadMachineFromDatabase()?.let {
            registerMachine(it)
            startSearching(it.connectionType)
        } ?: run {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
            // This error path starts PairingActivity with no extras, unlike navigateToPairing.
            startActivity(Intent(this, PairingActivity::class.java))
            finish()
        }

        binding.confirmButton.setOnClickListener {
            resetPairing()
        }

        // Cancel keeps the database record, so isPairing carries the loaded value and
        // comeFromResumePairing is true when a machine was registered.
        binding.cancelButton.setOnClickListener {
            navigateToPairing()
        }


    }

    override fun onResume() {
        super.onResume()

        // The header close action runs resetPairing, the same as the confirm button.
        showBanner(true, title = "app_name", action = { resetPairing() }, headerColorId = R.color.light_white, footerColorId = R.color.light_white)

    }

    /**
     * A null argument leaves its view untouched. The exception is the header and separator
     * colours, which are always set and fall back to brown_grey and light_white.
     */
    fun showBanner(
        isCloseShown: Boolean? = null,
        titleColorId: Int? = null,
        title: String? = null,
        action: (() -> Unit)? = null,
        headerColorId: Int? = null,
        footerColorId: Int? = null

    ) {
        isCloseShown?.let {
            binding.headerInclude.closeBtn.setVisibility(if (it) View.VISIBLE else View.GONE)
        }
        title?.let {
            binding.headerInclude.commonHeaderTitle.text = it
        }
        titleColorId?.let {
            binding.headerInclude.commonHeaderTitle.setTextColor(
                this.getColor(it)
            )
        }
        action?.let { callback ->
            binding.headerInclude.closeBtn.setOnClickListener {
                callback()
            }
        }

        binding.headerInclude.headerLayout.setBackgroundColor(
            ContextCompat.getColor(this, headerColorId ?: R.color.brown_grey)
        )
        binding.headerInclude.headerSeparator.setBackgroundColor(
            ContextCompat.getColor(this, footerColorId ?: R.color.light_white)
        )
    }
}
