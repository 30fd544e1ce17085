package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coffee.StringResolver

/** Tells that the link to the machine was lost; its button hands over to [onClose]. */
class ConnectionLostDialogFragment(
    private val onClose: () -> Unit,
    private val stringResolver: StringResolver
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(stringResolver.resolve(context, "connection_lost_title"))
            .setMessage(stringResolver.resolve(context, "connection_lost_text"))
            .setPositiveButton(stringResolver.resolve(context, "ALERT_BUTTON_OK")) { _, _ -> onClose() }
            .create()
    }
}
