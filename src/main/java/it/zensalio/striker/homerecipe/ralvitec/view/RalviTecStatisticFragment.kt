/*
 * Fills a RecyclerView with named counter values taken from the activity-scoped
 * MachineStatisticViewModel. Each new view first resets that view model, then picks its source
 * from the selected machine's connection type. On Wi-Fi, buildTotalItems builds the list once;
 * otherwise an observer on statisticsLiveData receives the result of readStatisticalParameters.
 * register and unregister bracket the started period, and reset runs again when the view is
 * destroyed. The adapter is a fragment field, so it outlives a destroyed view and is attached
 * again to each new list.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics2.MachineManager
import app.alerts.AlertHelper
import app.coffee.PrinoZoStatusHelper
import app.ralvitec.MachineStatisticViewModel
import app.recipes.TypedArgs
import app.statistics.StatisticItem
import app.ui.binding.RalviTecStatisticBinding
import app.ui.binding.StatisticItemBinding
import app.ui.restart.BaseFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel

/** The machine's counters: read from the cloud properties on Wi-Fi, requested from the machine otherwise. */
class RalviTecStatisticFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, RalviTecStatisticBinding::inflate)
    /**
     * Shared with the activity, so its state outlives this fragment's view; that is why reset runs
     * both before each read and in onDestroyView.
     */
    private val viewModel: MachineStatisticViewModel by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()
    private val adapter = StatisticsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logged in onCreateView, so it fires once per view creation, including a return from the
        // back stack.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.MACHINE_STATISTICS_SCREEN)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the view model stays registered only while the
        // screen is started.
        viewModel.register()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a read still in flight, so its items are not published after the screen is left.
        viewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PrinoZoStatusHelper.updatePrinoZoView(binding.headerLayout.prinozoImageview, binding.headerLayout.prinozoTextview,
            machineViewModel.readyLive, requireContext(),
            offlineCallback = { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
            standbyCallback = { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
            navigateToPrinoZoCallback = { startActivity(Intent(requireContext(), PrinoZoActivity::class.java)) }
        )
        binding.headerLayout.titleTextview.text = stringResolver.resolve(binding.root.context, "machine_tab")
        val machine = MachineManager.getInstance().selectedMachine
        binding.headerLayout.machinenameTextview.visibility = if (machine != null) View.VISIBLE else View.GONE
        binding.headerLayout.machinenameTextview.text = AlertHelper.getMachineName(machine).orEmpty()

        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.statisticsList.layoutManager = LinearLayoutManager(requireContext())
        binding.statisticsList.adapter = adapter

        viewModel.reset()
        // With no selected machine the connection type passed is null. Whenever isWifiConnection
        // returns false, the machine is asked directly.
        if (AnalyticsHelper.isWifiConnection(MachineManager.getInstance().currentSelectedEcam?.connectionType)) {
            // The list is shown once; nothing updates it while the screen stays open.
            adapter.show(viewModel.buildTotalItems(requireContext()))
        } else {
            // Bound to the view lifecycle, so the observer stops with the view. Any TypedArgs
            // other than a ValueArgs holding a non-null list is ignored, and the previous rows
            // stay.
            viewModel.statisticsLiveData.observe(viewLifecycleOwner) { resource ->
                if (resource is TypedArgs.ValueArgs) resource.value?.let { adapter.show(it) }
            }
            viewModel.readStatisticalParameters(requireContext())
        }
    }

    private class StatisticsAdapter : RecyclerView.Adapter<StatisticsAdapter.Holder>() {
        private var items: List<StatisticItem> = emptyList()

        class Holder(val binding: StatisticItemBinding) : RecyclerView.ViewHolder(binding.root)

        fun show(statistics: List<StatisticItem>) {
            // toList copies the items, so a later change to the caller's list does not alter the
            // rows; every row is then redrawn.
            items = statistics.toList()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(StatisticItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.statisticName.text = items[position].name
            // The value is shown through toString, with no unit or formatting.
            holder.binding.statisticValue.text = items[position].value.toString()
        }

        override fun getItemCount() = items.size
    }
}
