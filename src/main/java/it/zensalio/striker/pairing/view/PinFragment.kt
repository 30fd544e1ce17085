/*
 * Runs a four-box PIN entry screen for pairing with a machine over Bluetooth: each box holds one
 * digit, focus moves forward as digits are typed and back on delete, and typing into the last box
 * submits the joined PIN to a PairingModel. That model's pinConfirmed and pinSent live data drive
 * the rest. A confirmation sends the PIN bytes, and a successful send stores the PIN and navigates
 * to Wi-Fi selection, while a failed send shows an incorrect-PIN message. onCreate must build the
 * loading dialog and listener before onCreateView creates the model, because the model is given
 * that listener. A model error navigates back to this screen with isMachineReady set, so the new
 * view shows the error once.
 */
package it.zensalio.striker.pairing.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import app.ui.binding.PinBinding
import app.dialogs.TimedMessageDialog
import app.coffee.PrinoZoStatusHelper
import app.coffee.LocationSettingsHelper
import app.coffee.isBleEnabled
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import logging.Logger
import analytics2.MachineManager
import androidx.navigation.fragment.NavHostFragment
import pairing2.MachineDatabaseViewModel
import pairing.PairingModel
import pairing2.PairingViewModel
import selsaria.espressif.response.SelsariaScanResult
import app.setup.DeviceSessionHolder

class PinFragment : BaseFragment() {

    private val binding: PinBinding by ViewBindingFragmentPropertyDelegate(this, PinBinding::inflate)
    private val pairingViewModel: PairingViewModel by activityViewModels()
    private val wifiViewModel: MachineDatabaseViewModel by activityViewModels()
    /**
     * Built in onCreate and handed to each PairingModel created in onCreateView. Bluetooth checks
     * also call it directly to raise the can't-connect dialog.
     */
    private var pairingListener: PairingModel.Listener? = null

    private var loadingDialog:TimedMessageDialog? = null

    private lateinit var pinInputs: Array<EditText>

    /**
     * Null until onCreateView and set to null again in onError. Every use goes through ?., so
     * those calls do nothing while it is null.
     */
    private var pairingModel: PairingModel? = null
    /**
     * Stays true until a PIN is first submitted, so a false pinSent value that arrives before any
     * submission shows no error.
     */
    private var firstPinAttempt = true

    /**
     * Reads pinInputs, so it must only run after onCreateView has built the boxes.
     */
    private fun clearPinInputs() {
        for (i in 0 until pinInputs.size) {
            pinInputs[i].text?.clear()
        }
        pinInputs[0].requestFocus()
    }

    private inner class PinTextWatcher(private val position: Int) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            Logger.log("beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Logger.log("onTextChanged")
        }

        override fun afterTextChanged(s: Editable) {
            Logger.log("afterTextChanged")
            // Clearing a box also fires this callback with empty text; this check stops a clear
            // from moving focus forward.
            if (s.isNotEmpty()) {
                onDigitEntered(position)
            }
        }
    }

    private inner class DigitKeyListener(private val position: Int) : View.OnKeyListener {
        override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
            Logger.log("onKey")
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                onDigitDeleted(position)
            }
            // Returning false lets the key event still reach the EditText, so the character is
            // actually deleted.
            return false
        }
    }

    private fun onDigitEntered(position: Int) {
        // Positions 0 to 2 only move focus to the next box. Position 3 is the last box, so typing
        // there submits whatever the pin getter joins.
        if (position < 3) {
            pinInputs[position + 1].requestFocus()
        } else {
            if (!LocationSettingsHelper.isBluetoothEnabled()) {
                pairingListener?.onConnectionFailed()
            } else {
                // Marks that a submission happened, so a later failed send shows the error.
                firstPinAttempt = false
                pairingModel?.submitPin(pin)
                loadingDialog?.show()
            }
        }
    }

    private fun onDigitDeleted(position: Int) {
        // Backspace in an already-empty box also clears the previous box; either way, focus steps
        // back one box. For example, backspace in empty box 2 clears box 1 and focuses it.
        // position - 1 stays in range because only boxes 1 to 3 get this listener.
        if (pinInputs[position].text?.length == 0) {
            pinInputs[position - 1].text?.clear()
        }
        pinInputs[position - 1].requestFocus()
    }

    private val pin: String
        get() {
            // Joins the box texts in order, so boxes "1", "2", "", "" give "12".
            var pin: String = ""
            for (i in 0 until pinInputs.size) {
                pin += pinInputs[i].text
            }
            return pin
        }

    /**
     * Whenever a box gains focus, focus is redirected to the first empty box, or to the last box
     * when all four are filled. For example, pin "12" sends focus to box 2.
     */
    private fun onPinFieldFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val pin = pin
            if (pin.length == 4) {
                // all digits entered: keep focus on the last one
                pinInputs[3].requestFocus()
            } else if (pin.length == 0) {
                // nothing entered yet: focus the first one
                pinInputs[0].requestFocus()
            } else if (pin.length < 4) {
                // focus the first empty one
                pinInputs[pin.length].requestFocus()
            }

        }
    }

    private fun showError(status: Int) {
        Log.e(pairingModel?.tag, "Error status is " + status)
        requireActivity().runOnUiThread { showIncorrectPin() }
    }

    private fun showIncorrectPin() {
        (activity as? PairingActivity)?.hideLoader()
        binding.helpButton.visibility = View.VISIBLE
        binding.pinTitleLabel.text = stringResolver.format(requireContext(), "incorrect_pin")
        // When pairing is neither in progress nor active, this replaces the incorrect-PIN title
        // with the new Wi-Fi PIN prompt.
        if (!pairingViewModel.isPairingInProgress && !pairingViewModel.isPairingActive) {
            binding.pinTitleLabel.text = stringResolver.format(requireContext(), "insert_new_wifi_pin")
        }
        clearPinInputs()
    }

    private fun observePinState() {
        pairingModel?.pinConfirmed?.observe(viewLifecycleOwner) { confirmed ->
            onPinConfirmed(confirmed)
        }
        pairingModel?.pinSent?.observe(viewLifecycleOwner) { sent ->
            onPinSent(sent)
        }
    }

    private fun onPinConfirmed(confirmed: Boolean) {
        if (confirmed) {
            // The PIN is stored in the session holder before its bytes are sent; Kotlin's
            // toByteArray encodes it as UTF-8.
            DeviceSessionHolder.selectedName = pin
            pairingModel?.sendPinBytes(pin.toByteArray())
        }
    }

    private fun onPinSent(sent: Boolean) {
        // The loading dialog is dismissed whatever the result.
        loadingDialog?.dismiss()
        // Both Bluetooth checks must pass; otherwise the can't-connect dialog appears even when
        // sent is true.
        if (isBleEnabled(requireContext()) && LocationSettingsHelper.isBluetoothEnabled()) {
            if (sent) {
                AnalyticsHelper.logPinInserted(requireContext())
                // Cleared so that coming back to this screen does not replay the error.
                pairingViewModel.isMachineReady = false
                wifiViewModel.updatePin(pin)
                NavHostFragment.findNavController(this@PinFragment).navigate(R.id.action_pinFragment_to_chooseWifiFragment)
            } else if (!firstPinAttempt) {
                showError(19)
            }
        } else {
            showCantConnectDialog()
        }
    }

    fun showCantConnectDialog() {
        // Falls back to the activity's current machine when the manager holds none.
        val currentMachine = MachineManager.getInstance().machine ?: (activity as? PairingActivity)?.currentMachine()
        val machineName = PrinoZoStatusHelper.getMachineDisplayName(requireContext(), currentMachine, stringResolver)

        var msg = stringResolver.formatWithValue(requireContext(), "cant_connect_to_your_title", machineName)

        // Bolds the last machineName.length + 1 characters. For example, a 30-character message
        // with an 8-character name is bold from index 21 to 30.
        val bold = pairingViewModel.createBoldTextSafe(msg, msg.length - machineName.length - 1, msg.length)
        (activity as PairingActivity)?.showInformation(bold, "connection_failure_information_second_bluetooth")

        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_CANTCONNECT_ENABLEBLEWIFI_SCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On timeout, the can't-connect dialog shows only if BLE or Bluetooth is off; otherwise
        // the dialog simply times out.
        loadingDialog = TimedMessageDialog(binding.root.context, "Loading", R.drawable.loading_bean_system, tintColor = -1, onTimeout = {
            if (!isBleEnabled(requireContext()) || !LocationSettingsHelper.isBluetoothEnabled()) {
                showCantConnectDialog()
            }
        })
        pairingListener = object : PairingModel.Listener {

            override fun onScanResults(results: List<SelsariaScanResult>) {
                pairingViewModel.machinesLive.value = results

            }

            override fun onError(status: Int) {
                // Errors are handled only while the fragment is visible.
                if (isVisible) {
                    pairingViewModel.isPairingActive = true
                    loadingDialog?.dismiss()
                    // isMachineReady survives the renavigation in the activity-scoped view model,
                    // and the next onCreateView turns it into the incorrect-PIN error.
                    pairingViewModel.isMachineReady = true
                    Log.e(pairingModel?.tag, "Recreating viewModel")
                    // Drops the failed model; the navigation below creates a fresh one in
                    // onCreateView.
                    pairingModel = null
                    requireActivity().runOnUiThread {
                        NavHostFragment.findNavController(this@PinFragment).navigate(R.id.pinFragment)
                    }
                }
            }

            override fun onConnectionFailed() {
                showCantConnectDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.PAIRING_PIN_SCREEN)
        if (!pairingViewModel.isPairingInProgress && !pairingViewModel.isPairingActive) {
            wifiViewModel.loadMachineName(wifiViewModel.currentPairing?.address)
        }
        // A new model is created every time the view is created, and it gets the listener built in
        // onCreate.
        pairingModel = PairingModel(requireActivity().application, pairingViewModel.bluetoothDevice).apply {
            setListener(pairingListener)
        }
        // Inflated with no parent and then added to pinDotsLayout in index order.
        pinInputs = Array(4) {
            (inflater.inflate(R.layout.pin_single_digit_layout, null) as EditText)
        }

        for (i in 0 until pinInputs.size) {
            val input = pinInputs[i]
            input.addTextChangedListener(PinTextWatcher(i))
            input.setOnFocusChangeListener { v, hasFocus -> onPinFieldFocusChange(v, hasFocus) }
            // Box 0 gets no key listener because there is no earlier box to step back to.
            if (i !=0) { // the listener is not needed for the first
                input.setOnKeyListener(DigitKeyListener(i))
            }
            binding.pinDotsLayout.addView(input)
        }
        pinInputs[0].requestFocus()

        observePinState()
        // Shows the error recorded by onError once, then clears the flag.
        if (pairingViewModel.isMachineReady) {
            showError(19)
            pairingViewModel.isMachineReady = false
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // With Bluetooth off, the can't-connect dialog is shown instead of the screen's title and
        // back handling being set up.
        if (!LocationSettingsHelper.isBluetoothEnabled()) {
            pairingListener?.onConnectionFailed()
        } else {
            (requireActivity() as? PairingActivity)?.apply {
                // Back opens the exit dialog; confirming it clears isPairingInProgress and goes to
                // the paired machines list.
                setupScreen(true, title = "PIN", onBack = {
                    (activity as PairingActivity?)?.setBackAction(null)
                    pairingViewModel.showExitDialog(requireActivity()) {
                        pairingViewModel.isPairingInProgress = false
                        NavHostFragment.findNavController(this@PinFragment).navigate(R.id.pairedMachinesListFragment)
                    }
                })
                setCloseAction(null)
            }
        }
    }
}
