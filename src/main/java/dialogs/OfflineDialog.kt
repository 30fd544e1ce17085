package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coffee.StringResolver

/** Tells that the machine went offline; its one button hands over to [onConfirm]. */
class OfflineDialog(
    private val onConfirm: () -> Unit,
    private val stringResolver: StringResolver
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(stringResolver.resolve(context, "ALERT_HEADER_MACHINE_OFFLINE"))
            .setMessage(stringResolver.resolve(context, "ALERT_MACHINE_OFFLINE"))
            .setPositiveButton(stringResolver.resolve(context, "ALERT_BUTTON_OK")) { _, _ -> onConfirm() }
            .create()
    }
}
