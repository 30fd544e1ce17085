/*
 * Shows the machine header and two editable coffee type names, each with a live length counter,
 * filled in from UserData. Save writes both fields back to UserData and then navigates up. The
 * back button navigates up and drops any edits. The counters are attached before the stored names
 * are set, so the first setText already fires afterTextChanged and each counter starts at the
 * stored name's length.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import analytics2.MachineManager
import app.alerts.AlertHelper
import app.coffee.PrinoZoStatusHelper
import app.ui.binding.RalviTecCoffeeTypeNameBinding
import app.ui.restart.BaseFragment
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel

/** Names the two coffee types (one per grinder) of a two-grinder machine. */
class RalviTecCoffeeTypeNameFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, RalviTecCoffeeTypeNameBinding::inflate)
    /**
     * Scoped to the host activity, so this fragment gets the same MachineViewModel instance, and
     * the same readyLive, as the other fragments of that activity.
     */
    private val machineViewModel: MachineViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header status view follows readyLive. Of the three callbacks, two show the offline
        // or sleeping dialog and the third opens PrinoZoActivity; the helper decides when each one
        // runs.
        PrinoZoStatusHelper.updatePrinoZoView(binding.header.prinozoImageview, binding.header.prinozoTextview,
            machineViewModel.readyLive, requireContext(),
            offlineCallback = { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
            standbyCallback = { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
            navigateToPrinoZoCallback = { startActivity(Intent(requireContext(), PrinoZoActivity::class.java)) }
        )
        binding.header.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")
        val machine = MachineManager.getInstance().selectedMachine
        // With no selected machine the name row is GONE, and orEmpty keeps the text non-null
        // whatever getMachineName returns.
        binding.header.machinenameTextview.visibility = if (machine != null) View.VISIBLE else View.GONE
        binding.header.machinenameTextview.text = AlertHelper.getMachineName(machine).orEmpty()

        val userData = UserData.getInstance(requireContext())
        // These must stay before the setText calls below, so the watchers count the filled-in
        // names too: a stored name of 7 characters shows 7 at once.
        countLength(binding.coffeeType1Edit, binding.counter1)
        countLength(binding.coffeeType2Edit, binding.counter2)
        binding.coffeeType1Edit.setText(userData.coffeeType1Name)
        binding.coffeeType2Edit.setText(userData.coffeeType2Name)

        // Both fields are stored exactly as typed, empty text included; nothing checks them here.
        binding.saveButton.setOnClickListener {
            userData.setCoffeeType1Name(binding.coffeeType1Edit.text.toString())
            userData.setCoffeeType2Name(binding.coffeeType2Edit.text.toString())
            findNavController().navigateUp()
        }
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
    }

    private fun countLength(edit: TextView, counter: TextView) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This is the length of the whole current text, so deleting 2 characters from 9
                // shows 7; a null Editable shows 0.
                counter.text = "${s?.length ?: 0}"
            }
        })
    }
}
