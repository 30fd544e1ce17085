/*
 * Shows the machine tab: a pager of machine cards, the selected machine's name in the toolbar, and
 * a column of status rows for its alarms and switches. Paired machines from the view model and
 * network machines from the wifi service are merged into one list, which refreshMachineList
 * reorders and filters before building a new pager adapter. A search started by refreshMachines
 * reports through connectionListener, and applyMachineLists turns the results into the names
 * shared with the view model. The refreshing and pendingRefresh flags hold off the add-machine
 * action until a running search has reported.
 */
package it.zensalio.striker.homerecipe.machine.view

import app.beverage.AlarmKey
import app.beverage.MachineAlarm
import app.beverage.MachineSwitch
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import presenter.MachinePresenter
import presenter.MachineView
import logging.Logger
import com.mitenia.aylasdk.AylaUser
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import pairing2.MachineDatabaseViewModel
import pairing2.SearchViewModel
import app.ui.restart.BaseFragment
import sharing.MachineStatus
import app.ui.binding.MachineFragmentBinding
import app.machine.MachineCardFragment
import app.machine.MachineDirections
import app.alerts.AlertHelper
import machine.viewmodel.MachineViewModel
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import model.PairedMachine
import app.coffee.PrinoZoStatusHelper
import app.coffee.BeverageUtils
import app.coffee.isBleMachine
import app.coffee.isWifiType
import app.coffee.setStrikeThrough
import java.util.Locale
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import java.util.ArrayList
import java.util.Comparator

private class OnlineMachineFilter : (String) -> Boolean {
    override fun invoke(onlineMachine: String): Boolean {
        val machinesOnline: ArrayList<EcamMachine> = ArrayList(MachineManager.getInstance().machinesByName.values);
        return machinesOnline.any { onlineMachine == it.originalName }
    }
}

private class NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}

private class CallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback.invoke()
}

private class SelectMachineAction(
    private val fragment: MachineFragment,
    private val machine: EcamMachine,
) : () -> Unit {
    override fun invoke() {
        // When the host is no MachinePresenter, the selection is skipped without error.
        (fragment.activity as? MachinePresenter)?.selectMachine(machine)
    }
}

private class PrinoZoNavigation(
    private val fragment: MachineFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(
            Intent(fragment.requireContext(), PrinoZoActivity::class.java)
        )
    }
}

private class AlarmClickAction(
    private val alarm: MachineAlarm,
    private val fragment: MachineFragment,
    private val currentMachineName: String,
) : () -> Unit {
    override fun invoke() {
        if (alarm == MachineAlarm.DESCALE_ALARM) {
            AnalyticsHelper.logMachineHowToDescaling(fragment.requireContext())
            fragment.showDescalingDialog(alarm.code, currentMachineName)
        } else {
            fragment.openSwitchScreen("alarm", alarm.code)
        }
    }
}

private class NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

// Orders the currently selected machine after the others.
private class MachineComparator<T> : Comparator<Any> {
        override fun compare(left: Any, right: Any): Int {
            left as EcamMachine
            right as EcamMachine
            return compareValues(
                left == MachineManager.getInstance().getSelectedMachine(),
                right == MachineManager.getInstance().getSelectedMachine()
            )
        }
    }

private class PageChangeLogger : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        // Nessuna operazione.
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Nessuna operazione.
    }

    override fun onPageSelected(position: Int) {
        Log.d("ViewPagerMachineFragment", "PagePosition: $position")
    }
}

private object MachineBindingInflater : (LayoutInflater) -> MachineFragmentBinding {
    override fun invoke(inflater: LayoutInflater): MachineFragmentBinding {
        return MachineFragmentBinding.inflate(inflater)
    }

}

private class ActivityCreationExtrasProvider(
    private val creationExtrasFactory: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        creationExtrasFactory?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

private class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

private class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}

private class ActivityCreationExtrasAlternate(
    private val creationExtrasFactory: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        creationExtrasFactory?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

private class ActivityViewModelStoreAlternate(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

private class ActivityViewModelFactoryAlternate(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}

private class ActivityCreationExtrasFallback(
    private val creationExtrasFactory: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        creationExtrasFactory?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

private class ActivityViewModelStoreFallback(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

private class ActivityViewModelFactoryFallback(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}

/**
 * Registers itself with the host presenter from onResume until onDestroy; the presenter drives it
 * through refresh and updateMachines.
 */
class MachineFragment : BaseFragment(), MachineView {
    private val bindingDelegate = ViewBindingFragmentPropertyDelegate(this, MachineFragmentBinding::inflate)
    private val binding: MachineFragmentBinding by bindingDelegate

    private var presenter: MachinePresenter? = null

    /**
     * True from refreshMachines or a granted permission until applyMachineLists,
     * updateMachineList's empty case or a cancelled activity result; while set, the add-machine
     * action is deferred.
     */
    private var refreshing: Boolean = false
    /**
     * Set when add-machine is tapped during a search, so applyMachineLists opens pairing instead
     * of updating names; refreshMachines clears it.
     */
    private var pendingRefresh: Boolean = false

    /**
     * Replaced with a fresh adapter on every refreshMachineList call.
     */
    private lateinit var machinesPagerAdapter: MachinesPagerAdapter
    /**
     * Shared by the add-machine wait, the proximity retry and the delete flow; each flow
     * overwrites it, and the delete observers act on whichever is current.
     */
    private var loadingDialog: TimedMessageDialog? = null
    private var proximityDialog: CheckboxDialog? = null
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {}

    /**
     * Shared with the view model through shareNames; applyMachineLists clears and refills it,
     * while updateMachineList only appends online network names.
     */
    private var machineNames: MutableList<String> = ArrayList()
    /**
     * Backing list for the pager: rebuilt by updateMachineList, trimmed by the delete observers
     * and reassigned to a filtered copy by refreshMachineList.
     */
    private var machines: MutableList<EcamMachine> = ArrayList()
    /**
     * Addresses recorded by addLocalMachines; trimmed only on deletedDsn, and used by
     * addMachinesFromDevice to skip network machines already added as paired.
     */
    private var machineAddresses: MutableList<String> = ArrayList()

    /**
     * Alarms last applied for a non-network machine, compared in onAlarmsChanged to decide whether
     * the row column must be rebuilt.
     */
    private var alarmItems: MutableList<AlarmKey> = ArrayList()
    /**
     * Alarms and switches already reported to analytics, so each is logged once until the
     * all-clear case empties both lists.
     */
    private val shownAlarms: MutableList<MachineAlarm> = ArrayList()
    private val shownSwitches: MutableList<MachineSwitch> = ArrayList()

    private val pairingViewModel: MachineDatabaseViewModel by activityViewModels()
    private val connectionViewModel: SearchViewModel by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()

    /**
     * Results are handed to postMachineLists, which applies them on the UI thread.
     */
    private val connectionListener = object : SearchViewModel.OnlineStatusListener {
        override fun onOnlineStatusResults(
            onlineMachines: ArrayList<EcamMachine>?,
            localMachines: ArrayList<EcamMachine>?,
        ) {
            postMachineLists(onlineMachines?.toMutableList(), localMachines?.toMutableList())
        }

        // A cancelled online check leads back to the bluetooth permission check, with this
        // fragment as the requester.
        override fun onOnlineCheckCancelled() {
            connectionViewModel.checkBluetoothPermission(this@MachineFragment)
        }
    }

    /**
     * Ignored while the fragment is not visible; onStart starts a search anyway when it comes
     * back.
     */
    override fun refresh() {
        if (isVisible) {
            refreshMachines()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The host activity must implement MachinePresenter; the non-null cast throws otherwise.
        presenter = activity as MachinePresenter

        // Mode and listener are set before any search starts, so results from refreshMachines
        // reach connectionListener.
        connectionViewModel.setSearchMode(SearchViewModel.SearchMode.CHECK_ONLINE_STATUS)
        connectionViewModel.setOnlineStatusListener(connectionListener)
        // Shared names and the once-per-alarm analytics lists start empty for each new view,
        // including the recreation forced by removeFragment.
        machineViewModel.shareNames = null
        shownAlarms.clear()
        shownSwitches.clear()

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.MACHINE_DETEAIL_SCREEN
        )
        // Deletion observers are registered before the first pager build below.
        observeLiveData()
        machineViewModel.shareNames = null

        with(binding) {
            updateHeaderName()
            // The top banner appears only when at least one share has been received.
            topLayout.visibility = if (machineViewModel.receivedShareCount > 0) View.VISIBLE else View.GONE

            if (MachineManager.getInstance().currentSelectedEcam != null) {
                toolbarBinding.machinenameTextview.run {
                    visibility = View.VISIBLE
                    text = AlertHelper.getMachineName(MachineManager.getInstance().currentSelectedEcam)
                }
            } else {
                toolbarBinding.machinenameTextview.run {
                    visibility = View.GONE
                    text = ""
                }
            }

            // Besides the name, the serial prefix of the selected machine's original name is
            // logged.
            if (MachineManager.getInstance().currentSelectedEcam != null) {
                toolbarBinding.machinenameTextview.run {
                    visibility = View.VISIBLE
                    val name = AlertHelper.getMachineName(
                        MachineManager.getInstance().currentSelectedEcam
                    )
                    text = name
                    Logger.log("DEBUG_LOG- sku: ${AlertHelper.extractSerialPrefix(MachineManager.getInstance().currentSelectedEcam.originalName)}")
                }
            } else {
                toolbarBinding.machinenameTextview.run {
                    visibility = View.GONE
                    text = ""
                }
            }

            footerTitleText.setStrikeThrough()
            firstTitleText.setStrikeThrough()

            // Builds the pager from whatever the list already holds; observed paired-machine data
            // rebuilds it later through updateMachineList.
            refreshMachineList()

            toolbarBinding.titleTextview.text = stringResolver.resolve(root.context, "machine_tab")
            toolbarBinding.addImageview.visibility = View.VISIBLE
            toolbarBinding.addTextview.visibility = View.VISIBLE
            toolbarBinding.addTextview.text = stringResolver.resolve(root.context, "add_machine")
            // The add button goes through onAddMachineClicked, which defers while a search is
            // running.
            toolbarBinding.addImageview.setOnClickListener(::onAddMachineClicked)

            setupPrinoZo()

            // Observers are tied to the view lifecycle, so they stop with the view and are
            // registered again when removeFragment recreates it.
            machineViewModel.machineListLive.observe(viewLifecycleOwner, ::onMachineListObserved)
            machineViewModel.readyLive.observe(viewLifecycleOwner, ::onConnectedChanged)
            machineViewModel.alarmsLive.observe(viewLifecycleOwner, ::onAlarmsChanged)
        }

        // Fetched after the observers exist, so its results update the status rows.
        machineViewModel.fetchMonitorData()
    }

    /**
     * With no search running, pairing opens at once. During a search a 60-second loading dialog is
     * shown and pendingRefresh is set, so applyMachineLists opens pairing once the search reports.
     */
    private fun onAddMachineClicked(v: View) {
        if (!refreshing) {
            refreshSelectedMachine()
        } else {
            val context = binding.root.context
            loadingDialog = TimedMessageDialog(
                context,
                "",
                R.drawable.loading_bean_system,
                R.drawable.loading_bean_system_complete,
                -1,
                timeoutMillis = 60000,
            )

            loadingDialog?.show()
            pendingRefresh = true
        }
    }

    /**
     * Rebinds the toolbar indicator to readyLive; called from onViewCreated and from each
     * updateMachineList. Navigation opens the activity directly when the machine is in range or
     * reachable over the network, otherwise only after the proximity dialog's retry finds it
     * reachable.
     */
    private fun setupPrinoZo() {
        PrinoZoStatusHelper.updatePrinoZoView(
            binding.toolbarBinding.prinozoImageview,
            binding.toolbarBinding.prinozoTextview,
            machineViewModel.readyLive,
            requireContext(),
            offlineCallback = { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
            standbyCallback = { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
            navigateToPrinoZoCallback = {
                if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                    startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
                } else if(ZensaLio.getInstance().wifiService.isMachineReachable()) {
                    startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
                } else {
                    openProximityError {
                        startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
                    }
                }
            },
        )
    }

    private fun setManualsClickListener() {
        binding.carouselLayout.setOnClickListener(::onManualsClicked)
    }

    /**
     * Uses the generic create direction with an empty screen name and id 0.
     */
    private fun onManualsClicked(v: View) {
        AnalyticsHelper.logMachineManualsTapped(requireContext())
        val navDirections = MachineDirections.create("", 0)
        NavHostFragment.findNavController(this).navigate(navDirections)
    }

    /**
     * Same range-or-network gate as setupPrinoZo; the analytics event is logged only when
     * navigation actually happens.
     */
    private fun onSettingsClicked(v: View) {
        if (MachineManager.getInstance().isMachineInRange(requireContext())) {
            AnalyticsHelper.logRalviTecTapped(requireContext())
            val navDirections = MachineDirections.toRalviTecHome()
            NavHostFragment.findNavController(this).navigate(navDirections)
        } else if(ZensaLio.getInstance().wifiService.isMachineReachable()) {
            AnalyticsHelper.logRalviTecTapped(requireContext())
            val navDirections = MachineDirections.toRalviTecHome()
            NavHostFragment.findNavController(this).navigate(navDirections)
        } else {
            openProximityError {
                AnalyticsHelper.logRalviTecTapped(requireContext())
                val navDirections = MachineDirections.toRalviTecHome()
                NavHostFragment.findNavController(this).navigate(navDirections)
            }
        }
    }

    /**
     * The dialog is rebuilt on each call, so the latest action replaces any earlier one.
     */
    private fun openProximityError(onPositiveButtonClickListener: () -> Unit) {
        createProximityDialog(onPositiveButtonClickListener)
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY)
        proximityDialog?.show()
    }

    private fun createProximityDialog(
        onPositiveButtonClickListener: () -> Unit,
    ) {
        proximityDialog = CheckboxDialog(
            requireContext(),
        ).apply {
            // Retry shows a loading dialog and checks reachability after five seconds; if the
            // machine is still unreachable, the proximity dialog stays open for another try.
            setSecondaryButton(stringResolver.resolve(binding.root.context, "ALERT_BUTTON_RETRY")) { v ->
                AnalyticsHelper.logErrorsTryAgainProximity(requireContext())
                // Retry after a short delay, continuing only once the machine is reachable
                val retryDialog = TimedMessageDialog(
                    binding.root.context,
                    "",
                    R.drawable.loading_bean_system,
                    R.drawable.loading_bean_system_complete,
                    -1,
                    timeoutMillis = 60000,
                )
                loadingDialog = retryDialog
                Handler(Looper.getMainLooper()).postDelayed({
                    retryDialog.dismiss()
                    // Stops if the fragment was removed during the wait, since the action and
                    // analytics calls need an attached context.
                    if (!isAdded) return@postDelayed
                    // Only network reachability is checked here, not the range check made before
                    // this dialog opened.
                    if(ZensaLio.getInstance().wifiService.isMachineReachable()) {
                        onPositiveButtonClickListener()
                        dismiss()
                    }
                }, 5000)

                loadingDialog?.show()
            }

            // Go back only closes the dialog, and the pending action is dropped.
            setPrimaryButton(stringResolver.resolve(binding.root.context, "go_back_button")) { v ->
                AnalyticsHelper.logErrorsGoBackProximity(requireContext())

                dismiss()
            }
            setCloseClickListener { dismiss() }
            setOnDismissListener {
            }
            setFooterText(stringResolver.format(binding.root.context, stringResolver.resolve(requireContext(), "proximity_blocker_title")))
            setHeaderText(stringResolver.resolve(binding.root.context, stringResolver.resolve(requireContext(), "proximity_blocker_subtitle")))
        }
    }

    /**
     * Presenter entry point: refreshes the toolbar name, then rebuilds the list from the given
     * paired machines.
     */
    override fun updateMachines(machineList: List<PairedMachine>?) {
        updateHeaderName()
        updateMachineList(machineList)
    }

    /**
     * A selected machine without a DSN is disconnected before pairing opens; one with a DSN stays
     * connected. The running search is stopped first.
     */
    private fun refreshSelectedMachine() {
        if (MachineManager.getInstance()?.currentSelectedEcam != null && !MachineManager.getInstance().currentSelectedEcam.hasDsn()) {
            presenter?.onDisconnectRequested(MachineManager.getInstance().currentSelectedEcam)
        }

        connectionViewModel.stopSearch()
        presenter?.openPairing()
    }

    private fun updateHeaderName() {
        if (MachineManager.getInstance().currentSelectedEcam != null) {
            binding.toolbarBinding.machinenameTextview.run {
                visibility = View.VISIBLE
                text = AlertHelper.getMachineName(MachineManager.getInstance().currentSelectedEcam)
            }
        } else {
            binding.toolbarBinding.machinenameTextview.run {
                visibility = View.GONE
                text = ""
            }
        }
    }

    private fun observeLiveData() {
        with(pairingViewModel) {
            deletedDsn.observe(viewLifecycleOwner) { dsn ->
                Log.d("DEBUG_LOG", "deletedAylaMachine.observe")
                // The deleted DSN is also removed from machineAddresses, which is compared against
                // it.
                this@MachineFragment.machines.removeIf { it.dsn == dsn }
                machineAddresses.removeIf { it == dsn }
                refreshMachineList()
                // Lets the current loading dialog close itself after showing completion.
                loadingDialog?.showAutoDismiss()
            }
            errorData.observe(viewLifecycleOwner) { address ->
                Log.d("DEBUG_LOG", "deletedBTMachine.observe")
                // Machines are removed by address here, and machineAddresses is left as it is.
                this@MachineFragment.machines.removeIf { it.address == address }
                refreshMachineList()
                // The fragment is then recreated through removeFragment, which also dismisses the
                // loading dialog.
                removeFragment()
            }
        }
    }

    private fun refreshMachineList() {
        // Move the currently selected machine to the first page
        if (MachineManager.getInstance().currentSelectedEcam != null) {
            val selectedMachine =
                machines.firstOrNull { it.originalName == MachineManager.getInstance().currentSelectedEcam.originalName }
            // Swaps rather than inserts: with [A, B, C] and C selected, index 2 becomes A and
            // index 0 becomes C, giving [C, B, A]. When nothing matches, indexOf(null) is -1 and
            // the order stays.
            val indexOfMachine = machines.indexOf(selectedMachine)
            if (indexOfMachine >= 0) {
                machines[indexOfMachine] = machines[0]
                if (selectedMachine != null) {
                    machines[0] = selectedMachine
                }
            }
        }

        // Cloud machines are only shown to the user they belong to
        machines = machines.filter {
            // The owner check applies only to logged-in users and to machines that are neither NC
            // nor BLE. Device network machines pass it because addMachinesFromDevice stamps their
            // serial number with the current user's uuid.
            val needsOwnerCheck = it.connectionType != "NC" &&
                !isBleMachine(it.connectionType) &&
                MachineManager.getInstance().IS_USER_LOGGED
            val belongsToUser = if (needsOwnerCheck) {
                it.serialNumber == ZensaLio.getInstance().currentUser?.value?.uuid
            } else {
                true
            }

            return@filter belongsToUser
        }.toMutableList()

        // A new adapter is made on every call and holds the filtered list built just above.
        machinesPagerAdapter = MachinesPagerAdapter(
            childFragmentManager,
            requireActivity(),
            machines,
            machineViewModel,
            { machine: EcamMachine, registered: Boolean, wifi: Boolean ->
                if (MachineManager.getInstance().currentSelectedEcam != null && MachineManager.getInstance().currentSelectedEcam.address != machine.address) {
                    AnalyticsHelper.logMachineConnectTapped(requireContext(), machine)
                    AnalyticsHelper.logApplianceSelectionSwitch(requireContext(), machine)
                    presenter?.confirmMachineSwitch(machine, false, false)
                } else {
                    if (wifi) {
                        AnalyticsHelper.logMachineSelectTapped(requireContext(), machine)
                    } else {
                        AnalyticsHelper.logMachineConnectTapped(requireContext(), machine)
                    }

                    presenter?.selectMachine(machine, false, false)
                }
            },
            { machine: EcamMachine, wifi: Boolean ->
                AnalyticsHelper.logMachineDisconnectTapped(requireContext())
                // A network machine is disconnected locally by clearing the selection and
                // rebuilding from the last paired list; other machines go through the presenter's
                // disconnect prompt.
                if (wifi) {
                    binding.toolbarBinding.machinenameTextview.visibility = View.GONE
                    MachineManager.getInstance().currentSelectedEcam = null

                    val paired = machineViewModel.machineListLive.value
                    updateMachineList(paired)
                } else {
                    presenter?.askDisconnect(machine)
                }
            },
            { machine: EcamMachine ->
                requestDeleteMachine(machine)
            },
            { machine: EcamMachine ->
                AnalyticsHelper.logMachineWakeup(requireContext())
                // Wake-up uses the same range, network and proximity-retry gate as navigation.
                if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                    presenter?.turnOn(machine)
                } else if(ZensaLio.getInstance().wifiService.isMachineReachable()) {
                    presenter?.turnOn(machine)
                } else {
                    openProximityError { presenter?.turnOn(machine) }
                }
            },
        )

        // Removing before adding keeps one registration of the listener across repeated rebuilds.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
        binding.viewPager.adapter = machinesPagerAdapter

        machinesPagerAdapter.notifyDataSetChanged()
    }

    private fun requestDeleteMachine(machine: EcamMachine) {
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.MACHINE_DELETEYESNO_POPUP
        )

        // On confirm the deleting screen opens before the delete request, so its loading dialog is
        // the current one when deletedDsn or errorData fires. On cancel the current loading dialog
        // is dismissed.
        pairingViewModel.showDeleteDialog(
            requireActivity(),
            AlertHelper.getMachineName(machine),
            machine,
            {
                showDeletingScreen()

                val dsnPresent = machine.hasDsn()
                val address = machine.address

                // The paired flag is true only when the machine has a DSN.
                pairingViewModel.deletePairedMachineByAddress(
                    paired = dsnPresent,
                    address = address,
                )
                val userData = UserData.getInstance(context)

                // When the deleted machine was the last one connected, the stored app id is
                // cleared as well.
                if (userData.lastMachineConnected == machine.address) {
                    userData.lastAppIdGenerated = ""
                }
            },
            {
                loadingDialog?.dismiss()
            },
        )
    }

    private fun showDeletingScreen() {
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.MACHINE_DELETING_SCREEN
        )
        val context = binding.root.context
        // The loading dialog removes this fragment when it closes itself after 15 seconds.
        loadingDialog =
            TimedMessageDialog(
                context,
                "Loading",
                R.drawable.loading_bean_system,
                R.drawable.loading_bean_system_complete,
                -1,
                timeoutMillis = 15000,
                pendingAlert = AnalyticsHelper.ScreenName.MACHINE_DELETED_SCREEN,
                bodyTemplate = "deleted_machine",
                onAction = {
                    removeFragment()
                },
            )

        loadingDialog?.show()
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the fragment's view, so
     * onCreateView and onViewCreated run again.
     */
    private fun removeFragment() {
        loadingDialog?.dismiss()

        parentFragmentManager.beginTransaction().run {
            detach(this@MachineFragment)
            attach(this@MachineFragment)
            commit()
        }
    }

    private fun onMachineListObserved(machinePaired: List<PairedMachine>?) {
        Log.d("DEBUG_LOG", "machineList.observe ${machinePaired?.size}")
        updateMachineList(machinePaired)
    }

    /**
     * A null value is ignored; true shows the standby row, and false restores the layout through
     * updateMachinesView.
     */
    private fun onConnectedChanged(isInStandby: Boolean?) {
        if (isInStandby == null) {
            return
        }

        if (isInStandby) {
            showStandbyStatus()
        } else {
            updateMachinesView()
        }
    }

    private fun onAlarmsChanged(alarms: List<AlarmKey>?) {
        val machine = MachineManager.getInstance().currentSelectedEcam
        val isWifiMachine = isWifiType(machine?.connectionType)
        // For a network machine the rows are rebuilt from scratch on every update, and nothing
        // changes while readyLive is true.
        if (isWifiMachine) {
            if (machineViewModel.readyLive.value == true) {
                return
            }

            binding.pagerContainer.removeAllViews()
            if (alarms == null) {
                showAlarmStatus(null, null)
            } else {
                for (alarm in alarms) {
                    if (alarm is MachineAlarm) {
                        showAlarmStatus(alarm, null)
                    } else if (alarm is MachineSwitch) {
                        showAlarmStatus(null, alarm)
                    }
                }
            }
        } else {
            // For other machines alarmItems holds the last applied set; an empty or null list
            // resets it and shows the all-clear row.
            if (alarms.isNullOrEmpty()) {
                alarmItems = ArrayList()
                showAlarmStatus(null, null)
            } else {
                // A shorter list means an alarm has cleared: with cached [A, B] and new [A], the
                // cache and rows are wiped and A is shown again.
                if (alarmItems.size > alarms.size) {
                    alarmItems = ArrayList()
                    binding.pagerContainer.removeAllViews()
                }

                // When anything is new, every alarm in the list is appended and shown again; rows
                // already present are skipped by the tag check in showAlarmStatus, so only new
                // ones appear.
                if (!alarmItems.containsAll(alarms)) {
                    for (alarm in alarms) {
                        if (alarm is MachineAlarm) {
                            alarmItems.add(alarm)
                            showAlarmStatus(alarm, null)
                        } else if (alarm is MachineSwitch) {
                            alarmItems.add(alarm)
                            showAlarmStatus(null, alarm)
                        }
                    }
                }
            }
        }
    }

    private fun showAlarmStatus(
        alarm: MachineAlarm?,
        machineSwitch: MachineSwitch?,
    ) {
        // Nothing changes while readyLive is true.
        if (machineViewModel.readyLive.value == true) {
            return
        }

        var itemView: View? = null
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )

        // Both null is the all-clear case: the analytics lists reset, and the column is replaced
        // by the offline row or by a success row tagged alarmZero.
        if (alarm == null && machineSwitch == null) {
            shownAlarms.clear()
            shownSwitches.clear()
            if (machineViewModel.isMachineInvalid) {
                showOfflineStatus(layoutParams)
            } else {
                setConnected(false)
                val good = stringResolver.resolve(requireContext(), "machine_status_good")
                itemView = ItemMachineStatus(binding.root.context).showSuccess(good)
                itemView.run {
                    tag = "alarmZero"
                    this.layoutParams = layoutParams
                }

                binding.pagerContainer.removeAllViews()
                binding.pagerContainer.addView(itemView, 0)
            }
        } else {
            if (alarm != null) {
                // Analytics for an alarm is sent once, until the all-clear case empties
                // shownAlarms.
                if (!shownAlarms.contains(alarm)) {
                    context?.let { safeContext ->
                        val code = alarm.analyticsCode
                        // An empty analytics code skips the event; CLEAN_KNOB and
                        // REPLACE_WATER_FILTER are logged as non-blocking, all other alarms as
                        // blocking.
                        if (code.length > 0) {
                            when (alarm) {
                                MachineAlarm.CLEAN_KNOB, MachineAlarm.REPLACE_WATER_FILTER -> {
                                    AnalyticsHelper.logNonBlockingAlarm(safeContext, code)
                                }
                                else -> {
                                    AnalyticsHelper.logBlockingAlarm(safeContext, code)
                                }
                            }
                        }

                        if (alarm == MachineAlarm.DESCALE_ALARM) {
                            AnalyticsHelper.logMachineAlarmDescaling(requireContext())
                            AnalyticsHelper.logNonBlockingAlarmOnce(requireContext())
                        }
                    }

                    shownAlarms.add(alarm)
                }

                // Any alarm removes the alarmZero success row, so it never sits beside failures.
                val existingView = binding.pagerContainer.findViewWithTag<ItemMachineStatus>("alarmZero")
                binding.pagerContainer.removeView(existingView)
                // This sets the machine's connected value to true, not a spinner.
                setConnected(true)

                val context = binding.root.context
                val alarmLabel = stringResolver.resolve(context, BeverageUtils.getAlarmMessageKey(alarm))
                val message = stringResolver.format(binding.root.context, "alarm_text", alarmLabel)
                Log.d("SHOT", "Alarm string: $message")
                // Every alarm row's button opens the descaling dialog with that alarm's code and
                // label.
                itemView =
                    ItemMachineStatus(binding.root.context).showFailure(
                        alarmLabel,
                        message,
                        true,
                    ) {
                        showDescalingDialog(alarm.code, alarmLabel)
                    }
                itemView.run {
                    tag = alarm.name
                    this.layoutParams = layoutParams
                }

                // Adding is posted to the container's queue, and the tag check there prevents a
                // second row for an alarm already shown; index 0 puts the newest row on top.
                binding.pagerContainer.post {
                    if (binding.pagerContainer.findViewWithTag<View>(alarm.name) == null) {
                        itemView.let {
                            binding.pagerContainer.addView(it, 0)
                        }
                    }
                }
            }

            if (machineSwitch != null) {
                // Switches get the same once-only analytics, always logged as blocking.
                if (!shownSwitches.contains(machineSwitch)) {
                    context?.let { context ->
                        val code = machineSwitch.analyticsCode
                        if (code.length > 0) {
                            AnalyticsHelper.logBlockingAlarm(context, code)
                        }
                    }
                    shownSwitches.add(machineSwitch)
                }

                val existingView = binding.pagerContainer.findViewWithTag<ItemMachineStatus>("alarmZero")
                binding.pagerContainer.removeView(existingView)
                setConnected(true)

                val context = binding.root.context
                val switchLabel = stringResolver.resolve(context, BeverageUtils.getSwitchLabelKey(machineSwitch))
                val message = stringResolver.format(binding.root.context, "alarm_text", switchLabel)
                Log.d("SHOT", "Alarm string: $switchLabel")
                itemView =
                    ItemMachineStatus(binding.root.context).showFailure(switchLabel, message, true) {
                        openSwitchScreen("switch", machineSwitch.code)
                    }
                itemView.run {
                    tag = machineSwitch.name
                    this.layoutParams = layoutParams
                }

                binding.pagerContainer.post {
                    if (binding.pagerContainer.findViewWithTag<View>(machineSwitch.name) == null) {
                        itemView.let {
                            binding.pagerContainer.addView(it, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * This writes the connected value in the view model. readyLive may be tied to it, which would
     * turn later alarm handling off.
     */
    private fun Fragment.setConnected(connected: Boolean) {
        machineViewModel.setConnectedValue(connected)
    }

    /**
     * Replaces every row with one row tagged offline whose click does nothing, and marks the
     * machine as not connected.
     */
    private fun showOfflineStatus(layoutParams: LinearLayout.LayoutParams) {
        setConnected(false)
        val context = binding.root.context
        val itemView = ItemMachineStatus(context).showStatus(
            stringResolver.resolve(
                requireContext(),
                "non_connected_mode_alarm",
            ),
        ) {
        }
        itemView.run {
            tag = "offline"
            this.layoutParams = layoutParams
        }

        binding.pagerContainer.removeAllViews()
        binding.pagerContainer.addView(itemView, 0)
    }

    /**
     * Yes closes the dialog and opens the alarm screen for the given code; No and close only
     * dismiss it.
     */
    fun showDescalingDialog(code: Int, alarmName: String?) {
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.MACHINE_DESCALING
        )
        CheckboxDialog(requireContext()).apply {
            setFooterText(stringResolver.format(requireContext(), "alarm_subtitle", alarmName))
            setHeaderText(stringResolver.format(requireContext(), "alarm_text", alarmName))
            setSecondaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_YES")) { v ->
                AnalyticsHelper.logMachineDescalingYes(requireContext())
                dismiss()
                openSwitchScreen("alarm", code)
            }
            setPrimaryButton(stringResolver.resolve(requireContext(), "ALERT_BUTTON_NO")) { v ->
                dismiss()
            }
            setCloseClickListener { dismiss() }
            show()
        }
    }

    /**
     * A null screen name becomes an empty one.
     */
    fun openSwitchScreen(screenName: String?, id: Int) {
        val navDirections = MachineDirections.create(screenName ?: "", id)
        NavHostFragment.findNavController(this).navigate(navDirections)
    }

    /**
     * Replaces every row with one standby row whose click does nothing, and marks the machine as
     * not connected.
     */
    private fun showStandbyStatus() {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )

        setConnected(false)
        val context = binding.root.context
        val itemView =
            ItemMachineStatus(context).showStatus("standby_alarm_text") {
            }
        itemView.run {
            tag = "standby"
            this.layoutParams = layoutParams
        }

        binding.pagerContainer.removeAllViews()
        binding.pagerContainer.addView(itemView, 0)
    }

    private fun updateMachineList(machineList: List<PairedMachine>?) {
        with(binding) {
            setupPrinoZo()
            // Empty means both the paired list and the device's network machines are empty; the
            // card area then hides and the search flag clears.
            if ((machineList == null || machineList.isEmpty()) && ZensaLio.getInstance().wifiService.wifiMachines.isEmpty()) {
                cardLayout.visibility = View.GONE
                pagerContainer.visibility = View.GONE
                footerLayout.visibility = View.GONE

                carouselLayout.visibility = View.GONE
                refreshing = false
                // The no-machine prompt shows only when the pager list is empty too; its analytics
                // event is logged only on the change to visible.
                if (machines.isEmpty()) {
                    bottomBinding.root.run {
                        if (visibility != View.VISIBLE) {
                            AnalyticsHelper.logScreenEvent(
                                requireContext(),
                                AnalyticsHelper.ScreenName.PAIRING_NOMACHINE_PAIRED_SCREEN
                            )
                        }
                        visibility = View.VISIBLE
                    }

                    bottomBinding.button.setOnClickListener(::onRefreshMachinesClicked)
                } else {
                    cardLayout.visibility = View.VISIBLE
                    bottomBinding.root.visibility = View.GONE
                }
            } else {
                // Otherwise the list is rebuilt: paired machines first, sorted by original name,
                // then device network machines, then paired machines owned by the current user,
                // merged by original name.
                machines.clear()
                if (machineList != null && machineList.isNotEmpty()) {
                    val others = machineList.map {
                        it.toEcamMachine()
                    }

                    machines.addAll(others)
                }

                if (machines.size > 1) {
                    machines.sortBy { it.originalName }
                }
                val aylaUser = ZensaLio.getInstance().currentUser.value as AylaUser?
                val uuid = aylaUser?.uuid
                val localMachines = ZensaLio.getInstance().wifiService.wifiMachines

                // addMachinesFromDevice runs before addLocalMachines, so it sees only the
                // addresses recorded by earlier calls.
                addMachinesFromDevice()
                if (machineList != null && machineList.isNotEmpty()) {
                    addLocalMachines(machineList, uuid)
                }

                // refreshMachineList then moves the selected machine first, filters by owner and
                // rebuilds the adapter.
                refreshMachineList()

                // Names of online network machines are appended before the list is shared with the
                // view model.
                machineNames.addAll(
                    localMachines
                        .filter { it.connectionStatus == MachineStatus.MACHINE_ONLINE.label }
                        .map { it.originalName },
                )
                machineViewModel.shareNames = machineNames

                // The pager does not save its own state, since its adapter is rebuilt on each
                // update.
                viewPager.isSaveEnabled = false
                pageIndicator.apply {
                    // Attached here only when more than one machine is paired; the block below
                    // repeats this using the merged list.
                    val size = machineList?.size ?: 0
                    if (size > 1) {
                        setViewPager(viewPager)
                    }

                    this.setFillColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.coffee_brown,
                        ),
                    )
                    this.setStrokeColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.shadowEnd,
                        ),
                    )
                    this.pageColor =
                        ContextCompat.getColor(
                            root.context,
                            R.color.shadowEnd,
                        )
                }

                updateMachinesView()
            }

            // Runs after both branches; with one machine or none, the indicator is not attached to
            // the pager.
            binding.pageIndicator.apply {
                if (machines.size > 1) {
                    setViewPager(viewPager)
                }

                this.setFillColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.coffee_brown,
                    ),
                )
                this.setStrokeColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.shadowEnd,
                    ),
                )
                this.pageColor =
                    ContextCompat.getColor(
                        root.context,
                        R.color.shadowEnd,
                    )
            }
        }
    }

    private fun updateMachinesView() {
        with(binding) {
            val machineAddress = machineViewModel.machineAddress
            // The view model's machine address picks the layout: a network-type address, NC, null
            // or any other value.
            val connectedWifi = isWifiType(machineAddress)
            when {
                connectedWifi -> {
                    // An offline network machine keeps the footer visible but disabled at half
                    // opacity, and is not given the settings listener here.
                    if (PrinoZoStatusHelper.isMachineOffline()) {
                        pagerContainer.visibility = View.GONE
                        footerLayout.visibility = View.VISIBLE
                        footerLayout.isEnabled = false
                        footerLayout.alpha = 0.5f

                        carouselLayout.visibility = View.VISIBLE
                        bottomBinding.root.visibility = View.GONE
                    } else {
                        pagerContainer.visibility = View.VISIBLE
                        footerLayout.visibility = View.VISIBLE
                        footerLayout.isEnabled = true
                        footerLayout.alpha = 1.0f

                        carouselLayout.visibility = View.VISIBLE
                        bottomBinding.root.visibility = View.GONE
                        setSettingsClickListener()
                    }
                    setManualsClickListener()
                }
                // NC shows only the manuals carousel, with no status rows or footer.
                machineAddress == "NC" -> {
                    pagerContainer.visibility = View.GONE
                    footerLayout.visibility = View.GONE

                    carouselLayout.visibility = View.VISIBLE
                    bottomBinding.root.visibility = View.GONE
                    setManualsClickListener()
                }
                // With no address, the pairing prompt shows when the list is empty; otherwise the
                // card and the manuals carousel remain.
                machineAddress == null -> {
                    cardLayout.visibility = View.GONE
                    pagerContainer.visibility = View.GONE
                    footerLayout.visibility = View.GONE
                    footerLayout.isEnabled = false

                    if (machines.isEmpty()) {
                        bottomBinding.root.run {
                            if (visibility != View.VISIBLE) {
                                AnalyticsHelper.logScreenEvent(
                                    requireContext(),
                                    AnalyticsHelper.ScreenName.PAIRING_NOMACHINE_PAIRED_SCREEN
                                )
                            }
                            carouselLayout.visibility = View.GONE
                            visibility = View.VISIBLE
                        }

                        bottomBinding.button.setOnClickListener(::onRetryPairingClicked)
                    } else {
                        carouselLayout.visibility = View.VISIBLE
                        cardLayout.visibility = View.VISIBLE
                        bottomBinding.root.visibility = View.GONE
                        setManualsClickListener()
                    }
                }
                else -> {
                    // An invalid machine shows status rows with a disabled, dimmed footer; only a
                    // valid one is given the settings listener.
                    if (machineViewModel.isMachineInvalid) {
                        pagerContainer.visibility = View.VISIBLE
                        footerLayout.visibility = View.VISIBLE
                        footerLayout.isEnabled = false
                        footerLayout.alpha = 0.5f

                        carouselLayout.visibility = View.VISIBLE
                        bottomBinding.root.visibility = View.GONE
                    } else {
                        pagerContainer.visibility = View.VISIBLE
                        footerLayout.visibility = View.VISIBLE
                        footerLayout.isEnabled = true
                        footerLayout.alpha = 1.0f

                        carouselLayout.visibility = View.VISIBLE
                        bottomBinding.root.visibility = View.GONE
                        setSettingsClickListener()
                    }
                    setManualsClickListener()
                }
            }
        }
    }

    private fun setSettingsClickListener() {
        binding.footerLayout.setOnClickListener(::onSettingsClicked)
    }

    private fun onRetryPairingClicked(view: View) {
        connectionViewModel.stopSearch()
        presenter?.openPairing()
    }

    private fun addMachinesFromDevice() {
        val localMachines = ZensaLio.getInstance().wifiService.wifiMachines

        // Each device network machine gets the current user's uuid as its serial number, or null
        // when there is no user value, which lets it pass the owner filter in refreshMachineList.
        localMachines.forEach { machine ->
            if (ZensaLio.getInstance().currentUser != null) {
                machine.setSerialNumber(
                    (
                        ZensaLio
                            .getInstance()
                            .currentUser?.value as AylaUser?
                    )?.uuid,
                )
            }
        }

        localMachines.forEach { machine ->

            Log.e("network", machine.address)
            // Non-network entries, and addresses already added as paired machines, are skipped.
            if (!isWifiType(machine.connectionType) || machineAddresses.contains(
                    machine.address,
                )
            ) {
                return@forEach
            }

            val existingMachine =
                machines.firstOrNull { it.originalName == machine.originalName }

            // Merged by original name: a new name is appended, and an existing entry is replaced
            // only when the incoming machine has a non-empty connection status.
            if (existingMachine == null) {
                machines.add(machine)
            } else {
                if (machine.connectionStatus.isNotEmpty()) {
                    machines.remove(existingMachine)
                    machines.add(machine)
                }
            }
        }
    }

    private fun addLocalMachines(
        machinesList: List<PairedMachine>,
        userId: String?,
    ) {
        machinesList.forEach { pairedMachine ->
            if (!isWifiType(pairedMachine.connectionType) || pairedMachine.associatedUserId == userId) {
                val machine = pairedMachine.toEcamMachine()
                Log.e("local", machine.address)
                val existingMachine = machines.firstOrNull {
                    it.originalName == pairedMachine.originalName
                }

                if (existingMachine == null) {
                    machines.add(machine)
                } else {
                    if (machine.connectionStatus.isNotEmpty()) {
                        machines.remove(existingMachine)
                        machines.add(machine)
                    }
                }
                // Every merged address is recorded, even when the existing entry was kept.
                machineAddresses.add(machine.address)
            }
        }
    }

    private fun onRefreshMachinesClicked(view: View) {
        connectionViewModel.stopSearch()
        presenter?.openPairing()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes 1 and 99 are handled alike: success starts a new search, and anything else
        // clears the search flag and hides the middle layout.
        if (requestCode == 1 || requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                refreshMachines()
            } else {
                refreshing = false
                binding.middleLayout.visibility = View.GONE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A search starts on every start, whether or not the view was just created.
        refreshMachines()

        // The selected machine is stored in machinesByName under its address.
        if (MachineManager.getInstance().currentSelectedEcam != null) {
            MachineManager
                .getInstance()
                .machinesByName
                .put(
                    MachineManager.getInstance().currentSelectedEcam?.address,
                    MachineManager.getInstance().currentSelectedEcam,
                )
        }
    }

    override fun onStop() {
        super.onStop()

        // Polling and the search stop whenever the fragment leaves the screen; the search starts
        // again through refreshMachines on the next start.
        ZensaLio.getInstance().wifiService.stopPolling()
        connectionViewModel.stopSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.setMachineView(null)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.PAIRING_MACHINE_DETAIL_SCREEN
        )
        // The presenter holds this view from each resume until onDestroy clears it.
        presenter?.setMachineView(this)
    }

    fun refreshMachines() {
        var supportDialog = false

        val repositoryMachines = pairingViewModel.repositoryMachines
        AnalyticsHelper.setOwnedMachines(repositoryMachines)

        repositoryMachines?.let { machines ->
            if (machines.isNotEmpty()) {
                // Any machine whose connection type, compared in lower case, is not nc, wi-fi or
                // wifi sets supportDialog. With types [WIFI, BLE] it becomes true and the search
                // starts with false as its first argument; return@forEach only moves on to the
                // next machine.
                machines.forEach { machine ->
                    if (!mutableListOf(
                            "NC".lowercase(Locale.ROOT),
                            "Wi-Fi".lowercase(Locale.ROOT),
                            "WIFI".lowercase(Locale.ROOT),
                        ).contains(machine.connectionType.lowercase(Locale.ROOT))
                    ) {
                        supportDialog = true
                        return@forEach
                    }
                }
            }
        }

        // Marks the search as running until applyMachineLists, and drops any deferred add-machine
        // action.
        refreshing = true
        pendingRefresh = false

        binding.middleLayout.visibility = View.VISIBLE
        // Auto-connect is turned off and earlier results are cleared before each new search.
        connectionViewModel.setAutoConnect(false)
        connectionViewModel.resetResults()

        connectionViewModel.startSearch(
            !supportDialog,
            true,
        )
    }

    /**
     * Each page is a MachineCardFragment for the machine at that position; only the current page
     * is resumed, and every page takes the full width.
     */
    inner class MachinesPagerAdapter(
        fm: FragmentManager,
        private val activity: Activity,
        private val machines: List<EcamMachine>,
        private val machineViewModel: MachineViewModel,
        private val performConnectAction: (EcamMachine, Boolean, Boolean) -> Unit,
        private val performDisconnectAction: (EcamMachine, Boolean) -> Unit,
        private val performDeleteMachineAction: (EcamMachine) -> Unit,
        private val performWakeupAction: (EcamMachine) -> Unit,
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments = mutableListOf<MachineCardFragment>()

        /**
         * A new card is built whenever the pager asks for a position.
         */
        override fun getItem(position: Int): Fragment {
            val machine = machines[position]
            return MachineCardFragment(
                activity,
                machine,
                machineViewModel,
                position,
                performConnectAction,
                performDisconnectAction,
                performDeleteMachineAction,
                performWakeupAction,
            ).also { fragment -> fragments.add(fragment) }
        }

        override fun getCount(): Int {
            return machines.size
        }

        override fun getPageWidth(position: Int): Float {
            return 1f
        }
    }

    private fun postMachineLists(
        onlineMachines: List<EcamMachine?>?,
        localMachines: List<EcamMachine?>?,
    ) {
        // Results are applied on the UI thread; requireActivity throws if the fragment is detached
        // when they arrive.
        requireActivity().runOnUiThread {
            applyMachineLists(onlineMachines, localMachines)
        }
    }

    private fun applyMachineLists(
        onlineMachines: List<EcamMachine?>?,
        localMachines: List<EcamMachine?>?,
    ) {
        refreshing = false

        // A deferred add-machine tap takes over: pairing opens and the names are left as they
        // were.
        if (pendingRefresh) {
            pendingRefresh = false
            refreshSelectedMachine()
        } else {
            machineNames.clear()
            binding.middleLayout.visibility = View.GONE

            // Called in both directions so that names found in only one list are also checked. A
            // name is kept only if neither list marks it offline, so X online in one list and
            // offline in the other is dropped.
            addOfflineMachineNames(onlineMachines, localMachines)

            addOfflineMachineNames(localMachines, onlineMachines)

            // The selected machine's name is always included, whatever its status.
            val currentName = MachineManager.getInstance().currentSelectedEcam?.originalName

            if (!machineNames.contains(currentName) && currentName != null) {
                machineNames.add(currentName)
            }

            // Logged-out users get no names of device network machines.
            if (MachineManager.getInstance().IS_USER_LOGGED == false) {
                machineNames.removeAll { name ->
                    ZensaLio.getInstance().wifiService.wifiMachines.any { it.originalName == name }
                }
            }

            machineViewModel.shareNames = machineNames
        }
    }

    private fun addOfflineMachineNames(
        source: List<EcamMachine?>?,
        other: List<EcamMachine?>?,
    ) {
        // Adds names from source that are not marked offline, either in source or in the
        // same-named entry of other; null entries and null names are skipped, and names already
        // present are not repeated.
        source?.forEach { machine ->
            if (!machineNames.contains(machine?.originalName)) {
                val otherMachine = other?.firstOrNull { machine?.originalName == it?.originalName }

                val shouldAdd = machine?.connectionStatus != MachineStatus.MACHINE_OFFLINE.label &&
                    (otherMachine?.connectionStatus != MachineStatus.MACHINE_OFFLINE.label)

                if (shouldAdd && machine != null) {
                    val originalName = machine.originalName
                    if (originalName != null) {
                        machineNames.add(originalName)
                    }
                }
            }
        }
    }

    fun onLoadingStarted() {}

    fun onLoadingFinished() {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 199) {
            // An empty result means the request was interrupted, so nothing happens.
            if (grantResults.isEmpty()) {
                return
            }

            // When any permission is denied, the search is skipped and only network machines are
            // reported as local.
            if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                postMachineLists(ArrayList(), ZensaLio.getInstance().wifiService.wifiMachines.toMutableList())
                return
            }

            // When every permission was granted, a search starts with both flags true.
            refreshing = true
            pendingRefresh = false
            connectionViewModel.startSearch(true, true)
        }
    }
}
