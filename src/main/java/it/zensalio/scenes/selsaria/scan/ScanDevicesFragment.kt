/*
 * Shows the Wi-Fi networks that a Bluetooth machine reports, and lets the user pick one to go on
 * to the connect step. When newInstance set the shared flag and the activity intent carries
 * extras, the fragment connects through the view model and observes its scan results, pin
 * requests, errors and navigate-back signal. The stored pin is sent on the first pin request. A
 * second request before any scan result shows an error dialog, whose button disconnects and
 * finishes the activity. Pull-to-refresh asks the view model for a new Wi-Fi scan.
 */
package it.zensalio.scenes.selsaria.scan

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import selsaria.espressif.response.SelsariaScanResult

import it.zensalio.R
import it.zensalio.scenes.selsaria.SelsaRiaScanActivity
import it.zensalio.scenes.selsaria.SelsariaManager
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView


class ScanDevicesFragment : Fragment() {
    /**
     * Looks the view up through requireView on every access, so it only works once onViewCreated
     * has run; the extension below lets initView reach the layout from root before then.
     */
    private val refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
    private val View.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.refresh_layout)

    /**
     * Created on first access with ScanDevicesFactory and scoped to this fragment.
     */
    private val scanDevicesViewModel: ScanDevicesViewModel by lazy {
        ViewModelProviders.of(this, ScanDevicesFactory()).get(ScanDevicesViewModel::class.java)
    }

    /**
     * Set only in onCreateView, when extras exist and fromUser is true, and the list item click
     * reads it, so it must be set before any item can be chosen.
     */
    lateinit var device: BluetoothDevice
    /**
     * Becomes true with the first Wi-Fi list; after that, pin requests from the dialog observer
     * are ignored.
     */
    private var pinSentSuccessfully = false
    var mAdapter: SelsaRiaListAdapter? = null
    /**
     * Once true, it is never reset, so at most one error dialog is shown per fragment.
     */
    private var popupShown = false
    private var orderedList = emptyList<SelsariaScanResult>()
    private var showPinFirstTime = true

    companion object {
        // Pin sent to the machine once it asks for it.
        private var pin: String? = null
        /**
         * Lives in the companion, so every instance shares it; newInstance sets it and an item
         * click clears it, which stops a recreated fragment from connecting again.
         */
        private var fromUser = false

        /**
         * The pin goes into the companion rather than the empty arguments bundle, so the latest
         * call applies to every instance.
         */
        fun newInstance(pin: String?):ScanDevicesFragment {
            val args = Bundle()
            val fragment = ScanDevicesFragment()
            fragment.arguments = args
            this.pin = pin
            fromUser = true
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_selsaria_scan, container, false) as ViewGroup

        if (requireActivity().intent.extras != null) {
            if (fromUser) {
                device = requireActivity().intent.getParcelableExtra<Parcelable>("key_ble_device") as BluetoothDevice
                // Clears dialog observers tied to this fragment, so only the one added in
                // bindingViewModel reacts to pin requests.
                scanDevicesViewModel.dialog.removeObservers(this)
                bindingViewModel(device)
            }
        }
        initView(root)
        return root
    }

    private fun bindingViewModel(device: BluetoothDevice) {
        // The connection starts before the observers are attached, and LiveData hands each new
        // observer the latest value, so a value set in between is not lost.
        scanDevicesViewModel.connect(device, requireContext())
        scanDevicesViewModel.showErrorTestToast.observe(this, Observer { error ->
            if (!popupShown)
                pinError(error)
        })

        scanDevicesViewModel.wifiList.observe(this, Observer {wifiList ->

            refresh_layout?.isRefreshing = false

            pinSentSuccessfully = true

            // Sorting is descending by rssi, and distinctBy keeps the first entry for each ssid.
            // For example, if one ssid appears at -70 and -40, the -40 entry stays.
            val sortedList = wifiList.sortedByDescending { it.rssi }
            orderedList = sortedList.distinctBy { it.ssid }

            // A new adapter is built for every list instead of updating the old one.
            mAdapter = SelsaRiaListAdapter(requireContext(), orderedList)
            requireView().findViewById<android.widget.ListView>(R.id.recyclerViewNetwork).adapter = mAdapter
            mAdapter!!.notifyDataSetChanged()
            refresh_layout.isRefreshing = false
        })

        // This observer check if it is necessary to send pin to the machine or not.
        scanDevicesViewModel.dialog.observe(this, Observer { dialog ->
            if (dialog && !pinSentSuccessfully) {
                // For example, the first request sends the pin and clears the flag; if a second
                // request comes before any list arrives, status 8 is shown and the flag is set
                // back to true.
                if (showPinFirstTime) {
                    // If no pin was given, nothing is sent and the flag stays true.
                    pin?.let {
                        SelsariaManager.pin = it
                        scanDevicesViewModel.postPasscode(it.toByteArray())
                        showPinFirstTime = false
                    }
                } else {
                    if (!popupShown) {
                        pinError(8)
                    }
                    showPinFirstTime = true
                }
            }
        })

        scanDevicesViewModel.navigateBack.observe(this, Observer {
            if (it) {
                Toast.makeText(requireContext(), ContentsRepository.getString(requireContext(),"ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
                requireActivity().finish()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).text = "VIEW_WIFI_NETWORK_SCAN_TITLE"
        view.rootView.findViewById<CustomFontTextView>(R.id.header_subtitle).text = "VIEW_WIFI_NETWORK_SCAN_SUBTITLE"

         view.rootView.findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
             // The device is disconnected before closing so the Selsaria link is not left open.
             SelsariaManager.mSelsariaClient?.disconnectFromCurrentDevice()
             requireActivity().finish()
         }

        view.rootView.findViewById<ImageView>(R.id.back_btn).visibility = View.GONE
        view.rootView.findViewById<ImageButton>(R.id.close_btn).visibility = View.VISIBLE

        // Listening is turned off and fromUser cleared before the router moves to the connect step
        // with the chosen network.
        view.findViewById<android.widget.ListView>(R.id.recyclerViewNetwork).setOnItemClickListener { parent, _, position, _ ->
            fromUser = false
            scanDevicesViewModel.shouldListen = false
            val itemAtPos = parent.adapter.getItem(position) as SelsariaScanResult
            (requireActivity() as SelsaRiaScanActivity).router?.navigateToConnect(
                device,
                itemAtPos,
                false
            )
        }

        // This runs after initView, so the spinner stays on until the first list arrives, and this
        // refresh listener replaces the one that initView set.
        refresh_layout.isRefreshing = true
        refresh_layout.setColorSchemeResources(R.color.blue)
        refresh_layout.setOnRefreshListener {
            refresh_layout.isRefreshing = true
            scanDevicesViewModel.requestDeviceWifiScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initView(root: ViewGroup) {
        root.refresh_layout.isRefreshing = false
        root.refresh_layout.setColorSchemeResources(R.color.blue)
        root.refresh_layout.setOnRefreshListener {
            root.refresh_layout.isRefreshing = true
            scanDevicesViewModel.requestDeviceWifiScan()
        }
    }

    private fun pinError(status: Int) {
        popupShown = true
        // Throws if the fragment is no longer attached to an activity.
        val dialogView = activity!!.layoutInflater.inflate(R.layout.dialog_single_button, null)

        DLog.e("ScanDevices", "Error status is $status")
        // For example, 19 gives PIN_WRONG, and any other code, such as 5, gives
        // VIEW_NO_CONNECTED_MACHINES.
        val message: String = when (status) {
            8    -> "ALERT_HEADER_NO_BT_MACHINES_FOUND"
            19   -> "PIN_WRONG"
            else -> "VIEW_NO_CONNECTED_MACHINES"
        }
        dialogView.findViewById<CustomFontTextView>(R.id.dialog_title).text = "ALERT_HEADER_ATTENTION"
        dialogView.findViewById<CustomFontTextView>(R.id.dialog_message).text = message
        dialogView.findViewById<CustomFontButton>(R.id.dialog_btn).text = "ALERT_BUTTON_OK"

        // The click listener captures this variable, which is assigned only when show runs, so the
        // button dismisses the dialog that is actually on screen.
        var dialog : androidx.appcompat.app.AlertDialog? = null
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                .setTitle(null)
                .setView(dialogView)
                .setCancelable(false)

        dialogView.findViewById<CustomFontButton>(R.id.dialog_btn).setOnClickListener {
            dialog?.dismiss()
            scanDevicesViewModel.disconnectGatt()
            requireActivity().finish()
        }
        // Runs show at once when already on the UI thread, and otherwise posts it there.
        activity?.runOnUiThread {
            dialog = builder.show()
        }
    }

    fun openSelsariaPinActivity() {
        val intent = Intent(requireContext(), PinInsertActivity::class.java)
        intent.putExtra("stand_by_extra", true)
        intent.putExtra("selsaria_machine_pin", true)
        // Request code 200 identifies this result when it comes back to the fragment.
        startActivityForResult(intent, 200)
    }
}
