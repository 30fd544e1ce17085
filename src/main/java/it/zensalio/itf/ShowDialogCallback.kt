/*
 * Asks the host to show a DialogFragment under the given tag.
 */
package it.zensalio.itf

import androidx.fragment.app.DialogFragment

interface ShowDialogCallback {
    fun showDialog(dialog: DialogFragment, tag: String)
}
