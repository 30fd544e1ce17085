/*
 * Hosts the pairing navigation graph and the shared chrome that its fragments set from their
 * onResume. That chrome is a header title and close button, a back action, an optional back
 * handler, a loading dialog, and a countdown caption and error panel in the included footer. At
 * creation it can jump to a start destination named in the intent or continue a resumed pairing.
 * It moves to machineSelectedFragment whenever PairingViewModel reports a pairing. System back
 * tries the handler, then the back action, then finishes.
 */
package it.zensalio.striker.pairing.view

import analytics2.MachineManager
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.ui.BaseActivity
import app.ui.binding.PairingActivityBinding
import backpress.BackPressHandler
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine

/** Hosts the pairing graph: its header, the error and timeout panel, and the machine being paired. */
class PairingActivity : BaseActivity() {

    /**
     * Destinations an intent may open at start; onCreate navigates only when the extra equals one
     * of these ids.
     */
    enum class NavDestination(val value: Int) {
        INTRODUCTION_FRAGMENT(R.id.introductionFragment),
        INSTRUCTION_FRAGMENT(R.id.instructionFragment),
        PAIRED_MACHINES_LIST_FRAGMENT(R.id.pairedMachinesListFragment);

        fun getId(): Int = value
    }

    lateinit var binding: PairingActivityBinding
    /**
     * setSelectedMachine and setPairingMachine both write this field, and currentMachine and
     * getMachine both read it.
     */
    private var machine: EcamMachine? = null
    /**
     * Shared by the toolbar close button and system back; each showHeader call replaces it.
     */
    private var backAction: (() -> Unit)? = null
    private var customAction: (() -> Unit)? = null
    private var backPressHandler: BackPressHandler? = null
    /**
     * Kept only so that a newer dialog dismisses the previous one.
     */
    private var pinDialog: Dialog? = null
    var skip: (() -> Unit)? = null

    /**
     * Looked up on every access rather than cached.
     */
    private val navController get() =
        (supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pairing)
        // The footer starts hidden; showPanel and show_warning_and_back_button make it visible.
        binding.includedFooter.root.visibility = View.GONE
        // Runs whatever backAction is current when the button is tapped; with none set, the tap
        // does nothing.
        binding.includedToolbar.closeBtn.setOnClickListener { backAction?.invoke() }
        // The default 0 matches no NavDestination id, so without the extra the graph stays at its
        // start destination. The null savedInstanceState check keeps a recreated activity from
        // navigating again.
        val destination = intent.getIntExtra("navigation_destination", 0)
        if (savedInstanceState == null && NavDestination.values().any { it.value == destination }) {
            navController.navigate(destination)
        }
        // A pairing resumed from its stored row goes on from the pairing step with the machine it stopped at,
        // once the screen shows (the pairing step moves on to the PIN only while it is visible).
        if (savedInstanceState == null && intent.getBooleanExtra("comeFromResumePairing", false) && MachineManager.getInstance().currentSelectedEcam != null) {
            // The isPairing extra, false when absent, is stored in MachineManager before the
            // pairing step opens.
            MachineManager.getInstance().pendingPairing = intent.getBooleanExtra("isPairing", false)
            binding.root.post { navController.navigate(R.id.pairingStartedFragment) }
        }
        // A machine paired with its PIN goes on to the selected-machine screen.
        ViewModelProvider(this)[pairing2.PairingViewModel::class.java].pairedLive.observe(this) { if (it) navController.navigate(R.id.machineSelectedFragment) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // backAction runs only when the handler is null or its onBackPressed gives null.
                // finish runs only when backAction is null too, because invoking it yields Unit.
                backPressHandler?.onBackPressed() ?: backAction?.invoke() ?: finish()
            }
        })
    }

    /** A model identified (request 11000 of the instruction and searching screens): the search looks for the machines of that model and pairs the one it finds. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no ralviTec in MachineManager, userKey is null in the bundle.
        if (requestCode == 11000 && resultCode == RESULT_OK) {
            navController.navigate(R.id.searchingFragment, bundleOf("userKey" to MachineManager.getInstance().ralviTec?.modelCode))
        }
    }

    fun setSelectedMachine(machine: EcamMachine?) { this.machine = machine }

    fun setPairingMachine(machine: EcamMachine?) { this.machine = machine }

    fun currentMachine(): EcamMachine? = machine

    fun getMachine(): EcamMachine? = machine

    /**
     * The title is a string key resolved here. Passing a null backAction clears it, so system back
     * falls through to the handler or to finish.
     */
    fun showHeader(showBack: Boolean, titleKey: String, backAction: (() -> Unit)?) {
        binding.includedToolbar.commonHeaderTitle.text = stringResolver.resolve(this, titleKey)
        binding.includedToolbar.closeBtn.visibility = if (showBack) View.VISIBLE else View.GONE
        this.backAction = backAction
    }

    /**
     * This and the next four forward their arguments unchanged to showHeader.
     */
    fun setupToolbar(showBack: Boolean, title: String, onBackClick: (() -> Unit)?) = showHeader(showBack, title, onBackClick)

    fun setupScreen(showBack: Boolean, title: String, onBack: (() -> Unit)?) = showHeader(showBack, title, onBack)

    fun showPinDialog(showBack: Boolean, title: String, onBackPressed: (() -> Unit)?) = showHeader(showBack, title, onBackPressed)

    fun show(showBack: Boolean, stringIds: String, procedure: (() -> Unit)?) = showHeader(showBack, stringIds, procedure)

    fun showBanner(isCloseShown: Boolean, title: String, action: (() -> Unit)?) = showHeader(isCloseShown, title, action)

    fun setBackAction(action: (() -> Unit)?) { backAction = action }

    fun setCloseAction(action: (() -> Unit)?) { customAction = action }

    fun setToolbarAction(action: (() -> Unit)?) { customAction = action }

    fun showCustomAction(action: (() -> Unit)?) { customAction = action }

    fun setBackPressHandler(handler: BackPressHandler?) { backPressHandler = handler }

    fun setExitDialog(dialog: Dialog?) = setPinDialog(dialog)

    fun setPinDialog(dialog: Dialog?) {
        // Dismisses the previous dialog first; passing null only dismisses it.
        pinDialog?.dismiss()
        pinDialog = dialog
    }

    fun setLoading(show: Boolean, keepTimer: Boolean = false) {
        // Without keepTimer, both showing and hiding the progress dialog also hide the countdown
        // caption, and hideLoading and hideLoader hide it the same way.
        if (show) showProgress(stringResolver.resolve(this, "loading"), 0) else dismissProgressDialog()
        if (!keepTimer) binding.includedFooter.captionText.visibility = View.GONE
    }

    fun hideLoading() = setLoading(false)

    fun hideLoader() = setLoading(false)

    fun startTimer() = updateTimer(5000L)

    fun updateTimer(millis: Long) {
        binding.includedFooter.captionText.visibility = View.VISIBLE
        // Shows whole seconds by integer division: startTimer's 5000 ms shows 5, and 4999 ms shows
        // 4.
        binding.includedFooter.captionText.text = (millis / 1000).toString()
    }

    fun showTimeoutError() = showPanel(SpannableString(stringResolver.resolve(this, "pairing_timeout_title")), "pairing_timeout_message")

    fun show_connection_lost(title: SpannableString, description: String) = showPanel(title, null, description)

    fun showErrorMessage(title: SpannableString, descriptionKey: String) = showPanel(title, descriptionKey)

    fun showInformation(title: SpannableString, descriptionKey: String) = showPanel(title, descriptionKey)

    fun showMachineAlreadyConnected() =
        showPanel(SpannableString(stringResolver.resolve(this, "machine_already_connected_title")), "machine_already_connected_message")

    fun show_developer_helper() =
        showPanel(SpannableString(stringResolver.resolve(this, "cant_connect_to_your_title")), "connection_failure_information_first_bluetooth")

    private fun showPanel(title: SpannableString, descriptionKey: String?, description: String? = null) {
        val panel = binding.includedFooter
        panel.titleText.text = title
        // descriptionKey is only dereferenced when description is null, and each caller here
        // passes one of the two.
        panel.subtitleText.text = description ?: stringResolver.resolve(this, descriptionKey!!)
        panel.actionButton.text = stringResolver.resolve(this, "retry")
        // Retry always reopens the search through onScanClicked.
        panel.actionButton.setOnClickListener { onScanClicked() }
        panel.root.visibility = View.VISIBLE
    }

    /** Closes the error panel and starts searching for the machine again. */
    fun onScanClicked() {
        binding.includedFooter.root.visibility = View.GONE
        // the search screen reads its arguments: a search again is for any machine
        navController.navigate(R.id.searchingFragment, Bundle())
    }

    fun show_speed_booster() { binding.includedFooter.captionText.visibility = View.GONE }

    fun show_scan() { binding.includedFooter.actionButton.visibility = View.VISIBLE }

    fun hide_warning_and_back_button(showBack: Boolean) {
        binding.includedFooter.root.visibility = View.GONE
        // Hides the footer panel and sets the close button's visibility from showBack.
        binding.includedToolbar.closeBtn.visibility = if (showBack) View.VISIBLE else View.GONE
    }

    fun show_warning_and_back_button() {
        binding.includedFooter.root.visibility = View.VISIBLE
        binding.includedToolbar.closeBtn.visibility = View.VISIBLE
    }
}
