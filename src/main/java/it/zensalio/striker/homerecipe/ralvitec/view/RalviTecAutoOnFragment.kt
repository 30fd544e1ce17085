/*
 * Shows the selected machine's auto-on timers from the activity-scoped view model, and lets the
 * user add one through a bottom-sheet time picker, delete one after a confirmation dialog, or
 * switch one on. The view model's timer list drives the adapter's rows. Parameter types 64 and 65
 * give the timer that the machine is using, and the row matching it shows its toggle on. A row's
 * toggle or delete action calls the view model, and a true value from getSuccess reloads the list.
 * Each observer is attached in onViewCreated before the load that feeds it is started.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertHelper
import app.ui.restart.BaseFragment
import app.dialogs.CheckboxDialog
import app.dialogs.TitledBottomSheet
import it.zensalio.AnalyticsHelper
import app.ui.binding.AutoOnItemBinding
import app.ui.binding.RalviTecAutoOnBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import model.AutoOnTimer
import androidx.navigation.fragment.NavHostFragment
import app.alralix.AddTimerPickerDialogFragment
import app.alralix.TimeSelectedListener
import app.ralvitec.RalviTecViewModel

/**
 * Also acts as the picker's TimeSelectedListener, so the chosen time comes back through
 * onTimeSelected.
 */
class RalviTecAutoOnFragment : BaseFragment(), TimeSelectedListener {

    private val binding by ViewBindingFragmentPropertyDelegate(this, RalviTecAutoOnBinding::inflate)
    /**
     * Activity-scoped, so timers, parameters and success state are shared with other fragments of
     * the same activity and outlive this view.
     */
    private val viewModel by activityViewModels<RalviTecViewModel>()

    /**
     * Last list received from the view model, with null stored as empty.
     */
    private var timers: List<AutoOnTimer> = emptyList()
    /**
     * Timer built from the machine parameters. It stays null until hour, minute and period have
     * all been read.
     */
    private var newTimer: AutoOnTimer? = null
    /**
     * Kept so onTimeSelected can dismiss the sheet that produced the time.
     */
    private var bottomSheet: TitledBottomSheet? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    // As on the settings screen: the machine's answers (the auto-on hour and minute read below)
    // reach the view model only while it listens.
    override fun onStart() {
        super.onStart()
        viewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_ADDNEWTIME)
        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context,"machine_tab")
        // Without a selected machine, the name label is hidden and cleared rather than left
        // holding an earlier name.
        if (MachineManager.getInstance().getSelectedMachine() != null) {
            binding.headerLayout.machinenameTextview.isVisible = true
            binding.headerLayout.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().getSelectedMachine())
        } else {
            binding.headerLayout.machinenameTextview.isVisible = false
            binding.headerLayout.machinenameTextview.text = ""
        }
        binding.btnBack.setOnClickListener {
            NavHostFragment.findNavController(this@RalviTecAutoOnFragment).navigateUp()
        }
        binding.addTimeBtn.setOnClickListener {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_SETAUTOON)
            // A new sheet is created on each tap, replacing the field, so only the latest one is
            // dismissed later.
            bottomSheet = TitledBottomSheet(
                "Set auto on",
                AddTimerPickerDialogFragment.newInstance(this@RalviTecAutoOnFragment)
            )
            bottomSheet!!.show(parentFragmentManager, "AUTO_ON")
        }

        with(binding.timerRv) {
            adapter = TimerAdapter(object : TimerActionListener {
                override fun onToggle(timer: AutoOnTimer, existing: Boolean) {
                    // Switching on sends this row's timer to the machine and reports auto-on
                    // enabled. Switching off sends no timer and only reports it disabled.
                    if (existing) {
                        viewModel.sendAutoOnToMachine(timer)
                        viewModel.updateSuccess(autoOnEnabled = true)
                    } else {
                        viewModel.updateSuccess(autoOnEnabled = false)
                    }
                }

                // Here existing is the row's toggle state when delete was tapped. Deleting the
                // active timer also reports auto-on disabled. Nothing is deleted unless Yes is
                // pressed.
                override fun onDelete(timer: AutoOnTimer, existing: Boolean) {
                    AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_DELETEAUTOON)
                    CheckboxDialog(binding.root.context).apply {
                        setFooterText("delete_auto_on")
                        setHeaderText("delete_auto_on_subtitle")
                        setSecondaryButton("ALERT_BUTTON_YES") {
                            AnalyticsHelper.logMachineAutoOnDeleted(requireContext())
                            dismiss()
                            viewModel.deleteTimer(timer)
                            if (existing) viewModel.updateSuccess(autoOnEnabled = false)
                        }
                        setPrimaryButton("ALERT_BUTTON_NO") {
                            dismiss()
                        }
                        setCloseClickListener {
                            dismiss()
                        }
                        show()
                    }
                }

            })
        }
        // Switches between the list and the empty-state text, then hands the same list to the
        // adapter.
        viewModel.getTimers().observe(viewLifecycleOwner, Observer {
            timers = it ?: listOf()
            if (timers.isEmpty()) {
                binding.timerRv.isVisible = false
                binding.textTitle.isVisible = true
            } else {
                binding.timerRv.isVisible = true
                binding.textTitle.isVisible = false
            }
            (binding.timerRv.adapter as TimerAdapter).setItems(timers)
        })
        // Each true value reloads the timers so the list shows the change. False is ignored.
        viewModel.getSuccess().observe(viewLifecycleOwner, Observer { success ->
            if (success) {
                viewModel.loadTimers()
            }
        })
        // Started after both observers above are attached.
        viewModel.loadTimers()


        //To get saved settings
        var startHour: Int? = null
        var startMinute: Int? = null
        var period: String? = null
        viewModel.getParameters().observe(viewLifecycleOwner, Observer { parameters ->
            parameters.forEach {
                // Any other types in the list are skipped.
                when (it.type) {
                    // Auto-on start hour, converted to 12-hour format
                    64 -> {
                        // Hours 12 to 23 become 12, 1 to 11 with "PM"; e.g. 14 -> "02" PM. Hour 0
                        // becomes 12 "AM".
                        startHour = (it.longValue.toInt() + 11) % 12 + 1
                        period = if (it.longValue.toInt() >= 12) "PM" else "AM"
                    }
                    // Auto-on start minute
                    65 -> startMinute = it.longValue.toInt()
                    63 -> Log.d("TEST", "autostart = ${it.isEnabled}")
                }
            }
            // Example: hour 14 and minute 5 give hour "02", min "05", type "PM", padded to match
            // the strings stored in the list rows.
            if (startHour != null && startMinute != null && period != null) {
                newTimer = AutoOnTimer(
                    hour = String.format("%02d", startHour),
                    min = String.format("%02d", startMinute),
                    type = period!!,
                    machineSerialNumber = MachineManager.getInstance().getSelectedMachine().serialNumber
                )
                (binding.timerRv.adapter as TimerAdapter).setSelectedTimer(newTimer)
            }
        })
        // Its result arrives through the parameters observer above.
        viewModel.loadParameters()
    }

    /**
     * Keeps its own copy of the list and the selected timer. Either setter redraws every row.
     */
    inner class TimerAdapter(private val listener: TimerActionListener) :
        RecyclerView.Adapter<TimerAdapter.TimerViewHolder>() {

        private var timers: List<AutoOnTimer> = emptyList()
        private var selectedTimer: AutoOnTimer? = null

        override fun onBindViewHolder(holder: TimerViewHolder, position: Int) {
            // Each row gets the same listener, passed in when the adapter is built.
            holder.bind(timers[position], listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerViewHolder {
            val itemBinding = AutoOnItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TimerViewHolder(itemBinding)
        }

        fun setItems(data: List<AutoOnTimer>) {
            timers = data
            notifyDataSetChanged()
        }

        fun setSelectedTimer(timer: AutoOnTimer?) {
            selectedTimer = timer
            notifyDataSetChanged()
        }

        inner class TimerViewHolder(private val binding: AutoOnItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: AutoOnTimer, listener: TimerActionListener) {
                val hour = item.hour
                val minute = item.min
                val type = item.type
                // Example: hour "07" and min "30" show "07:30", with the period in its own label.
                binding.autoOnTimeValueLabel.text = "$hour:$minute"
                binding.autoOnTimeFormatLabel.text = type

                // The toggle is on only when hour, minute and period all match the timer read from
                // the machine parameters. This is a string comparison, so both sides must be
                // zero-padded to two digits. A recycled row still holds the listener of the timer
                // it showed before: it is dropped first, so binding a row does not fire onToggle.
                binding.toggle.setOnCheckedChangeListener(null)
                binding.toggle.isChecked =
                    hour == selectedTimer?.hour && minute == selectedTimer?.min && type == selectedTimer?.type
                // the label reads as the switch shows
                binding.toggleValueLabel.text = if (binding.toggle.isChecked) "On" else "Off"
                // Reads the toggle at tap time, so a row switched on by hand counts as existing
                // even if it differs from selectedTimer.
                binding.deleteButton.setOnClickListener {
                    listener.onDelete(item, binding.toggle.isChecked)
                }
                // A user flip does not change selectedTimer. The next rebind sets the toggle back
                // to the parameter-based match.
                binding.toggle.setOnCheckedChangeListener { button, isChecked ->
                    binding.toggleValueLabel.text = if (isChecked) "On" else "Off"
                    listener.onToggle(item, isChecked)
                }
            }
        }

        override fun getItemCount(): Int {
            // Counts the adapter's own list, not the fragment's timers field.
            return timers.size
        }
    }

    /**
     * Expects text such as "7:05 PM". Splitting on the space gives "7:05" and "PM", and then hour
     * "07", minute "05", format "PM". Text with no space or colon throws an index error, and
     * non-numeric parts throw NumberFormatException.
     */
    override fun onTimeSelected(timeSelected: String) {
        AnalyticsHelper.logMachineAutoOn(requireContext())
        // The sheet is closed before the timer is added. The new row appears once the view model
        // updates its timer list.
        bottomSheet?.dismiss()
        val time = timeSelected.split(" ")
        val hour = String.format("%02d", time[0].split(":")[0].toInt()) // Đảm bảo có 2 chữ số
        val minute = String.format("%02d", time[0].split(":")[1].toInt())
        val timeFormat = time[1]
        viewModel.addTimer(hour, minute,timeFormat)
    }

    /**
     * The existing flag carries the row's toggle state: the new state for onToggle, and the
     * current state for onDelete.
     */
    interface TimerActionListener {
        fun onToggle(timer: AutoOnTimer, existing: Boolean)
        fun onDelete(timer: AutoOnTimer, existing: Boolean)
    }
}
