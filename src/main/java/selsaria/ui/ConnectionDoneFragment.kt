/*
 * Shows the result of a Wi-Fi setup step for a scanned machine, with either a success layout or an
 * error layout. newInstance stores its inputs in companion fields rather than in the arguments,
 * and onViewCreated reads them to pick a branch. On success with an SSID, it calls the view
 * model's registerDevice. The LiveData result then drives onConnectedToWifiChanged, which redraws
 * the layout. When the result is true and an SSID is set, it also starts a 50-second countdown
 * that returns to SplashActivity. The host activity reference is stored in onAttach and cleared in
 * onDetach.
 */
package selsaria.ui

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.di.ViewModelFactory
import app.ui.restart.BaseFragment
import it.zensalio.R
import app.ui.binding.SelsariaConnectionDoneBinding
import it.zensalio.model.DefaultsTable
import it.zensalio.model.MachineDefaults
import it.zensalio.striker.SplashActivity
import it.zensalio.striker.selsaria.SelsaRiaScanActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import javax.inject.Inject
import selsaria.espressif.response.SelsariaScanResult

class ConnectionDoneFragment : BaseFragment() {
    private val bindingDelegate = ViewBindingFragmentPropertyDelegate(this, SelsariaConnectionDoneBinding::inflate)
    private val binding: SelsariaConnectionDoneBinding by bindingDelegate

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var connectedToWifiViewModel: ConnectedToWifiViewModel
    /**
     * Holds the running countdown so onDestroyView can cancel it and a later result can replace
     * it; it is null when no timer has been started or after the view is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Observing with viewLifecycleOwner ties delivery to the view's lifetime. Each value is routed
     * to the companion handler with this fragment passed as self.
     */
    private fun observeConnectedToWifi() {
        connectedToWifiViewModel.connectionResult.observe(
            viewLifecycleOwner
        ) { onConnectedToWifiChanged(this, it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // selsariaActivity lives in the companion, so the stored host is shared by every instance
        // of this fragment.
        if (context is SelsaRiaScanActivity) {
            selsariaActivity = context
        }
    }

    override fun onDetach() {
        // Clears the reference only when it points at this fragment's own host, so detaching one
        // instance does not drop a host stored by another.
        if (selsariaActivity === activity) {
            selsariaActivity = null
        }
        super.onDetach()
    }

    override fun onDestroyView() {
        // Cancelling before the view is torn down stops onTick and onFinish from touching the
        // binding or starting activities afterwards.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The observer is attached here, before onViewCreated can call registerDevice, so the
        // posted result reaches onConnectedToWifiChanged.
        connectedToWifiViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(ConnectedToWifiViewModel::class.java)
        observeConnectedToWifi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // connected, device and wifiSsid are the companion values left by the most recent
        // newInstance call.
        if (connected) {
            binding.connectionOkBinding.root.visibility = View.VISIBLE
            binding.connectionErrorBinding.root.visibility = View.GONE
            view.findViewById<TextView>(R.id.common_header_title)
				.setTextColor(getResources().getColor(R.color.white, null))
            view.findViewById<TextView>(R.id.common_header_title)
				.setText("VIEW_WIFI_NETWORK_CONNECT_TITLE")
            binding.root.findViewById<View>(R.id.main_selsaria_layout)?.setBackgroundResource(R.color.blue)
            val defaultsTable = DefaultsTable.getInstance(requireContext())
            // The machine name shown on success is looked up from the defaults table by the
            // Bluetooth device's name.
            val machineDefaults: MachineDefaults = defaultsTable.getDefaultValuesForMachine(device.name)
            binding.connectionOkBinding.machineName.text = machineDefaults.name
            view.findViewById<TextView>(R.id.header_subtitle)
				?.visibility = View.GONE
            view.findViewById<ImageButton>(R.id.close_btn)
				?.visibility = View.GONE
            view.findViewById<ImageView>(R.id.back_btn)
				?.visibility = View.GONE

            // The SSID is passed as the registration token; device is passed along too.
            if (wifiSsid != null) {
                connectedToWifiViewModel.registerDevice(wifiSsid, device)
            } else {
                // Casts the host without a check, so this throws if the fragment is not inside
                // SelsaRiaScanActivity.
                (requireActivity() as SelsaRiaScanActivity).selsariaController?.showInfoFragment(null)
            }
        } else {
            binding.connectionOkBinding.root.visibility = View.GONE
            binding.connectionErrorBinding.root.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.common_header_title)
				?.setTextColor(getResources().getColor(R.color.blue, null))
            view.findViewById<TextView>(R.id.common_header_title)
				.setText("SELSARIA_ERROR_HEADER")
            binding.root.findViewById<View>(R.id.main_selsaria_layout)?.setBackgroundResource(R.color.background_cream)
            view.findViewById<TextView>(R.id.header_subtitle)
				?.visibility = View.GONE
            view.findViewById<ImageButton>(R.id.close_btn)
				?.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.back_btn)
				?.visibility = View.GONE
            // In the initial error layout, close finishes the host and the connect button goes
            // back to device setup.
            view.findViewById<ImageButton>(R.id.close_btn)?.setOnClickListener { onDismissClicked(this, it) }
            binding.connectionErrorBinding.btnConnect.setOnClickListener { onConnectWifiClicked(this, it) }
            binding.connectionErrorBinding.connectionResultMessage.setText("VIEW_NO_POSSIBLE_TO_CONNECT")
        }
    }

    /**
     * These fields are shared by all instances and outlive any single fragment, so a later
     * newInstance call overwrites the values an existing fragment reads.
     */
    companion object ConnectionDoneFactory {
        // State handed over by newInstance and read once the view is created
        private lateinit var wifiNetwork: SelsariaScanResult
        var connected = false
        private var selsariaActivity: SelsaRiaScanActivity? = null
        lateinit var device: BluetoothDevice
        var wifiSsid: String? = null
        fun newInstance(
            wifiSsid: String?,
            device: BluetoothDevice,
            wifiNetwork: SelsariaScanResult,
            connected: Boolean
        ): ConnectionDoneFragment {
            // The arguments bundle stays empty; everything the fragment needs travels through the
            // companion fields assigned below.
            val args = Bundle()
            val fragment = ConnectionDoneFragment()
            this.wifiNetwork = wifiNetwork
            this.device = device
            this.wifiSsid = wifiSsid
            this.connected = connected
            fragment.arguments = args
            return fragment
        }

        private fun onConnectedToWifiChanged(self: ConnectionDoneFragment, connected: Boolean?) {
            // Dismisses the host's progress dialog first, through the companion reference, which
            // is null unless the host is a SelsaRiaScanActivity.
            selsariaActivity?.dismissProgressDialog()
            val binding = self.binding
            // Throws if the LiveData delivers null; the view model only posts TRUE or FALSE.
            if (connected!!) {
                binding.connectionOkBinding.root.visibility = View.VISIBLE
                binding.connectionErrorBinding.root.visibility = View.GONE
                (self.binding.root
                    .findViewById<TextView>(R.id.common_header_title)
					?.setTextColor(
                    ContextCompat.getColor(
                        self.requireContext(),
                        R.color.white
                    )
                ))
                self.binding.root.findViewById<TextView>(R.id.common_header_title)?.setText("VIEW_WIFI_NETWORK_CONNECT_TITLE")
                self.binding.root.findViewById<View>(R.id.main_selsaria_layout)?.setBackgroundResource(R.color.blue)
                self.view?.findViewById<TextView>(R.id.header_subtitle)
                    ?.visibility = View.GONE
                self.view?.findViewById<ImageButton>(R.id.close_btn)
                    ?.visibility = View.GONE
                self.view?.findViewById<ImageView>(R.id.back_btn)
                    ?.visibility = View.GONE
                if (wifiSsid != null) {
                    // Keeps the screen awake so the countdown stays visible until it hands over to
                    // the splash screen.
                    self.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Return to the splash screen when the countdown runs out
                    val countdown = object : CountDownTimer(
                        50000,
                        1000
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            binding.connectionOkBinding.countdownText.setText((millisUntilFinished / 1000).toString())
                        }

                        // The timer is cancelled in onDestroyView, so this only fires while the
                        // fragment's view exists.
                        override fun onFinish() {
                            val intent = Intent(self.context, SplashActivity::class.java)
                            self.startActivity(intent)
                            self.requireActivity().finish()
                        }
                    }
                    // Cancels any earlier timer before replacing it, so a second true result does
                    // not leave two countdowns running.
                    self.countDownTimer?.cancel()
                    self.countDownTimer = countdown
                    countdown.start()
                }
            } else {
                // Error layout after a failed registration; unlike the initial error layout, close
                // finishes the host and the button restarts from the splash screen.
                binding.connectionOkBinding.root.visibility = View.GONE
                binding.connectionErrorBinding.root.visibility = View.VISIBLE
                (self.binding.root.findViewById<TextView>(R.id.common_header_title)
                    .setTextColor(self.resources.getColor(R.color.blue, null)))
                self.binding.root.findViewById<TextView>(R.id.common_header_title).setText("SELSARIA_ERROR_HEADER")
                self.binding.root.findViewById<View>(R.id.main_selsaria_layout)?.setBackgroundResource(R.color.background_cream)
                binding.connectionErrorBinding.connectionResultMessage?.setText("error_B006_message")
                self.view?.findViewById<TextView>(R.id.header_subtitle)
                    ?.visibility = View.GONE
                self.view?.findViewById<ImageButton>(R.id.close_btn)
                    ?.visibility = View.VISIBLE
                self.view?.findViewById<ImageView>(R.id.back_btn)
                    ?.visibility = View.GONE
                self.view?.findViewById<ImageButton>(R.id.close_btn)?.setOnClickListener { onCloseClicked(self, it) }
                binding.connectionErrorBinding.btnConnect.setOnClickListener { onRetryClicked(self, it) }
            }
        }

        private fun onCloseClicked(self: ConnectionDoneFragment, view: View) {
            self.requireActivity().finish()
        }

        /**
         * Starting SplashActivity and finishing the host means Back does not return to this
         * screen.
         */
        private fun onRetryClicked(self: ConnectionDoneFragment, view: View) {
            val intent = Intent(self.context, SplashActivity::class.java)
            self.startActivity(intent)
            self.requireActivity().finish()
        }

        private fun onDismissClicked(self: ConnectionDoneFragment, view: View) {
            self.requireActivity().finish()
        }

        /**
         * Reopens device setup with the companion's device and wifiNetwork; the unchecked cast
         * throws if the host is not a SelsaRiaScanActivity.
         */
        private fun onConnectWifiClicked(self: ConnectionDoneFragment, view: View) {
            (self.requireActivity() as SelsaRiaScanActivity).selsariaController?.showDeviceSetupFragment(
                device,
                wifiNetwork,
                true
            )
        }
    }
}
