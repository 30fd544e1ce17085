/*
 * Shows the screen displayed while the app prepares or pairs with the selected machine, and turns
 * pairing events into navigation, dialogs and error messages. onCreateView decides among three
 * paths: hand control back to the hosting activity's scan, show a delayed Wi-Fi error, or start
 * pairing through checkMachineState. It installs the anonymous listener on the activity-scoped
 * PairingViewModel before that check, so callbacks fired while pairing starts can reach the
 * fragment. The view model then calls back for connection, failure, retry, offline and
 * already-connected events, and LiveData observers send the user to the PIN screens. onResume sets
 * the toolbar's back action and the animated machine image, and onDestroy removes the listener.
 */
package it.zensalio.striker.pairing.view

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import app.ui.restart.BaseFragment
import app.ui.binding.AlertErrorDialogBinding
import app.ui.binding.PairingStartedBinding
import app.alerts.AlertHelper
import app.coffee.PrinoZoStatusHelper
import app.coffee.blePermissions
import app.coffee.hasAllBlePermissions
import app.coffee.areBlePermissionsGranted as hasBlePermissions
import app.coffee.hasFineLocationPermission
import app.coffee.isWifiType
import app.dialogs.CheckboxDialog
import analytics2.MachineManager
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import pairing2.PairingViewModel

class PairingStartedFragment : BaseFragment() {

    private val tag = "PairingStartedFragment"

    lateinit var binding: PairingStartedBinding
    /**
     * Scoped to the hosting activity, so pairing state, listener and flags are shared with the
     * other pairing screens and survive navigation between them.
     */
    private val viewModel: PairingViewModel by activityViewModels()

    /**
     * Becomes non-null the first time the sleeping dialog is built and is never set back to null
     * here, so each fragment instance builds and shows that dialog at most once.
     */
    private var layoutBinding: AlertErrorDialogBinding? = null
    /**
     * Counts checkMachineState runs that found a selected machine; it lives per fragment instance
     * and starts at 0 for each new one.
     */
    private var retryCount = 0 // Track retry count
    /**
     * Set to true only by the toolbar back action in onResume, so a PIN navigation posted earlier
     * does not fire after the user has left.
     */
    private var flowCompleted = false

    /**
     * Uses the globally selected machine, or the activity's current machine when none is selected.
     * The bold span starts one character before the name and runs to the end, so it assumes the
     * name closes the template. Example: "to your Bar" has length 11 and the name length 3, so 11
     * − 3 − 1 = 7, and the span covers " Bar".
     */
    private fun buildConnectionTitle(): SpannableString {
        val ctx = requireContext()
        val machine: EcamMachine? = MachineManager.getInstance().currentSelectedEcam
            ?: (activity as? PairingActivity)?.currentMachine()
        val machineName = PrinoZoStatusHelper
            .getMachineDisplayName(ctx, machine, stringResolver)
        val template = stringResolver.formatWithValue(requireContext(), "cant_connect_to_your_title", machineName)
        return viewModel.createBoldTextSafe(template, template.length - machineName.length - 1, template.length)
    }

    /**
     * Does nothing when the host is not a PairingActivity or the fragment is detached.
     */
    private fun showMessage(title: SpannableString, description: String) {
        // Safe cast to parent PairingActivity
        (activity as? PairingActivity)?.show_connection_lost(title, description)
    }

    /**
     * Takes the fragment explicitly because it is called from a posted lambda; it restarts the
     * activity's scan flow instead of continuing pairing here.
     */
    private fun resumeFlowAfterDelay(scopedFragment: PairingStartedFragment) {
        (scopedFragment.activity as? PairingActivity)?.onScanClicked()
    }

    /**
     * Runs one second after view creation when Wi-Fi is already provisioned. By then binding has
     * been inflated, so the lateinit access is valid.
     */
    private fun showFirstWifiError(fragment: PairingStartedFragment) {
        AnalyticsHelper.logScreenEvent(
            fragment.requireContext(),
            AnalyticsHelper.ScreenName.PAIRING_CANTCONNECT_ENABLEWIFI_SCREEN
        )
        val title = fragment.buildConnectionTitle()
        fragment.showMessage(title, fragment.stringResolver.resolve(
            fragment.binding.root.context, "connection_failure_information_third_wifi"))
    }
    /**
     * Drops the connection and clears the global selection before opening home, so home starts
     * with no machine chosen. Unlike the NON_CONNECTED branch of checkMachineState, this path does
     * not finish the hosting activity.
     */
    private fun onConnectLaterClicked(fragment: PairingStartedFragment, view: View) {
        AnalyticsHelper.logCantConnectLaterInPairing(fragment.requireContext())

        ZensaLio.getInstance().machineController?.disconnectFromCurrentMachine()

        MachineManager.getInstance().setSelectedMachine(null)

        val intent = Intent(fragment.requireActivity(), HomeRecipeActivity::class.java)
        intent.putExtra(
            "navigation_destination",
            HomeRecipeActivity.HomeDestination.RECIPES_HOME.value
        )
        fragment.startActivity(intent)
    }

    /**
     * An inner anonymous object, so its overrides reach binding, viewModel and lifecycleScope
     * directly. The fragment parameter taken by its helpers is always this same enclosing
     * instance.
     */
    private val responsesObject = object : PairingViewModel.PairingListener {

        // The activity's speed-booster and scan controls are reset on every call. A blank
        // description shows nothing further. When neither the global selection nor the activity
        // holds a machine, the developer helper appears instead of the error message.
        private fun showConnectionError(
            fragment: PairingStartedFragment,
            description: String,
            title: SpannableString
        ) {
            (fragment.activity as? PairingActivity)?.show_speed_booster()
            (fragment.activity as? PairingActivity)?.show_scan()

            if (description.isNotBlank()) {
                if (MachineManager.getInstance().currentSelectedEcam == null && (fragment.activity as? PairingActivity)?.currentMachine() == null) {
                    (fragment.activity as? PairingActivity)?.show_developer_helper()
                } else {
                    fragment.showMessage(title, description)
                }
            }
        }

        // Builds a full-screen dialog that reuses the error layout: icon, description and negative
        // button are hidden, and the sleeping title, switch-on message and OK label are filled in.
        private fun showSleepingScreen(fragment: PairingStartedFragment) {
            if (fragment.layoutBinding == null) {
                fragment.layoutBinding = AlertErrorDialogBinding.inflate(fragment.layoutInflater)
                val binding = fragment.layoutBinding!!

                val machineName = PrinoZoStatusHelper
                    .getMachineDisplayName(fragment.binding.root.context, MachineManager.getInstance().currentSelectedEcam, fragment.stringResolver)

                binding.icon.visibility = View.GONE
                binding.errorDescription.visibility = View.GONE

                binding.errorCode.text =
                    fragment.stringResolver.format(fragment.binding.root.context, "machine_is_sleeping", machineName)

                binding.message.text =
                    fragment.stringResolver.resolve(fragment.binding.root.context, "machine_switch_on_message")

                binding.negativeButton.visibility = View.GONE
                binding.positiveButton.visibility = View.VISIBLE
                binding.positiveButton.text =
                    fragment.stringResolver.resolve(fragment.binding.root.context, "first_pairing_error_ok")

                val dialog = Dialog(fragment.requireActivity())
                dialog.setContentView(fragment.layoutBinding!!.root)
                // Back press cannot dismiss it; only the positive button or the close button
                // closes it.
                dialog.setCancelable(false)
                dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                dialog.create()
                dialog.show()

                binding.positiveButton.setOnClickListener { onOpenSettingsClicked(fragment, dialog, it) }

                binding.closeButton.setOnClickListener {
                    onSkipClicked(dialog, fragment, it)
                }
            }
        }
        // Only logs the wake-up acknowledgement and closes the dialog; pairing state is left as it
        // was.
        private fun onOpenSettingsClicked(fragment: PairingStartedFragment, dialog: Dialog, view: View) {
            AnalyticsHelper.logSleepingWakeupOk(fragment.requireContext())
            dialog.dismiss()
        }


        // resetPairing runs before the exit dialog is shown, so pairing is reset even if the exit
        // callback never runs. That callback logs, clears the in-progress flag and returns to the
        // paired machines list.
        private fun onSkipClicked(dialog: Dialog, fragment: PairingStartedFragment, view: View) {
            dialog.dismiss()

            fragment.viewModel.resetPairing()
            fragment.viewModel.showExitDialog(fragment.requireActivity()) {
                AnalyticsHelper.logSleepingWakeupClose(fragment.requireContext())
                fragment.viewModel.setPairingInProgress(false)

                fragment.findNavController().navigate(R.id.pairedMachinesListFragment)
            }
        }

        // The checkbox dialog acts as a notice before the system permission prompt; both of its
        // buttons lead to the same request.
        private fun onLocationOkClicked(dialogBox: CheckboxDialog, fragment: PairingStartedFragment, view: View) {
            dialogBox.dismiss()
            fragment.requestBlePermissions()

        }

        private fun onLocationCancelClicked(dialogBox: CheckboxDialog, fragment: PairingStartedFragment, view: View) {
            dialogBox.dismiss()
            fragment.requestBlePermissions()
        }


        // Called six seconds after it is posted, so it checks that the flow is still open and that
        // the fragment is visible and still has a view before navigating.
        private fun navigateToPinIfNeeded(fragment: PairingStartedFragment) {
            if (!fragment.flowCompleted && fragment.isVisible && fragment.view != null) {
                fragment.findNavController()
                    .navigate(R.id.action_pairingStartedFragment_to_pinFragment)
            }
        }

        // isOpen is not read; the view model's own flag decides. launchWhenResumed holds the work
        // until the fragment is resumed. onResume resets Wi-Fi mode to false, so returning here
        // undoes the true set before the password screen opens.
        override fun machineConnected(isOpen: Boolean) {

            lifecycleScope.launchWhenResumed {
                if (!viewModel.getConnectionOpen()) {
                    viewModel.setWifiMode(true)
                    findNavController().navigate(R.id.wifiPasswordFragment)
                }
            }
        }

        // The pairing is reset before anything is shown. A machine counts as Bluetooth when its
        // connection type is empty or equals "BT" ignoring case. A null machine makes both
        // comparisons false, so it takes the Wi-Fi wording.
        override fun onFailed(reasons: PairingViewModel.FailureReason) {
            viewModel.resetPairing()

            val currentMachine: EcamMachine? = MachineManager.getInstance().currentSelectedEcam ?: (activity as? PairingActivity)?.currentMachine()
            val isBluetooth = currentMachine?.connectionType == ""
                    || currentMachine?.connectionType?.uppercase() == "BT"
            val machineName = PrinoZoStatusHelper
                .getMachineDisplayName(binding.root.context, currentMachine, stringResolver)
            val plainTitle = stringResolver.formatWithValue(
                binding.root.context,
                "cant_connect_to_your_title", machineName)

            val title = viewModel.createBoldTextSafe(
                plainTitle,
                plainTitle.length - machineName.length - 1,
                plainTitle.length
            )
            // Disabled phone radios (Bluetooth, Wi-Fi, GPS) share one message and one screen
            // event. Out of range gets its own text with no event, and a machine with Wi-Fi off
            // gets the third Wi-Fi text. Any other reason falls back on the transport.
            val description =
                when (reasons) {
                    PairingViewModel.FailureReason.BLUETOOTH_OFF, PairingViewModel.FailureReason.WIFI_OFF, PairingViewModel.FailureReason.GPS_OFF -> {
                        AnalyticsHelper.logScreenEvent(
                            requireContext(),
                            AnalyticsHelper.ScreenName.PAIRING_CANTCONNECT_ENABLEBLEWIFI_SCREEN
                        )
                        stringResolver.resolve(binding.root.context, "connection_failure_information_second_wifi")
                    }
                    PairingViewModel.FailureReason.AWAY_FROM_RANGE ->
                        stringResolver.resolve(
                                binding.root.context,
                                "connection_failure_information_first_wifi"
                            )
                    PairingViewModel.FailureReason.MACHINE_WIFI_OFF -> {
                        AnalyticsHelper.logScreenEvent(
                            requireContext(),
                            AnalyticsHelper.ScreenName.PAIRING_CANTCONNECT_ENABLEWIFI_SCREEN
                        )
                        stringResolver.resolve(
                                binding.root.context,
                                "connection_failure_information_third_wifi"
                            )
                    }
                    else -> {
                        if (isBluetooth) {
                            AnalyticsHelper.logErrorCantConnectBt3(requireContext())
                            stringResolver.resolve(
                                binding.root.context,
                                "connection_failure_information_first_bluetooth"
                            )
                        } else {
                            AnalyticsHelper.logScreenEvent(
                                requireContext(),
                                AnalyticsHelper.ScreenName.PAIRING_CANTCONNECT_ENABLEWIFI_SCREEN
                            )
                            stringResolver.resolve(
                                binding.root.context,
                                "connection_failure_information_third_wifi"
                            )
                        }
                    }
            }

            (activity as? PairingActivity)?.runOnUiThread {
                showConnectionError(this@PairingStartedFragment, description, title)
            }
        }

        // Switches to the UI thread because the callback can arrive off it; after the first call,
        // layoutBinding stops any further dialog.
        override fun onRetry() {
            activity?.runOnUiThread {
                showSleepingScreen(this@PairingStartedFragment)
            }
        }

        // The title appears only from the fifth attempt on (count 5 or more). Example: with count
        // 5 it shows at once and is hidden three seconds later, when connectToMachine retries. The
        // delayed post is not tied to the lifecycle.
        override fun reloadBTConnection(count: Int) {
            lifecycleScope.launchWhenResumed {
                if (count > 4) {
                    binding.title.visibility = View.VISIBLE
                }

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    viewModel.connectToMachine()
                    binding.title.visibility = View.GONE
                }, 3000)
            }
        }

        // The title uses only the global selection, while the transport check also falls back to
        // the activity's machine. Unlike onFailed, it neither resets pairing nor resets the
        // activity controls, and it logs analytics only for Bluetooth.
        override fun onOffline() {
            val machineName = PrinoZoStatusHelper
                .getMachineDisplayName(binding.root.context, MachineManager.getInstance().currentSelectedEcam, stringResolver)

            val plainConnectionTitle = stringResolver.formatWithValue(
                binding.root.context,
                "cant_connect_to_your_title",
                machineName)

            val connectionTitle = viewModel.createBoldTextSafe(
                plainConnectionTitle,
                plainConnectionTitle.length - machineName.length - 1,
                plainConnectionTitle.length
            )

            val currentMachine: EcamMachine? = MachineManager.getInstance().currentSelectedEcam ?: (activity as? PairingActivity)?.currentMachine()

            val isBluetooth = currentMachine?.connectionType == ""
                    || currentMachine?.connectionType?.uppercase() == "BT"

            val description =
                if (isBluetooth) {
                    AnalyticsHelper.logErrorCantConnectBt3(requireContext())
                    stringResolver.resolve(binding.root.context, "connection_failure_information_first_bluetooth")
                } else {
                    stringResolver.resolve(binding.root.context, "connection_failure_information_third_wifi")
                }
            showMessage(connectionTitle, description)
        }

        // Deferred until resumed, so the activity controls change only while this screen is in
        // front.
        override fun machineAlreadyConnected() {
            Log.e("Test", "app_id dialog")
            lifecycleScope.launchWhenResumed {
                (activity as? PairingActivity)?.show_speed_booster()
                (activity as? PairingActivity)?.show_scan()
                (activity as? PairingActivity)?.showMachineAlreadyConnected()
            }
        }

        // Does nothing when no machine is selected, and retryCount then stays the same. When a
        // machine is selected, it starts pairing and then branches on the pairing type the view
        // model reports.
        fun checkMachineState() {
            val currentMachine: EcamMachine? = MachineManager.getInstance().currentSelectedEcam
            val currentEcamId = currentMachine?.address ?: ""
            Log.e(tag, "PairingStarted and currentEcam is $currentEcamId")
            // retryCount is checked before its increment, so this fires on the sixth run within
            // one instance. The method does not return after navigating; pairing still starts
            // below.
            if (retryCount == 5) {
                findNavController().navigate(R.id.pairingStartedFragment)
            }
            if (MachineManager.getInstance().currentSelectedEcam != null) {
                viewModel.startPairing(MachineManager.getInstance().currentSelectedEcam)
                if (viewModel.getPairingType() == PairingViewModel.PairingType.BLUETOOTH) {

                    // When both BLE and fine-location permissions are missing, Android 12 (API 31)
                    // and later show the notice dialog first, and older versions request at once.
                    // With BLE missing but location granted, a request is made only if the second
                    // helper also reports missing; otherwise this run starts no connection.
                    if (!hasBlePermissions(binding.root.context) && !hasFineLocationPermission(binding.root.context)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                            CheckboxDialog(binding.root.context).apply {
                                setFooterText("ALERT_HEADER_ATTENTION")
                                setHeaderText("location_precise_message")
                                setSecondaryButton("ALERT_BUTTON_OK") { view ->
                                    onLocationOkClicked(this, this@PairingStartedFragment, view)
                                }
                                setCloseClickListener() { view ->
                                    onLocationCancelClicked(this, this@PairingStartedFragment, view)
                                }
                                show()
                            }
                        } else {
                            requestBlePermissions()
                        }
                    } else if (!hasBlePermissions(binding.root.context)) {
                        if (!hasAllBlePermissions(binding.root.context)) {
                            requestBlePermissions()
                        }
                    } else {
                        // Reached only when BLE permissions are reported granted, regardless of
                        // location.
                        viewModel.connectToMachine()
                    }
                } else if (viewModel.getPairingType() == PairingViewModel.PairingType.WIFI &&
                    !viewModel.isPairingInProgress()
                ) {
                    viewModel.selectMachineAndConnect(false)
                } else if (viewModel.getPairingType() == PairingViewModel.PairingType.NON_CONNECTED) {
                    val intent = Intent(requireActivity(), HomeRecipeActivity::class.java)
                    intent.putExtra(
                        "navigation_destination",
                        HomeRecipeActivity.HomeDestination.RECIPES_HOME.value
                    )
                    requireActivity().startActivity(intent)
                    requireActivity().finish()
                } else if (viewModel.isPairingInProgress()) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        navigateToPinIfNeeded(this@PairingStartedFragment)
                    }, 6000)
                }
                retryCount++ // Increment retry count
            }
        }
    }


    /**
     * Requested through the activity, so the result goes to the hosting activity's permission
     * callback with request code 199, not to this fragment.
     */
    private fun requestBlePermissions() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            blePermissions.toTypedArray(),
            199
        )
    }

    /**
     * Waits for the resumed state, then fills the description with the pairing or preparing
     * wording. Both screen names are computed, but an analytics event is logged only for the
     * pairing one.
     */
    private fun prepareLayout() {
        lifecycleScope.launchWhenResumed {
            if (MachineManager.getInstance().currentSelectedEcam != null) {
                // The display name is itself passed through resolve as a key before being
                // formatted into the description.
                val machineName = stringResolver.resolve(
                    binding.root.context,
                    PrinoZoStatusHelper
                        .getMachineDisplayName(binding.root.context, MachineManager.getInstance().currentSelectedEcam, stringResolver))

                if (viewModel.isPairingInProgress()) {
                    binding.description.text = stringResolver.formatWithValue(
                        requireContext(),
                        "i_am_pairing", machineName)
                } else {
                    binding.description.text = stringResolver.formatWithValue(
                        requireContext(),
                        "i_am_preparing", machineName)
                }

                val screen = if (viewModel.isPairingInProgress()) {
                    AnalyticsHelper.ScreenName.PAIRING_PAIRING_MODAL
                } else {
                    AnalyticsHelper.ScreenName.PAIRING_PREPARINGMACHINE_MODAL
                }
                if (viewModel.isPairingInProgress()) {
                    AnalyticsHelper.logScreenEvent(requireContext(), screen)
                }

                // Looks up machine defaults by the serial prefix of the product code; without an
                // image URL, neither the image nor the animation is set.
                val machineDefaults = DefaultsTable.getInstance(binding.root.context).machines[AlertHelper.extractSerialPrefix(MachineManager.getInstance().currentSelectedEcam.productCode)]
                val imageUrl = machineDefaults?.imageUrl
                if (imageUrl != null) {
                    Glide.with(binding.root.context)
                        .load(imageUrl)
                        .into(binding.icon)
                    val animation = AnimationUtils.loadAnimation(binding.root.context, R.anim.pairing_animation)
                    val context = binding.root.context
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationRepeat(animation: Animation?) {}
                        // Each end loads a fresh animation with the same listener and starts it,
                        // so the icon pulses endlessly until the view is gone.
                        override fun onAnimationEnd(animation: Animation?) {
                            val nextAnimation = AnimationUtils.loadAnimation(context, R.anim.pairing_animation)
                            nextAnimation.setAnimationListener(this)
                            binding.icon.startAnimation(nextAnimation)
                        }
                    })
                    binding.icon.startAnimation(animation)
                }
            }
        }

    }

    private fun observeViewModel() {
        // A true value triggers routing. In standby the value is written back to false, which
        // re-delivers to this observer and does nothing. Otherwise Wi-Fi reconnects, the type
        // SELSARIA goes to the PIN screen, and every other type goes to the Bluetooth PIN screen,
        // navigating only while visible.
        viewModel.getPinDialogLive().observe(viewLifecycleOwner) { machineReady ->
            if (machineReady) {
                if (viewModel.getInStandby()) {
                    viewModel.getPinDialogLive().value = false
                } else {
                    when (viewModel.getPairingType()) {
                        PairingViewModel.PairingType.WIFI -> {
                            viewModel.selectMachineAndConnect(false)
                        }

                        PairingViewModel.PairingType.SELSARIA -> {
                            Log.d("DEBUG_LOG", "navigate to PinFragment")
                            if (isVisible) {
                                findNavController()
                                    .navigate(R.id.action_pairingStartedFragment_to_pinFragment)
                            }
                        }

                        else -> {
                            Log.d("DEBUG_LOG", "navigate to BluetoothPinFragment")
                            if (isVisible) {
                                findNavController()
                                    .navigate(R.id.action_pairingStartedFragment_to_bluetoothPinFragment)
                            }
                        }
                    }
                }
            }
        }


        // Hides the activity's warning and back button while syncing and shows them again once
        // syncing ends.
        viewModel.getSyncingState()
            .observe(viewLifecycleOwner) { turnOn ->
                if (turnOn) {
                    (activity as? PairingActivity)?.hide_warning_and_back_button(false)
                } else {
                    (activity as? PairingActivity)?.show_warning_and_back_button()
                }
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var shouldCheckMachineState = false

        // The pending flag is consumed once and marks pairing as in progress with a Bluetooth PIN
        // required, which makes the block below go straight to checkMachineState.
        if (MachineManager.getInstance().pendingPairing) {
            MachineManager.getInstance().pendingPairing = false
            viewModel.setPairingInProgress(true)
            viewModel.setBtPinRequired(true)
        }

        // Only when pairing is not in progress can this block leave checkMachineState off. A Wi-Fi
        // machine owned by a different user, with the owner check required, goes back to scanning
        // after one second. Provisioned Wi-Fi shows an error after one second.
        run {
            if (!viewModel.isPairingInProgress()) {
                val machine = MachineManager.getInstance().currentSelectedEcam
                if (MachineManager.getInstance().ownerCheckRequired == true) {
                    if (isWifiType(machine?.connectionType) && machine?.owner != ZensaLio.getInstance().currentUser.value?.uuid) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            resumeFlowAfterDelay(this)
                        }, 1000)
                        return@run
                    }
                }
                if (viewModel.isWifiProvisioned()) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        // Checks isAdded because requireContext inside showFirstWifiError throws
                        // once the fragment is detached.
                        if (isAdded) showFirstWifiError(this)
                    }, 1000)

                } else {
                    shouldCheckMachineState = true
                }
            } else {
                shouldCheckMachineState = true
            }
        }

        binding = PairingStartedBinding.inflate(inflater, container, false)

        // Must precede checkMachineState, because startPairing and connectToMachine report back
        // through this listener.
        viewModel.setPairingListener(responsesObject)


        // Observe ViewModel LiveData
        observeViewModel()

        binding.button.visibility = View.GONE

        // The underlined "connect later" link is the user's way out without pairing.
        binding.subtitle.text = viewModel.createUnderlinedText(binding.root.context, "connect_later")
        binding.subtitle.setOnClickListener { view ->
            onConnectLaterClicked(this, view)
        }

        // shouldCheckMachineState is true only when no early exit or delayed error above took over the flow.
        if (shouldCheckMachineState) {
            responsesObject.checkMachineState()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start of the screen, not once per instance.
        viewModel.registerEventBus()
    }

    // The activity's view model outlives this screen: it stops calling back once the screen is gone.
    override fun onDestroy() {
        viewModel.setPairingListener(null)
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()

        // Clears any Wi-Fi mode set by machineConnected when the user comes back to this screen.
        viewModel.setWifiMode(false)

        (requireActivity() as? PairingActivity)?.show(
            false,
            stringIds = "app_name",
            procedure = {
                flowCompleted = true
                val isPairing = viewModel.isPairingInProgress()
                viewModel.resetPairing()
                if (isPairing) {
                    findNavController().navigate(R.id.searchingFragment, Bundle())
                } else {
                    findNavController().navigate(R.id.pairedMachinesListFragment)
                }
            }
        )

        (requireActivity() as? PairingActivity)?.showCustomAction(null)

        // The layout is filled in once resumed; the block below also sets the description and
        // starts the animation at once while pairing, so both can run on the same resume.
        prepareLayout()

        if (MachineManager.getInstance().currentSelectedEcam != null) {
            if (viewModel.isPairingInProgress()) {
                val descriptionTemplate: String = stringResolver.resolve(
                    binding.root.context, "i_am_pairing")
                // Formats the raw template with String.format in the default locale, unlike the
                // formatWithValue path used in prepareLayout.
                val description = String.format(
                    descriptionTemplate,

                    PrinoZoStatusHelper
                        .getMachineDisplayName(binding.root.context, MachineManager.getInstance().currentSelectedEcam, stringResolver)

                )
                binding.description.text = description

                val imageUrl =
                    DefaultsTable.getInstance(binding.root.context).machines[AlertHelper.extractSerialPrefix(
                        MachineManager.getInstance().currentSelectedEcam.productCode)]?.imageUrl
                if (imageUrl != null) {
                    Glide.with(binding.root.context)
                        .load(imageUrl)
                        .into(binding.icon)
                    val animation = AnimationUtils.loadAnimation(binding.root.context, R.anim.pairing_animation)
                    val context = binding.root.context
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            val nextAnimation = AnimationUtils.loadAnimation(context, R.anim.pairing_animation)
                            nextAnimation.setAnimationListener(this)
                            binding.icon.startAnimation(nextAnimation)
                        }
                    })
                    binding.icon.startAnimation(animation)
                }
            }
        }
    }
}
