/*
 * Collects the first six characters of a device serial in a row of one-character EditText boxes,
 * then navigates according to the verdict of the shared ModelSelectionViewModel. onCreateView
 * builds the editable boxes and the spacer boxes after them. Each editable box gets a text watcher
 * and a focus listener, and every box but the first also gets a delete-key listener. Typing moves
 * focus forward one box at a time and delete moves it back. Filling the last box triggers
 * validation and navigation, and onResume routes the header and the back key to the QR scan
 * screen.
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
import app.ui.binding.ManualSerialEntryBinding
import backpress.BackPressHandler
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import logging.Logger
import modelselect.ModelSelectionViewModel
import modelselect.ModelSelectionViewModel.ModelSelectionResult
import androidx.navigation.fragment.NavHostFragment

class ManualSerialEntryFragment : Fragment() {

    private val logTag = "ManualSerialEntryFragment"

    /**
     * Number of editable boxes; the spacer count below is serialLength minus this, and
     * onDigitEntered validates only these characters plus a fixed suffix.
     */
    private val digitCount = 6

    lateinit var binding: ManualSerialEntryBinding

    /**
     * Scoped to the activity, so this fragment shares one ModelSelectionViewModel instance with
     * ModelSelectionActivity and the sibling fragments.
     */
    private val viewModel: ModelSelectionViewModel by activityViewModels()

    /**
     * Filled in onCreateView in left-to-right order, so each box's array index is its position in
     * the serial.
     */
    private lateinit var serialInputs: Array<EditText>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ManualSerialEntryBinding.inflate(inflater, container, false)
        val view = binding.root
        // Each box is inflated without being attached and then added explicitly, so the editable
        // boxes fill the first digitCount slots of buttonsLayout ahead of the spacers. The first
        // box gets no key listener because onDigitCleared always steps to index - 1.
        serialInputs = Array(digitCount) { index ->
            val layout = R.layout.serial_single_digit_layout
            val digitTextView = inflater.inflate(layout, binding.buttonsLayout, false) as EditText
            digitTextView.addTextChangedListener(DigitTextWatcher(index))
            digitTextView.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus -> onSerialFocusChanged(view, hasFocus) }
            if (index != 0) {
                digitTextView.setOnKeyListener(DigitKeyListener(index))
            }
            binding.buttonsLayout.addView(digitTextView)
            digitTextView
        }

        // Placeholder digits for the rest of the serial; positions 3, 9 and 10 use the wide layout.
        val spacerDigits = viewModel.serialLength - digitCount
        // The range 1..spacerDigits is empty when serialLength is not larger than digitCount, so
        // then no spacers are added. With serialLength 8, for example, the loop runs for i = 1 and
        // 2, and both use the narrow layout.
        for (i in 1..spacerDigits) {
            val layoutResource = when (i) {
                3, 9, 10 -> R.layout.pin_mock_digit_layout_wide
                else -> R.layout.pin_mock_digit_layout
            }
            val spacer = inflater.inflate(layoutResource, binding.buttonsLayout, false) as EditText
            binding.buttonsLayout.addView(spacer)
        }

        // Focus starts on the first box, and the focus listener keeps it on the first unfilled box
        // afterwards.
        serialInputs[0].requestFocus()
        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.PAIRNG_MANUALLY_SERIAL_SCREEN
        )

        // Shared by the header icon, the title and the back key; the View parameter is ignored, so
        // the back handler can pass a throwaway View.
        val navigateToQrScan = { view: View ->
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_manualSerialEntryFragment_to_qrLabelScanFragment)
        }
        binding.iconImage.setOnClickListener(navigateToQrScan)
        binding.titleText.setOnClickListener(navigateToQrScan)

        // Safe cast: under any other host activity, the toolbar and the back handling are left as
        // they are.
        val hostActivity = requireActivity() as? ModelSelectionActivity
        if (hostActivity != null) {
            // The toolbar close button ends the whole activity with RESULT_FIRST_USER, while the
            // back key only returns to the QR scan screen.
            hostActivity.configureToolbar(
                visible = true,
                title = "find_label_title",
                onBack = {
                    hostActivity.setResult(Activity.RESULT_FIRST_USER)
                    hostActivity.finish()
                }
            )
            // Assigned again on every resume, so while this fragment is shown the activity's
            // double-press exit logic is bypassed.
            hostActivity.backPressHandler = object : BackPressHandler {
                override fun onBackPressed() {
                    navigateToQrScan(View(requireContext()))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.statusText.text =
            viewModel.getUnderlinedText(requireContext(), "find_point_label")

        binding.statusText.setOnClickListener {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_manualSerialEntryFragment_to_qrLabelScanFragment)
        }
    }

    private inner class DigitTextWatcher(val index: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            // When onDigitCleared clears a box, the text becomes empty, so focus does not advance.
            if (s.isNotEmpty()) onDigitEntered(index)
        }
    }

    private inner class DigitKeyListener(val index: Int) : View.OnKeyListener {
        override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                onDigitCleared(index)
            }
            // Returning false lets the EditText still handle the delete key itself, so a filled
            // box is emptied normally while focus moves back.
            return false
        }
    }

    /**
     * Concatenates the editable boxes in order; the spacer boxes are not part of the result.
     */
    private fun enteredSerial(): String {
        var value = ""
        for (i in 0 until digitCount) {
            val digitText = serialInputs[i].text?.toString()
            value += digitText
        }
        return value
    }

    /**
     * Redirects focus so characters are typed in order. With 2 characters entered, tapping box 5
     * moves focus to index 2; with all 6 entered, focus goes to the last box; with none entered,
     * it goes to the first box.
     */
    private fun onSerialFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val enteredLength = enteredSerial().length
            when {
                enteredLength == digitCount -> serialInputs[digitCount - 1].requestFocus()
                enteredSerial().isEmpty() -> serialInputs[0].requestFocus()
                enteredSerial().length < digitCount -> serialInputs[enteredSerial().length].requestFocus()
            }
        }
    }

    private fun onDigitEntered(index: Int) {
        // Earlier boxes only pass focus on to the next box; only the last box starts validation.
        if (index < digitCount - 1) {
            serialInputs[index + 1].requestFocus()
        } else {
            Logger.log("Serial entered: ${enteredSerial()}")
            // The entered characters are followed by a fixed filler suffix before the label goes
            // to validateManualLabel.
            val label = "${enteredSerial()}XXXXXXXXXXXXX"
            val result = viewModel.validateManualLabel(label)
            // Any result other than the three failure cases, including success, leads to the
            // machine-found screen.
            val destinationId = when (result) {
                ModelSelectionResult.CODE_NOT_CORRECT_FORMAT -> R.id.action_manualSerialEntryFragment_to_codeNotValidFragment
                ModelSelectionResult.CODE_NOT_FOUND -> R.id.action_manualSerialEntryFragment_to_machineNotSupportedFragment
                ModelSelectionResult.MACHINE_ALREADY_PAIRED -> R.id.action_manualSerialEntryFragment_to_machineAlreadyPairedFragment
                else -> R.id.action_manualSerialEntryFragment_to_machineFoundFragment
            }
            NavHostFragment.findNavController(this).navigate(destinationId)
        }
    }

    private fun onDigitCleared(index: Int) {
        // If the focused box is already empty, delete erases the previous box's character instead.
        // In both cases focus moves one box left, and since this is called only for index 1 and
        // up, index - 1 stays in range.
        if (serialInputs[index].text.isEmpty()) {
            serialInputs[index - 1].text?.clear()
        }
        serialInputs[index - 1].requestFocus()
    }
}
