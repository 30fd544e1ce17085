/*
 * Hosts the brewing navigation graph for the beverage currently held in BeveragesStore. onCreate
 * hands that beverage and three boolean intent extras to BrewBeveragesViewModel, then uses the
 * paused flag to choose the graph's start destination. The screen watches the machine's offline
 * live data and shows one OfflineDialog, whose action disconnects the current or last selected
 * machine and closes the screen. Event-bus registration is split: the brewing view model's spans
 * onCreate to onDestroy, while the machine view model's spans onStart to onStop.
 */
package it.zensalio.striker.homerecipe.beverages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import dialogs.OfflineDialog
import app.ui.binding.MainBeverageBinding
import app.ui.BaseActivity
import analytics2.MachineManager
import beverages.viewmodel.BeveragesStore
import beverages.viewmodel.BeveragesViewModel
import logging.Logger
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.homerecipe.beverages.viewmodel.brewing.BrewBeveragesViewModel
import it.zensalio.utils.ViewBindingActivityPropertyDelegate
import machine.viewmodel.MachineViewModel

class BrewBeveragesActivity : BaseActivity() {

    private lateinit var brewBeveragesViewModel: BrewBeveragesViewModel
    private lateinit var beverageSelectionViewModel: BeveragesViewModel
    private var offlineDialog: OfflineDialog? = null
    private val binding by ViewBindingActivityPropertyDelegate(this, MainBeverageBinding::inflate)
    private lateinit var machineViewModel: MachineViewModel
    override fun finish() {
        super.finish()
    }

    /**
     * Called only from the offline dialog's action. It clears the manager's auto-reconnect flag
     * and current selection first, then disconnects without a callback and resets the view model's
     * ready state.
     */
    private fun disconnectMachine(ecamMachine: EcamMachine) {
        Logger.debug("disconnectMachine")
        MachineManager.getInstance().autoReconnect = false
        MachineManager.getInstance().currentSelectedEcam = null;
        machineViewModel.disconnect(this, ecamMachine, withoutCallback = true)
        machineViewModel.clearReadyState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        brewBeveragesViewModel =
            ViewModelProvider(this, viewModelFactory).get(BrewBeveragesViewModel::class.java)
        beverageSelectionViewModel =
            ViewModelProvider(this, viewModelFactory).get(BeveragesViewModel::class.java)
        machineViewModel =
            ViewModelProvider(this, viewModelFactory).get(MachineViewModel::class.java)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.brewNavHostFragmet) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.brew_nav_graph)

        val beverage = BeveragesStore.selectedBeverage


        // The view model receives a copy rather than the stored object itself; when nothing is
        // selected it receives null.
        brewBeveragesViewModel.setBeverage(beverage?.copy())
        // Each flag is true only when the extra is present and true; a missing extras bundle gives
        // null, which `== true` turns into false.
        brewBeveragesViewModel.setBeanBased(intent.extras?.getBoolean("FROM_BEAN_SYSTEM", false) == true)
        brewBeveragesViewModel.setShowAlert(intent.extras?.getBoolean("FROM_RECIPES", false) == true)
        brewBeveragesViewModel.setPaused(intent.extras?.getBoolean("DIRECT_BREW", false) == true)
        // Intents from createDirectBrewIntent open straight on the brewing fragment, while
        // createIntent sets DIRECT_BREW to false so the main fragment comes first. The start
        // destination must be set before the graph is assigned to the controller below.
        if (brewBeveragesViewModel.isPaused()) {
            navGraph.setStartDestination(R.id.beverageBrewingFragment)
        } else {
            navGraph.setStartDestination(R.id.beverageMainFragment)
        }
        navController.graph = navGraph
        brewBeveragesViewModel.registerEventBus()
        machineViewModel.getMachineOfflineLive().observe(this) {
            Log.d("DEBUG_LOG", "machineOfflineReceived")
            // offlineDialog is never set back to null, so the dialog and markMachineOffline happen
            // at most once per activity instance, even if offline is reported again.
            if (offlineDialog == null) {
                offlineDialog = OfflineDialog({
                    // Prefers the current machine and falls back to the last selected one. If
                    // neither is set, nothing is disconnected, but the screen still finishes.
                    if (MachineManager.getInstance().currentSelectedEcam != null) {
                        disconnectMachine(
                            MachineManager.getInstance().currentSelectedEcam
                        )
                    } else if (MachineManager.getInstance().lastSelectedEcam != null) {
                        disconnectMachine(MachineManager.getInstance().lastSelectedEcam!!)
                    }
                    finish()
                }, stringResolver)
                offlineDialog?.show(supportFragmentManager, null)
                machineViewModel.markMachineOffline()
            }
        }
    }

    override fun onDestroy() {
        brewBeveragesViewModel.unregisterEventBus()
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        // Unlike the brewing view model, the machine view model listens to the bus only while the
        // activity is started.
        machineViewModel.registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        machineViewModel.unregisterEventBus()
    }


    /**
     * Forwards ON_STOP and ON_START of whatever lifecycle it observes to the stop and start
     * callbacks.
     */
    class AppLifecycleObserver : LifecycleObserver {
        private lateinit var startCallback: () -> Unit
        private lateinit var stopCallback: () -> Unit
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onEnterBackground() {
            stopCallback()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onEnterForeground() {
            startCallback()
        }

    }

    companion object {
        fun createIntent(context: Context) = Intent(context, BrewBeveragesActivity::class.java)
            .putExtras(bundleOf("DIRECT_BREW" to false))

        /**
         * beanBased and showAlert become FROM_BEAN_SYSTEM and FROM_RECIPES, and both default to
         * false. DIRECT_BREW is always true here, so onCreate marks the brew paused and starts at
         * the brewing fragment.
         */
        fun createDirectBrewIntent(
            context: Context,
            beanBased: Boolean = false,
            showAlert: Boolean = false
        ) =
            Intent(context, BrewBeveragesActivity::class.java)
                .putExtras(
                    bundleOf(
                        "DIRECT_BREW" to true,
                        "FROM_BEAN_SYSTEM" to beanBased,
                        "FROM_RECIPES" to showAlert
                    )
                )

    }
}
