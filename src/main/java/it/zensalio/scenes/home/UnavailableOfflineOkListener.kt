/*
 * Dismisses the dialog it is attached to, whichever button was pressed.
 */
package it.zensalio.scenes.home

import android.content.DialogInterface

/**
 * Dismiss dialog listener singleton
 */

internal object UnavailableOfflineOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
