/*
 * Shows the machines held by the activity's database view model as a pager of cards, one child
 * fragment per machine. Each card gets this fragment as its host. selectMachine puts the chosen
 * machine into MachineManager and the hosting activity and marks the Bluetooth PIN as required in
 * the shared pairing view model. It then navigates, so that state is set before the pairing screen
 * opens.
 */
package it.zensalio.striker.pairing.view.continuepairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import analytics2.MachineManager
import app.pairing.machine.PairedMachineFragment
import app.ui.binding.PairedMachinesListBinding
import app.ui.restart.BaseFragment
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.pairing.view.PairingActivity
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel

/** The machines paired on this phone, one card each; a Bluetooth machine chosen here is paired again. */
class PairedMachinesListFragment : BaseFragment() {

    /**
     * Activity-scoped, so this is the same instance the other screens of the pairing activity see.
     */
    private val databaseViewModel: MachineDatabaseViewModel by activityViewModels()
    private val pairingViewModel: PairingViewModel by activityViewModels()
    private lateinit var binding: PairedMachinesListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PairedMachinesListBinding.inflate(inflater)
        // The mapped list is built once per view creation; later changes to repositoryMachines
        // reach the pager only when the view is created again.
        val machines = databaseViewModel.repositoryMachines.map { it.toEcamMachine() }
        // Pages live in the child fragment manager, so they follow this fragment's lifecycle; only
        // the visible page is resumed, the others stay started.
        binding.pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = machines.size
            override fun getItem(position: Int) =
                PairedMachineFragment.create(machines[position], false, true, stringResolver, this@PairedMachinesListFragment)
        }
        binding.connectedText.setOnClickListener { findNavController().navigate(R.id.instructionFragment) }
        return binding.root
    }

    /** Pairs the chosen Bluetooth machine again: the pairing screen and its PIN step follow. */
    fun selectMachine(machine: EcamMachine) {
        // Selection and PIN flag are set before navigate, so pairingStartedFragment finds them in
        // place when it opens.
        MachineManager.getInstance().setCurrentSelectedEcam(machine)
        (activity as? PairingActivity)?.setSelectedMachine(machine)
        pairingViewModel.setBtPinRequired(true)
        findNavController().navigate(R.id.pairingStartedFragment)
    }
}
