package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import machine.viewmodel.MachineViewModel

/** Tells that the machine refused the PIN: retry asks the machine for its PIN again, cancel hands over to [onCancel]. */
class WrongPinDialogFragment(
    private val machineViewModel: MachineViewModel,
    private val onCancel: () -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(context.getString(it.zensalio.R.string.wrong_pin_title))
            .setPositiveButton(context.getString(it.zensalio.R.string.wrong_pin_retry)) { _, _ -> machineViewModel.requestPinFromMachine() }
            .setNegativeButton(context.getString(it.zensalio.R.string.wrong_pin_cancel)) { _, _ -> onCancel() }
            .create()
    }
}
