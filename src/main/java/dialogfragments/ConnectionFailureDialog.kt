/*
 * Builds a dialog that back or an outside touch cannot close, titled with the selected machine's
 * display name. It offers retry or go back, and each button only runs the callback it was given.
 */
package dialogfragments

import analytics2.MachineManager
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coffee.PrinoZoStatusHelper
import app.coffee.StringResolver

/** Tells that the machine cannot be reached; [messageKey] names the advice (the Bluetooth one when null), retry hands over to [onRetry], cancel to [onCancel]. */
class ConnectionFailureDialog(
    private val messageKey: String?,
    private val onRetry: () -> Unit,
    private val onCancel: () -> Unit,
    private val stringResolver: StringResolver
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancel off, the user can leave the dialog only through one of the two buttons.
        isCancelable = false
        val context = requireContext()
        // The name is read once, when the dialog is built, so a change of machine while it shows
        // does not update the title.
        val machineName = PrinoZoStatusHelper.getMachineDisplayName(context, MachineManager.getInstance().currentSelectedEcam, stringResolver)
        return AlertDialog.Builder(context)
            .setTitle(stringResolver.resolve(context, stringResolver.format(context, "connection_failure_title", machineName)))
            .setMessage(stringResolver.resolve(context, messageKey ?: "connection_failure_information_first_bluetooth"))
            .setPositiveButton(stringResolver.resolve(context, "ALERT_BUTTON_RETRY")) { _, _ -> onRetry() }
            .setNegativeButton(stringResolver.resolve(context, "go_back_button")) { _, _ -> onCancel() }
            .create()
    }
}
