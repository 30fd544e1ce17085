/*
 * Shows and changes a machine's auto-off timer. On view creation it fills the shared header
 * (machine status, title, machine name), shows the current auto-off label split into a value and a
 * unit, and builds the picker options according to the selected machine's connection type. The
 * edit button opens a bottom sheet picker with this fragment as its listener. onOptionSelected
 * then updates the labels, maps the chosen label to an index, and sends it through the
 * activity-scoped RalviTecViewModel. It shows a loading dialog and navigates up five seconds
 * later.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ralvitec.RalviTecViewModel
import machine.viewmodel.MachineViewModel
import app.dialogs.TimedMessageDialog
import app.dialogs.TitledBottomSheet
import app.ui.binding.RalviTecAutoOffBinding
import app.ui.restart.BaseFragment
import app.alralix.OptionSelectedListener
import app.alralix.TimerPickerDialogFragment
import app.alralix.timerOffLabel
import app.coffee.PrinoZoStatusHelper
import app.coffee.isWifiType
import app.alerts.AlertHelper
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class RalviTecAutoOffFragment : BaseFragment(), OptionSelectedListener {

    private val bindingDelegate = ViewBindingFragmentPropertyDelegate(this, RalviTecAutoOffBinding::inflate)
    private val binding by bindingDelegate

    private val timerViewModel by activityViewModels<RalviTecViewModel>()
    private val homeViewModel by activityViewModels<MachineViewModel>()

    private var autoOffDialog: TitledBottomSheet? = null

    /**
     * Assigned in onCreateView, so onOptionSelected relies on the view having been created before
     * any option is picked.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val context = binding.root.context

        // Rebuilt each time the view is created; cancelable, so the user can close it before the
        // delayed dismiss in onOptionSelected runs.
        loadingDialog = TimedMessageDialog(context, "", R.drawable.loading_bean_system, tintColor = -1).apply { setCancelable(true) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val selectedMachine = MachineManager.getInstance().selectedMachine

        // Wi-Fi machines have no "3" option in the timer list
        val timerValues = if (isWifiType(selectedMachine?.connectionType)) {
            // The picker shows these labels in array order, so the Wi-Fi list has four entries and
            // the other list has five.
            arrayOf(
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_0"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_1"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_2"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_4")
            )
        } else {
            arrayOf(
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_0"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_1"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_2"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_3"),
                stringResolver.resolve(requireContext(), "VIEW_F251_LABEL_TIMER_OFF_4")
            )
        }

        // Reads the delegate once so the calls below share one binding instance.
        val binding = binding

        PrinoZoStatusHelper.updatePrinoZoView(
            binding.headerBinding.prinozoImageview,
            binding.headerBinding.prinozoTextview,
            homeViewModel.readyLive,
            requireContext(),
            offlineCallback = { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
            standbyCallback = { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
            navigateToPrinoZoCallback = { startActivity(Intent(requireContext(), PrinoZoActivity::class.java)) })

        binding.headerBinding.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")

        val machineNameTv = binding.headerBinding.machinenameTextview
        // Without a selected machine the name view is hidden and cleared rather than left with
        // stale text.
        if (MachineManager.getInstance().selectedMachine != null) {
            machineNameTv.visibility = View.VISIBLE
            machineNameTv.text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            machineNameTv.visibility = View.GONE
            machineNameTv.text = ""
        }

        // The label shown on entry is chosen from the value held in timerViewModel.getTemperature(). It
        // is split the same way as a picked option, so both paths fill the two text views alike.
        val initialAutoOffValue = stringResolver.resolve(binding.root.context,
            timerOffLabel(timerViewModel.getTemperature())).replace("\u00A0", " ").split(" ")

        with(binding) {
            autoOnTimeValueTv.text = initialAutoOffValue[0]
            // A label with no space gives one token, so the unit view keeps whatever text it
            // already had.
            if (initialAutoOffValue.size > 1)
                autoOnTimeFormatTv.text = initialAutoOffValue[1]

            btnBack.setOnClickListener {
                navigateBack(it)
            }

            editBtn.setOnClickListener {
                showTimerPicker(timerValues, it)
            }
        }
    }

    private fun showTimerPicker(timerValues: Array<String>, sourceView: View) {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_AUTOOFF)
        autoOffDialog = TitledBottomSheet("set_auto_off",
            TimerPickerDialogFragment.newInstance(timerValues, timerViewModel.getTemperature(), this)).also {
            it.show(parentFragmentManager, FRAG_TAG_AUTO_OFF)
        }
    }

    private fun navigateBack(sourceView: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onOptionSelected(stringValue: String) {
        autoOffDialog?.dismiss()

        // Non-breaking spaces become plain spaces so that split separates the number from its unit
        // in the same way as the initial label.
        val values = stringValue.replace("\u00A0", " ").split(" ")

        val binding = binding
        binding.autoOnTimeValueTv.text = values[0]
        if (values.size > 1)
            binding.autoOnTimeFormatTv.text = values[1]

        // Maps the chosen label to the auto-off index sent to the machine
        val autoOffIndex = when(isWifiType(MachineManager.getInstance().selectedMachine?.connectionType)) {
            true -> {
                when(values[0]) {
                    "1" -> 2
                    "3" -> 3
                    "30" -> 1
                    else -> 0
                }
            } else -> {
                when(values[0]) {
                    "1" -> 2
                    "2" -> 3
                    "3" -> 4
                    "30" -> 1
                    else -> 0
                }
            }
        }

        // The loading dialog stays open until the delayed callback below, whatever the outcome of
        // the send.
        loadingDialog.show()
        timerViewModel.sendAutoOffToMachine(autoOffIndex)
        // After 5000 ms the dialog is dismissed and the screen closes. The view check skips
        // navigation if the fragment's view has already been destroyed.
        Handler(Looper.getMainLooper()).postDelayed({
            loadingDialog.dismiss()
            if (view == null) return@postDelayed
            NavHostFragment.findNavController(this).navigateUp()
        }, 5000L)
    }

    companion object {
        /**
         * Tag under which the auto-off sheet is added to parentFragmentManager.
         */
        private const val FRAG_TAG_AUTO_OFF = "AUTO_OFF"
    }
}
