/*
 * Collects the editable leading digits of a box serial in a row of single-digit EditTexts,
 * followed by extra inflated fields that get no listeners and fill out the rest of the view
 * model's serial length. Text watchers move focus forward as digits are typed, key listeners step
 * back on backspace, and a focus listener sends any focus to the next slot to fill. Once the last
 * slot is filled, the code is padded and checked by the activity-scoped view model, and the result
 * picks the navigation destination. The back icon, the title and back presses all navigate to
 * model selection, while closing the toolbar finishes the activity.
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
import app.ui.binding.BoxManualSerialEntryBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import logging.Logger
import modelselect.ModelSelectionViewModel

class BoxManualSerialEntryFragment : Fragment() {

    private val TAG = "BoxManualSerialEntryFragment"

    lateinit var binding: BoxManualSerialEntryBinding

    private val viewModel: ModelSelectionViewModel by activityViewModels()

    /**
     * Number of editable serial digits
     */
    private val serialLength = 6

    // Editable serial input
    private lateinit var mSerialInputs: Array<EditText>

    /**
     * Joins the text of every editable slot in order, and an empty slot adds nothing, so with
     * slots "1", "2" and four empty ones the result is "12" with length 2.
     */
    private fun getSerialCode(): String {
        var code = ""
        for (i in 0 until serialLength) {
            code += mSerialInputs[i].text.toString()
        }
        return code
    }

    /**
     * Whichever slot gains focus, focus is moved to the slot at index equal to the filled length,
     * so with "12" entered it goes to index 2. This relies on digits being filled left to right.
     */
    private fun onSerialFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val serial = getSerialCode()
            val serialLen = serial.length
            // There is no slot at index serialLength, so a complete code keeps focus on the last
            // slot.
            if (serialLen == serialLength) {
                // focus goes to the last one
                mSerialInputs[serialLength - 1].requestFocus()
            } else if (serialLen == 0) {
                mSerialInputs[0].requestFocus()
            } else if (serialLen in 1 until serialLength) {
                // jump to a specific digit
                mSerialInputs[serialLen].requestFocus()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = BoxManualSerialEntryBinding.inflate(inflater, container, false)
        val root = binding.root

        // Setup inputs
        mSerialInputs = Array(serialLength) {
            // Each digit takes its share of the row's width
            inflater.inflate(R.layout.serial_single_digit_layout, binding.actionsLayout, false) as EditText
        }

        // Slot 0 gets no backspace listener because onBackspace always reads the slot at index -
        // 1.
        for (i in 0 until serialLength) {
            mSerialInputs[i].addTextChangedListener(SerialTextWatcher(i))
            mSerialInputs[i].onFocusChangeListener =
                View.OnFocusChangeListener(::onSerialFocusChange)
            // Backspace on a digit moves back to the previous one
            if (i != 0) {
                mSerialInputs[i].setOnKeyListener(BackspaceKeyListener(i))
            }
            binding.actionsLayout.addView(mSerialInputs[i])
        }

        // Setup mock inputs
        for (i in 1..viewModel.serialLength - serialLength) {
            // The loop runs once for each serial position after the six editable ones, and the
            // range is empty if viewModel.serialLength is 6 or less. Positions 3, 9 and 10 use the
            // wide layout. getSerialCode never reads these fields.
            val layoutId = if (i == 3 || i == 9 || i == 10) {
                R.layout.pin_mock_digit_layout_wide
            } else {
                R.layout.pin_mock_digit_layout
            }
            val mockInput = inflater.inflate(layoutId, binding.actionsLayout, false) as EditText
            binding.actionsLayout.addView(mockInput)
        }

        // Set focus to the first input
        mSerialInputs[0].requestFocus()

        return root
    }

    override fun onResume() {
        super.onResume()

        // log event screen
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.PAIRNG_COFFE_MACHINE_BOX_CAMERA
        )

        // These listeners are set in onResume, so they are attached again on every resume. The
        // back icon and the title share one listener instance.
        val navListener = NavigateToModelSelectionListener()
        binding.backIcon.setOnClickListener(navListener)
        binding.titleText.setOnClickListener(navListener)
        (requireActivity() as? ModelSelectionActivity)?.apply {
            // This block only runs when the host is a ModelSelectionActivity, because the as? cast
            // yields null otherwise.
            setupToolbar(
                true,
                titleKey = "find_box_title",
                onClose = FinishWithResultAction(this)
            )
            // Routes the hardware back press through the same listener, so it navigates to model
            // selection.
            setBackPressHandler(BackPressCallback(navListener, this@BoxManualSerialEntryFragment))
        }
    }

    private inner class NavigateToModelSelectionListener : View.OnClickListener {
        override fun onClick(v: View?) {
            findNavController()
                .navigate(R.id.action_boxManualSerialEntryFragment_to_modelSelectionFragment)
        }
    }

    private class BackPressCallback(
        val listener: View.OnClickListener,
        val fragment: BoxManualSerialEntryFragment
    ) : BackPressHandler {
        override fun onBackPressed() {
            // A new View is built only to satisfy the onClick signature, and
            // NavigateToModelSelectionListener ignores it.
            listener.onClick(View(fragment.requireContext()))
        }
    }

    private class FinishWithResultAction(val activity: ModelSelectionActivity) :
        Function0<Unit> {
        override fun invoke() {
            // Sets RESULT_FIRST_USER as the result before finishing, so the caller receives that
            // code when the toolbar is closed.
            activity.setResult(Activity.RESULT_FIRST_USER)
            activity.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subtitleText = binding.subtitleText
        // The underlined subtitle is tappable, and onFindPointClick opens barcode label scanning.
        subtitleText.text =
            viewModel.getUnderlinedText(requireContext(), "find_point_label")
        subtitleText.setOnClickListener(::onFindPointClick)
    }

    private fun onFindPointClick(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController()
            .navigate(R.id.action_boxManualSerialEntryFragment_to_barcodeLabelScanFragment)
    }

    // Handle serial digits

    private inner class SerialTextWatcher(private val index: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // empty
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // empty
        }

        override fun afterTextChanged(s: Editable) {
            // Only non-empty text advances focus, so clearing a slot during backspace does not
            // trigger onDigitEntered.
            if (s.isNotEmpty()) {
                onDigitEntered(index)
            }
        }
    }

    private fun onDigitEntered(index: Int) {
        // Filling any slot except the last moves focus on by one, and filling the last slot starts
        // validation.
        if (index < serialLength - 1) {
            mSerialInputs[index + 1].requestFocus()
        } else {
            Logger.log("Serial entered: ${getSerialCode()}")
            // Validate against available models
            val code = getSerialCode()
            // Pad the entered digits with placeholder characters
            val fullCode = "${code}XXXXXXXXXXXXX"
            val result = viewModel.validateManualEntryBox(fullCode)
            // go to next fragment
            val nav = findNavController()
            // Any result other than the three listed goes to the machine found screen.
            val navigationAction = when (result) {
                ModelSelectionViewModel.ModelSelectionResult.CODE_NOT_FOUND ->
                    R.id.action_boxManualSerialEntryFragment_to_machineNotSupportedFragment
                ModelSelectionViewModel.ModelSelectionResult.MACHINE_ALREADY_PAIRED ->
                    R.id.action_boxManualSerialEntryFragment_to_machineAlreadyPairedFragment
                ModelSelectionViewModel.ModelSelectionResult.CODE_NOT_CORRECT_FORMAT ->
                    R.id.action_boxManualSerialEntryFragment_to_codeNotValidFragment
                // machine found
                else ->
                    R.id.action_boxManualSerialEntryFragment_to_machineFoundFragment
            }
            nav.navigate(navigationAction)
        }
    }

    /**
     * On slot i, if slot i is already empty, slot i - 1 is cleared, and in both cases focus moves
     * to i - 1. For example, with "1", "2" and "" and focus on index 2, DEL clears "2" and focuses
     * index 1.
     */
    private fun onBackspace(index: Int) {
        // Clear the previous digit when the current one is already empty
        if (mSerialInputs[index].text.isEmpty()) {
            mSerialInputs[index - 1].text.clear()
        }
        mSerialInputs[index - 1].requestFocus()
    }

    private inner class BackspaceKeyListener(private val index: Int) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?) = when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                // Only ACTION_DOWN triggers onBackspace, so one press, which sends a down and an
                // up event, steps back once.
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    onBackspace(index)
                }
                // Returning false leaves the key event unconsumed, so the view still gets normal
                // handling of DEL.
                false
            }
            else -> false
        }
    }
}
