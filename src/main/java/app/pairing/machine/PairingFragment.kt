/*
 * Shows one machine as a tappable card and, when the card is tapped, starts pairing with that
 * machine. onCreateView fills the title, serial subtitle and image from the held machine and from
 * the defaults-table entry keyed by its serial prefix. A tap records the machine in the shared
 * MachineManager and the hosting PairingActivity, logs analytics and saves a resume-pairing
 * record. It also flags pairing in progress and PIN required in activity-scoped view models. Then
 * it sends a logged-out user to login or registration, or otherwise navigates to the
 * pairing-started screen.
 */
package app.pairing.machine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import app.alerts.AlertHelper
import app.provider.ui.ProviderViewModel
import app.ui.binding.ModelMachineBinding
import analytics2.MachineManager
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pairing.view.PairingActivity
import java.util.Date
import model.ResumePairingMachine
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel

class PairingFragment() : Fragment() {

    /**
     * Both view models are scoped to the activity, so the flags set on a tap are visible to the
     * other fragments in the same activity.
     */
    private val machineDatabaseViewModel: MachineDatabaseViewModel by activityViewModels()
    private val pairingViewModel: PairingViewModel by activityViewModels()

    lateinit var binding: ModelMachineBinding

    private var machine: EcamMachine? = null
    private var entrypointBev : Int =0

    /**
     * A fragment recreated by the framework goes through the no-argument constructor instead,
     * which leaves machine null and entrypointBev at 0.
     */
    constructor(machine: EcamMachine, entrypointBev: Int) : this() {
        this.machine = machine
        this.entrypointBev = entrypointBev
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {

        binding = ModelMachineBinding.inflate(inflater, container, false)

        binding.titleView.text = AlertHelper.getMachineName(machine)
        binding.subtitleView.text = AlertHelper.formatSerialNumber(machine?.originalName ?: "")

        val sku = AlertHelper.extractSerialPrefix(machine?.originalName ?: "") // model id

        // set the image icon
        val defaultConfig = DefaultsTable.getInstance(requireContext()).machines;
        val defaultMachine = defaultConfig[sku];

        // Without a table entry the texts set above stay, no image is loaded, and the missing sku
        // is only logged.
        if (defaultMachine != null) {
            if (AlertHelper.getMachineName(machine) == "millcore_unpaired") {
                binding.titleView.text = defaultMachine.name
                // Drops the first seven characters of the original name before formatting it as
                // the serial.
                binding.subtitleView.text = AlertHelper.formatSerialNumber(machine?.originalName?.substring(7))

            }
            val imageUrl = defaultMachine.imageUrl;
            Glide
                .with(binding.root.context)
                .load(imageUrl)
                .placeholder(R.drawable.coffee_machine_placeholder)
                .into(binding.imageView)
        }
        else {
            Log.e("TAG", "sku is $sku and it has not a machine")
        }

        binding.cardView.setOnClickListener { onPairClicked() }

        return binding.root

    }

    private fun onPairClicked() {

        // With no machine, a tap does nothing at all.
        val machine = machine ?: return

        MachineManager.getInstance().setCurrentMachine(machine)
        MachineManager.getInstance().currentSelectedEcam = machine
       (activity as? PairingActivity)?.setPairingMachine(machine)
        AnalyticsHelper.logApplianceFirstTimePairing(
            requireContext(),
            machine
        )

        // The record combines the machine's fields, its profile count and the current time in
        // milliseconds.
        val pairingMachine = ResumePairingMachine(
            1,
            machine.address,
            machine.originalName,
            machine.displayName,
            machine.name,
            machine.modelId,
            machine.owner,
            machine.machineType,
            machine.pin,
            machine.profiles.size(),
            machine.connectionType,
            Date().time,
            true
        )

        machineDatabaseViewModel.resumePairingMachine(pairingMachine)
        pairingViewModel.setPairingInProgress(true)

        pairingViewModel.setBtPinRequired(true)


        if (MachineManager.getInstance().isLoggedIn == false) {
            // The user is not connected we ask to sign in or sign up
            val intent = Intent(requireActivity(), LoginAndRegistrationActivity::class.java)
            // Both extras go to the login screen with its opening mode, and the result with
            // request code 12 is delivered to the activity rather than to this fragment.
            intent.putExtra("entryPoint",ProviderViewModel.OpenMode.PAIRING.code)
            intent.putExtra("entrypointbev",entrypointBev)
            (requireActivity()).startActivityForResult(intent, 12)
        }else {

            // show BT Fragment
            val bundle = Bundle()
            bundle.putBoolean("btreconnection", false)
            val navController =
                Navigation.findNavController(requireActivity(), R.id.pairing_nav_host_fragment);
            navController.navigate(R.id.pairingStartedFragment, bundle)

        }

    }

}
