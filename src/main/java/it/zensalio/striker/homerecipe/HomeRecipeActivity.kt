/*
 * Hosts the home screen's five-tab bottom navigation and runs the connect, wake-up, standby and
 * disconnect flow for the selected machine, acting as the MachinePresenter that a MachineView
 * reaches after setMachineView. The selection lives in the MachineManager singleton
 * (currentSelectedEcam, lastSelectedEcam, standbyConfirmed), while the flags isTurningOn,
 * isConnectionInProgress and isSuppressingUpdates decide how each MachineViewModel LiveData event
 * is handled. A connection goes from startConnection or selectMachine through connectToMachine,
 * then ends in onMachineConnected, the wake-up dialog, or an error dialog whose close leads to
 * abortConnection and disconnectMachine. Most show methods call dismissAllDialogs first, so a new
 * loader replaces the old one.
 */
package it.zensalio.striker.homerecipe

import account.AccountFaqViewModel
import account.AccountSettingsViewModel
import account.AccountViewModel2
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import backpress.BackPressHandler
import backpress.BackPressTimer
import app.ui.BaseActivity
import prinozo.viewmodel.PrinoZoViewModel
import beverages.viewmodel.BeveragesViewModel
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel
import pairing2.SearchViewModel
import model.PairedMachine
import dialogs.ConnectionErrorDialogFragment
import dialogs.ConnectionLostDialogFragment
import app.machine.DisconnectingDialogFragment
import app.machine.WakeupMachineDialogFragment
import dialogs.WrongPinDialogFragment
import app.coffee.AppPreferences
import app.coffee.AvatarResources
import app.coffee.PrinoZoStatusHelper
import app.coffee.MessageDialog
import it.zensalio.AnalyticsHelper.isWifiConnection
import app.coffee.isWifiDisabled
import app.coffee.logConnectionStep
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.ActivityHomeRecipeBinding
import app.ui.binding.ToolbarActionsBinding
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Profile
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pairing.view.PairingActivity
import it.zensalio.utils.ViewBindingActivityPropertyDelegate
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import logging.Logger
import app.provider.ui.ProviderViewModel
import machine.viewmodel.MachineViewModel
import machine.TipsViewModel
import app.statistics.StatisticalManager
import app.beverage.MachineAlarm
import app.beverage.MachineSwitch
import app.ralvitec.RalviTecViewModel
import app.ralvitec.MachineStatisticViewModel
import app.alerts.AlertHelper
import it.zensalio.ecam.EcamUtils
import app.coffee.isWifiType
import analytics2.MachineManager
import presenter.MachinePresenter
import presenter.MachineView
import recipes.viewmodel.RecipesViewModel
import app.recipes.TypedArgs
import app.statistics.StatisticItem
import sharing.MachineStatus
import kotlin.system.exitProcess

class HomeRecipeActivity :
        BaseActivity(),
        MachinePresenter {

    private val binding by ViewBindingActivityPropertyDelegate(this, ActivityHomeRecipeBinding::inflate)

    /**
     * Every view model below is assigned in onCreate only after the process observer is added.
     * addObserver replays the current process state, so if the app is already started the
     * foreground callback runs first. Its read of machineViewModel then throws
     * UninitializedPropertyAccessException, which that callback's catch absorbs.
     */
    private lateinit var machineViewModel: MachineViewModel
    private lateinit var settingsViewModel: RalviTecViewModel
    private lateinit var tipsViewModel: TipsViewModel
    private lateinit var machineDatabaseViewModel: MachineDatabaseViewModel
    private lateinit var machineStatisticViewModel: MachineStatisticViewModel
    private lateinit var accountFaqViewModel: AccountFaqViewModel
    private lateinit var beveragesViewModel: BeveragesViewModel
    private lateinit var searchingViewModel: SearchViewModel
    private lateinit var accountViewModel: AccountViewModel2
    private lateinit var beanViewModel: PrinoZoViewModel
    private lateinit var accountSettingsViewModel: AccountSettingsViewModel
    private lateinit var recipesViewModel: RecipesViewModel
    /**
     * Set by showGenericConnectionError. dismissAllDialogs does not close it, nor
     * connectionLostDialog, proximityDialog or readyLoader, so an error dialog shown just before a
     * dismissAllDialogs call stays visible.
     */
    private var connectionErrorDialog: ConnectionErrorDialogFragment? = null

    /**
     * Registered by the visible machine screen through setMachineView. Every use goes through ?.,
     * so refreshes and updates are skipped while no view is attached.
     */
    private var currentMachineView: MachineView? = null
    /**
     * When non-null, onBackPressed hands the press to it and skips the double-press exit entirely;
     * it is set through setBackPressHandler.
     */
    private var backPressHandler: BackPressHandler? = null

    /**
     * Both handlers run on the main looper, and the foreground callback empties both.
     * timeoutHandler carries only the background exit timer, so each return to the foreground
     * cancels that pending exitProcess. Delays posted on fresh Handler instances elsewhere in this
     * class are not reached by that cancelling.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    private var timeoutHandler = Handler(Looper.getMainLooper())

    /**
     * True from the moment sendTurnOn calls turnOnMachine. It is cleared when the standby observer
     * sees the machine leave standby, or by connectToMachine, abortConnection, clearConnection or
     * the preparing loader's action. While it is true, onMachineConnected ignores connected
     * events.
     */
    private var isTurningOn: Boolean = false
    /**
     * Only the background callback assigns it. After the first trip to the background, every
     * foreground callback clears standbyConfirmed, so a later standby event brings the wake-up
     * dialog back.
     */
    private var isInBackground: Boolean = false
    /**
     * Set when the foreground callback finds a "BT" machine in standby. The wake-up dialog's
     * turn-on path then calls sendTurnOn and showWakeUpLoader directly, instead of going through
     * the range check and turnOn.
     */
    private var isRestartRequired: Boolean = false
    /**
     * Re-entry guard for showWakeUpDialog and turnOn: while it is true, neither shows a dialog nor
     * sends another turn-on.
     */
    private var isConnectionInProgress: Boolean = false
    /**
     * Starts true, so error messages and connected events are ignored until connectToMachine sets
     * it false. onMachineConnected and the error observer set it back to true once each has
     * handled an event.
     */
    private var isSuppressingUpdates: Boolean = true

    /**
     * Counts retries since the last startConnection; onConnectionFailed compares it with
     * maxReconnectAttempts.
     */
    private var reconnectAttempts: Int = 0
    private val maxReconnectAttempts: Int = 5

    /**
     * Time of the last press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private var lastBackPressTime: Long = 0
    private var exitToast: Toast? = null

    /**
     * Last profile index that the profile observer applied. connectToMachine resets it to null, so
     * the same index is applied again after a new connection.
     */
    private var selectedProfileIndex: Int? = null
    /**
     * Cached icon and title of the account tab (menu index 4). updateAccountTab and
     * resetAccountTab rewrite them and then apply them to the menu item.
     */
    private var accountTabIconRes: Int = R.drawable.atom_icons_navigation_nav_bar_account_selector
    private var accountTabTitle: String = ""

    /**
     * Readable from outside and writable only here; used as the tag for connection-flow log
     * messages.
     */
    var logTag: String = HomeRecipeActivity::class.java.name
        private set

    private var pairingDialog: WrongPinDialogFragment? = null
    private var proximityDialog: CheckboxDialog? = null
    private var connectionLostDialog: ConnectionLostDialogFragment? = null
    private var standbyDialog: CheckboxDialog? = null
    private var machineSwitchDialog: DisconnectingDialogFragment? = null
    private var wakeUpDialog: WakeupMachineDialogFragment? = null
    private var connectingLoader: TimedMessageDialog? = null
    private var preparingLoader: TimedMessageDialog? = null
    private var readyLoader: TimedMessageDialog? = null
    private var appLifecycleObserver: AppLifecycleObserver? = null
    private var isObservingStatistics: Boolean = false

    /**
     * Registered in onCreate through setConnectionFlowListener. The two callbacks that touch the
     * UI post through runOnUiThread, so they may be called from any thread; the others only log.
     */
    private val connectionFlowListener =
        object : PairingViewModel.StateListener {
            override fun onMachineConnected(isConnected: Boolean) {
                Log.d(logTag, "ConnectionFlow machineConnected")
            }

            override fun onConnectionFailed(reasons: PairingViewModel.Reason) {
                runOnUiThread {
                    // Retries stop, whatever the reason, once at least `maxReconnectAttempts` (5)
                    // tries have run. Before that, a retry runs whenever `lastSelectedEcam` is set.
                    // The counter is reset to 0 only in `startConnection`.
                    if (
                        reconnectAttempts >= maxReconnectAttempts
                    ) {
                        // Retries used up: if the view model still reports a connection attempt,
                        // the generic error dialog is shown, otherwise the connection-lost dialog.
                        if (machineViewModel.isConnecting()) {
                            showGenericConnectionError()
                        } else {
                            showConnectionLostDialog()
                        }
                    } else if (MachineManager.getInstance().lastSelectedEcam != null) {
                        // Example: after startConnection the counter is 0. Failures one to five
                        // each raise it, up to 5, and retry the last machine. The sixth failure
                        // finds 5 >= 5 and shows a dialog, so one try plus five retries run in
                        // all.
                        reconnectAttempts += 1
                        val machine = MachineManager.getInstance().lastSelectedEcam!!
                        connectToMachine(machine)
                    } else {
                        // No machine to retry with: loaders are closed and no error dialog is
                        // shown.
                        dismissAllDialogs()
                    }
                }
            }

            override fun onWakeUpRequired() {
                // Uses the default force = false, so a machine whose connectionType is "NC" gets
                // no wake-up dialog from this path.
                runOnUiThread { showWakeUpDialog() }
            }

            override fun onReloadBtConnection(counter: Int) {
                Log.d(logTag, "ConnectionFlow reloadBTConnection")
            }

            override fun onMachineNotSupported() {
                Log.d(logTag, "ConnectionFlow machineNotSupported")
            }

            override fun onMachineAlreadyConnected() {
                Log.d(logTag, "ConnectionFlow machineAlreadyConnected")
            }
        }

    /**
     * Registered through setConnectionListener in onCreate. Only onWrongPin acts; the other
     * callbacks are empty.
     */
    private val pairingListener =
        object : PairingViewModel.PairingListener {
            override fun onBondingChanged(isBonding: Boolean) {}

            override fun onWrongPin() {
                logConnectionStep("wrongPin")

                AnalyticsHelper.logIncorrectPin(this@HomeRecipeActivity)
                AnalyticsHelper.logScreenEvent(
                    this@HomeRecipeActivity,
                    AnalyticsHelper.ScreenName.PAIRING_INCORRECT_PIN_SCREEN
                )

                if (MachineManager.getInstance().currentSelectedEcam != null) {
                    // the connecting loader's timeout would replace the question with the connection error
                    dismissAllDialogs()
                    // The wrong-PIN dialog is stored so that dismissAllDialogs can close it later.
                    // The callback passed here aborts the connection, which disconnects the
                    // selected machine.
                    pairingDialog = WrongPinDialogFragment(machineViewModel) { abortConnection() }
                    pairingDialog?.show(supportFragmentManager, null)
                }
            }

            override fun onPaired() {}
        }

    /**
     * Order matters here. The process observer is added before the view models exist (see the note
     * on the view model fields), and setContentView must precede findNavController. The LiveData
     * observers and both listeners are attached before fetchMonitorData and the first statistics
     * read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("YOLO", "sameLan HomeRecipeActivity: ${ZensaLio.getInstance().wifiService.isSameLan}")

        // The Wi-Fi service is started here and initialized further down under the same check, so
        // both steps run only when the helper reports a connected machine.
        if (PrinoZoStatusHelper.isMachineConnected()) {
            ZensaLio.getInstance().wifiService?.startService()
        }

        val selectedMachine = MachineManager.getInstance().currentSelectedEcam
        // Polling starts only when the selected machine uses a Wi-Fi connection type; with no
        // selection, a null type goes to the check.
        if (isWifiConnection(selectedMachine?.connectionType)) {
            ZensaLio.getInstance().machineController?.startPolling()
        }

        MachineManager.getInstance().loadMachines()

        // The first lambda is the foreground callback and the second the background one. The
        // observer is also kept in appLifecycleObserver so that onDestroy can remove it.
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(
                AppLifecycleObserver(
                    this,
                    {
                        // Foreground: every pending post on both handlers is cancelled, including
                        // the three-hour exit. Wi-Fi machines get a service reconnect. The
                        // connection state is then re-checked to show the wake-up or
                        // connection-lost dialog.
                        mainHandler.removeCallbacksAndMessages(null)
                        timeoutHandler.removeCallbacksAndMessages(null)

                        val machine = MachineManager.getInstance().currentSelectedEcam
                        if (isWifiConnection(machine?.connectionType)) {
                            ZensaLio.getInstance().wifiService?.reconnect()
                        }

                        // Clearing standbyConfirmed means the next standby event shows the wake-up
                        // dialog again instead of quietly resetting to standby.
                        if (isInBackground) {
                            MachineManager.getInstance().standbyConfirmed = false
                        }

                        try {
                            if (
                                !machineViewModel.isConnecting() &&
                                    machineViewModel.currentConnectionType == "BT"
                            ) {
                                // A "BT" machine that is not connecting and sits in standby. The
                                // in-progress flag is cleared first because showWakeUpDialog does
                                // nothing while it is set, and force = true shows the dialog even
                                // for an "NC" connection type.
                                if (machineViewModel.currentMachineStandbyLiveData.value == true) {
                                    isRestartRequired = true
                                    setConnectionInProgress(false)
                                    showWakeUpDialog(true)
                                } else if (machineViewModel.isConnectionLost()) {
                                    showConnectionLostDialog()
                                }
                            } else if (machineViewModel.isConnectionLost()) {
                                showConnectionLostDialog()
                            }
                        } catch (e: Exception) {
                        }
                    },
                    {
                        // The background callback stops work only for Wi-Fi machines, but it
                        // always arms the exit timer, which the next foreground callback cancels.
                        isInBackground = true
                        val machine = MachineManager.getInstance().currentSelectedEcam
                        if (isWifiConnection(machine?.connectionType)) {
                            mainHandler.removeCallbacksAndMessages(null)
                            onWentToBackground()
                        }
                        // Close the app after three hours in background
                        timeoutHandler.postDelayed({ exitProcess(0) }, 10800000L)
                    }
                ).also { appLifecycleObserver = it }
            )

        if (PrinoZoStatusHelper.isMachineConnected()) {
            ZensaLio.getInstance().wifiService.initialize()
        }

        // Default title for the account tab. updateAccountTab below may replace it with the active
        // profile's name before the menu titles are set.
        accountTabTitle = getStringResolver().getString(this, "account_tab")
        // All view models come from this activity's ViewModelProvider with the shared factory, so
        // a repeated get for the same class returns the same instance while the activity's
        // ViewModelStore lives.
        recipesViewModel = ViewModelProvider(this, getViewModelFactory()).get(RecipesViewModel::class.java)
        machineViewModel = ViewModelProvider(this, getViewModelFactory()).get(MachineViewModel::class.java)
        beveragesViewModel = ViewModelProvider(this, getViewModelFactory()).get(BeveragesViewModel::class.java)
        accountViewModel = ViewModelProvider(this, getViewModelFactory()).get(AccountViewModel2::class.java)
        accountSettingsViewModel =
            ViewModelProvider(this, getViewModelFactory()).get(AccountSettingsViewModel::class.java)
        settingsViewModel = ViewModelProvider(this, getViewModelFactory()).get(RalviTecViewModel::class.java)
        tipsViewModel = ViewModelProvider(this, getViewModelFactory()).get(TipsViewModel::class.java)
        machineDatabaseViewModel =
            ViewModelProvider(this, getViewModelFactory()).get(MachineDatabaseViewModel::class.java)
        searchingViewModel = ViewModelProvider(this, getViewModelFactory()).get(SearchViewModel::class.java)
        machineStatisticViewModel =
            ViewModelProvider(this, getViewModelFactory()).get(MachineStatisticViewModel::class.java)
        accountFaqViewModel = ViewModelProvider(this, getViewModelFactory()).get(AccountFaqViewModel::class.java)
        beanViewModel = ViewModelProvider(this, getViewModelFactory()).get(PrinoZoViewModel::class.java)

        // Must precede findNavController, which looks up nav_host_fragment in the inflated layout.
        setContentView(binding.root)

        // For a logged-in user, every machine the Wi-Fi service knows is saved as a paired machine
        // before the saved list is read below; onActivityResult repeats this after login.
        if (MachineManager.getInstance().IS_USER_LOGGED) {
            val wifiMachines = ZensaLio.getInstance().wifiService.wifiMachines
            Log.d("YOLOwifiMachines", "wifiMachines: ${wifiMachines.size}")
            for (wifiMachine in wifiMachines) {
                machineDatabaseViewModel.savePairedMachine(PairedMachine.fromEcamMachine(wifiMachine))
            }
        }

        val machineItems = machineViewModel.getSavedMachines()
        AnalyticsHelper.setOwnedMachines(machineItems)

        // Choosing lastSelectedEcam: with zero saved machines it becomes null, with exactly one it
        // becomes that machine, and with two or more it copies the current selection. When the
        // list itself is null, it is left as it was.
        if (machineItems != null) {
            if (machineItems.size <= 1) {
                MachineManager.getInstance().lastSelectedEcam = machineItems.firstOrNull()?.toEcamMachine()
            } else {
                MachineManager.getInstance().lastSelectedEcam = MachineManager.getInstance().currentSelectedEcam
            }
        }

        // itemIconTintList = null makes the menu show the drawables' own colors instead of a tint.
        // Titles are then set by menu index 0 to 4, with index 4 taking the account title computed
        // by updateAccountTab.
        with(binding) {
            val navController = Navigation.findNavController(this@HomeRecipeActivity, R.id.nav_host_fragment)
            bottomNavigation.apply {
                setupWithNavController(navController)
                itemIconTintList = null
            }
            updateAccountTab()

            bottomNavigation.menu.getItem(0)?.title = getStringResolver().getString(root.context, "beverages_tab")
            bottomNavigation.menu.getItem(1)?.title = getStringResolver().getString(root.context, "machine_tab")
            bottomNavigation.menu.getItem(2)?.title = getStringResolver().getString(root.context, "recipes_tab")
            bottomNavigation.menu.getItem(3)?.title = getStringResolver().getString(root.context, "academy_tab")
            bottomNavigation.menu.getItem(4)?.title = accountTabTitle

            // A missing extra falls back to BEVERAGES_HOME, and an unknown number makes fromValue
            // return null; both, like ACADEMY_HOME, end in the else branch and open the beverages
            // tab. PREFERITE_HOME and ACCOUNT_HOME open the same account destination and differ
            // only in the boolean argument they pass.
            val destination =
                HomeDestination.fromValue(
                    intent.getIntExtra("navigation_destination", HomeDestination.BEVERAGES_HOME.value)
                )
            when (destination) {
                HomeDestination.RECIPES_HOME -> {
                    navController.navigate(R.id.navigation_recipes)
                }
                HomeDestination.ACCOUNT_HOME -> {
                    val accountArgs =
                        Bundle().apply {
                            putBoolean(
                                "go_to_support_page",
                                intent.getBooleanExtra("go_to_support", false)
                            )
                        }
                    navController.navigate(R.id.navigation_account, accountArgs)
                }
                HomeDestination.PREFERITE_HOME -> {
                    val favoriteArgs =
                        Bundle().apply {
                            putBoolean(
                                "go_to_preferite_page",
                                intent.getBooleanExtra("go_to_favorite", false)
                            )
                        }
                    navController.navigate(R.id.navigation_account, favoriteArgs)
                }
                HomeDestination.RECIPES_TO_MIX -> {
                    val beverageName = intent.getStringExtra("beverageToMixName")
                    val recipesArgs =
                        Bundle().apply { putString("beverageToMixName", beverageName) }
                    navController.navigate(R.id.navigation_recipes, recipesArgs)
                }
                HomeDestination.MACHINE_HOME -> {
                    navController.navigate(R.id.navigation_machine)
                }
                else -> {
                    navController.navigate(R.id.navigation_beverages)
                }
            }

            // This listener replaces the one setupWithNavController installed, so navigation to
            // the tapped item is done here with navigate(menuItem.itemId). Every tab except
            // recipes (index 2) asks the recipes view model to refresh. Returning true marks the
            // item as selected.
            bottomNavigation.setOnItemSelectedListener { menuItem ->
                val itemId = menuItem.itemId
                if (itemId == bottomNavigation.menu.getItem(0).itemId) {
                    recipesViewModel.setShouldRefresh(true)
                    AnalyticsHelper.logDrinkTapped(this@HomeRecipeActivity)
                } else if (itemId == bottomNavigation.menu.getItem(1).itemId) {
                    recipesViewModel.setShouldRefresh(true)
                    AnalyticsHelper.logMachineTapped(this@HomeRecipeActivity)
                } else if (itemId == bottomNavigation.menu.getItem(2).itemId) {
                    AnalyticsHelper.logRecipeTapped(this@HomeRecipeActivity)
                } else if (itemId == bottomNavigation.menu.getItem(3).itemId) {
                    recipesViewModel.setShouldRefresh(true)
                    AnalyticsHelper.logCoffeeLoungeTapped(this@HomeRecipeActivity)
                } else if (itemId == bottomNavigation.menu.getItem(4).itemId) {
                    recipesViewModel.setShouldRefresh(true)
                    AnalyticsHelper.logAccountTapped(this@HomeRecipeActivity)
                }
                navController.navigate(menuItem.itemId)
                true
            }
        }

        // A missing extra reads as -1, which matches no entry and takes the else branch;
        // WELCOME_DIALOG also lands there. With the enjoy dialog, the review check runs only when
        // that dialog's back button is pressed.
        when (StartupDialogType.fromValue(intent.getIntExtra("dialog_to_display", -1))) {
            StartupDialogType.ENJOY_DIALOG -> showEnjoyDialog(this)
            else -> {
                MachineManager.getInstance().IS_USER_LOGGED == false
                requestReviewIfNeeded()
            }
        }

        // Acts only on a non-null index that differs from the one last applied. The account tab is
        // rebuilt from currentSelectedEcam.profiles unless userCountry is "NC", the index is
        // negative or that profile is null. Beverage quantities, beverages and recipes are then
        // reloaded for the new profile.
        accountViewModel.profileSelectedIdLive.observe(this) { profileIndex ->
            if (profileIndex != null && profileIndex != selectedProfileIndex) {
                selectedProfileIndex = profileIndex
                val currentIndex = ZensaLio.getInstance().machineController?.getConnectedMachine()?.selectedProfileIndex
                Log.d(
                    "DEBUG_LOG",
                    "changeAccountBusResponse selectedprofileindex = $currentIndex, changed = $profileIndex"
                )
                if (MachineManager.getInstance()?.currentSelectedEcam != null) {
                    if (
                        accountViewModel.userCountry != "NC" &&
                            profileIndex >= 0 &&
                            MachineManager.getInstance().currentSelectedEcam.profiles.get(profileIndex) != null
                    ) {
                        // A name beginning with "@cstring/" loses that text, e.g. "@cstring/guest"
                        // becomes "guest"; a null profile name gives an empty title.
                        val activeProfile =
                            MachineManager.getInstance().currentSelectedEcam.profiles.get(profileIndex) as Profile?
                        val profileName =
                            if (activeProfile != null && activeProfile.name?.startsWith("@cstring/") == true) {
                                activeProfile.name.replace("@cstring/", "")
                            } else {
                                activeProfile?.name ?: ""
                            }
                        Log.d("SHOT", "ActiveProfileAfterAylaResponse: $activeProfile")
                        val iconRes = AvatarResources.getAvatarIcon(activeProfile!!.count)
                        val accountTab = binding.bottomNavigation.menu.getItem(4)
                        accountTab.icon = ContextCompat.getDrawable(binding.root.context, iconRes)
                        accountTab.title = profileName
                        ZensaLio.getInstance().machineController.reloadBeveragesQty(false, false, true)
                        beveragesViewModel.reloadBeverages()
                        beveragesViewModel.refreshRecipes()
                    }
                }
            }
        }

        // A null value is skipped. Any non-null result, success or not, rebuilds the account tab.
        accountViewModel.profileUpdatedLive.observe(this) { updateSuccess ->
            if (updateSuccess == null) return@observe
            Log.d("DEBUG_LOG", "updateProfileResponse = $updateSuccess")
            updateAccountTab()
        }

        // Without a selected machine, the account tab is reset and the plain machine icon is shown
        // whatever the alarm value. Otherwise true shows the alarm icon, and false or null shows
        // the plain one.
        machineViewModel.machineAlarmLiveData?.observe(this) { hasAlarm ->
            if (MachineManager.getInstance().currentSelectedEcam == null) {
                resetAccountTab()
                updateMachineIcon()
                return@observe
            }
            if (hasAlarm == true) {
                updateMachineAlarmIcon()
            } else {
                updateMachineIcon()
            }
        }

        // null clears the error flag. For a list, each MachineAlarm or MachineSwitch item sets the
        // flag true and other items are skipped. An empty list, or one with neither type, leaves
        // the flag as it was.
        machineViewModel.machineErrorsLiveData.observe(this) { errors ->
            Log.d("DEBUG_LOG", "machineErrors = ")
            if (errors == null) {
                updateErrorState(null, null)
            } else {
                for (error in errors) {
                    if (error is MachineAlarm) {
                        updateErrorState(error, null)
                    } else if (error is MachineSwitch) {
                        updateErrorState(null, error)
                    }
                }
            }
        }

        // Auto reconnect is turned off here and again in every reset path; retries in this class
        // come from onConnectionFailed.
        machineViewModel.fetchMonitorData()
        machineViewModel.setAutoReconnect(false)
        machineViewModel.setConnectionFlowListener(connectionFlowListener)
        machineViewModel.setConnectionListener(pairingListener)

        // Standby true: the wake-up dialog appears unless the user already chose to keep standby,
        // in which case loaders close and the screen resets. Standby false: both standby flags in
        // MachineManager are cleared, and a pending turn-on is carried on to a connection.
        machineViewModel.currentMachineStandbyLiveData.observe(this) { isStandby ->
            Log.d("STANDBY_DEBUG", "currentMachineStandbyLiveData = $isStandby")
            if (isStandby == null) return@observe
            Log.d(logTag, "ConnectionFlow currentMachineStandbyLiveData: $isStandby")
            if (isStandby) {
                AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.ONLINE_STANDBY)
                if (!MachineManager.getInstance().standbyConfirmed) {
                    showWakeUpDialog()
                } else {
                    dismissAllDialogs()
                    resetToStandby()
                }
            } else {
                MachineManager.getInstance().wakeUpRequested = false
                MachineManager.getInstance().standbyConfirmed = false
                Log.d(
                    logTag,
                    "ConnectionFlow isTurningOn: $isTurningOn, isConnecting: ${machineViewModel.isConnecting()}, currentConnectionType " +
                        machineViewModel.currentConnectionType
                )
                if (isTurningOn && machineViewModel.currentConnectionType != "BT") {
                    MachineManager.getInstance().currentSelectedEcam?.let { machine ->
                        machine.connectionType = machineViewModel.currentConnectionType
                        // isTurningOn must be false before onMachineConnected, which ignores the
                        // event while a turn-on is pending. This direct call also bypasses the
                        // connected observer's isSuppressingUpdates check.
                        isTurningOn = false
                        isConnectionInProgress = false
                        onMachineConnected(true)
                    }
                } else if (isTurningOn && machineViewModel.currentConnectionType == "BT") {
                    // For a "BT" machine leaving standby after a turn-on, the link is dropped and
                    // rebuilt. connectToMachine runs 2000 ms later on a fresh Handler, which the
                    // foreground callback's removeCallbacksAndMessages does not reach.
                    getCurrentMachine()?.let { machine ->
                        machineViewModel.disconnect(this, machine, true)
                        Handler(Looper.getMainLooper()).postDelayed({ connectToMachine(machine) }, 2000L)
                    }
                } else {
                    // No turn-on pending, so the machine view only refreshes.
                    currentMachineView?.refresh()
                }
                isTurningOn = false
            }
        }

        // Ignored while isSuppressingUpdates is set. "other_connection" shows the
        // already-connected dialog, whose two callbacks both abort; any other message shows the
        // generic error. The dismissAllDialogs that follows closes loaders but not these dialogs.
        // resetErrorMessage plus re-suppression keep the same message from being handled twice.
        machineViewModel.getErrorMessageLive().observe(this) { errorMessage ->
            Log.d("DEBUG_LOG", "connectionErrorLiveData = $errorMessage")
            if (!isSuppressingUpdates && errorMessage != null) {
                if (errorMessage == "other_connection") {
                    AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.MACHINE_ALREADYCONNECTED)
                    MessageDialog.showDialog(
                        this,
                        getStringResolver().getString(this, "striker_already_connected"),
                        getStringResolver().getString(this, "striker_already_connected_subtitles"),
                        getStringResolver().getString(this, "ALERT_BUTTON_OK"),
                        { abortConnection() },
                        { abortConnection() }
                    )
                } else {
                    showGenericConnectionError()
                }
                dismissAllDialogs()
                isSuppressingUpdates = true
                machineViewModel.resetErrorMessage()
            }
        }

        // OFFLINE is sent to analytics on every emission, even false. A true value outside a
        // manual disconnect or a running attempt shows the generic error for a Wi-Fi last machine
        // and the connection-lost dialog otherwise. The offline state is then cleared.
        machineViewModel.getMachineOfflineLive().observe(this) { isOffline ->
            Log.d("DEBUG_LOG", "machineOfflineReceived")
            AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.OFFLINE)
            if (isOffline == true) {
                if (!machineViewModel.isManualDisconnection() && !machineViewModel.isConnecting()) {
                    if (
                        isWifiConnection(
                            machineViewModel.getConnectionType(MachineManager.getInstance().lastSelectedEcam)
                        )
                    ) {
                        showGenericConnectionError()
                    } else {
                        showConnectionLostDialog()
                    }
                    machineViewModel.clearOfflineState()
                }
            }
            // Independent of isOffline: with standby confirmed, a connecting loader with a 2000 ms
            // timeout is shown.
            if (MachineManager.getInstance().standbyConfirmed == true) {
                showConnectingLoader(timeout = 2000L)
            }
        }

        // Statistics are read at startup only when a machine is already selected; later reads come
        // from onMachineConnected.
        if (MachineManager.getInstance().currentSelectedEcam != null) {
            readStatisticalParameters()
        }
    }

    /**
     * The event buses are registered while the activity is started and unregistered in onStop.
     * onDestroy unregisters the machine and account buses once more.
     */
    override fun onStart() {
        super.onStart()

        machineViewModel.registerEventBus()
        accountViewModel.registerBus()
        beanViewModel.registerEventBus()

        // Beans are requested only for a Wi-Fi selected machine; with no selection, a null type
        // goes to isWifiType.
        if (MachineManager.getInstance().currentSelectedEcam?.connectionType.let { isWifiType(it) } == true) {
            beanViewModel.getBeanListFromMachine()
        }
    }

    override fun onStop() {
        super.onStop()

        accountViewModel.unregisterBus()
        machineViewModel.unregisterEventBus()
        beanViewModel.unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()

        // With no selected machine, both bottom-tab icons return to their defaults on every
        // resume.
        if (MachineManager.getInstance().currentSelectedEcam == null) {
            resetAccountTab()
            updateMachineIcon()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the process observer stops ProcessLifecycleOwner from holding this activity and
        // calling its callbacks after destruction. The dialog fields are nulled only after
        // dismissAllDialogs has used them.
        StatisticalManager.getInstance(this).stop()
        appLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        appLifecycleObserver = null

        machineViewModel.unregisterEventBus()
        accountViewModel.unregisterBus()
        dismissAllDialogs()

        connectingLoader = null
        machineSwitchDialog = null
        pairingDialog = null
        readyLoader = null
        preparingLoader = null
    }

    /**
     * Double-press exit when no handler is set. Example with a timeout of T ms: the first press at
     * time t shows the toast and stores t. A second press before t + T disconnects the selected
     * machine, cancels the toast and calls finishAffinity. A press after t + T just shows the
     * toast again.
     */
    override fun onBackPressed() {
        val handler = backPressHandler
        if (handler == null) {
            val currentTime = System.currentTimeMillis()

            if (currentTime - lastBackPressTime > BackPressTimer.timeout()) {
                val toast =
                    Toast.makeText(
                        this,
                        getStringResolver().getString(this, "back_to_exit_app"),
                        Toast.LENGTH_SHORT
                    )
                exitToast = toast
                toast?.show()
                lastBackPressTime = currentTime
            } else {
                if (exitToast != null) {
                    MachineManager.getInstance().currentSelectedEcam?.let { machine ->
                        disconnectMachine(machine)
                    }
                    exitToast?.cancel()
                    exitToast = null
                    finishAffinity()
                }
                // Reached on every second press inside the window, after finishAffinity when the
                // toast was still set.
                super.onBackPressed()
            }
        } else {
            handler.onBackPressed()
        }
    }

    /**
     * Request code 12 is the login started by openLogin. For a logged-in user, loaders close, the
     * machine openLogin selected is optionally connected, and the Wi-Fi machines are saved.
     * Without a login, that machine is disconnected. Any other request code does nothing beyond
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 12) {
            if (MachineManager.getInstance().IS_USER_LOGGED) {
                dismissAllDialogs()

                if (data != null && data.getBooleanExtra("connectToMachine", false)) {
                    showConnectingLoader()
                    connectToMachine(MachineManager.getInstance().currentSelectedEcam)
                }

                for (wifiMachine in ZensaLio.getInstance().wifiService.wifiMachines) {
                    machineDatabaseViewModel.savePairedMachine(PairedMachine.fromEcamMachine(wifiMachine))
                }
                return
            }
        }
        if (requestCode == 12) {
            disconnectMachine(MachineManager.getInstance().currentSelectedEcam)
        }
    }

    /**
     * A new dialog is built on each call and stored in proximityDialog. onProceed runs only from
     * its retry button, and only if the same-LAN check passes at that point.
     */
    private fun showProximityDialog(onProceed: () -> Unit) {
        createProximityDialog { onProceed() }
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY)
        proximityDialog?.show()
    }

    /**
     * Any non-null argument means errors. The errors observer calls this once per error item.
     */
    private fun updateErrorState(alarm: MachineAlarm?, warning: MachineSwitch?) {
        if (alarm == null && warning == null) {
            machineViewModel.setHasErrors(false)
        } else {
            machineViewModel.setHasErrors(true)
        }
    }

    /**
     * Unlike most show methods, this does not close other dialogs first. The switching dialog gets
     * a 60000 ms timeout whose callback shows the generic error, plus the machine being left and
     * the one being switched to.
     */
    private fun showMachineSwitchDialog(machine: EcamMachine) {
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.MACHINE_SWITCH_SWITCHING_POPUP)
        val currentMachine = MachineManager.getInstance().currentSelectedEcam
        machineSwitchDialog =
            DisconnectingDialogFragment(
                60000L,
                { showGenericConnectionError() },
                currentMachine,
                machine,
                getStringResolver()
            ).apply { show(supportFragmentManager, null) }
    }

    /**
     * Two steps of the Play in-app review API: requestReviewFlow yields a ReviewInfo, which
     * launchReviewFlow then uses. Every outcome is only logged, so nothing here depends on whether
     * a review was shown.
     */
    private fun requestReview() {
        val reviewManager = ReviewManagerFactory.create(this)
        val reviewFlow = reviewManager.requestReviewFlow()
        reviewFlow.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                Logger.d("In-app review: requestReviewFlow SUCCESS")
                val flow = reviewManager.launchReviewFlow(this, request.result)
                flow.addOnCompleteListener {
                    Log.i("REVIEW_DEBUG", "In-app review: launchReviewFlow SUCCESS")
                }
                flow.addOnFailureListener {
                    Log.i("REVIEW_DEBUG", "In-app review: launchReviewFlow FAILURE")
                }
            } else {
                Log.i("REVIEW_DEBUG", "In-app review ERROR: ${request.exception?.message}")
            }
        }
    }

    /**
     * Shown only with a selected machine, no connection in progress and standby not yet confirmed.
     * The connection type must also be other than "NC", unless force is set. Polling stops while
     * the dialog is up, and each button restarts it. The first callback turns the machine on; the
     * second keeps standby, marks it confirmed and shows the ready loader.
     */
    private fun showWakeUpDialog(force: Boolean = false) {
        if (MachineManager.getInstance().currentSelectedEcam == null) {
            return
        }
        if (!isConnectionInProgress && !MachineManager.getInstance().standbyConfirmed) {
            val machine = MachineManager.getInstance().currentSelectedEcam
            if (machine?.connectionType != "NC" || force) {
                isConnectionInProgress = true
                dismissAllDialogs()
                try {
                    wakeUpDialog =
                        WakeupMachineDialogFragment(
                            {
                                setConnectionInProgress(false)
                                // On the beverages screen, the first button only restarts polling
                                // and tells the view the machine is ready; no turn-on is sent.
                                if (currentMachineView is HomeBeveragesFragment) {
                                    ZensaLio.getInstance().machineController?.startPolling()
                                    currentMachineView?.onMachineReady()
                                } else {
                                    ZensaLio.getInstance().machineController?.startPolling()
                                    if (isRestartRequired) {
                                        sendTurnOn()
                                        showWakeUpLoader()
                                    } else {
                                        // Turn-on goes ahead when the machine is in range or on
                                        // the same LAN; otherwise it waits for the proximity
                                        // dialog's retry. Nothing happens when lastSelectedEcam is
                                        // null.
                                        MachineManager.getInstance().lastSelectedEcam?.let { lastMachine ->
                                            if (MachineManager.getInstance().isMachineInRange(this)) {
                                                turnOn(lastMachine)
                                            } else if (ZensaLio.getInstance().wifiService.isSameLan) {
                                                turnOn(lastMachine)
                                            } else {
                                                showProximityDialog { turnOn(lastMachine) }
                                            }
                                        }
                                    }
                                }
                            },
                            {
                                setConnectionInProgress(false)
                                ZensaLio.getInstance().machineController?.startPolling()
                                MachineManager.getInstance().standbyConfirmed = true
                                showMachineReadyLoader()
                                resetToStandby()
                            },
                            PrinoZoStatusHelper.getMachineDisplayName(this, getCurrentMachine(), getStringResolver()),
                            getStringResolver()
                        )
                    ZensaLio.getInstance().machineController?.stopPolling()
                    wakeUpDialog?.show(supportFragmentManager, null)
                    AnalyticsHelper.logScreenEvent(
                        this,
                        AnalyticsHelper.ScreenName.PAIRING_WAKEUPFROMSTANDY_MACHINE_SCREEN
                    )
                } catch (e: Exception) {
                    Log.e(logTag, "error occurred while showing the dialog")
                }
            }
        }
    }

    /**
     * The preparing loader has a 60000 ms timeout. Its action shows the generic error, clearing
     * isTurningOn first, only if the machine is still in standby with a turn-on pending.
     */
    private fun showWakeUpLoader() {
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.MACHINE_WAKINGUP)
        logConnectionStep("showWakeUpLoader")
        dismissAllDialogs()
        val context = binding.root.context
        preparingLoader =
            TimedMessageDialog(
                context,
                "preparing_the_machine",
                R.drawable.loading_machine_connection,
                R.drawable.machine_connected,
                -1,
                false,
                timeoutMillis = 60000L,
                onAction = {
                    if (machineViewModel.currentMachineStandbyLiveData.value == true && isTurningOn) {
                        isTurningOn = false
                        showGenericConnectionError()
                    }
                }
            ).apply { show() }
    }

    /**
     * Menu index 1 is the machine tab; updateMachineAlarmIcon swaps the same item to the alarm
     * drawable.
     */
    private fun updateMachineIcon() {
        binding.bottomNavigation.menu
            .getItem(1)
            .icon =
            ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.atom_icons_navigation_nav_bar_machine_selector
            )
    }

    /**
     * Requests a review once the stored access count exceeds 2, so from 3 on. The count is reset
     * to 0 before the request, so e.g. a count of 3 triggers one request and counting starts again
     * from 0.
     */
    private fun requestReviewIfNeeded() {
        if (AppPreferences.getAccessCount() > 2) {
            Log.d("REVIEW_DEBUG", "request review")
            AppPreferences.setAccessCount(0)
            requestReview()
        }
    }

    /**
     * Restores the default title and icon of the account tab, both in the cached fields and on
     * menu item 4.
     */
    private fun resetAccountTab() {
        val accountTab = binding.bottomNavigation.menu.getItem(4)
        accountTabTitle = getStringResolver().getString(this, "account_tab")
        accountTabIconRes = R.drawable.atom_icons_navigation_nav_bar_account_selector
        accountTab.icon = ContextCompat.getDrawable(binding.root.context, accountTabIconRes)
        accountTab.title = accountTabTitle
    }

    /**
     * Runs on the UI thread. A logged-in user can reach a Wi-Fi machine only if its owner equals
     * the current user's uuid; otherwise the wrong-user error shows and nothing connects. A
     * logged-out user with a Wi-Fi machine is sent to login instead.
     */
    private fun connectToMachine(machine: EcamMachine) {
        runOnUiThread {
            MachineManager.getInstance().lastSelectedEcam = machine
            // The Crashlytics key is set only when the machine's advertised name gives a SKU.
            val sku = EcamUtils.retrieveSkuFromName(machine.originalName)
            if (sku != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("current_machine_SKU", sku)
            }
            if (MachineManager.getInstance().IS_USER_LOGGED && isWifiConnection(machine.connectionType)) {
                val user = ZensaLio.getInstance().currentUser.value
                // A null user gives a null uuid, which differs from any non-null owner, so that
                // case also shows the error.
                if (user?.uuid != machine.owner) {
                    showGenericConnectionError("wrong_user_error_message", machine)
                    return@runOnUiThread
                }
            }
            if (isWifiConnection(machine.connectionType) && !MachineManager.getInstance().IS_USER_LOGGED) {
                openLogin(machine)
            } else {
                // All per-attempt state is cleared before connecting. getCurrentMachine returns
                // the current selection, or else the machine just stored as lastSelectedEcam, so
                // with no current selection the target itself is the one disconnected.
                logConnectionStep("connectToMachine")
                selectedProfileIndex = null
                isTurningOn = false
                isConnectionInProgress = false
                MachineManager.getInstance().standbyConfirmed = false
                getCurrentMachine()?.let { previousMachine ->
                    machineViewModel.disconnect(this, previousMachine, true)
                }
                machineViewModel.resetConnection()
                machineViewModel.refreshMachineState()
                MachineManager.getInstance().currentSelectedEcam = machine
                // The chosen address is saved and the search paused before connectToMachine is
                // called. isSuppressingUpdates is lowered afterwards so that the connected
                // observer may act.
                UserData.getInstance(this).setLastMachineConnected(machine.address)
                searchingViewModel.setSearchPaused(true)
                machineViewModel.connectToMachine(machine)
                isSuppressingUpdates = false
                // The isSuppressingUpdates check lets onMachineConnected run only between this
                // call and the next point that suppresses updates again.
                machineViewModel.getMachineConnectedLive().observe(this) { connected ->
                    if (isSuppressingUpdates) return@observe
                    onMachineConnected(connected)
                }
            }
        }
    }

    /**
     * Full-screen translucent dialog built from dialog_enjoy_experience. Its back button closes it
     * and only then runs the review check.
     */
    private fun showEnjoyDialog(activity: Activity): Dialog {
        AnalyticsHelper.logScreenEvent(
            activity,
            AnalyticsHelper.ScreenName.ONBOARDING_ENJOY_MODAL
        )
        val dialog =
            Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val enjoyBinding: ToolbarActionsBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(dialog.context),
                R.layout.dialog_enjoy_experience,
                null,
                false
            )
        enjoyBinding.backButton.setOnClickListener {
            dialog.dismiss()
            requestReviewIfNeeded()
        }
        dialog.setContentView(enjoyBinding.root)
        dialog.create()
        dialog.show()
        return dialog
    }

    /**
     * Closes the three loaders unconditionally. readyLoader, proximityDialog and the connection
     * error and lost dialogs are not touched here.
     */
    private fun dismissAllDialogs() {
        standbyDialog?.dismiss()
        preparingLoader?.dismiss()
        connectingLoader?.dismiss()
        // a switching, wrong-PIN or wake-up dialog still up when the activity ends has no fragment manager left to dismiss it with
        if (machineSwitchDialog?.isAdded == true) machineSwitchDialog?.dismiss()
        if (pairingDialog?.isAdded == true) pairingDialog?.dismiss()
        if (wakeUpDialog?.isAdded == true) wakeUpDialog?.dismiss()
    }

    /**
     * For a Wi-Fi last machine: the enable-Wi-Fi text (with its screen event) when Wi-Fi is
     * disabled, otherwise the offline text. Every other case, a null last machine included, logs
     * the Bluetooth error event and returns the Bluetooth text.
     */
    private fun getConnectionFailureMessageKey(): String {
        val machine = MachineManager.getInstance().lastSelectedEcam
        if (machine != null && isWifiType(machine.connectionType)) {
            val lastMachine = MachineManager.getInstance().lastSelectedEcam
            return if (isWifiDisabled(lastMachine?.connectionType, this)) {
                AnalyticsHelper.logScreenEvent(
                    this,
                    AnalyticsHelper.ScreenName.PAIRING_CANTCONNECT_ENABLEWIFI_SCREEN
                )
                "connection_failure_information_third_wifi"
            } else {
                "offline_information_text"
            }
        }
        AnalyticsHelper.logErrorCantConnectBt1(this)
        val lastMachine = MachineManager.getInstance().lastSelectedEcam
        isWifiDisabled(lastMachine?.connectionType, this)
        return "connection_failure_information_third_bluetooth"
    }

    /**
     * The active profile's name and avatar appear only when a machine is selected and its
     * connection type is not "NC". accountViewModel must also report no NC machine, and a Wi-Fi
     * machine's owner must not be the offline label. Every other case falls back to the default
     * title and icon. The cached fields are applied to menu item 4 at the end.
     */
    private fun updateAccountTab() {
        if (MachineManager.getInstance().currentSelectedEcam != null) {
            if (machineViewModel.currentConnectionType != "NC") {
                if (!accountViewModel.isNcMachineConnected) {
                    if (isWifiConnection(machineViewModel.currentConnectionType)) {
                        val machine = machineViewModel.currentMachine
                        // A Wi-Fi machine whose owner equals MachineStatus.MACHINE_OFFLINE.label
                        // gets the default tab, and the method returns early.
                        if (machine?.owner == MachineStatus.MACHINE_OFFLINE.label) {
                            accountTabTitle = getStringResolver().getString(this, "account_tab")
                            accountTabIconRes = R.drawable.atom_icons_navigation_nav_bar_account_selector
                            val accountTab = binding.bottomNavigation.menu.getItem(4)
                            accountTab.icon = ContextCompat.getDrawable(binding.root.context, accountTabIconRes)
                            accountTab.title = accountTabTitle
                            return
                        }
                    }
                    val profiles = ZensaLio.getInstance().machineController?.getProfiles()
                    val activeProfileIndex = ZensaLio.getInstance().machineController?.activeProfileIndex
                    var profilesCount = 0
                    // Profiles with a count of 255 are left out of the number sent to analytics;
                    // e.g. five profiles, two of them with 255, give 3.
                    profiles?.forEach { _, profile ->
                        if (profile.count != 255) {
                            profilesCount++
                        }
                    }
                    AnalyticsHelper.setProfileCount(profilesCount)
                    // A null active index leaves the cached title and icon from the previous
                    // update as they were. An empty or null name falls back to the default title,
                    // and every "@cstring/" in the name is removed.
                    if (activeProfileIndex != null) {
                        val profileName: CharSequence? = profiles?.get(activeProfileIndex)?.name
                        accountTabTitle =
                            if (profileName.isNullOrEmpty()) {
                                getStringResolver().getString(this, "account_tab")
                            } else {
                                profileName.toString().replace("@cstring/", "")
                            }
                        accountTabIconRes = AvatarResources.getAvatarIcon(profiles?.get(activeProfileIndex)?.count)
                        // For Wi-Fi machines whose name does not contain "striker", the index is
                        // also pushed to accountViewModel.
                        if (isWifiConnection(machineViewModel.currentConnectionType) && !isStrikerMachine()) {
                            accountViewModel.setSelectedProfile(activeProfileIndex)
                        }
                    }
                } else {
                    accountTabTitle = getStringResolver().getString(this, "account_tab")
                    accountTabIconRes = R.drawable.atom_icons_navigation_nav_bar_account_selector
                }
            } else {
                accountTabTitle = getStringResolver().getString(this, "account_tab")
                accountTabIconRes = R.drawable.atom_icons_navigation_nav_bar_account_selector
            }
        } else {
            accountTabTitle = getStringResolver().getString(this, "account_tab")
            accountTabIconRes = R.drawable.atom_icons_navigation_nav_bar_account_selector
        }
        val accountTab = binding.bottomNavigation.menu.getItem(4)
        accountTab.icon = ContextCompat.getDrawable(binding.root.context, accountTabIconRes)
        accountTab.title = accountTabTitle
    }

    /**
     * Case-insensitive substring test on the connected machine's name; false when no name is
     * available.
     */
    private fun isStrikerMachine(): Boolean {
        val productName = ZensaLio.getInstance().machineController?.getConnectedMachine()?.name
        return productName != null && productName.contains("striker", true)
    }

    private fun onWentToBackground() {}

    /**
     * The machine becomes the current selection before login starts, so onActivityResult (request
     * code 12) can connect or disconnect it.
     */
    private fun openLogin(machine: EcamMachine) {
        MachineManager.getInstance().currentSelectedEcam = machine
        val loginIntent =
            Intent(
                this,
                LoginAndRegistrationActivity::class.java
            )
        loginIntent.putExtra("entryPoint", ProviderViewModel.OpenMode.MACHINE_TAB.code)

        startActivityForResult(loginIntent, 12)
    }

    /**
     * Acts only for connected == true, with no turn-on pending and the machine not in standby.
     * Steps in order: statistics, copy the connection type, ready loader, save a Wi-Fi machine,
     * refresh the view and account tab. It then suppresses updates so this runs once per
     * connectToMachine, refreshes state, reports ONLINE_READY and requests beans for Wi-Fi.
     */
    private fun onMachineConnected(connected: Boolean?) {
        Log.d("DEBUG_LOG", "isTurningOn: $isTurningOn")
        if (connected == true && !isTurningOn) {
            if (machineViewModel.currentMachineStandbyLiveData.value != true) {
                if (MachineManager.getInstance().currentSelectedEcam != null) {
                    readStatisticalParameters()
                }
                MachineManager.getInstance().currentSelectedEcam?.connectionType =
                    machineViewModel.currentConnectionType
                showMachineReadyLoader()
                if (isWifiConnection(MachineManager.getInstance().currentSelectedEcam?.connectionType)) {
                    machineDatabaseViewModel.savePairedMachine(
                        PairedMachine.fromEcamMachine(MachineManager.getInstance().currentSelectedEcam)
                    )
                }
                currentMachineView?.updateMachines(machineViewModel.machinesLiveData.value)
                currentMachineView?.refresh()
                updateAccountTab()
                isSuppressingUpdates = true
                machineViewModel.refreshMachineState()
                AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.ONLINE_READY)
                if (isWifiConnection(MachineManager.getInstance().currentSelectedEcam?.connectionType)) {
                    beanViewModel.getBeanListFromMachine()
                }
            }
        }
    }

    /**
     * Turn-on is sent when the machine is in range or on the same LAN; otherwise it waits for the
     * proximity dialog's retry. isTurningOn is set only after turnOnMachine has been called, so it
     * is not set if the proximity dialog closes without a successful retry.
     */
    private fun sendTurnOn() {
        if (MachineManager.getInstance().isMachineInRange(this)) {
            machineViewModel.turnOnMachine()
            isTurningOn = true
        } else if (ZensaLio.getInstance().wifiService.isSameLan) {
            machineViewModel.turnOnMachine()
            isTurningOn = true
        } else {
            showProximityDialog {
                machineViewModel.turnOnMachine()
                isTurningOn = true
            }
        }
    }

    /**
     * Wi-Fi machines: totals are built and logged at once, and an exception is only logged. Other
     * machines: a single observer is attached (isObservingStatistics keeps repeated calls from
     * adding more). A read is then requested and the daily StatisticalManager started for the
     * current device.
     */
    private fun readStatisticalParameters() {
        val machine = MachineManager.getInstance().currentSelectedEcam
        if (isWifiConnection(machine?.connectionType)) {
            try {
                val statistics = machineStatisticViewModel.buildTotalItems(this)
                AnalyticsHelper.logMachineStatistics(this, statistics)
            } catch (e: Exception) {
                Log.d(logTag, "readStatisticalParameters: ${e.message}")
            }
        } else {
            if (!isObservingStatistics) {
                isObservingStatistics = true
                machineStatisticViewModel.statisticsLiveData.observe(this) { resource ->
                    if (resource !is TypedArgs.EmptyArgs) {
                        // EmptyArgs is ignored, KeyedValueArgs is logged as an error, and a
                        // non-null ValueArgs is logged as the statistics list.
                        if (resource is TypedArgs.KeyedValueArgs) {
                            Log.d(logTag, "Error loading statistics")
                        } else if (resource is TypedArgs.ValueArgs && resource.value != null) {
                            @Suppress("UNCHECKED_CAST")
                            AnalyticsHelper.logMachineStatistics(this, resource.value as List<StatisticItem>)
                        }
                    }
                }
            }
            machineStatisticViewModel.readStatisticalParameters(this)
            // The Bluetooth machine's statistics are also uploaded once a day, as the older home screen started them.
            StatisticalManager.getInstance(this).start(ZensaLio.getInstance().getConnectionManager()?.getCurrentDevice())
        }
    }

    /**
     * Relaunches with the same intent, so the new instance applies its extras again, such as
     * navigation_destination and dialog_to_display.
     */
    private fun restartActivity() {
        startActivity(intent)
        finish()
    }

    private fun updateMachineAlarmIcon() {
        binding.bottomNavigation.menu
            .getItem(1)
            .icon =
            ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.atom_icons_navigation_nav_bar_machine_alarm_selector
            )
    }

    /**
     * Leaves the machine in standby on screen: auto reconnect off, in-progress flag cleared,
     * default account tab and a refreshed machine view.
     */
    private fun resetToStandby() {
        machineViewModel.setAutoReconnect(false)
        isConnectionInProgress = false
        resetAccountTab()
        currentMachineView?.updateMachines(machineViewModel.machinesLiveData.value)
        currentMachineView?.refresh()
    }

    /**
     * Retry shows the connecting loader, if one exists, and closes it after 5000 ms. Only if the
     * same-LAN check passes at that point does it run the action and close this dialog; otherwise
     * the dialog stays open for another try. Go back and close only dismiss it.
     */
    private fun createProximityDialog(onPositiveButtonClickListener: () -> Unit) {
        val dialog = CheckboxDialog(this)
        val retryLabel = getStringResolver().getString(binding.root.context, "ALERT_BUTTON_RETRY")
        val backLabel = getStringResolver().getString(binding.root.context, "go_back_button")
        dialog.setPrimaryButton(retryLabel) {
            AnalyticsHelper.logErrorsTryAgainProximity(this)
            Handler(Looper.getMainLooper())
                .postDelayed(
                    {
                        connectingLoader?.dismiss()
                        if (ZensaLio.getInstance().wifiService.isSameLan) {
                            onPositiveButtonClickListener()
                            dialog.dismiss()
                        }
                    },
                    5000L
                )
            connectingLoader?.show()
        }
        dialog.setSecondaryButton(backLabel) {
            AnalyticsHelper.logErrorsGoBackProximity(this)
            dialog.dismiss()
        }
        dialog.setCloseClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { }
        dialog.setFooterText(
            getStringResolver().format(
                binding.root.context,
                "proximity_blocker_title"
            )
        )
        dialog.setHeaderText(
            getStringResolver().getString(
                binding.root.context,
                "proximity_blocker_subtitle"
            )
        )
        proximityDialog = dialog
    }

    /**
     * Closes other loaders, then shows the ready message with the machine's display name; after
     * 5000 ms its onTimeout runs dismissAllDialogs.
     */
    private fun showMachineReadyLoader() {
        dismissAllDialogs()
        val context = binding.root.context
        val message =
            getStringResolver().format(
                this,
                "machine_ready",
                PrinoZoStatusHelper.getMachineDisplayName(
                    this,
                    MachineManager.getInstance().currentSelectedEcam,
                    getStringResolver()
                )
            )
        readyLoader =
            TimedMessageDialog(
                context,
                message,
                R.drawable.loading_bean_system,
                R.drawable.loading_bean_system_complete,
                -1,
                true,
                5000L,
                onTimeout = { dismissAllDialogs() }
            ).apply { show() }
    }

    /**
     * Reports OFFLINE, closes loaders and shows the lost dialog, whose callback aborts the
     * connection.
     */
    private fun showConnectionLostDialog() {
        logConnectionStep("showConnectionLostFragment")
        AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.OFFLINE)
        dismissAllDialogs()
        connectionLostDialog =
            ConnectionLostDialogFragment({ abortConnection() }, getStringResolver())
                .apply { show(supportFragmentManager, null) }
    }

    /**
     * Missing arguments fall back to getConnectionFailureMessageKey and to the current selection's
     * display name. Closing the dialog logs the event and aborts the connection. Showing a
     * DialogFragment after the activity saved its state throws IllegalStateException; the catch
     * logs it and no dialog appears.
     */
    private fun showGenericConnectionError(messageKey: String? = null, machine: EcamMachine? = null) {
        try {
            logConnectionStep("showGenericConnectionError")
            dismissAllDialogs()
            connectionErrorDialog =
                ConnectionErrorDialogFragment(
                    {
                        AnalyticsHelper.logErrorsOkGotIt(this)
                        abortConnection()
                    },
                    PrinoZoStatusHelper.getMachineDisplayName(
                        this,
                        machine ?: MachineManager.getInstance().currentSelectedEcam,
                        getStringResolver()
                    ),
                    messageKey ?: getConnectionFailureMessageKey(),
                    getStringResolver()
                ).apply { show(supportFragmentManager, null) }
        } catch (e: Exception) {
            Log.e(logTag, "error occurred while showing the dialog")
        }
    }

    /**
     * The machine is stored as the current selection with connectionType "NC", and the activity is
     * relaunched. finish does not stop this method, so the OFFLINE status is still reported
     * afterwards.
     */
    fun restartWithMachine(machine: EcamMachine) {
        showConnectingLoader()
        machine.connectionType = "NC"
        resetAccountTab()
        MachineManager.getInstance().currentSelectedEcam = machine
        restartActivity()
        AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.OFFLINE)
    }

    /**
     * The selection is cleared and the account tab reset before the view model disconnects, so
     * anything checking currentSelectedEcam sees no machine. The loader gets an empty, non-null
     * message, so the default connecting text is not used. After 2000 ms, unless the activity is
     * destroyed, loaders close and the view learns of the disconnection.
     */
    fun disconnectMachine(machine: EcamMachine) {
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.MACHINE_DISCONECTING)
        Exception("DEBUG_LOG: disconnectMachine").printStackTrace()
        Log.i(logTag, "disconnectMachine")
        MachineManager.getInstance().standbyConfirmed = false
        MachineManager.getInstance().currentSelectedEcam = null
        resetAccountTab()
        dismissAllDialogs()
        showConnectingLoader("")
        machineViewModel.disconnect(this, machine, true)
        machineViewModel.resetConnection()
        Handler(Looper.getMainLooper())
            .postDelayed(
                {
                    if (!isDestroyed) {
                        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.MACHINE_DISCONNECTED)
                        dismissAllDialogs()
                        currentMachineView?.updateMachines(machineViewModel.machinesLiveData.value)
                        currentMachineView?.refresh()
                        currentMachineView?.onMachineDisconnected()
                        AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.OFFLINE)
                    }
                },
                2000L
            )
    }

    /**
     * Resets the view model's connection, then relaunches with the machine set as the selection.
     */
    fun disconnectAndRestart(machine: EcamMachine) {
        machineViewModel.resetConnection()
        restartWithMachine(machine)
    }

    /**
     * Fragments set a handler to take over back presses; passing null restores the double-press
     * exit.
     */
    fun setBackPressHandler(handler: BackPressHandler?) {
        backPressHandler = handler
    }

    fun setConnectionInProgress(inProgress: Boolean) {
        isConnectionInProgress = inProgress
    }

    /**
     * The disconnect runs only from the confirmation dialog's callback.
     */
    override fun askDisconnect(machine: EcamMachine) {
        val machineName = AlertHelper.getMachineName(machine)
        machineViewModel.showDisconnectDialog(this, machineName) { disconnectMachine(machine) }
    }

    /**
     * The only place the retry counter is reset, so every connection started here gets a fresh set
     * of retries.
     */
    override fun startConnection(machine: EcamMachine) {
        reconnectAttempts = 0
        connectToMachine(machine)
    }

    /**
     * Clears all in-progress flags and loaders, then disconnects the current selection, or else
     * the last selection. With neither set, the view's selection is cleared and the view
     * refreshes.
     */
    override fun abortConnection() {
        AnalyticsHelper.setMachineConnectionStatus(AnalyticsHelper.ConnectionStatus.OFFLINE)
        machineViewModel.setAutoReconnect(false)
        isTurningOn = false
        isConnectionInProgress = false
        dismissAllDialogs()

        if (MachineManager.getInstance().currentSelectedEcam != null) {
            disconnectMachine(MachineManager.getInstance().currentSelectedEcam)
        } else if (MachineManager.getInstance().lastSelectedEcam != null) {
            disconnectMachine(MachineManager.getInstance().lastSelectedEcam!!)
        } else {
            currentMachineView?.clearSelection()
            currentMachineView?.updateMachines(machineViewModel.machinesLiveData.value)
            currentMachineView?.refresh()
        }
    }

    /**
     * Does nothing while a connection is in progress. Otherwise it marks one, sends the turn-on
     * and shows the preparing loader with its 60000 ms timeout.
     */
    override fun turnOn(machine: EcamMachine) {
        if (!isConnectionInProgress) {
            isConnectionInProgress = true
            sendTurnOn()
            showWakeUpLoader()
        }
    }

    override fun setMachineView(view: MachineView?) {
        currentMachineView = view
    }

    /**
     * Current selection first, otherwise the last selected machine; null when neither is set.
     */
    override fun getCurrentMachine(): EcamMachine? =
        MachineManager.getInstance().currentSelectedEcam
            ?: MachineManager.getInstance().lastSelectedEcam

    override fun onDisconnectRequested(machine: EcamMachine) {
        disconnectMachine(machine)
    }

    /**
     * Like abortConnection but without a disconnect call: flags and loaders are cleared and the
     * selection is dropped.
     */
    override fun clearConnection() {
        machineViewModel.setAutoReconnect(false)
        isTurningOn = false
        isConnectionInProgress = false
        dismissAllDialogs()
        MachineManager.getInstance().currentSelectedEcam = null
    }

    /**
     * Asks before switching from the current selection to machine; the message needs a non-null
     * current selection. The callback that logs the yes choice sends a logged-out user with a
     * Wi-Fi machine to login. Otherwise it shows the switching dialog and then restarts, connects,
     * or shows the error for that machine.
     */
    override fun confirmMachineSwitch(machine: EcamMachine, showError: Boolean, restart: Boolean) {
        AnalyticsHelper.logScreenEvent(this, AnalyticsHelper.ScreenName.MACHINE_SWITCH_POPUP)

        val title = getStringResolver().getString(binding.root.context, "switch_machine")
        val message =
            getStringResolver().format(
                binding.root.context,
                "switch_to",
                machine.displayName,
                MachineManager.getInstance().currentSelectedEcam.displayName
            )
        val yesLabel = getStringResolver().getString(this, "ALERT_BUTTON_YES")
        val noLabel = getStringResolver().getString(this, "ALERT_BUTTON_NO")

        MessageDialog.showDialog(
            this,
            title,
            message,
            yesLabel,
            {},
            {
                AnalyticsHelper.logMachineSwitchYes(this, machine)

                if (isWifiConnection(machine.connectionType) && !MachineManager.getInstance().IS_USER_LOGGED) {
                    openLogin(machine)
                } else {
                    showMachineSwitchDialog(machine)

                    if (restart) {
                        disconnectAndRestart(machine)
                    } else if (!showError) {
                        startConnection(machine)
                    } else {
                        showGenericConnectionError(null, machine)
                    }
                }
            },
            true,
            noLabel,
            {}
        )
    }

    /**
     * Opens pairing at its instruction screen and finishes this activity.
     */
    override fun openPairing() {
        val pairingIntent =
            Intent(
                    this,
                    PairingActivity::class.java
                )
                .apply {
                    putExtra(
                        "navigation_destination",
                        PairingActivity.NavDestination.INSTRUCTION_FRAGMENT.value
                    )
                    putExtra("destination", "toMachineFragment")
                }

        startActivity(pairingIntent)
        finish()
    }

    /**
     * Closes other loaders first; a null message uses the connecting_machine text. The loader's
     * action shows the generic error only if the view model is still connecting, so a finished
     * attempt leaves nothing to show.
     */
    override fun showConnectingLoader(message: String?, timeout: Long) {
        dismissAllDialogs()

        val context = binding.root.context
        val text =
            message
                ?: getStringResolver().getString(
                    this,
                    "connecting_machine"
                )

        connectingLoader =
            TimedMessageDialog(
                context,
                text,
                R.drawable.loading_bean_system,
                R.drawable.loading_bean_system_complete,
                -1,
                false,
                timeoutMillis = timeout,
                onAction = {
                    if (machineViewModel.isConnecting()) {
                        showGenericConnectionError()
                    }
                }
            ).apply { show() }
    }

    /**
     * Same branches as the confirmed switch, but without asking. The connecting loader is shown
     * and lastSelectedEcam set before it restarts, connects or shows the error.
     */
    override fun selectMachine(machine: EcamMachine, showError: Boolean, restart: Boolean) {
        if (isWifiConnection(machine.connectionType) && !MachineManager.getInstance().IS_USER_LOGGED) {
            openLogin(machine)
        } else {
            showConnectingLoader()
            MachineManager.getInstance().lastSelectedEcam = machine
            if (restart) {
                disconnectAndRestart(machine)
            } else if (!showError) {
                startConnection(machine)
            } else {
                showGenericConnectionError(null, machine)
            }
        }
    }

    /**
     * Added to ProcessLifecycleOwner, so ON_START and ON_STOP here mean the whole app entering the
     * foreground or background, not this activity alone. Each event is logged before its callback
     * runs.
     */
    class AppLifecycleObserver(
        private val context: Context,
        private val onAppInForegroundCallback: () -> Unit,
        private val onAppInBackgroundCallback: () -> Unit
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onEnterBackground() {
            AnalyticsHelper.logAppInBackground(context)
            onAppInBackgroundCallback()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onEnterForeground() {
            AnalyticsHelper.logAppInForeground(context)
            onAppInForegroundCallback()
        }
    }

    /**
     * The numbers are the values the navigation_destination intent extra carries.
     */
    enum class HomeDestination(val value: Int) {
        BEVERAGES_HOME(0),
        MACHINE_HOME(1),
        RECIPES_HOME(2),
        ACADEMY_HOME(3),
        ACCOUNT_HOME(4),
        PREFERITE_HOME(5),
        RECIPES_TO_MIX(6);

        companion object {
            /**
             * Returns null for a number that matches no entry; onCreate treats null like the
             * beverages tab.
             */
            fun fromValue(value: Int): HomeDestination? =
                    values().find { it.value == value }
        }
    }

    /**
     * Numbers carried by the dialog_to_display extra; only ENJOY_DIALOG has its own branch in
     * onCreate.
     */
    enum class StartupDialogType(val value: Int) {
        WELCOME_DIALOG(0),
        ENJOY_DIALOG(1);

        companion object {
            fun fromValue(value: Int): StartupDialogType? = values().find { it.value == value }
        }
    }

    companion object
}
