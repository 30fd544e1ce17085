/*
 * Wi-Fi selection step of pairing. It lists scanned SelsariaScanResult entries from the
 * activity-scoped PairingViewModel, lets the user pick one, stores it as candidateDevice and
 * navigates to the password screen. Because the view model is shared with the host,
 * availableMachines and candidateDevice written here can be read by later steps in the same
 * activity. The list follows machinesLive while the view exists, and the continue button is
 * enabled only while the adapter has a selection. On resume it configures the PairingActivity
 * header, whose close action shows an exit dialog that leads back to the introduction screen.
 */
package it.zensalio.striker.pairing.view

import adapter.WifiAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import app.ui.restart.BaseFragment
import app.ui.binding.ChooseWifiBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import selsaria.espressif.response.SelsariaScanResult
import app.coffee.PrinoZoStatusHelper
import pairing2.PairingViewModel

class ChooseWifiFragment : BaseFragment() {
    // Scoped to the hosting activity
    private val viewModel: PairingViewModel by activityViewModels()

    private val logTag = "ChooseWifiFragment"
    private lateinit var mWifiAdapter: WifiAdapter

    lateinit var binding: ChooseWifiBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChooseWifiBinding.inflate(inflater, container, false)

        val view = binding.root

        val wifiController = binding

        wifiController.wifiList.layoutManager = LinearLayoutManager(requireContext())
        // Runs when the selection changes. A selectedPosition of -1 means nothing is chosen, which
        // keeps the button disabled.
        mWifiAdapter = WifiAdapter(requireContext()) {
            wifiController.wifiButton.isEnabled = mWifiAdapter.selectedPosition != -1
        }
        wifiController.wifiList.adapter = mWifiAdapter

        // The name comes from the machine currently selected in MachineManager, for example the
        // one ResumePairingActivity.registerMachine stored.
        val machineName = stringResolver.resolve(
            requireContext(),
            PrinoZoStatusHelper.getMachineDisplayName(requireContext(), MachineManager.getInstance().currentSelectedEcam, stringResolver)
        )
        // String.format inserts the machine name into the resolved configure_wifi text.
        val stepDescription = String.format(
            stringResolver.resolve(requireContext(), "configure_wifi"),
            machineName
        )

        wifiController.statusText.text = stepDescription

        wifiController.wifiButton.setOnClickListener {
            val devices = viewModel.availableMachines
            // selectedPosition indexes availableMachines directly. This holds because
            // observeWifiList gives the adapter that same list.
            viewModel.candidateDevice = devices.get(mWifiAdapter.selectedPosition)

            NavHostFragment.findNavController(this)
                .navigate(R.id.action_chooseWifiFragment_to_wifiPasswordFragment)
        }

        observeWifiList()

        // Runs each time the view is created, after the list observer is registered.
        viewModel.disconnectDevice()

        return view
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_WIFI_SELECTION)

        (requireActivity() as? PairingActivity)?.apply {
            showBanner(isCloseShown = true, title = "wifi_network", action = {
                this@ChooseWifiFragment.viewModel.showExitDialog(requireActivity(), { NavHostFragment.findNavController(this@ChooseWifiFragment).navigate(R.id.introductionFragment) })
            })
            // Cleared on every resume, so a skip value set by another step does not carry over to
            // this one.
            skip = null
        }
    }

    /**
     * Sorts by descending signalStrength and then keeps the first entry per SSID. For example, for
     * [A(-40), A(-70)] the sort puts -40 first, so the A(-40) entry is the one kept. The stored
     * list and the adapter list stay identical.
     */
    fun observeWifiList() {
        // Binding to viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not end up with duplicate observers.
        viewModel.machinesLive.observe(
            viewLifecycleOwner,
            { list ->
                viewModel.availableMachines = list
                    .sortedByDescending { it.signalStrength }
                    .distinctBy { it.ssid }

                (binding.wifiList.adapter as ListAdapter<SelsariaScanResult, *>)
                    .submitList(viewModel.availableMachines)
            })
    }
}
