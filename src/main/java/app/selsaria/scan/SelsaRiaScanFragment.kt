/*
 * Shows the Wi-Fi networks a Bluetooth device reports and lets the user pick one. When the host
 * activity's intent carries the device and the fragment was made through newInstance, onCreateView
 * connects through ScanDevicesViewModel and observes four of its streams: connection updates send
 * the stored payload once, scan results fill the list, and status codes or a fatal flag end in a
 * dialog or a finished activity. The payload and the from-intent flag live in the companion, so
 * every instance shares them. Tapping a row hands the device and the chosen network to the
 * activity's controller.
 */
package app.selsaria.scan

import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import app.di.ViewModelFactory
import app.setup.DeviceSessionHolder
import app.ui.binding.FragmentSelsariaScanBinding
import app.ui.restart.BaseFragment
import selsaria.espressif.response.SelsariaScanResult
import it.zensalio.R
import it.zensalio.striker.selsaria.SelsaRiaScanActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.CustomFontButton
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import logging.Logger

class SelsaRiaScanFragment : BaseFragment() {

    companion object {
        private var fromIntentDevice = false
        private var pendingPayload: String? = null

        /**
         * Sets the shared companion fields instead of the arguments bundle, which stays empty, so
         * the latest call decides the payload for every instance and nothing is saved with the
         * fragment's state.
         */
        fun newInstance(payload: String?): SelsaRiaScanFragment {
            val fragment = SelsaRiaScanFragment()
            fragment.arguments = Bundle()
            pendingPayload = payload
            fromIntentDevice = true
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var scanDevicesViewModel: ScanDevicesViewModel
    private var adapter: WifiListAdapter? = null
    /**
     * Assigned only in onCreateView's intent branch; onItemClick reads it, which throws if it was
     * never assigned.
     */
    lateinit var device: BluetoothDevice
    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentSelsariaScanBinding::inflate)

    private var choices: List<SelsariaScanResult> = emptyList()
    /**
     * Set by the first scan result and never cleared here, so later connection updates are
     * ignored.
     */
    private var scanFinished = false
    /**
     * Once true it stays true, so each fragment instance shows at most one error dialog.
     */
    private var errorShown = false
    // true while the pending payload still has to be sent on connection
    private var awaitingStatus: Boolean = true

    // ---- lifecycle ---------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, so the same view model instance is returned if the view is
        // created again.
        scanDevicesViewModel = ViewModelProviders.of(this, viewModelFactory).get(ScanDevicesViewModel::class.java)
        val root = binding.root

        val extras = requireActivity().intent.extras
        // Connection only starts when the intent has extras and the fragment came from
        // newInstance; onItemClick clears the flag so a later view creation does not reconnect.
        if (extras != null && fromIntentDevice) {
            // API 33 and later use the typed lookup, older versions cast the untyped result; the
            // !! throws if the extra is missing or not a BluetoothDevice.
            device = (if (Build.VERSION.SDK_INT >= 33)
                requireActivity().intent.getParcelableExtra("key_ble_device", BluetoothDevice::class.java)
            else
                requireActivity().intent.getParcelableExtra<Parcelable>("key_ble_device") as? BluetoothDevice)!!
            connectAndObserve(device)
        }
        // onViewCreated runs after this and replaces both the refreshing state and the refresh
        // listener set here.
        setupRefresh()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView?>(R.id.common_header_title)?.text = "VIEW_WIFI_NETWORK_SCAN_TITLE"
        view.findViewById<TextView?>(R.id.header_subtitle)?.text = "VIEW_WIFI_NETWORK_SCAN_SUBTITLE"
        view.findViewById<ImageButton?>(R.id.close_btn)?.setOnClickListener { onCloseClicked(it) }
        view.findViewById<ImageView?>(R.id.back_btn)?.visibility = android.view.View.GONE
        view.findViewById<ImageButton?>(R.id.close_btn)?.visibility = android.view.View.VISIBLE

        binding.networkList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(parent, view, position, id)
        }
        // The spinner runs until the first scan results arrive.
        binding.refreshLayout.isRefreshing = true
        binding.refreshLayout.setColorSchemeResources(R.color.blue)
        binding.refreshLayout.setOnRefreshListener { restartScan() }
    }

    // ---- BLE wiring --------------------------------------------------------

    private fun connectAndObserve(dev: BluetoothDevice) {
        // connect to the device and observe its state
        scanDevicesViewModel.connect(dev, requireContext())

        // errorCode feeds the dialog, services the list, mtuStatus the connected flag and
        // resultStatus the fatal exit.
        scanDevicesViewModel.errorCode.observe(viewLifecycleOwner) { onStatusChanged(it) }
        scanDevicesViewModel.services.observe(viewLifecycleOwner) { onScanResults(it) }
        scanDevicesViewModel.mtuStatus.observe(viewLifecycleOwner) { onConnectedChanged(it) }
        scanDevicesViewModel.resultStatus.observe(viewLifecycleOwner) { onFatalError(it) }

    }

    private fun onStatusChanged(status: Int) {
        // Later status codes are dropped while a dialog has already been shown.
        if (errorShown) return
        showErrorDialog(status)
    }

    private fun onScanResults(list: List<SelsariaScanResult>) {
        binding.refreshLayout.isRefreshing = false
        scanFinished = true
        // Sorting by descending rssi puts the strongest entry of each SSID first, so that one is
        // kept when duplicates are dropped.
        val sorted = list.sortedWith(compareByDescending { it.rssi })
        // HashSet.add returns false for an SSID already seen; for A at -60, A at -40 and B at -80
        // the sorted order is A -40, A -60, B -80 and the kept list is A -40, B -80.
        val unique = HashSet<String>()
        val filtered = ArrayList<SelsariaScanResult>()
        for (item in sorted) {
            if (unique.add(item.ssid)) filtered.add(item)
        }
        choices = filtered
        // A new adapter is built for every result list rather than updating the old one.
        adapter = WifiListAdapter(requireContext(), choices)
        binding.networkList.adapter = adapter
        adapter!!.notifyDataSetChanged()
        binding.refreshLayout.isRefreshing = false
    }

    private fun onConnectedChanged(connected: Boolean) {
        // A lost connection or one reported after scan results is ignored.
        if (!connected || scanFinished) return

        if (awaitingStatus) {
            // With no pending payload nothing is sent and awaitingStatus stays true, so the next
            // connected update takes this branch again.
            pendingPayload?.let { payload ->
                DeviceSessionHolder.selectedName = payload
                // The payload is sent as its UTF-8 bytes and also stored as the session's selected
                // name.
                scanDevicesViewModel.sendPasscode(payload.toByteArray(Charsets.UTF_8))
                awaitingStatus = false
            }
        } else {
            // A second connected update before any scan result shows the dialog for code 8 and
            // re-arms sending for the next one.
            if (!errorShown) showErrorDialog(8)
            awaitingStatus = true
        }
    }

    private fun onFatalError(fatal: Boolean) {
        if (fatal) {
            Toast.makeText(
                requireContext(),
                stringResolver.resolve(requireContext(), "ALERT_GENERIC_ERROR"),
                Toast.LENGTH_SHORT
            ).show()
            // A fatal flag shows a short toast and closes the host activity; a false value does
            // nothing.
            requireActivity().finish()
        }
    }

    // ---- UI helpers --------------------------------------------------------

    private fun setupRefresh() {
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.setColorSchemeResources(R.color.blue)
        binding.refreshLayout.setOnRefreshListener { startScanRefresh() }
    }

    private fun startScanRefresh() {
        binding.refreshLayout.isRefreshing = true
        // A pull-to-refresh only shows the spinner and asks the view model again; the list is
        // replaced when new results arrive.
        scanDevicesViewModel.confirmPairing()
    }

    private fun onCloseClicked(view: View) {
        // Closes the current session if one exists before leaving.
        DeviceSessionHolder.current?.close()
        requireActivity().finish()
    }

    private fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        fromIntentDevice = false
        // Marks the view model inactive before the controller moves on to device setup.
        scanDevicesViewModel.active = false
        // The row's item is the deduplicated SelsariaScanResult held by the adapter.
        val selectedNetwork = parent.adapter.getItem(position) as SelsariaScanResult
        (requireActivity() as SelsaRiaScanActivity).selsariaController?.showDeviceSetupFragment(device, selectedNetwork, false)
    }

    private fun restartScan() {
        binding.refreshLayout.isRefreshing = true
        scanDevicesViewModel.confirmPairing()
    }

    // ---- dialogs -----------------------------------------------------------

    private fun showErrorDialog(errorId: Int) {
        // Set before building the dialog so status updates arriving meanwhile are already blocked.
        errorShown = true
        val dialogView = activity?.layoutInflater?.inflate(R.layout.dialog_single_button, null)
        Logger.i("Error status is $errorId")
        // Code 19 shows PIN_WRONG, 8 its own header, and any other code falls back to the
        // no-connected-machines text.
        val messageId = when (errorId) {
            8 -> "ALERT_HEADER_NO_BT_MACHINES_FOUND"
            19 -> "PIN_WRONG"
            else -> "VIEW_NO_CONNECTED_MACHINES"
        }
        dialogView?.findViewById<TextView?>(R.id.dialog_title)?.text = "ALERT_HEADER_ATTENTION"
        dialogView?.findViewById<TextView?>(R.id.dialog_message)?.text = messageId
        dialogView?.findViewById<CustomFontButton?>(R.id.dialog_btn)?.text = "ALERT_BUTTON_OK"
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(null)
            .setView(dialogView)
            .setCancelable(false)
        // The click listener needs the dialog before it exists, so it reads it through this
        // holder, which showDialog fills once the dialog is shown.
        val alertDialogRef = Ref.ObjectRef<AlertDialog?>()
        dialogView?.findViewById<CustomFontButton?>(R.id.dialog_btn)?.setOnClickListener {
            onDialogButtonClicked(alertDialogRef, it)
        }
        // Showing is posted to the UI thread; if the fragment is detached, activity is null and no
        // dialog appears, though errorShown stays set.
        activity?.runOnUiThread { showDialog(alertDialogRef, builder) }
    }

    private fun onDialogButtonClicked(alertDialogRef: Ref.ObjectRef<AlertDialog?>, v: View) {
        // The holder is empty if the button is tapped before the dialog was stored, so dismiss is
        // skipped then.
        if (alertDialogRef.element != null) alertDialogRef.element!!.dismiss()
        // Any button tap disconnects GATT and closes the activity, whatever the error code was.
        scanDevicesViewModel.disconnectGatt()
        requireActivity().finish()
    }

    private fun showDialog(alertDialogRef: Ref.ObjectRef<AlertDialog?>, builder: AlertDialog.Builder) {
        alertDialogRef.element = builder.show()
    }
}
