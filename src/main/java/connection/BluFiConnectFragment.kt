/*
 * Asks for the password of the chosen network and gives it, with that network, to the provisioning
 * view model, which works over the session held by DeviceSessionHolder. The result comes back
 * through deviceConnectionResult. The wrong-password marker clears the field and shows the alert,
 * and any other token, null included, goes to the scan activity's controller for the next screen.
 * The device, network and bond flag are set only by newInstance, and onCreateView needs them.
 */
package connection

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.setup.DeviceSessionHolder
import app.ui.restart.BaseFragment
import it.zensalio.R
import it.zensalio.scenes.selsaria.SelsariaManager
import it.zensalio.scenes.selsaria.connect.ConnectToWifiFragment
import it.zensalio.scenes.selsaria.connect.ConnectToWifiViewModel
import it.zensalio.striker.selsaria.SelsaRiaScanActivity
import selsaria.espressif.response.SelsariaScanResult

/**
 * The password of the network chosen for a Wi-Fi module: the module is told the network over the
 * open BLE session, and the result screen follows (a wrong password asks again).
 */
class BluFiConnectFragment : BaseFragment() {

    private lateinit var device: BluetoothDevice
    private lateinit var network: SelsariaScanResult
    private var isBonded = false
    private val viewModel by lazy { ViewModelProvider(this)[ConnectToWifiViewModel::class.java] }

    companion object {
        /**
         * Sets the three values directly on the new instance, and device and network are lateinit,
         * so the fragment must be created here before it is shown.
         */
        fun newInstance(device: BluetoothDevice, network: SelsariaScanResult, isBonded: Boolean) =
            BluFiConnectFragment().apply {
                this.device = device
                this.network = network
                this.isBonded = isBonded
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_selsaria_connect, container, false)
        SelsariaManager.mSelsariaClient = DeviceSessionHolder.current
        viewModel.setUpSelsariaManager(device, requireContext())
        // Coming back from a failed result: the module is given its PIN again first.
        if (isBonded) viewModel.postPasscode(DeviceSessionHolder.selectedName.toByteArray())
        view.findViewById<View>(R.id.btn_connect).setOnClickListener {
            // Hides the alert left by an earlier wrong password before each new attempt.
            view.findViewById<View>(R.id.wrongPassAlert).visibility = View.INVISIBLE
            viewModel.deviceProvisioning(network, view.findViewById<EditText>(R.id.password_edit).text.toString())
        }
        // A null token does not count as a wrong password. It still leads to the next screen, with
        // the last argument false, while a non-null token passes true.
        viewModel.deviceConnectionResult.observe(viewLifecycleOwner) { token ->
            if (token == ConnectToWifiFragment.WRONG_WIFI_PASS) {
                // Empties the field so the next attempt starts from a blank password.
                view.findViewById<EditText>(R.id.password_edit).setText("")
                view.findViewById<View>(R.id.wrongPassAlert).visibility = View.VISIBLE
            } else {
                (requireActivity() as SelsaRiaScanActivity).selsariaController
                    ?.showBluetoothSetupFragment(token, device, network, token != null)
            }
        }
        return view
    }
}
