/*
 * Asks again for the PIN after the machine refused one. The number field sits in a dialog that
 * cannot be cancelled; retry sends the typed text to the machine view model and cancel runs the
 * callback.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import machine.viewmodel.MachineViewModel

/** Tells that the machine refused the PIN: retry hands the PIN typed to the machine's compare, cancel hands over to [onCancel]. */
class WrongPinDialogFragment(
    private val machineViewModel: MachineViewModel,
    private val onCancel: () -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        val pinField = EditText(context).apply {
            // A fixed id lets the framework save and restore the typed text along with the view
            // state.
            id = android.R.id.edit
            hint = context.getString(it.zensalio.R.string.insert_pin_title)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        // Retry sends the text exactly as typed, so an empty field goes to submitPin as an empty
        // string.
        return AlertDialog.Builder(context)
            .setTitle(context.getString(it.zensalio.R.string.wrong_pin_title))
            .setView(pinField)
            .setPositiveButton(context.getString(it.zensalio.R.string.wrong_pin_retry)) { _, _ -> machineViewModel.submitPin(pinField.text.toString()) }
            .setNegativeButton(context.getString(it.zensalio.R.string.wrong_pin_cancel)) { _, _ -> onCancel() }
            .create()
    }
}
