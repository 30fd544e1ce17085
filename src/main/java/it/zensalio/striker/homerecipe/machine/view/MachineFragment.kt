package it.zensalio.striker.homerecipe.machine.view

import app.beverage.MachineAlarm
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager.widget.ViewPager
import app.ui.binding.MachineFragmentBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import analytics2.MachineManager
import java.util.ArrayList
import java.util.Comparator

/**
 * True only when the name equals the originalName of a saved machine. The saved list is read again
 * on every call, and an empty list gives false.
 */
private class OnlineMachineFilter : (String) -> Boolean {
    override fun invoke(onlineMachine: String): Boolean {
        val machinesOnline: ArrayList<EcamMachine> = ZensaLio.getInstance().dataManager.getSavedMachines();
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
        // When presenterOf returns null, the selection is skipped without error.
        presenterOf(fragment)?.selectMachine(machine)
    }
}

private class PrinoZoNavigation(
    private val fragment: MachineFragment,
) : () -> Unit {
    override fun invoke() {
        // requireContext throws if the fragment is not attached when the action runs.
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
        // The descale alarm logs an analytics event and then opens the descale screen for the
        // current machine. Any other alarm opens the switch screen tagged "alarm" with its code.
        if (alarm == MachineAlarm.DESCALE_ALARM) {
            AnalyticsHelper.logMachineHowToDescaling(fragment.requireContext())
            openDescaleAlarm(fragment, alarm.code, currentMachineName)
        } else {
            openSwitchScreen(fragment, "alarm", alarm.code)
        }
    }
}

private class NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

// Orders the currently selected machine after the others.
private class MachineComparator<T> : Comparator<Any> {
        /**
         * compareValues on booleans orders false before true, so the selected machine sorts after
         * all others. The selection is read anew on every comparison. The casts throw
         * ClassCastException for anything that is not an EcamMachine.
         */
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

    /**
     * Only page selection is logged; scroll callbacks do nothing.
     */
    override fun onPageSelected(position: Int) {
        Log.d("ViewPagerMachineFragment", "PagePosition: $position")
    }
}

private object MachineBindingInflater : (LayoutInflater) -> MachineFragmentBinding {
    override fun invoke(inflater: LayoutInflater): MachineFragmentBinding {
        return MachineFragmentBinding.inflate(inflater)
    }

}

/**
 * Extras from the caller's factory take precedence. When the factory is null or returns null, the
 * activity's default creation extras are used.
 */
private class ActivityCreationExtrasProvider(
    private val creationExtrasFactory: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        creationExtrasFactory?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

/**
 * The store belongs to the activity, so ViewModels obtained through it outlive this fragment and
 * are shared with other fragments of the same activity.
 */
private class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    /**
     * requireActivity throws IllegalStateException if called while the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

/**
 * The activity's default factory pairs with the activity-scoped store, keeping creation in the
 * same scope.
 */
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
