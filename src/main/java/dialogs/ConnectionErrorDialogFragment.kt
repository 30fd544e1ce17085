package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coffee.StringResolver

/** Tells that the app could not connect to [machineName]; [messageKey] names the advice shown, its button hands over to [onClose]. */
class ConnectionErrorDialogFragment(
    private val onClose: () -> Unit,
    private val machineName: String,
    private val messageKey: String,
    private val stringResolver: StringResolver
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(stringResolver.format(context, "connection_failure_title", machineName))
            .setMessage(stringResolver.resolve(context, messageKey))
            .setPositiveButton(stringResolver.resolve(context, "ALERT_BUTTON_OK")) { _, _ -> onClose() }
            .create()
    }
}
