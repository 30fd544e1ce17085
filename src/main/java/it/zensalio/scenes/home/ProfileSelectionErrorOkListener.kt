package it.zensalio.scenes.home

import android.content.DialogInterface

/**
 * Profile selection error ok click listener.
 */

internal object ProfileSelectionErrorOkListener : DialogInterface.OnClickListener {
    /**
     * Only dismisses the dialog; the button index is ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
