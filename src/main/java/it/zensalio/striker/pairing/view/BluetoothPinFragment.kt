/*
 * Runs the four-box PIN entry step of machine pairing. Each box is a one-digit EditText whose
 * watcher moves focus forward and, on the fourth box, sends the joined PIN to PairingViewModel,
 * while a delete-key listener moves focus back. The ConnectionListener built in onCreate is
 * registered in onCreateView. Through it a rejected PIN clears the boxes, a finished connection
 * starts a five-second countdown, and a failed PIN write offers retry or a return home. Two
 * observed LiveData streams drive the rest: a PIN value fills the boxes or counts as a rejection,
 * and syncingState starts or cancels a 60-second connection wait.
 */
package it.zensalio.striker.pairing.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import analytics2.MachineManager
import app.coffee.PrinoZoStatusHelper
import app.coffee.LocationSettingsHelper
import app.dialog.TwoButtonDialog
import app.ui.binding.BluetoothPinFragmentBinding
import app.ui.restart.BaseFragment
import logging.Logger
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import pairing2.MachineDatabaseViewModel
import pairing2.PairingViewModel

/**
 * Most calls to the host use an `as? PairingActivity` cast and do nothing under another activity,
 * but showConnectionFailure casts directly and needs a PairingActivity host.
 */
class BluetoothPinFragment : BaseFragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, BluetoothPinFragmentBinding::inflate)

    private val pairingViewModel: PairingViewModel by activityViewModels()
    private val pinViewModel: MachineDatabaseViewModel by activityViewModels()

    /**
     * Assigned in onCreate, so it must exist before onCreateView registers it and before
     * onPinValueChanged can call it.
     */
    private lateinit var responsesObject: PairingViewModel.ConnectionListener
    /**
     * Built in onCreateView with indices 0 to 3 in on-screen order; every helper below indexes it
     * directly.
     */
    private lateinit var mPinInputs: Array<EditText>

    /**
     * Clearing fires each box's watcher with empty text, which does not advance focus.
     */
    private fun clearPinInputs() {
        for (i in 0..3) {
            mPinInputs[i].text?.clear()
        }
        mPinInputs[0].requestFocus()
    }

    /**
     * Box 0, 1 or 2 passes focus to the next box, and the fourth box submits; for example, a digit
     * in box 1 focuses box 2.
     */
    private fun onDigitEntered(pos: Int) {
        if (pos < 3) {
            mPinInputs[pos + 1].requestFocus()
        } else {
            (activity as? PairingActivity)?.setLoading(false, true)

            // With Bluetooth off the PIN is not sent and the failure message is shown instead.
            if (!LocationSettingsHelper.isBluetoothEnabled()) {
                showConnectionFailure("connection_failure_information_second_bluetooth")
            } else {
                pairingViewModel.onPinInserted(getPinText())
            }

        }
    }

    /**
     * Only boxes 1 to 3 get this listener, so pos - 1 is at least 0. If the current box is empty,
     * the delete erases the previous digit; otherwise the EditText erases its own digit, since
     * onKey returns false.
     */
    private fun onDigitDeleted(pos: Int) {
        val current = mPinInputs[pos]
        if (current.text?.length == 0) {
            mPinInputs[pos - 1].text?.clear()
        }

        mPinInputs[pos - 1].requestFocus()
    }

    /**
     * Joins the text of all four boxes; onPinFocusChanged uses the resulting length as the index
     * of the first empty box.
     */
    private fun getPinText(): String {
        var pin = ""
        for (i in 0..3) {
            pin += mPinInputs[i].text
        }

        return pin
    }

    private inner class PinDigitTextWatcher(private val index: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            Logger.log("beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Logger.log("onTextChanged")
        }

        override fun afterTextChanged(s: Editable) {
            Logger.log("afterTextChanged")
            // The empty check keeps clearing or deleting from moving focus forward.
            if (s.isNotEmpty()) {
                onDigitEntered(index)
            }
        }
    }

    private inner class DeleteKeyListener(private val index: Int) : View.OnKeyListener {
        override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
            Logger.log("onKey")
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                onDigitDeleted(index)
            }

            // Returning false leaves the key event to the EditText, so the delete still edits the
            // focused box.
            return false
        }
    }

    // Redirects focus to the first empty digit, or to the last one when the PIN is complete
    private fun onPinFocusChanged(view: View, hasFocus: Boolean) {
        // Example: with two digits entered, tapping any box moves focus to box 2; with all four
        // entered, focus goes to box 3.
        if (hasFocus) {
            val pinLength = getPinText().length
            if (pinLength == 4) {
                mPinInputs[3].requestFocus()
            } else if (getPinText().isEmpty()) {
                mPinInputs[0].requestFocus()
            } else if (getPinText().length < 4) {
                mPinInputs[getPinText().length].requestFocus()
            }
        }
    }

    /**
     * A four-character value is spread one character per box. Each setText fires that box's
     * watcher, so filling box 3 submits the PIN through onDigitEntered. A null value or any other
     * length is treated as a rejected PIN.
     */
    private fun onPinValueChanged(text: String?) {
        if (text?.length == 4) {
            for (i in 0..3) {
                mPinInputs[i].setText("" + text[i])
            }
        } else {
            (activity as? PairingActivity)?.hideLoading()
            responsesObject.onPinRejected()
        }
    }

    /**
     * true starts a 60-second wait unless MachineManager reports a reconnect pending; false
     * cancels the wait and clears the loading and warning UI.
     */
    private fun onPowerStateChanged(turnOn: Boolean) {
        if (turnOn) {
            if (!MachineManager.getInstance().isReconnectPending) {
                (activity as? PairingActivity)?.setLoading(true)
                // A machine not reached in the time a connection gets (60 s, as home's connecting
                // loader) ends the wait in the connection failure, whose Retry searches again.
                pairingViewModel.startTimeout(60000L, 60000L, {}) {
                    // The isAdded check keeps requireContext in showConnectionFailure from running
                    // after the fragment is detached.
                    if (isAdded) {
                        (activity as? PairingActivity)?.hideLoading()
                        showConnectionFailure("connection_failure_information_second_bluetooth")
                    }
                }
            }
        } else {
            // the machine reached: the connection failure shown while it was sought closes
            pairingViewModel.cancelTimeout()
            (activity as? PairingActivity)?.hide_warning_and_back_button(true)
            (activity as? PairingActivity)?.hideLoading()
        }
    }

    /**
     * Ticks every 1000 ms over 5000 ms, each tick lowering timerValue on the UI thread and showing
     * 4000, 3000 and so on; on finish it shows the timeout error and closes the activity.
     */
    private fun startCountdown() {
        var timerValue = 5000L
        (activity as? PairingActivity)?.startTimer()

        pairingViewModel.startTimeout(timerValue, 1000, {
            activity?.runOnUiThread {
                timerValue -= 1000
                (activity as? PairingActivity)?.updateTimer(timerValue)
            }
        }, {
            activity?.let {
                it.runOnUiThread {
                    // Stops the shared timeout in the view model before the activity finishes.
                    pairingViewModel.cancelTimeout()
                    (activity as? PairingActivity)?.hideLoading()
                    (activity as? PairingActivity)?.showTimeoutError()
                    it.finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        responsesObject = object : PairingViewModel.ConnectionListener {
            override fun onConnectionComplete(isPaired: Boolean) {
                startPairing(MachineManager.getInstance().currentMachine, isPaired)
            }

            override fun onPinRejected() {
                AnalyticsHelper.logIncorrectPin(requireContext())
                AnalyticsHelper.logScreenEvent(
                    requireContext(),
                    AnalyticsHelper.ScreenName.PAIRING_INCORRECT_PIN_SCREEN
                )
                (activity as? PairingActivity)?.hideLoading()
                binding.rightImage.visibility = View.VISIBLE
                clearPinInputs()
                // When neither pairing-in-progress nor pairing-active holds, the subtitle asks for
                // a new PIN; otherwise it reports the PIN as incorrect.
                if (!pairingViewModel.isPairingInProgress() && !pairingViewModel.isPairingActive()) {
                    binding.subtitleTextView.text = "insert_new_bluetooth_pin"
                } else {
                    binding.subtitleTextView.text = "incorrect_pin"
                }
            }

            override fun onPinWriteFailed() {
                val dialog = TwoButtonDialog.createWithText(
                    "ALERT_RETRIEVE_PIN",
                    "ALERT_RETRIEVE_PIN_ERROR",
                    "ALERT_BUTTON_RETRY",
                    "ALERT_BUTTON_CANCEL",
                    { dialog, _ ->
                        // the PIN is read only from a machine connected: Retry connects it again, with the step's wait
                        clearPinInputs()
                        // Reconnects, then restarts the 60-second wait, which shows the failure
                        // message if the machine is not reached.
                        pairingViewModel.connectToMachine()
                        onPowerStateChanged(true)
                        dialog.dismiss()
                    },
                    { dialog, _ ->
                        (activity as? PairingActivity)?.hideLoading()
                        // Cancel drops the current connection and navigates to the home screen.
                        ZensaLio.instance.machineController?.disconnectFromCurrentMachine()
                        ZensaLio.instance.navigateTo(ZensaLio.instance.homeScreen)
                        dialog.dismiss()
                    },
                    false
                )

                // The dialog is added through a fragment transaction tagged with its class name.
                activity?.supportFragmentManager?.beginTransaction()?.apply {
                    add(dialog, TwoButtonDialog::class.java.name)
                    commit()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered on every view creation, so a recreated view gets the same listener again.
        pairingViewModel.setConnectionListener(responsesObject)

        // Outside an active pairing, the machine name is loaded by the current machine's address;
        // during pairing only the screen event is logged.
        if (!pairingViewModel.isPairingInProgress()) {
            val machine = MachineManager.getInstance().currentMachine
            pinViewModel.loadMachineName(machine?.address ?: "")
        } else {
            AnalyticsHelper.logScreenEvent(
                requireContext(),
                AnalyticsHelper.ScreenName.PAIRING_PIN_SCREEN
            )
        }

        // Box 0 gets no delete listener because no box lies before it.
        mPinInputs = Array(4) { i ->
            val pinInput = inflater.inflate(R.layout.pin_single_digit_layout, null) as EditText

            pinInput.addTextChangedListener(PinDigitTextWatcher(i))

            if (i != 0) {
                pinInput.setOnKeyListener(DeleteKeyListener(i))
            }

            pinInput.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                onPinFocusChanged(
                    view,
                    hasFocus
                )
            }

            binding.pinContainer.addView(pinInput)
            pinInput
        }

        mPinInputs[0].requestFocus()

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        with(pinViewModel.textData) {
            observe(viewLifecycleOwner) { text ->
                onPinValueChanged(text)
            }
        }

        pairingViewModel.syncingState.observe(viewLifecycleOwner) { turnOn ->
            onPowerStateChanged(turnOn)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? PairingActivity)?.let {
            // Back from the PIN dialog asks through the exit dialog; confirming clears the
            // pairing-in-progress flag and navigates to the paired machines list.
            it.showPinDialog(true, title = "PIN", onBackPressed = {
                (activity as PairingActivity?)?.setPinDialog(null)
                pairingViewModel.showExitDialog(it) {
                    pairingViewModel.setPairingInProgress(false)
                    NavHostFragment
                        .findNavController(this)
                        .navigate(R.id.pairedMachinesListFragment)
                }
            })
            // Clears any exit dialog the host held from an earlier step.
            it.setExitDialog(null)
        }
    }

    /**
     * Stores the machine and its paired flag on pinViewModel before the countdown starts.
     */
    fun startPairing(machine: EcamMachine?, isPaired: Boolean) {
        pinViewModel.ecamMachine = machine
        pinViewModel.isPaired = isPaired

        startCountdown()
    }

    private fun showConnectionFailure(descriptionKey: String = "connection_failure_information_second_wifi") {
        val context = requireContext()
        // the machine being paired (the machine connected last may be another one, or none)
        val machine = MachineManager.getInstance().currentSelectedEcam ?: (activity as? PairingActivity)?.getMachine()
        val machineName = PrinoZoStatusHelper.getMachineDisplayName(context, machine, stringResolver)

        // The span bolds from error.length - machineName.length - 1 to the end. For example, an
        // error of 30 characters with a name of 8 bolds indices 21 to 30, the last nine
        // characters.
        val error = stringResolver.formatWithValue(requireContext(), "cant_connect_to_your_title", machineName)
        val errorSpannable =
            pairingViewModel.createBoldTextSafe(error, error.length - machineName.length - 1, error.length)
        (activity as PairingActivity).showErrorMessage(errorSpannable, descriptionKey)
    }
}
