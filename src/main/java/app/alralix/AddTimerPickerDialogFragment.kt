/*
 * Shows three wheels for hour, minute and AM/PM. When the set button is tapped, it sends the
 * chosen time as text to a listener. newInstance stores that listener in the fragment arguments as
 * a Serializable, and onViewCreated reads it back before wiring the button.
 */
package app.alralix

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentAddTimerPickerDialogBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AddTimerPickerDialogFragment : Fragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentAddTimerPickerDialogBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On API 33 and up the typed getSerializable is used, while older releases cast with as?.
        // A missing or mismatched listener therefore gives null, and button taps then do nothing.
        val listener: TimeSelectedListener? =
            arguments?.let {
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable("LISTENER_ARGS", TimeSelectedListener::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("LISTENER_ARGS") as? TimeSelectedListener
                }
            }
        val hourOptions = Array(13) { String.format("%02d", it + 1) }
        val minOptions = Array(60) { String.format("%02d", it) }
        val timeOptions = arrayOf("AM", "PM")

        with(binding) {
            // NumberPicker shows displayedValues[value - minValue], so value 1 shows "01" and
            // value 12 shows "12". With this range the thirteenth entry of hourOptions is never
            // reached.
            hourPicker.minValue = 1
            hourPicker.maxValue = 12
            hourPicker.displayedValues = hourOptions
            hourPicker.wrapSelectorWheel = true

            minPicker.minValue = 0
            minPicker.maxValue = 59
            minPicker.displayedValues = minOptions
            minPicker.wrapSelectorWheel = true

            // Values 0 and 1 index straight into timeOptions, so the click handler can turn the
            // wheel value into "AM" or "PM".
            timePicker.minValue = 0
            timePicker.maxValue = 1
            timePicker.displayedValues = timeOptions
            timePicker.wrapSelectorWheel = true

            with(setTimerButton) {
                setOnClickListener {
                    // The string is built from the raw picker integers without padding, so hour 9,
                    // minute 5 and PM give "9:5 PM".
                    listener?.onTimeSelected(
                        hourPicker.value.toString() + ":" + minPicker.value.toString() + " " + timeOptions[timePicker.value]
                    )
                }
            }
        }
    }

    companion object Factory {
        fun newInstance(listener: TimeSelectedListener?): AddTimerPickerDialogFragment {
            return AddTimerPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("LISTENER_ARGS", listener)
                }
            }
        }
    }
}
