/*
 * Shows a single wheel over labels supplied by the caller. On a tap of the set button, it hands
 * the selected label itself to an OptionSelectedListener. The labels, the starting index and the
 * Serializable listener travel in the fragment arguments from newInstance to onViewCreated.
 */
package app.alralix

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.TimerPickerDialogBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class TimerPickerDialogFragment : Fragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, TimerPickerDialogBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read with the typed call on API 33 and up and with an as? cast before that. A missing or
        // wrong-typed entry yields null, and the button then does nothing.
        val listener: OptionSelectedListener? =
            arguments?.let {
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable("LISTENER_ARGS", OptionSelectedListener::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("LISTENER_ARGS") as? OptionSelectedListener
                }
            }
        val options = arguments?.getStringArray("VALUES_ARGS") ?: arrayOf()
        // getInt gives 0 for a missing key, so the fallback only covers null arguments.
        val selectedValue = arguments?.getInt("SELECTED_VALUE_ARGS") ?: 0

        with(binding) {
            numberPicker.minValue = 0
            // With minValue 0 the value equals the array index, so for ["5", "10", "15"] value 1
            // shows and reports "10".
            numberPicker.maxValue = options.size - 1
            numberPicker.displayedValues = options
            numberPicker.wrapSelectorWheel = true
            numberPicker.value = selectedValue

            with(setTimerBtn) {
                setOnClickListener {
                    listener?.onOptionSelected(options[numberPicker.value])
                }
            }
        }
    }

    companion object Factory {
        fun newInstance(
            values: Array<String>,
            selectedValue: Int,
            listener: OptionSelectedListener?
        ): TimerPickerDialogFragment {
            return TimerPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("LISTENER_ARGS", listener)
                    putStringArray("VALUES_ARGS", values)
                    putInt("SELECTED_VALUE_ARGS", selectedValue)
                }
            }
        }
    }
}
