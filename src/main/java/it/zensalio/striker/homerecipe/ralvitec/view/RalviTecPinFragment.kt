/*
 * Runs a four-digit PIN change screen. The current PIN must be entered first, then the new PIN
 * twice, and a matching pair is saved through the activity-scoped RalviTecViewModel. onCreateView
 * builds four single-digit EditText boxes. Each box gets a PinTextWatcher that calls advancePin
 * once the box gets a character, and a focus listener that keeps focus on the next empty box;
 * boxes 1 to 3 also get a delete-key listener that steps back. advancePin moves focus forward
 * until the last box, then reads the joined PIN and updates pinState and lastEnteredPin, which
 * persist across attempts.
 */
package it.zensalio.striker.homerecipe.ralvitec.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import app.alerts.AlertHelper
import app.coffee.PrinoZoStatusHelper
import app.dialogs.TimedMessageDialog
import app.ralvitec.RalviTecViewModel
import app.ui.binding.FragmentRalviTecPinBinding
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import logging.Logger
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.R
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel

class RalviTecPinFragment : BaseFragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentRalviTecPinBinding::inflate)


    /**
     * Filled in onCreateView with four boxes in display order; every helper below indexes it, so
     * it must not be read before onCreateView.
     */
    private lateinit var mPinInputs: Array<EditText>

    /**
     * Joins the boxes' texts in order, so while boxes are filled left to right its length is the
     * count of filled boxes, e.g. "1","2","","" gives "12".
     */
    private val enteredPin: String
        get() = mPinInputs.fold("") { pin, pinInput -> pin + pinInput.text }

    /**
     * Called only for boxes 1 to 3 on a delete key-down, so index - 1 stays in range. If the
     * current box is already empty, the previous digit is cleared too, so backspace on an empty
     * box deletes backwards.
     */
    private fun focusPreviousPinInput(index: Int) {
        if (mPinInputs[index].text.isEmpty()) {
            mPinInputs[index - 1].text.clear()
        }
        mPinInputs[index - 1].requestFocus()
    }

    /**
     * Clearing fires each box's afterTextChanged with empty text, which does not advance, then
     * focus returns to the first box.
     */
    private fun clearPinInputs() {
        mPinInputs.forEach { it.text.clear() }
        mPinInputs[0].requestFocus()
    }

    private val settingsViewModel: RalviTecViewModel by activityViewModels()
    private val deviceViewModel: MachineViewModel by activityViewModels()
    private lateinit var loadingDialog: TimedMessageDialog

    enum class PinState {
        INCORRECT, REPEAT, NEW_PIN, CORRECT
    }

    /**
     * null means the current PIN has not yet been confirmed; it stays null after a wrong current
     * PIN, so the next try checks the current PIN again.
     */
    private var pinState: PinState? = null
    /**
     * First entry of the new PIN; empty until the REPEAT branch stores it, after which every later
     * full entry is compared against it.
     */
    private var lastEnteredPin: String = ""

    private fun advancePin(index: Int) {
        if (index < mPinInputs.size - 1) {
            mPinInputs[index + 1].requestFocus()
        } else {
            val enteredPin = enteredPin
            val realPin = settingsViewModel.getPin()
            // the current pin is checked first, then the new pin is entered twice
            pinState = when {
                pinState == null -> {
                    if (enteredPin == realPin) PinState.NEW_PIN else null
                }
                lastEnteredPin != "" -> if (lastEnteredPin == enteredPin) PinState.CORRECT else PinState.INCORRECT
                else -> PinState.REPEAT
            }

            when (pinState) {
                PinState.CORRECT -> {
                    // done, just save and return from settings menu
                    loadingDialog.show()
                    // The new PIN is passed with true, and the dialog stays up for 5000 ms before
                    // the screen closes.
                    settingsViewModel.setPin(enteredPin, true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        loadingDialog.dismiss()
                        // The delayed callback can run after the fragment is detached, so
                        // navigation is only attempted while it is still added.
                        if (isAdded) {
                            NavHostFragment.findNavController(this).navigateUp()
                        }
                    }, 5000)
                }
                PinState.REPEAT -> {
                    // keep the new pin and ask to enter it again
                    binding.imgWrongPin.visibility = View.INVISIBLE
                    binding.imgInfo.visibility = View.INVISIBLE
                    binding.textInfo.visibility = View.INVISIBLE
                    binding.textTitle.text =
                        stringResolver.resolve(requireContext(), "repeat_pin_title")
                    binding.textInfo.text =
                        stringResolver.resolve(requireContext(), "insert_pin_subtitle")

                    // Stored before clearing, since clearPinInputs empties the boxes that
                    // enteredPin reads from.
                    lastEnteredPin = enteredPin
                    clearPinInputs()
                }
                PinState.NEW_PIN -> {
                    binding.imgWrongPin.visibility = View.INVISIBLE
                    binding.imgInfo.visibility = View.VISIBLE
                    binding.textInfo.visibility = View.VISIBLE
                    binding.textTitle.text =
                        stringResolver.resolve(requireContext(), "insert_pin_title")
                    binding.textInfo.text =
                        stringResolver.resolve(requireContext(), "insert_pin_subtitle")
                    // Set here so the next full entry skips the current-PIN check and falls to the
                    // else case of the when above, becoming REPEAT.
                    pinState = PinState.REPEAT
                    clearPinInputs()
                }
                else -> {
                    // Not good, retry
                    binding.imgWrongPin.visibility = View.VISIBLE
                    binding.imgInfo.visibility = View.VISIBLE
                    binding.textInfo.visibility = View.VISIBLE
                    binding.textTitle.text =
                        stringResolver.resolve(requireContext(), "incorrect_pin")
                    binding.textInfo.text =
                        stringResolver.resolve(requireContext(), "insert_pin_subtitle")

                    clearPinInputs()
                }
            }
        }
    }

    /**
     * Forwards a change in the box at index to advancePin; the index is fixed at construction.
     */
    private inner class PinTextWatcher(index: Int) : TextWatcher {
        private val index: Int

        init {
            this.index = index
        }


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                after: Int) {
            Logger.instance.log("beforeTextChanged");
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Logger.instance.log("onTextChanged");
        }

        override fun afterTextChanged(s: Editable) {
            Logger.instance.log("afterTextChanged");
            // Only a non-empty box advances, so clears from clearPinInputs or backspace never
            // re-run the PIN check.
            if (s.isNotEmpty()) {
                advancePin(this.index)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Cancelable loading dialog with an empty message, shown while a new PIN is being saved.
        loadingDialog = TimedMessageDialog(
                binding.root.context,
                "",
                it.zensalio.R.drawable.loading_machine_connection,
                tintColor = -1
        ).apply { setCancelable(true) }

        binding.textTitle.text = stringResolver.resolve(requireContext(), "insert_pin_title")
        binding.textInfo.text = stringResolver.resolve(requireContext(), "insert_pin_subtitle");


        mPinInputs = Array(4) {
            // Inflated without a parent and attached to pinInputLayout in the loop below.
            inflater.inflate(R.layout.pin_single_digit_layout, null) as EditText
        }

        // The 0..3 range matches the four boxes created above.
        for (i in 0..3) {
            mPinInputs[i].addTextChangedListener(PinTextWatcher(i))
            mPinInputs[i].onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if(hasFocus ) {
                    // Any box that gains focus passes it to the first empty box, or to the last
                    // box when all four are filled, so digits are typed left to right; e.g. with
                    // two digits entered, tapping the last box moves focus to index 2.
                    if ( enteredPin.length == 4) {
                        //0000
                        mPinInputs[3].requestFocus()
                    } else if ( enteredPin.isEmpty()) {
                        //empty
                        mPinInputs[0].requestFocus()
                    } else if ( enteredPin.length < 4) {
                        mPinInputs[ enteredPin.length].requestFocus()
                    }
                }

            }

            // Box 0 gets no delete listener, which keeps focusPreviousPinInput from reaching index
            // -1.
            if (i !=0) {

                mPinInputs[i].setOnKeyListener { v: View, keyCode: Int, event: KeyEvent? ->
                    Logger.instance.log("onKey")
                    if (keyCode == KeyEvent.KEYCODE_DEL && event != null) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            focusPreviousPinInput(i)
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the box's own delete
                    // handling still runs.
                    false
                }
            }
            binding.pinInputLayout.addView(mPinInputs[i])
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settingsViewModel.getPin()
        // The helper is given three callbacks: one shows the offline dialog, one shows the
        // sleeping dialog, and one opens PrinoZoActivity.
        PrinoZoStatusHelper.updatePrinoZoView(binding.headerLayout.prinozoImageview,
                binding.headerLayout.prinozoTextview,
                deviceViewModel.readyLive, requireContext(),
                { PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver) },
                { PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver) },
                { startActivity(Intent(requireContext(), PrinoZoActivity::class.java)) })

        binding.headerLayout.titleTextview.setText(stringResolver.resolve(
                binding.root.context,
                "machine_tab"
        ))

        val selectedMachine = MachineManager.getInstance().selectedMachine
        // Without a selected machine the name view is hidden and its text cleared.
        if( selectedMachine != null) {
            binding.headerLayout.machinenameTextview.visibility = View.VISIBLE
            binding.headerLayout.machinenameTextview.text = AlertHelper.getMachineName(selectedMachine)

        } else {
            binding.headerLayout.machinenameTextview.visibility = View.GONE
            binding.headerLayout.machinenameTextview.text = ""
        }

        // Going back leaves without saving; only the CORRECT state calls setPin.
        binding.btnBack.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }

    }

}
