/*
 * Shows one remembered machine as a row with its name, formatted serial, a status image looked up
 * by serial prefix and an icon that opens a delete dialog. create packs the machine and the online
 * and pairing flags into the arguments; onCreateView unpacks them and onViewCreated sets
 * visibility and click handlers from them. In pairing mode a row tap runs connectOrSelect, which
 * passes "BT" or empty-type machines to the list fragment and sends all others through
 * connectToMachine. connectToMachine records the machine in UserData, MachineManager and the host
 * activity, then starts the login activity for a result or navigates to pairingStartedFragment.
 */
package app.pairing.machine

import app.alerts.AlertHelper
import analytics2.MachineManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.coffee.StringResolver
import app.coffee.isBleOrWifiConnected
import app.coffee.isWifiType
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialogs.CheckboxDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.PairedMachineBinding
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.model.UserData
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pairing.view.PairingActivity
import it.zensalio.striker.pairing.view.continuepairing.PairedMachinesListFragment
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import logging.Logger
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel
import app.provider.ui.ProviderViewModel

class PairedMachineFragment : Fragment {

    /**
     * Both view models are scoped to the host activity, so flags such as connectionOpen and
     * isWifiProvisioned are shared with the other fragments of that activity.
     */
    private val pairingViewModel: PairingViewModel by activityViewModels()

    private val machineDatabaseViewModel: MachineDatabaseViewModel by activityViewModels()

    private val binding: PairedMachineBinding by ViewBindingFragmentPropertyDelegate(
        this,
        PairedMachineBinding::inflate
    )

    /**
     * Only the three-argument constructor sets this, so reads must first check isInitialized, as
     * showConnectionErrorDialog does.
     */
    private lateinit var stringResolver: StringResolver
    /**
     * Only the three-argument constructor sets readOnly and machinesListFragment; a fragment built
     * through the no-arg constructor keeps false and null here.
     */
    private var readOnly = false
    private var machinesListFragment: PairedMachinesListFragment? = null

    /**
     * Filled in onCreateView from the arguments; stays null when the bundle has no machine or
     * holds another type.
     */
    var machine: EcamMachine? = null
        private set
    /**
     * Built on the first failed connectivity check and kept, so later calls reuse this instance.
     */
    private var connectionDialog : CheckboxDialog? = null
    private var online = false // indicate if the machine is online
    private var pairing = false // indicate if we are pairing with this machines

    /**
     * Android needs a public no-arg constructor to rebuild a fragment; only the arguments bundle
     * carries state across that rebuild.
     */
    constructor() : super()

    constructor(
        stringResolver: StringResolver,
        readOnly: Boolean,
        machinesListFragment: PairedMachinesListFragment?
    ) : super() {
        this.stringResolver = stringResolver
        this.readOnly = readOnly
        this.machinesListFragment = machinesListFragment
    }

    companion object {

        fun create(
            machine: EcamMachine,
            online: Boolean,
            pairing: Boolean,
            stringResolver: StringResolver,
            machinesListFragment: PairedMachinesListFragment? = null,
            readOnly: Boolean = false
        ): Fragment {
            // The machine and flags go through arguments, while resolver, readOnly and list
            // fragment go through the constructor only.
            return PairedMachineFragment(stringResolver, readOnly, machinesListFragment).also { fragment ->
                val args = Bundle()
                args.putParcelable("MACHINE_ARGS", machine)
                args.putBoolean("ONLINE_ARGS", online)
                args.putBoolean("PAIRING_ARGS", pairing)
                fragment.arguments = args
            }
        }
    }

    fun connectOrSelect(btReconnection: Boolean = false) {
        when {
            // A null machine or null type matches neither branch condition, so it goes to
            // connectToMachine; "NC" and Wi-Fi types take that path as well.
            machine?.getConnectionType() == "BT" || machine?.getConnectionType() == "" -> {
                AnalyticsHelper.applyMachineState(machine)
                machine?.let {
                    // Without a list fragment the selection is skipped, though the machine state
                    // is still passed to analytics.
                    machinesListFragment?.selectMachine(it)
                }
            }
            else -> {
                connectToMachine(btReconnection)
            }
        }
    }

    private fun showConnectionErrorDialog() {
        // Once the dialog exists, later calls neither rebuild it nor show it again.
        if (connectionDialog == null) {
            val resolver = if (::stringResolver.isInitialized) stringResolver else null
            connectionDialog = CheckboxDialog(requireContext())
            connectionDialog?.let {
                it.setCancelable(false)
                it.setCloseButtonVisible(false)
                // Retry finishes the activity and starts it again with the same intent, restarting
                // the whole flow.
                it.setSecondaryButton("retry") {
                    requireActivity().finish() // finish activity
                    requireActivity().startActivity(requireActivity().intent)
                }
                // The English fallback is used when there is no resolver or the key does not
                // resolve.
                it.setFooterText(
                    resolver?.resolveOrNull(
                        it.context,
                        "ALERT_HEADER_NO_BT_MACHINES_FOUND"
                    ) ?: "Connection failed!"
                )
                it.setHeaderText(
                    resolver?.resolveOrNull(
                        it.context,
                        "ALERT_HEADER_NO_CONNECTION_AVAILABLE"
                    )
                        ?: "It looks like there is no connectivity.\nPlease check your internet connection to browse the App")
                // The dialog is shown only if the fragment is visible at the moment it is built.
                if (isVisible) {
                    connectionDialog?.show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            machine = arguments?.let {
                // From API 33 the typed getParcelable is used; older releases use the untyped call
                // and a safe cast that yields null for another type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("MACHINE_ARGS", EcamMachine::class.java)
                } else {
                    it.getParcelable<Parcelable>("MACHINE_ARGS") as? EcamMachine
                }
            }
            // Comparing with true turns a missing bundle (null) into false.
            online = arguments?.getBoolean("ONLINE_ARGS") == true
            pairing = arguments?.getBoolean("PAIRING_ARGS") == true
        } catch (ex: Exception) {
            // On failure the error is only logged, and fields not yet assigned keep their
            // defaults, so the view still inflates.
            Log.d("RESTART_DEBUG", "Crash $ex")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (readOnly) {
            binding.machineImage.isGone = true
            binding.machineDetailTv.isGone = true
        }
        // Outside pairing the image is made invisible, which keeps its layout space, and the row
        // gets no tap handler.
        if (!pairing) {
            binding.machineImage.isInvisible = true
        } else {
            binding.rootLayout.setOnClickListener {
                AnalyticsHelper.logReconnectionMachineSelected(requireContext())
                connectOrSelect()
            }
        }
        // Arrow and action text are hidden for online machines and for type "NC"; in every other
        // case they follow readOnly.
        if (online) {
            binding.arrowImage.isGone = true
            binding.actionTv.isGone = true
        } else if (this.machine?.getConnectionType() == "NC") {
            binding.arrowImage.isGone = true
            binding.actionTv.isGone = true
        } else {
            binding.arrowImage.isGone = readOnly
            binding.actionTv.isGone = readOnly
        }
        binding.machineNameTv.text = AlertHelper.getMachineName(this.machine)
        // The serial is formatted from the original name, or from an empty string when there is no
        // machine.
        binding.machineDetailTv.text = AlertHelper.formatSerialNumber(this.machine?.getOriginalName() ?: "")

        binding.machineImage.setOnClickListener {
            machine?.let {
                machineDatabaseViewModel.showDeleteDialog(
                    requireActivity(),
                    AlertHelper.getMachineName(machine),
                    it,
                    {
                        // After deletion, a stored app id is cleared if the deleted machine was
                        // the last connected one, so the next connect cannot reuse it.
                        machineDatabaseViewModel.deletePairedMachineByAddress(machine?.hasDsn() ?: false, machine?.getAddress() ?: "")
                        val userData = UserData.getInstance(context)
                        if (userData.lastMachineConnected == machine?.getAddress()) {
                            userData.lastAppIdGenerated = ""
                        }
                    }
                )
            }
        }

        val machines = DefaultsTable.getInstance(requireContext()).machines
        val serialPrefix = AlertHelper.extractSerialPrefix(this.machine?.getOriginalName())
        // The serial prefix is the key into the defaults table; if there is no entry or no image
        // URL, statusImage keeps its layout content.
        val machineDefaults: MachineDefaults? = machines[serialPrefix]
        val url: String? = machineDefaults?.imageUrl
        if (url != null) {
            Glide.with(requireContext())
                .load(url)
                .into(binding.statusImage)
        }
    }

    fun connectToMachine(fromReconnectionViewModel: Boolean) {
        var shouldConnect = true
        AnalyticsHelper.applyMachineState(machine)
        // A reconnection request is dropped when the shared view model already reports an open
        // connection.
        if (fromReconnectionViewModel && pairingViewModel.connectionOpen) {
            shouldConnect = false
        }
        if (shouldConnect) {
            val serialPrefix = AlertHelper.extractSerialPrefix(machine?.getOriginalName() ?: "")
            if (serialPrefix != null) {
                // The prefix is tagged in crash reports only when one could be extracted.
                FirebaseCrashlytics.getInstance().setCustomKey("current_machine_SKU", serialPrefix)
            }
            pairingViewModel.setGattActive(fromReconnectionViewModel)
            pairingViewModel.setBtPinRequired(false)
            // With no usable link for this connection type, only the error dialog appears and
            // nothing is stored.
            if (!isBleOrWifiConnected(machine?.getConnectionType(), binding.root.context)) {
                showConnectionErrorDialog()
            } else {
                val userData: UserData = UserData.getInstance(context)
                // Switching to a different machine, or having none recorded, clears the app id and
                // resets the profile on the machine to 1.
                if (userData.lastMachineConnected.isNullOrEmpty() || userData.lastMachineConnected != machine?.getAddress()) {
                    userData.lastAppIdGenerated = "";
                    userData.setUserProfileOnMachine(1)
                }
                pairingViewModel.setPairingInProgress(false)
                (activity as? PairingActivity)?.setSelectedMachine(machine)
                MachineManager.getInstance().setCurrentMachine(machine)
                // lastMachineConnected is written only after the comparison above, so that check
                // sees the previous machine.
                UserData.getInstance(context).lastMachineConnected = machine?.getAddress()
                // Only an explicit false goes to login; otherwise navigation continues in this
                // activity.
                if (MachineManager.getInstance().isLoggedIn == false) {
                    val intent = Intent(requireActivity(), LoginAndRegistrationActivity::class.java)
                    intent.putExtra(
                        "pairingType",
                        "machine_connection"
                    )
                    // The current machine was set just above, so the entry point is added whenever
                    // this fragment has a machine.
                    if (MachineManager.getInstance().getCurrentMachine() != null) {
                        intent.putExtra(
                            "entryPoint",
                            ProviderViewModel.OpenMode.PAIRING.code
                        )
                    }
                    // For Wi-Fi types the selected user id is taken from the machine's serial
                    // number.
                    if (isWifiType(machine?.getConnectionType())) {
                        Logger.AppLoggerCompanion.debug("intialized currentSelectedMachineUserID with " + machine?.getSerialNumber())
                        MachineManager.getInstance().currentSelectedMachineUserID =
                            machine?.getSerialNumber()
                    }
                    // Machines without a DSN get a flag asking the login screen to skip login or
                    // registration.
                    if (!MachineManager.getInstance().getCurrentMachine().hasDsn()) {
                        intent.putExtra("avoidLoginOrRegister", true)
                    }
                    // It is started from the activity with request code 12, so the result goes to
                    // the activity rather than to this fragment.
                    requireActivity().startActivityForResult(intent, 12)
                } else {
                    // An offline Wi-Fi machine whose type is not "NC" is marked as already
                    // provisioned in the shared view model.
                    if (!online && MachineManager.getInstance().getCurrentMachine()
                            .getConnectionType() != "NC"
                    ) {
                        if (isWifiType(machine?.getConnectionType())) {
                            Log.d("YOLO", "isOnline : " + online + " - ");
                            Exception().printStackTrace()
                            pairingViewModel.isWifiProvisioned = true;
                        }
                    }
                    // With a PIN the fragment's own nav controller is used with no arguments;
                    // otherwise the activity's pairing host is used and btreconnection is passed
                    // as true.
                    if (pairingViewModel.isBtPinRequired) {
                        findNavController().navigate(R.id.pairingStartedFragment)
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("btreconnection", true)
                        requireActivity().findNavController(R.id.pairing_nav_host_fragment).navigate(
                            R.id.pairingStartedFragment,
                            bundle
                        )
                    }
                }
            }
        }
    }
}
