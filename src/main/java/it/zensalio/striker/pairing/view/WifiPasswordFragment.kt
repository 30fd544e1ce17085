/*
 * Takes the password for the network chosen earlier and drives Wi-Fi provisioning through a
 * fragment-scoped ConnectToWifiViewModel, whose deviceConnectionResult LiveData feeds
 * onProvisioningResult. A failed or rejected attempt clears the field and shows an error under it.
 * A token becomes an APMode registration candidate passed to the cloud device manager. On success,
 * onRegistered records the module's Bluetooth address on the device and assigns it, marks Wi-Fi as
 * provisioned and clears the selected ECAM. It then replaces the pairing activity with the machine
 * home.
 */
package it.zensalio.striker.pairing.view

import analytics2.MachineManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ayla.model.PropertyStore
import app.setup.DeviceSessionHolder
import app.ui.binding.FragmentWifiPasswordBinding
import app.ui.restart.BaseFragment
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import app.ayla.callback.DeviceLoadListener
import it.zensalio.scenes.selsaria.SelsariaManager
import it.zensalio.scenes.selsaria.connect.ConnectToWifiFragment
import it.zensalio.scenes.selsaria.connect.ConnectToWifiViewModel
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel

/**
 * The password of the network chosen for the machine's Wi-Fi module: the module is told the network
 * over the open BLE session, then registered in the cloud under the token it got; a wrong password
 * asks again.
 */
class WifiPasswordFragment : BaseFragment() {

    /**
     * Activity-scoped, so candidateDevice and bluetoothDevice are the ones set by earlier pairing
     * screens.
     */
    private val viewModel: PairingViewModel by activityViewModels()
    private val wifiViewModel: MachineDatabaseViewModel by activityViewModels()
    /**
     * Scoped to this fragment and created on first use in onCreateView.
     */
    private val provisioning by lazy { ViewModelProvider(this)[ConnectToWifiViewModel::class.java] }
    private lateinit var binding: FragmentWifiPasswordBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWifiPasswordBinding.inflate(inflater, container, false)
        // The chosen network's SSID; empty when there is no candidate.
        binding.titleText.text = viewModel.candidateDevice?.ssid
        binding.topDescription.text = stringResolver.resolve(requireContext(), "insert_wifi_password")
        binding.actionButton.text = stringResolver.resolve(requireContext(), "connect")
        binding.backButton.text = stringResolver.resolve(requireContext(), "back")
        binding.wifiIcon.visibility = View.GONE

        // The client is pointed at the session held in DeviceSessionHolder before provisioning is
        // set up on the next line.
        SelsariaManager.mSelsariaClient = DeviceSessionHolder.current
        // Without a Bluetooth device, provisioning is not set up here.
        viewModel.bluetoothDevice?.let { provisioning.setUpSelsariaManager(it, requireContext()) }

        binding.actionButton.setOnClickListener { onConnectClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
        // Bound to the view lifecycle; each result arrives in onProvisioningResult.
        provisioning.deviceConnectionResult.observe(viewLifecycleOwner) { token -> onProvisioningResult(token) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? PairingActivity)?.apply {
            // Close first asks through the exit dialog; confirming goes back the same way as the
            // back button.
            showBanner(isCloseShown = true, title = "wifi_network", action = {
                this@WifiPasswordFragment.viewModel.showExitDialog(requireActivity()) { onBackClick(null) }
            })
            // Clears any skip action that a previous screen left on the host.
            skip = null
        }
    }

    private fun onConnectClick(v: View?) {
        // With no candidate network the tap does nothing, not even the loader.
        val network = viewModel.candidateDevice ?: return
        AnalyticsHelper.logWifiConnectTapped(requireContext())
        binding.wifiIcon.visibility = View.GONE
        // Clears the previous error before the new attempt.
        binding.subtitleText.text = ""
        (activity as? PairingActivity)?.setLoading(true)
        provisioning.deviceProvisioning(network, binding.passwordText.text.toString())
    }

    private fun onBackClick(v: View?) {
        AnalyticsHelper.logWifiBackTapped(requireContext())
        findNavController().popBackStack()
    }

    /** A token means the module joined the network; "wrong_wifi_pass" and null mean it did not. */
    private fun onProvisioningResult(token: String?) {
        if (token == null || token == ConnectToWifiFragment.WRONG_WIFI_PASS) {
            (activity as? PairingActivity)?.hideLoading()
            binding.passwordText.setText("")
            binding.wifiIcon.visibility = View.VISIBLE
            // A null token shows error_B006_message and the wrong-password marker shows
            // wrong_wifi_pass. Either way the field is emptied and the icon shown.
            binding.subtitleText.text = stringResolver.resolve(requireContext(), if (token == null) "error_B006_message" else "wrong_wifi_pass")
            return
        }
        val candidate = AylaRegistrationCandidate()
        // The token the module returned becomes the setup token for an AP-mode registration.
        candidate.setSetupToken(token)
        candidate.setRegistrationType(AylaDevice.RegistrationType.APMode)
        // registered in the signed-in user's cloud session
        ZensaLio.getInstance().deviceManager.cloud?.startDeviceRegistration(candidate, object : DeviceLoadListener {
            override fun onDeviceLoaded(aylaDevice: PropertyStore) = onRegistered(aylaDevice)
            override fun onError(error: AylaError) {
                // A registration error takes the null-token path and shows error_B006_message, but
                // only while the fragment is attached.
                if (isAdded) onProvisioningResult(null)
            }
        })
    }

    private fun onRegistered(device: PropertyStore) {
        // The callback can arrive after the screen is gone; in that case nothing is done.
        if (!isAdded) return
        (activity as? PairingActivity)?.hideLoading()
        // the registered machine is the module this screen provisioned
        device.address = viewModel.bluetoothDevice?.address
        wifiViewModel.assignMachineToDevice(device)
        viewModel.setWifiProvisioned(true)
        // the module the pairing went on with is not connected: the machine tab lists the machine to connect
        MachineManager.getInstance().currentSelectedEcam = null
        // Set just before this activity finishes.
        binding.subtitleText.text = stringResolver.resolve(requireContext(), "VIEW_WIFI_NETWORK_CONNECT_TITLE")
        val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
        intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        startActivity(intent)
        // Finishing the pairing activity keeps back on the machine home from returning here.
        requireActivity().finish()
    }
}
