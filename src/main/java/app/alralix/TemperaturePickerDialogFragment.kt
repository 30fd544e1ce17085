/*
 * Lets the user pick a temperature from a list of labels and reports the chosen index to a
 * listener. newInstance packs the labels, the starting index, the dialog texts and the
 * Serializable listener into the arguments, and onViewCreated reads them back to set up the wheel.
 * Each tap is logged first. If the current machine is a bean system, a yes/no dialog appears and
 * only its yes button reports; otherwise the index is reported at once. The dialog is kept in a
 * field so onDestroyView can dismiss it together with the view.
 */
package app.alralix

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import analytics2.MachineManager
import app.dialogs.CheckboxDialog
import it.zensalio.AnalyticsHelper
import app.ui.binding.TemperaturePickerDialogBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class TemperaturePickerDialogFragment : Fragment() {
    private val binding by ViewBindingFragmentPropertyDelegate(this, TemperaturePickerDialogBinding::inflate)
    private var confirmDialog: CheckboxDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listener: TemperatureSelectedListener? =
            arguments?.let {
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable("LISTENER_ARGS", TemperatureSelectedListener::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("LISTENER_ARGS") as? TemperatureSelectedListener
                }
            }
        val options = arguments?.getStringArray("VALUES_ARGS") ?: arrayOf()
        // Bundle.getInt returns 0 when the key is absent, so the elvis fallback only covers null
        // arguments.
        val selectedValue = arguments?.getInt("SELECTED_VALUE_ARGS") ?: 0
        val title = arguments?.getString("DIALOG_TITLE_VALUE")
        val subTitle = arguments?.getString("DIALOG_SUBTITLE_VALUE")

        with(binding) {
            temperaturePicker.minValue = 0
            // The range runs over indices 0 to size-1, so the picker value is the index into
            // options that the listener receives; for example, three labels give values 0 to 2.
            temperaturePicker.maxValue = options.size - 1
            temperaturePicker.displayedValues = options
            temperaturePicker.wrapSelectorWheel = true
            // Set after the bounds, so the starting index is applied against the range just
            // configured.
            temperaturePicker.value = selectedValue

            with(setTemperatureButton) {
                setOnClickListener {
                    // analytics logging
                    val context = requireContext()
                    AnalyticsHelper.logSetTempTapped(context, binding.temperaturePicker.value)

                    // action
                    if (MachineManager.getInstance().machine.isBeanSystem)
                        showConfirmDialog(
                            title,
                            subTitle,
                            listener
                        )
                    else
                        listener?.onTemperatureSelected(temperaturePicker.value)
                }
            }
        }
    }

    private fun showConfirmDialog(
        beanDialogTitle: String?,
        beanDialogSubtitle: String?,
        listener: TemperatureSelectedListener?
    ) {
        // analytics logging
        AnalyticsHelper.logScreenEvent(
            requireContext(),
            AnalyticsHelper.ScreenName.MACHINE_NEWTEMP
        )

        // action
        confirmDialog = CheckboxDialog(binding.root.context).apply {
            // The title argument goes to the footer and the subtitle to the header, and a null
            // text becomes an empty string.
            setFooterText(beanDialogTitle ?: "")
            setHeaderText(beanDialogSubtitle ?: "")
            // The yes callback reads the wheel when it is pressed, so it reports the value the
            // user confirmed rather than a copy taken when the dialog opened.
            setSecondaryButton("ALERT_BUTTON_YES") {
                // analytics logging
                AnalyticsHelper.logSetNewTempYes(
                    requireContext(),
                    binding.temperaturePicker.value
                )

                // action
                listener?.onTemperatureSelected(binding.temperaturePicker.value)
                this.dismiss()
            }
            // The no branch logs the starting index from the arguments rather than the wheel's
            // current value, and it reports nothing to the listener.
            setPrimaryButton("ALERT_BUTTON_NO") {
                // analytics logging
                AnalyticsHelper.logSetNewTempNo(
                    requireContext(),
                    arguments?.getInt("SELECTED_VALUE_ARGS") ?: 0
                )

                // action
                dismiss()
            }
            setCloseClickListener {
                dismiss()
            }
        }
        confirmDialog?.show()
    }

    /**
     * Dismissing here stops the dialog from staying on screen after the view whose binding its yes
     * callback reads is gone. Clearing the field drops the reference.
     */
    override fun onDestroyView() {
        confirmDialog?.dismiss()
        confirmDialog = null
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(
            values: Array<String>,
            selectedValue: Int,
            beanDialogTitle: String,
            beanDialogSubtitle: String,
            listener: TemperatureSelectedListener?
        ): TemperaturePickerDialogFragment {
            return TemperaturePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("LISTENER_ARGS", listener)
                    putStringArray("VALUES_ARGS", values)
                    putString("DIALOG_TITLE_VALUE", beanDialogTitle)
                    putString("DIALOG_SUBTITLE_VALUE", beanDialogSubtitle)
                    putInt("SELECTED_VALUE_ARGS", selectedValue)
                }
            }
        }
    }
}
