package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coffee.StringResolver

/** A dialog that is not cancelable, with a [title], the text under [messageKey] and one OK button that hands over to [onClose]. */
open class OkDialogFragment(
    private val onClose: () -> Unit,
    private val stringResolver: StringResolver,
    private val title: (Context) -> String,
    private val messageKey: String
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(title(context))
            .setMessage(stringResolver.resolve(context, messageKey))
            .setPositiveButton(stringResolver.resolve(context, "ALERT_BUTTON_OK")) { _, _ -> onClose() }
            .create()
    }
}
