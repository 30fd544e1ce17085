/*
 * Shows an error dialog whose title, message and button label are keys turned into text by the
 * app's StringResolver when the dialog is created. newInstance stores the title, the message and
 * the cancelable flag in the arguments bundle, and onCreateDialog reads them back from it, so they
 * are still there when the fragment is recreated.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import it.zensalio.ZensaLio

/**
 * An error with a title and a message, both label keys resolved when shown, and one OK button.
 */
class SimpleErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val resolver = ZensaLio.getInstance().getAppComponent().stringResolver
        val args = requireArguments()
        // With the flag false, the back button and taps outside the dialog do not dismiss it.
        isCancelable = args.getBoolean(CANCELABLE)
        return AlertDialog.Builder(requireActivity())
            .setTitle(resolver.resolve(requireContext(), args.getString(TITLE, "")))
            .setMessage(resolver.resolve(requireContext(), args.getString(MESSAGE, "")))
            .setPositiveButton(resolver.resolve(requireContext(), "ALERT_BUTTON_OK")) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val CANCELABLE = "cancelable"

        @JvmStatic
        fun newInstance(title: String, message: String, cancelable: Boolean) = SimpleErrorDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                putBoolean(CANCELABLE, cancelable)
            }
        }
    }
}
