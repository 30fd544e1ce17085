/*
 * Shows the connected machine's coffee temperature setting and lets the user change it. On view
 * creation it shows a loading dialog, fills the header with machine status and name, and observes
 * two view-model streams: the temperature count builds the label list, and parameter updates set
 * the selected index. Once labels exist the loading dialog closes, and the edit button opens a
 * bottom-sheet picker whose choice is shown and sent through the view model. Event bus
 * registration is tied to onStart/onStop.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.alerts.AlertHelper
import app.ui.restart.BaseFragment
import prinozo.viewmodel.PrinoZoViewModel
import app.dialogs.TimedMessageDialog
import app.dialogs.TitledBottomSheet
import androidx.navigation.fragment.NavHostFragment
import app.coffee.PrinoZoStatusHelper
import it.zensalio.R
import app.ui.binding.CoffeeTemperatureSettingsBinding
import it.zensalio.ecam.model.Parameter
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import machine.viewmodel.MachineViewModel
import app.ralvitec.RalviTecViewModel
import app.alralix.TemperaturePickerDialogFragment
import app.alralix.TemperatureSelectedListener

class RalviTecCoffeeTemperatureFragment : BaseFragment(),
  TemperatureSelectedListener {

  private val binding by ViewBindingFragmentPropertyDelegate(
    this,
    CoffeeTemperatureSettingsBinding::inflate
  )
  private val temperatureViewModel: RalviTecViewModel by activityViewModels()
  private val machineViewModel: MachineViewModel by activityViewModels()
  private val viewModel: PrinoZoViewModel by activityViewModels()

  /**
   * Emptied in onViewCreated and filled only by populateTemperatures; every index into it comes
   * from the view model's selected index or the picker.
   */
  private lateinit var temperatureArray: Array<String>
  private lateinit var loadingDialog: TimedMessageDialog
  private var temperatureDialog: TitledBottomSheet? = null
  /**
   * Becomes true once labels exist, so parameter updates that arrive earlier only store the index
   * and never index the still-empty array.
   */
  private var temperatureLoaded: Boolean = false

  private fun onBackClicked(v: View?) {
    NavHostFragment.findNavController(this).navigateUp()
  }

  private fun showTemperatureDialog(canDelete: Boolean?, v: View?) {
    // Until a non-null count has arrived the array is empty, so the edit button does nothing.
    if (temperatureArray.isEmpty()) return
    val dialogTitle =
      stringResolver.resolve(requireContext(), "coffee_temperature_title")
    // A null canDelete counts as false; the value is read once in onViewCreated, so later changes
    // do not reach the subtitle.
    var dialogSubtitle =
      if (canDelete == true)
        stringResolver.resolve(requireContext(), "coffee_temperature_bean")
      else stringResolver.resolve(
          requireContext(),
          "coffee_temperature_no_bean"
        )
    val editCoffeeTemp =
      stringResolver.resolve(requireContext(), "edit_coffee_temperature")
    // The picker opens on the stored index and reports the user's pick back through
    // onTemperatureSelected on this fragment.
    val dialogBody = TemperaturePickerDialogFragment.newInstance(
      temperatureArray,
      temperatureViewModel.getSelectedIndex(),
      dialogTitle,
      dialogSubtitle,
      this
    )
    temperatureDialog = TitledBottomSheet(editCoffeeTemp, dialogBody)
    temperatureDialog?.show(parentFragmentManager, "TEMP")
  }

  private fun onCounterChanged(counter: Int?) {
    Log.d("TEST", "counter is $counter")
    populateTemperatures(counter)
  }

  private fun onParametersChanged(parameters: List<Parameter>) {
    parameters.forEach { parameter ->
      // parameter 61 carries the selected temperature index
      if (parameter.type == 61) {
        Log.d("TEST", "temperature is ${parameter.longValue.toInt()}")
        temperatureViewModel.setSelectedIndex(parameter.longValue.toInt())
        // If a parameter with index 2 arrives before the count, only the index is kept;
        // populateTemperatures later shows label 2.
        if (temperatureLoaded) {
          binding.coffeeTempValue.text =
            temperatureArray[temperatureViewModel.getSelectedIndex()]
        }
      }
    }
  }

  private fun populateTemperatures(counter: Int?) {
    Log.d("TEST", "temperature size is ${counter}")

    // A null count leaves the labels empty and the loading dialog open until its 5000 ms timeout.
    counter?.let {
      // A count of 4 or more gives four labels (indices 0 to 3); any count of 3 or less, even 0,
      // gives three labels (0 to 2).
      if (it > 3) {
        temperatureArray = arrayOf(
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_0"),
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_1"),
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_2"),
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_3")
        )
      } else {
        temperatureArray = arrayOf(
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_0"),
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_1"),
          stringResolver.resolve(requireContext(), "VIEW_C12_TEMP_2")
        )
      }

      // The stored index must fall inside the array just built; an index of 3 with three labels
      // would throw.
      binding.coffeeTempValue.text =
        temperatureArray[temperatureViewModel.getSelectedIndex()]
      temperatureLoaded = true
      loadingDialog.hide()
      loadingDialog.dismiss()
    }
  }

  /**
   * The label changes at once; a later parameter update with type 61 overwrites it with the value
   * the machine reports.
   */
  override fun onTemperatureSelected(index: Int) {
    temperatureDialog?.dismiss()
    binding.coffeeTempValue.text = temperatureArray[index]
    temperatureViewModel.setMachineTemperature(index)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Built here rather than in onViewCreated because onViewCreated shows it at its end.
    loadingDialog = TimedMessageDialog(
      binding.root.context,
      stringResolver.resolve(requireContext(), "SENDING_DATA_LOADING_TEXT"),
      R.drawable.loading_bean_system,
      tintColor = -1,
      timeoutMillis = 5000L
    )
    return binding.root
  }

  /**
   * Settings are read again as the fragment is destroyed.
   */
  override fun onDestroy() {
    temperatureViewModel.readSettings()
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    // Registered here and unregistered in onStop, so events are only received while the fragment
    // is started.
    temperatureViewModel.registerEventBus()
    viewModel.registerEventBus()
  }

  override fun onStop() {
    super.onStop()
    temperatureViewModel.unregisterEventBus()
    viewModel.unregisterEventBus()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    temperatureArray = arrayOf()
    val canDelete = viewModel.canDelete.value
    PrinoZoStatusHelper.updatePrinoZoView(
      binding.headerLayout.prinozoImageview,
      binding.headerLayout.prinozoTextview,
      machineViewModel.readyLive,
      requireContext(),
      { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
      { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
      { startActivity(Intent(requireContext(), PrinoZoActivity::class.java)) })
    binding.headerLayout.titleTextview.text =
      stringResolver.resolve(binding.root.context, "machine_tab")
    // The name is shown only while a machine is connected; otherwise the field is hidden and
    // cleared.
    MachineManager.getInstance().connectedMachine?.let {
      binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
      binding.headerLayout.machinenameTextview.text =
        AlertHelper.getMachineName(MachineManager.getInstance().connectedMachine)
    } ?: run {
      binding.headerLayout.machinenameTextview.visibility = View.GONE
      binding.headerLayout.machinenameTextview.text = ""
    }
    binding.backButton.setOnClickListener(::onBackClicked)
    binding.editButton.setOnClickListener {
      showTemperatureDialog(
        canDelete,
        it
      )
    }
    // Both observers are bound to the view lifecycle, so they stop with the view while the
    // activity-scoped view models live on.
    temperatureViewModel.getTemperatureLiveData().observe(viewLifecycleOwner) {
      onCounterChanged(it)
    }
    temperatureViewModel.getParameters().observe(viewLifecycleOwner) { onParametersChanged(it) }
    loadingDialog.show()
  }
}
