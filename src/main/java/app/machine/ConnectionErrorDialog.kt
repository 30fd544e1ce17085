package app.machine

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coffee.StringResolver

/** Tells that the machine cannot be reached, with the advice under [messageKey] if any; try again hands over to [onRetry], go back to [onCancel]. */
class ConnectionErrorDialog(
    private val messageKey: String?,
    private val onRetry: () -> Unit,
    private val onCancel: () -> Unit,
    private val stringResolver: StringResolver
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(stringResolver.resolve(context, "oh_no_error"))
            .setMessage(messageKey?.let { stringResolver.resolve(context, it) })
            .setPositiveButton(stringResolver.resolve(context, "find_try_again")) { _, _ -> onRetry() }
            .setNegativeButton(stringResolver.resolve(context, "go_back_button")) { _, _ -> onCancel() }
            .create()
    }
}
