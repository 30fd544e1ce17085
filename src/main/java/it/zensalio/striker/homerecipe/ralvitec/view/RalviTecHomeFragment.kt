/*
 * Shows the machine settings screen for the selected machine. It fills the header and setting
 * rows, shows only the rows that the machine's defaults entry enables, and keeps their values in
 * step with the parameter list published by the activity-scoped RalviTecViewModel. Settings are
 * read by scheduleStatusRefresh, and each toggle sends its new state through setParamOnMachine.
 * The screen's values are written only in the observer of getParameters(). A loading dialog covers
 * the first five seconds, and after that any parameter update closes it.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.alerts.AlertHelper
import app.coffee.BeverageUtils
import app.coffee.PrinoZoStatusHelper
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.ralvitec.RalviTecViewModel
import app.alralix.RalviTecNavigation
import app.alralix.timerOffLabel
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.RalviTecHomeBinding
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel

class RalviTecHomeFragment : BaseFragment() {

    /**
     * The binding is created through the delegate with RalviTecHomeBinding::inflate and is first
     * used in onCreateView, whose returned root becomes the fragment's view.
     */
    private val binding by ViewBindingFragmentPropertyDelegate(this, RalviTecHomeBinding::inflate)
    /**
     * Built in onCreateView, so every show or dismiss must come after that point.
     */
    private lateinit var loadingDialog: TimedMessageDialog
    /**
     * Both view models are activity-scoped, so their state outlives this fragment and is the same
     * instance other fragments in the activity get through activityViewModels.
     */
    private val viewModel: RalviTecViewModel by activityViewModels()
    private val sharedViewModel: MachineViewModel by activityViewModels()

    // Re-reads the settings every 6 s until the selected machine reports hasDsn()
    private fun scheduleStatusRefresh() {
        // The guard is checked again on every delayed callback, so the loop ends by itself once
        // the fragment is hidden, removed or detached, or once its view is gone.
        if (!isDetached && !isRemoving && !isHidden && view != null) {
            viewModel.readSettings()
            val machine = MachineManager.getInstance().selectedMachine
            // A null selection keeps polling as well. For example, a machine without a DSN is read
            // on the first call, then 6 s later, then 12 s later, and so on, with one readSettings
            // per pass until hasDsn() turns true.
            if (machine == null || !machine.hasDsn()) {
                Handler(Looper.getMainLooper()).postDelayed({ scheduleStatusRefresh() }, 6000)
            }
        }
    }

    /**
     * Stays true for the first 5 s after onViewCreated. While it is true, parameter updates leave
     * the loading dialog up, so the start-up dialog is closed only by the timer at the end of
     * onViewCreated.
     */
    private var keepLoading = true
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_SETTINGS_SCREEN)
        // Uses binding.root's context, so the binding is inflated here, before the root is
        // returned.
        loadingDialog = TimedMessageDialog(
            binding.root.context, stringResolver.resolve(requireContext(), "SENDING_DATA_LOADING_TEXT"),
            R.drawable.loading_bean_system, tintColor = -1
        )
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Registration is paired across onStart and onStop, so events keep arriving while the
        // fragment is paused but still started.
        viewModel.unregisterEventBus()
    }

    override fun onDestroyView() {
        // Closes any dialog still open, because a toggle's dialog is otherwise closed only by a
        // later parameter update, which may never come.
        loadingDialog.dismiss()
        super.onDestroyView()
    }
    override fun onStart() {
        super.onStart()
        viewModel.registerEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Configure PrinoZo header
        PrinoZoStatusHelper.updatePrinoZoView(binding.header.prinozoImageview, binding.header.prinozoTextview, sharedViewModel.readyLive, requireContext(), 
            offlineCallback = {
                PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver)
            },
            standbyCallback = {
                PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver)
            },
            navigateToPrinoZoCallback = {
                startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
            }
        )
        
        // AlertHelper.getMachineName may return null, and orEmpty turns that into an empty string,
        // so setName and the text views get text rather than null.
        val machine = MachineManager.getInstance().selectedMachine
        val name = AlertHelper.getMachineName(machine).orEmpty()
        viewModel.setName(name)
        binding.coffeeMachineValue.text = viewModel.getName()
        binding.header.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")
        // The header label is shown only while a machine is selected. With none selected, it is
        // hidden and cleared.
        if (MachineManager.getInstance().selectedMachine != null) {
            binding.header.machinenameTextview.apply {
                visibility = View.VISIBLE
                text = name
            }
        } else {
            binding.header.machinenameTextview.apply {
                visibility = View.GONE
                text = ""
            }
        }

        // Row visibility comes from the defaults entry for viewModel.getMachineName(), which is a
        // separate call from the display name set above. These visibilities are set before the
        // observer is registered, which matters because the type 63 case updates only visible
        // rows.
        val machineName = viewModel.getMachineName()
        val defaults = DefaultsTable.getInstance(binding.root.context).getDefaultValuesForMachine(machineName)
        binding.let {
            it.autoOffLayout.visibility = if (defaults.isAutoOffSettings) View.VISIBLE else View.GONE
            it.autoOnLayout.visibility = if (defaults.isAutoStartSettings) View.VISIBLE else View.GONE
            it.showTimeLayout.visibility = if (defaults.isTimeSettings) View.VISIBLE else View.GONE
            it.waterHardnessLayout.visibility = if (defaults.isWaterHardnessSettings) View.VISIBLE else View.GONE
            it.waterFilterLayout.visibility = if (defaults.isWaterSettings) View.VISIBLE else View.GONE
            it.cupLightingLayout.visibility = if (defaults.isCupLightSettings) View.VISIBLE else View.GONE
            it.cupWarmerLayout.visibility = if (defaults.isCupWarmerSettings) View.VISIBLE else View.GONE
            it.beepFunctionLayout.visibility = if (defaults.isBuzzerSettings) View.VISIBLE else View.GONE
            it.energySavingLayout.visibility = if(defaults.isEnergySaveSettings) View.VISIBLE else View.GONE
            it.coffeeTempLayout.visibility = if (defaults.isGlobalTemperature) View.VISIBLE else View.GONE
            // The coffee type row needs more than one grinder: a count of 1 hides it and a count
            // of 2 shows it.
            it.coffeeTypeLayout.visibility = if (defaults.getnGrinders() > 1) View.VISIBLE else View.GONE
            it.changePinLayout.visibility = if (defaults.isPinSettings) View.VISIBLE else View.GONE
            // Statistics are hidden only when a selected machine has a DSN and isStriker() is
            // false. With no selected machine, or a machine without a DSN, the row is shown.
            it.statisticsLayout.visibility = MachineManager.getInstance().selectedMachine?.let {
                if(!it.hasDsn() || PrinoZoStatusHelper.isStriker())
                    View.VISIBLE
                else
                    View.GONE
            } ?: View.VISIBLE

        }


        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        // Each emission walks the whole list, and types with no branch are ignored.
        viewModel.getParameters().observe(viewLifecycleOwner) { parameters ->
            for (parameter in parameters) {
                Log.d("TEST", "return parameter: ${parameter.type} -> ${parameter.longValue.toInt()}")
                when (parameter.type) {
                    // On/off flags of energy saving, beep, cup lighting and cup warmer
                    63 -> binding.let {
                        // Setting isChecked from code does not fire the toggles' click listeners,
                        // so mirroring the machine state here sends nothing back. Hidden rows are
                        // skipped and keep their previous state.
                        if (binding.energySavingLayout.visibility == View.VISIBLE) {
                            it.energySavingValue.text = if (parameter.isRunning) {
                                "on"
                            } else {
                                "off"
                            }

                            it.energySavingToggle.isChecked = parameter.isRunning
                        }

                        if (binding.beepFunctionLayout.visibility == View.VISIBLE) {
                            it.beepFunctionValue.text = if (parameter.isAlerting) {
                                "on"
                            } else {
                                "off"
                            }

                            it.beepFunctionToggle.isChecked = parameter.isAlerting
                        }

                        if (binding.cupLightingLayout.visibility == View.VISIBLE) {
                            it.cupLightingValue.text = if (parameter.isFault) {
                                "on"
                            } else {
                                "off"
                            }

                            it.cupLightingToggle.isChecked = parameter.isFault
                        }

                        if (binding.cupWarmerLayout.visibility == View.VISIBLE) {
                            it.cupWarmerValue.text = if (parameter.isStandby) {
                                "on"
                            } else {
                                "off"
                            }

                            it.cupWarmerToggle.isChecked = parameter.isStandby
                        }
                    }

                    // Water hardness, shown one-based
                    50 -> {
                        // A raw 0 is stored and shown as 1, and a raw 4 as 5.
                        val value = parameter.longValue.toInt()
                        viewModel.setHardness(value + 1)
                        binding.waterHardnessValue.text = "${value + 1}"
                    }

                    // First half of the pin code
                    95 -> binding.let {
                        // Each half is zero-padded to two digits. A raw 7 stores "07:", and a
                        // following type 96 value of 12 makes "07:12". Type 96 appends to whatever
                        // is already stored, so it depends on type 95 being handled first.
                        viewModel.setPinCode("${String.format("%02d", parameter.longValue.toInt())}:")
                    }

                    // Second half of the pin code
                    96 -> binding.let {
                        viewModel.setPinCode(viewModel.getPinCode() + String.format("%02d", parameter.longValue.toInt()))
                    }

                    // Coffee temperature, shown with the label its own screen gives the index
                    61 -> {
                        // The same raw index is stored as is and is also mapped through
                        // Temperature.fromCode to pick the label key.
                        viewModel.setSelectedIndex(parameter.longValue.toInt())
                        binding.coffeeTemperatureValue.text = stringResolver.resolve(requireContext(),
                            BeverageUtils.getTemperatureLabelKey(Temperature.fromCode(parameter.longValue.toInt()), false))
                    }
                    62 -> {
                        // Type 62 stores the raw value through setTemperature, while the auto-off
                        // row shows it through timerOffLabel.
                        val value = parameter.longValue.toInt()
                        viewModel.setTemperature(value)
                        binding.autoOffValue.text =
                            timerOffLabel(value)
                    }
                }
            }
            // During the first 5 s the dialog stays up whatever arrives. After that, any emission
            // closes a dialog opened by a toggle, even if the emission does not carry the toggled
            // value.
            if(!keepLoading) {
                loadingDialog.dismiss()
            }
        }

        // Each row opens its own destination through RalviTecNavigation. The view model is
        // activity-scoped, so the values stored above stay available after navigating.
        binding.coffeeMachineNameLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.editNameAction()
            )
        }

        binding.waterHardnessLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.waterHardnessAction()
            )
        }

        binding.showTimeLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.showTimeAction()
            )
        }

        binding.changePinLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.pinAction()
            )
        }

        binding.autoOnLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.autoOnAction()
            )
        }

        binding.autoOffLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.autoOffAction()
            )
        }

        binding.coffeeTypeLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.coffeeTypeNameAction()
            )
        }

        binding.coffeeTempLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.coffeeTemperatureAction()
            )
        }

        binding.statisticsLayout.setOnClickListener {
            findNavController().navigate(
                RalviTecNavigation.statisticAction()
            )
        }

        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        // The click listener runs after the switch has flipped, so isChecked is the requested new
        // state. The dialog then waits for a parameter update to close it.
        binding.energySavingToggle.setOnClickListener {
            loadingDialog.show()
            // Each toggle maps to one named argument: energy saving to energy, beep to beep, cup
            // lighting to cupLight and cup warmer to cupWarmer.
            viewModel.setParamOnMachine(
                energy = (it as SwitchCompat).isChecked,
            )
        }

        binding.beepFunctionToggle.setOnClickListener {
            loadingDialog.show()
            viewModel.setParamOnMachine(
                beep = (it as SwitchCompat).isChecked,
            )
        }

        binding.cupLightingToggle.setOnClickListener {
            loadingDialog.show()
            viewModel.setParamOnMachine(
                cupLight = (it as SwitchCompat).isChecked,
            )
        }

        binding.cupWarmerToggle.setOnClickListener {
            loadingDialog.show()
            viewModel.setParamOnMachine(
                cupWarmer = (it as SwitchCompat).isChecked,
            )
        }

        // The water filter row asks for confirmation instead of navigating directly. The yes
        // button, set as the secondary button, navigates with maintenance = true, while no and the
        // close icon only dismiss the dialog.
        binding.waterFilterLayout.setOnClickListener {

            CheckboxDialog(binding.root.context).apply {
                setFooterText(stringResolver.resolve(requireContext(), "water_filter"))
                setHeaderText(stringResolver.resolve(requireContext(), "VIEW_F251_OPEN_MANUAL"))
                setSecondaryButton("ALERT_BUTTON_YES") {
                    this.dismiss()
                    // Qualified with this@RalviTecHomeFragment because, inside apply, this refers
                    // to the dialog.
                    this@RalviTecHomeFragment.findNavController().navigate(
                        RalviTecNavigation.create(maintenance = true)
                    )
                }
                setPrimaryButton("ALERT_BUTTON_NO") {
                    this.dismiss()
                }
                setCloseClickListener {
                    this.dismiss()
                }
                show()
            }

        }


        // Start-up order: the dialog is shown, and then the first settings read runs at once.
        loadingDialog.show()
        scheduleStatusRefresh()

        // The timer clears keepLoading and closes the dialog after 5 s, whether or not any
        // parameters have arrived. From then on, parameter updates close the dialog themselves.
        Handler(Looper.getMainLooper()).postDelayed({
            keepLoading = false
            loadingDialog.dismiss()
        }, 5000)
    }
}
