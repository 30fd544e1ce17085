/*
 * Collects a Wi-Fi password for a chosen network and hands it, with a Bluetooth device, to a view
 * model that provisions the device, then routes on the result. newInstance stores the device,
 * network and resend flag in companion fields, and onCreateView and onViewCreated read them later.
 * onCreateView resolves the device, sets up the view model with it and attaches observers;
 * onViewCreated then wires the header, buttons and password field. A connect click shows progress
 * in the parent activity and calls deviceProvisioning, and the deviceConnectionResult observer
 * hides progress and either navigates or shows the wrong-password alert.
 */
package it.zensalio.scenes.selsaria.connect

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import selsaria.espressif.response.SelsariaScanResult

import it.zensalio.R
import it.zensalio.activities.SplashActivity
import it.zensalio.scenes.selsaria.SelsaRiaRouter
import it.zensalio.scenes.selsaria.SelsaRiaScanActivity
import it.zensalio.scenes.selsaria.SelsariaManager
import it.zensalio.utils.DLog
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton

class ConnectToWifiFragment : Fragment() {
    /**
     * Set only in onAttach when the host is a SelsaRiaScanActivity; otherwise it stays null and
     * the progress calls on it are skipped by the safe calls.
     */
    var parentActivity: SelsaRiaScanActivity? = null

    companion object {
        /**
         * Result string the observer compares against to keep the user on this screen instead of
         * navigating away.
         */
        const val WRONG_WIFI_PASS = "wrong_wifi_pass"
        /**
         * These companion fields are shared by every instance, so each newInstance call overwrites
         * the values left by the previous one.
         */
        private var pendingResendPin = false
        internal var wifiNetwork: SelsariaScanResult? = null
        private var pendingDevice: BluetoothDevice? = null

        fun newInstance(
            device: BluetoothDevice,
            wifiNetwork: SelsariaScanResult,
            resendPin: Boolean
        ) = ConnectToWifiFragment().apply {
            ConnectToWifiFragment.pendingResendPin = resendPin
            ConnectToWifiFragment.wifiNetwork = wifiNetwork
            ConnectToWifiFragment.pendingDevice = device
            // The bundle is left empty, so nothing about the device or network can be recovered
            // from the arguments; only the companion fields carry that state.
            arguments = Bundle().apply {

            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelsaRiaScanActivity) {
            parentActivity = context
        }
    }

    /**
     * Lazy and scoped to this fragment, so the view model is first created in onCreateView,
     * through setUpSelsariaManager or bindingViewModel, whichever runs first.
     */
    internal val connectToWifiViewModel: ConnectToWifiViewModel by lazy {
        ViewModelProviders.of(this, ConnectToWifiFactory())
            .get(ConnectToWifiViewModel::class.java)
    }

    private fun bindingViewModel() {
        // Turned off when any result arrives and turned back on only in the wrong-password branch,
        // so a new attempt can be reported.
        connectToWifiViewModel.shouldListen = true

        // When a pin resend was requested, the pin from SelsariaManager is posted as bytes before the
        // observers are attached.
        if (pendingResendPin) {
            val passCodeToBytes = SelsariaManager.pin.toByteArray()
            connectToWifiViewModel.postPasscode(passCodeToBytes)
        }
        // Any emission, whatever its value, opens the retry popup.
        connectToWifiViewModel.showErrorTestToast.observe(this, Observer {
            showErrorConnectionPopup()
        })
        connectToWifiViewModel.deviceConnectionResult.observe(
            this,
            object : Observer<String?> {
                override fun onChanged(value: String?) {
                    var router: SelsaRiaRouter? = null
                    //NavigateToEndProcedure
                    parentActivity?.hideProgress()
                    connectToWifiViewModel.shouldListen = false
                    // A null result navigates with fromConnectionFailed false, WRONG_WIFI_PASS
                    // keeps this screen, and any other string navigates with fromConnectionFailed
                    // true.
                    when (value) {
                        null -> requireActivity().let { activity ->
                            router = (activity as SelsaRiaScanActivity).router
                            router?.navigateToEndProcedure(
                                value,
                                device,
                                wifiNetwork!!,
                                fromConnectionFailed = false
                            )
                        }
                        WRONG_WIFI_PASS -> {
                            connectToWifiViewModel.shouldListen = true
                            // Clearing the field also fires the TextWatcher with empty text, which
                            // disables the connect button until a new password is typed.
                            requireView().findViewById<EditText>(R.id.password_edit).setText("")
                            // Each wrong-password result installs a fresh listener that replaces
                            // the old one; tapping the field hides the alert again.
                            requireView().findViewById<EditText>(R.id.password_edit)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        var view: LinearLayout =
                                            requireView().findViewById(R.id.wrongPassAlert)
                                        view.visibility = View.INVISIBLE
                                    }
                                })
                            var view: LinearLayout = requireView().findViewById(R.id.wrongPassAlert)
                            view.visibility = View.VISIBLE
                        }
                        else -> requireActivity().let { activity ->
                            router = (activity as SelsaRiaScanActivity).router
                            router?.navigateToEndProcedure(
                                value,
                                device,
                                wifiNetwork!!,
                                fromConnectionFailed = true
                            )
                        }
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_selsaria_connect, container, false) as ViewGroup
        // A device stored by newInstance takes precedence; the "key_ble_device" intent extra is
        // used only when none was stored.
        val chosenDevice = pendingDevice
            ?: requireActivity().intent.getParcelableExtra<Parcelable>("key_ble_device") as? BluetoothDevice
        if (chosenDevice != null) {
            DLog.e("ConnectWifiFrag", "Configuring BlueFi Client")
            // device is lateinit and is set only here; if no device was chosen or passed in the
            // activity intent, the navigation calls above that read device will throw.
            device = chosenDevice
            connectToWifiViewModel.setUpSelsariaManager(device, requireContext())
        }
        // Observers are attached even when no device was found, so results can still arrive on
        // this screen.
        bindingViewModel()
        return view
    }

    /**
     * Assigned only in onCreateView, when a device is found.
     */
    lateinit var device: BluetoothDevice

    fun showErrorConnectionPopup() {
        try {
            // Title, message and button are passed as string keys; the retry button only dismisses
            // the dialog.
            var dialog = DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                "error_B002_message",
                "ALERT_BUTTON_RETRY",
                DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->
                    dialog.dismiss()
                },
                false
            )
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "error_dialog")
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK removes the whole task stack, so the user cannot go back
     * into the SelsaRia flow after the restart.
     */
    fun restartApp() {
        // The GATT connection is released before the splash screen is launched.
        connectToWifiViewModel.disconnectGatt()
        val intent = Intent(requireActivity(), SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing network triggers a restart, but the rest of this method still runs, and the
        // name label is then set to null.
        wifiNetwork?.let { } ?: let {
            restartApp()
        }


        // rootView reaches header views that lie outside this fragment's own layout.
        view.rootView.findViewById<CustomFontTextView>(R.id.common_header_title).text =
            "VIEW_WIFI_NETWORK_CONNECT_TITLE"
        view.rootView.findViewById<CustomFontTextView>(R.id.header_subtitle).text =
            "VIEW_WIFI_NETWORK_CONNECT_SUBTITLE"

        // The close button is hidden and the back button is shown while this screen is active.
        view.rootView.findViewById<ImageButton>(R.id.close_btn).visibility = View.GONE
        view.rootView.findViewById<ImageView>(R.id.back_btn).visibility = View.VISIBLE
        view.findViewById<CustomFontTextView>(R.id.name).text = wifiNetwork?.ssid
        view.rootView.findViewById<ImageView>(R.id.back_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    it.zensalio.utils.Utils.hideKeyboard(requireActivity())
                    // The keyboard is hidden first, then this fragment is popped off the back
                    // stack.
                    fragmentManager!!.popBackStack()
                }
            }
            )

        requireView().findViewById<CustomFontButton>(R.id.btn_connect)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (it.zensalio.utils.Utils.hideKeyboard(requireActivity()))
                    // The message is passed as a key together with a drawable; hideProgress in the
                    // result observer removes it.
                    parentActivity?.setProgressMessage(
                        "LOADING_DEVICE_PROVISIONING",
                        R.drawable.connecting
                    )
                    // The password is read at click time, so the latest text in the field is what
                    // gets sent.
                    connectToWifiViewModel.deviceProvisioning(
                        wifiNetwork!!,
                        view.findViewById<EditText>(R.id.password_edit).text.toString()
                    )
                }
            }
            )

        view.findViewById<EditText>(R.id.password_edit)
            .addTextChangedListener(object : TextWatcher {
                // Enabled only while the text is non-empty: typing "a" enables the button, and
                // deleting it disables the button again.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val btn = view.findViewById<CustomFontButton>(R.id.btn_connect)
                    btn.isEnabled = s.isNotEmpty()
                }

                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
            })

    }

}
