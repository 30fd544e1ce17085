/*
 * Click listener that asks for confirmation before deleting the beverage with its id. The dialog
 * is built here but shown by the callback. Only the positive button calls deleteBeverage, and both
 * buttons dismiss the dialog.
 */
package it.zensalio.fragments.listeners

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.view.View

import it.zensalio.itf.DeleteRecipeCallback
import it.zensalio.widget.dialogs.DialogTwoButtons

/**
 * Listener class- Delete recipe after confirmation
 */
class DeleteRecipe(
    var context: Context,
    private val callback: DeleteRecipeCallback,
    var id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        showConfirmationDialog()
    }

    private fun showConfirmationDialog() {
        SpannableStringBuilder("VIEW_C21_DELETE_BEVERAGE_CELL")
        val dialog = DialogTwoButtons.getInstance(
            "VIEW_C21_ALERT",
            "VIEW_C21_DELETE_BEVERAGE_CELL",
            "VIEW_C21_ALERT_BUTTON_OK",
            "VIEW_C21_ALERT_BUTTON_CANCEL",
            (DialogInterface.OnClickListener { dialog, which ->
                callback.deleteBeverage(id)
                dialog.dismiss()
            }),
            (DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }),
            false
        )
        // The callback shows the dialog, so this class needs no fragment manager; the dialog class
        // name serves as the tag.
        callback.showDialog(dialog, DialogTwoButtons::class.java.name)
    }
}
