/*
 * Shows the machine's current time on a 12-hour clock, plus a switch for automatic time setting.
 * When the view is created, it connects the shared header to the machine's ready state and fills
 * in the title and machine name. It then converts the "HH:mm" string from the activity-scoped
 * RalviTecViewModel. The switch reads its starting state from UserData and writes each change back
 * there.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import app.alerts.AlertHelper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import app.coffee.PrinoZoStatusHelper
import app.ui.binding.RalviTecShowTimeBinding
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import app.ralvitec.RalviTecViewModel

class RalviTecShowTimeFragment : BaseFragment() {

    /**
     * The delegate inflates the binding, so onCreateView only has to return its root.
     */
    private val binding: RalviTecShowTimeBinding by ViewBindingFragmentPropertyDelegate(
        this,
        RalviTecShowTimeBinding::inflate
    )

    private val ralviTecViewModel: RalviTecViewModel by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header icon and text follow readyLive, and its callbacks show the offline or
        // sleeping dialog or open PrinoZoActivity.
        PrinoZoStatusHelper.updatePrinoZoView(
            binding.headerLayout.prinozoImageview,
            binding.headerLayout.prinozoTextview,
            machineViewModel.readyLive,
            requireContext(),
            offlineCallback = {
                PrinoZoStatusHelper.showMachineOfflineDialog(
                    requireContext(),
                    stringResolver
                )
            },
            standbyCallback = {
                PrinoZoStatusHelper.showMachineSleepingDialog(
                    requireContext(),
                    stringResolver
                )
            },
            navigateToPrinoZoCallback = {
                val intent = Intent(requireContext(), PrinoZoActivity::class.java)
                startActivity(intent)
            })

        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")

        // With no current machine the label is hidden and its text cleared, so no old name stays
        // in it.
        if (MachineManager.getInstance().getCurrentMachine() != null) {
            binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
            binding.headerLayout.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().getCurrentMachine())
        } else {
            binding.headerLayout.machinenameTextview.visibility = View.GONE
            binding.headerLayout.machinenameTextview.text = ""
        }

        binding.btnBack.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }

        // The machine time comes as "HH:mm" and is shown on a 12-hour clock
        val actualTimeParts =
            ralviTecViewModel.getPinCode().split(":")
        // The string must contain a colon and a numeric hour, or the index or toInt call throws.
        // Minutes are kept as text. For example, "13:05" gives hour 1 and PM, and "00:30" gives
        // hour 0 and AM.
        var hour = actualTimeParts[0].toInt()
        val minutes = actualTimeParts[1]
        val amPm = if (hour >= 12) {
            hour -= 12
            "PM"
        } else {
            "AM"
        }
        // Noon and midnight both come out as hour 0 and are shown as 12, so "12:10" becomes 12:10
        // PM and "00:30" becomes 12:30 AM.
        if (hour == 0) {
            hour = 12
        }

        // The %02d pattern pads the hour to two digits, so 9 becomes "09".
        binding.actualTimeClockValue.text =
            String.format("%02d", hour) + ":" + minutes + " " + amPm


        // The saved state is applied before the listener is attached, so setting it does not
        // trigger a write back.
        binding.showtimeToggle.isChecked = UserData.getInstance(context).isAutoSetTime
        binding.toggleValue.text = if (binding.showtimeToggle.isChecked) "on" else "off"

        // Each flip is saved to UserData and the on/off label is updated to match.
        binding.showtimeToggle.setOnCheckedChangeListener { _, isChecked ->
            UserData.getInstance(context).isAutoSetTime = isChecked
            binding.toggleValue.text = if (isChecked) "on" else "off"
        }

    }

}
