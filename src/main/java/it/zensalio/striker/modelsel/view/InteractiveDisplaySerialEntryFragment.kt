/*
 * Builds a manual entry row for the start of an interactive display's serial: six editable
 * single-character boxes, followed by placeholder boxes that fill out the view model's full serial
 * length. Each entry moves focus forward, and an entry in the last box validates the code through
 * the shared view model and navigates to a result screen. Backspace moves focus back through the
 * boxes. A focus listener keeps focus on the next box to fill, and onResume routes the icon, title
 * and back press to the model selection screen.
 */
package it.zensalio.striker.modelsel.view

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import backpress.BackPressHandler
import app.ui.binding.InteractiveDisplaySerialEntryBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import logging.Logger
import modelselect.ModelSelectionViewModel

class InteractiveDisplaySerialEntryFragment : Fragment() {

    private val TAG = "InteractiveDisplaySerialEntryFragment"
    private val viewModel: ModelSelectionViewModel by activityViewModels()
    /**
     * Number of editable boxes; it also sets how many placeholders are added and which box counts
     * as last.
     */
    private val serialLength = 6
    private lateinit var serialInputs: Array<EditText>
    lateinit var binding: InteractiveDisplaySerialEntryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InteractiveDisplaySerialEntryBinding.inflate(inflater, container, false)
        val view = binding.root
        val layout = binding.footer

        // Create serial boxes
        serialInputs = Array(serialLength) {
            inflater.inflate(R.layout.serial_single_digit_layout, layout, false) as EditText
        }

        // Factory to append serial_boxes in sequence
        for (i in serialInputs.indices) {
            serialInputs[i].addTextChangedListener(SerialDigitWatcher(i))
            // Whenever a box gains focus, focus is redirected so that boxes are filled in order.
            // The code length equals the index of the first empty box: with "1" and "2" entered,
            // length 2 sends focus to box 2, and a full code keeps focus on box 5.
            serialInputs[i].onFocusChangeListener = View.OnFocusChangeListener { editText, hasFocus ->  if (hasFocus) {
                if (getSerialCode().length == serialLength) {
                    serialInputs[serialLength -1].requestFocus()
                }
                if (getSerialCode().length == 0) {
                    serialInputs[0].requestFocus()
                } else if (getSerialCode().length < serialLength ) {
                    serialInputs[getSerialCode().length].requestFocus()
                }
            } }
            // Box 0 gets no backspace listener because clearPreviousDigit reads the box at
            // digitIndex - 1.
            if (i != 0) {
                serialInputs[i].setOnKeyListener(BackspaceKeyListener(i))
            }
            layout.addView(serialInputs[i])
        }

        // Factory to fill the serial with mocks
        val mocks = viewModel.serialLength - serialLength
        for (indexMock in 1..mocks) {
            if ((indexMock == 3) || (indexMock == 9) || (indexMock == 10)) {
                layout.addView(inflater.inflate(R.layout.pin_mock_digit_layout_wide, layout, false) as EditText)
            } else {
                layout.addView(inflater.inflate(R.layout.pin_mock_digit_layout, layout, false) as EditText)
            }
        }

        // Set initial focus
        serialInputs[0].requestFocus()

        return view
    }

    override fun onResume() {
        super.onResume()
        requireContext().let { AnalyticsHelper.logScreenEvent(it, AnalyticsHelper.ScreenName.PAIRING_MANUALLY_INTERACTIVE_DISPLAY_SCREEN) }
        // The view parameter is ignored, so the back handler can pass a freshly created View.
        val navigateToFindDisplayTitle = { view: View ->
            findNavController().navigate(R.id.action_interactiveDisplaySerialEntryFragment_to_modelSelectionFragment)
        }
        binding.icon.setOnClickListener { navigateToFindDisplayTitle(it) }
        binding.title.setOnClickListener { navigateToFindDisplayTitle(it) }
        val activity = requireActivity() as? ModelSelectionActivity

        if (activity != null) {
            // The toolbar action leaves the activity with RESULT_FIRST_USER instead of navigating
            // inside the graph.
            activity.setupToolbar(true, titleKey = "find_display_title") {
                activity.setResult(Activity.RESULT_FIRST_USER)
                activity.finish()
            }

            activity.setBackPressHandler(object : BackPressHandler {
                override fun onBackPressed() {
                    navigateToFindDisplayTitle(View(requireContext()))
                }
            })
        }
    }

    private inner class SerialDigitWatcher(
        private val digitIndex: Int
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Only a non-empty box advances, so the clear in clearPreviousDigit does not move focus
         * forward again.
         */
        override fun afterTextChanged(s: Editable) {
            // Handle digit entry
            if (s.isNotEmpty()) {
                advanceOrSubmit(digitIndex)
            }
        }
    }

    private fun advanceOrSubmit(digitIndex: Int) {
        if (digitIndex < serialLength - 1) {
            serialInputs[digitIndex + 1].requestFocus()
        } else {
            // Last digit entered -> validate, padding the rest of the code with placeholders
            Logger.log("Serial entered: ${getSerialCode()}")
            // The six entered characters are followed by 13 X characters so the view model
            // receives a full-length code.
            val result = viewModel.validateManualInteractive(getSerialCode() + "XXXXXXXXXXXXX")
            // Any result other than the three listed outcomes leads to the machine-found screen.
            val destinationId = when (result) {
                ModelSelectionViewModel.ModelSelectionResult.CODE_NOT_CORRECT_FORMAT -> R.id.action_interactiveDisplaySerialEntryFragment_to_codeNotValidFragment
                ModelSelectionViewModel.ModelSelectionResult.CODE_NOT_FOUND -> R.id.action_interactiveDisplaySerialEntryFragment_to_machineNotSupportedFragment
                ModelSelectionViewModel.ModelSelectionResult.MACHINE_ALREADY_PAIRED -> R.id.action_interactiveDisplaySerialEntryFragment_to_machineAlreadyPairedFragment
                else -> R.id.action_interactiveDisplaySerialEntryFragment_to_machineFoundFragment
            }
            findNavController().navigate(destinationId)
        }
    }

    private fun clearPreviousDigit(digitIndex: Int) {
        // If the current box is already empty, backspace erases the previous box's character. In
        // both cases, focus moves back one box.
        if (serialInputs[digitIndex].text.isEmpty()) {
            serialInputs[digitIndex - 1].text.clear()
        }
        serialInputs[digitIndex - 1].requestFocus()
    }

    /**
     * Joins the six boxes in order. A box that has a character adds one to the length, which the
     * focus logic relies on.
     */
    private fun getSerialCode(): String {
        var serialCode = ""
        for (indexDigit in 0 until serialLength) {
            serialCode += serialInputs[indexDigit].text?.toString()
        }
        return serialCode
    }

    private inner class BackspaceKeyListener(
        private val digitIndex: Int
    ) : View.OnKeyListener {

        override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
            // Acting only on ACTION_DOWN keeps a single key press from clearing twice.
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                clearPreviousDigit(digitIndex)
            }
            // Returning false leaves the key event unconsumed, so the box's own handling still
            // receives it.
            return false
        }
    }
}
