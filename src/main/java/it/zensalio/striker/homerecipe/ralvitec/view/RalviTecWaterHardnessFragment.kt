/*
 * Lets the user pick a water hardness level on a seek bar and sends the choice to the machine
 * through the RalviTec view model. The header shows machine status, with tap actions for offline,
 * sleeping and ready states, plus the machine name. Picking a level shows a loading dialog and
 * sends the value. Each emission of the view model's auto-on live data closes that dialog and
 * shows a confirmation snackbar. The dialog is built in onCreateView, so it exists before any
 * listener set in onViewCreated can use it.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import app.alerts.AlertHelper
import analytics2.MachineManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentRalviTecWaterHardenssBinding
import app.coffee.PrinoZoStatusHelper
import app.coffee.BeverageUtils
import com.google.android.material.snackbar.Snackbar
import app.dialogs.TimedMessageDialog
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import it.zensalio.widget.ComboSeekBar
import app.ralvitec.RalviTecViewModel
import androidx.navigation.fragment.NavHostFragment
import app.ui.restart.BaseFragment
import machine.viewmodel.MachineViewModel

class RalviTecWaterHardnessFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(
        this,
        FragmentRalviTecWaterHardenssBinding::inflate
    )

    private val machineViewModel by activityViewModels<MachineViewModel>()
    private val ralviTecViewModel by activityViewModels<RalviTecViewModel>()
    /**
     * Assigned in onCreateView and used by the selection handler and the auto-on observer, both of
     * which are set up afterwards.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cancelable, so the user can close it even if no auto-on update arrives.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "SENDING_DATA_LOADING_TEXT",
            R.drawable.loading_bean_system,
            durationMillis = -1
        ).apply { setCancelable(true) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val helper = PrinoZoStatusHelper
        helper.updatePrinoZoView(
            binding.headerLayout.prinozoImageview,
            binding.headerLayout.prinozoTextview,
            machineViewModel.readyLive,
            requireContext(),
            {
                helper.showMachineOfflineDialog(
                    requireContext(),
                    stringResolver
                )
            },
            {
                helper.showMachineSleepingDialog(
                    requireContext(),
                    stringResolver
                )
            },
            {
                // Show Bean Adapt
                startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
            }
        )

        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")
        // The name is shown only when the manager holds a machine; otherwise the view is hidden
        // and cleared so no earlier name stays visible.
        if (MachineManager.getInstance().machine != null) {
            binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
            binding.headerLayout.machinenameTextview.text =
                AlertHelper.getMachineName(MachineManager.getInstance().machine)
        } else {
            binding.headerLayout.machinenameTextview.visibility = View.GONE
            binding.headerLayout.machinenameTextview.text = ""
        }

        binding.hardnessSeekBar.apply {
            // A last index of 4 gives the labels 0 to 4, five positions in all.
            populateSeekBar(this, 4)
            BeverageUtils.setSeekBarLabels(this, 0, 4)
            // Stored hardness counts from 1 and positions count from 0, so a hardness of 3 selects
            // position 2 and its thumb reads "3".
            setSelection(ralviTecViewModel.getHardness() - 1)
            setThumbText(ralviTecViewModel.getHardness().toString())
            onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                onWaterHardnessSelected(this, parent, view, position, id)
            }
        }

        binding.backButton.setOnClickListener{ onBackClick(it) }
        // Bound to the view lifecycle, so emissions stop reaching the dialog and binding once the
        // view is destroyed.
        ralviTecViewModel.getAutoOnLiveData().observe(viewLifecycleOwner) {
            onAutoOnUpdated(it)
        }
    }

    private fun onBackClick(view: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Closes the dialog that onWaterHardnessSelected opened.
     */
    private fun onAutoOnUpdated(unit: Unit) {
        loadingDialog.dismiss()
        showWaterHardnessSnackbar()
    }

    private fun showWaterHardnessSnackbar() {
        Snackbar.make(binding.root, stringResolver.resolve(binding.root.context, "water_hardness_snackbar"), Snackbar.LENGTH_SHORT)
            .apply {
                this.view.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            binding.root.context, R.color.dark_blue_striker
                        )
                    )
                }
            }.show()
    }

    /**
     * Fills the seek bar with the labels 0 to lastIndex.
     */
    private fun populateSeekBar(seekBar: ComboSeekBar, lastIndex: Int) {
        ArrayList<String>().let { labels ->
            if (lastIndex >= 0) {
                for (i in 0..lastIndex) {
                    labels.add(i.toString())
                }
            }
            seekBar.setAdapter(labels)
        }
    }

    private fun onWaterHardnessSelected(
        seekBar: ComboSeekBar,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Position 2 gives value 3 for the thumb and analytics, while the view model receives the
        // zero-based position 2.
        val value = position + 1
        seekBar.setSelection(position)
        seekBar.setThumbText(value.toString())

        // Stays open until the auto-on observer dismisses it or the user cancels it.
        loadingDialog.show()

        ralviTecViewModel.sendWaterHardness(position)

        AnalyticsHelper.logWaterHardnessChanged(requireContext(), value)
    }
}
