/*
 * Shows a dialog built from a custom layout with a title and a message but no buttons. getInstance
 * stores the values in fields before the dialog is shown, and onCreateDialog reads them when it
 * builds the view.
 */
package it.zensalio.widget.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import it.zensalio.R

class DialogNoButton : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var cancelable: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        val inflater = activity!!.layoutInflater
        val layout = inflater.inflate(R.layout.dialog_no_button, null)

        val builder = AlertDialog.Builder(activity)
        builder.setView(layout)
        builder.setTitle(null)
        // Goes through the override, so the stored field and the fragment's own cancelable setting
        // stay in step.
        setCancelable(cancelable)

        val txTitle = layout.findViewById<TextView>(R.id.dialog_title)
        val txMessage = layout.findViewById<TextView>(R.id.dialog_txMessage)

        // A null title hides the title view. The builder's own title is cleared above, so only the
        // layout's title can show.
        if (title != null)
            txTitle.text = title
        else
            txTitle.visibility = View.GONE

        txMessage.text = message

        return builder.create()
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    override fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        super.setCancelable(cancelable)
    }

    companion object {

        fun getInstance(title: String?, message: String?, isCancelable: Boolean): DialogNoButton {

            val result = DialogNoButton()
            result.setTitle(title)
            result.setMessage(message)
            result.setCancelable(isCancelable)
            // Keeps the same instance across activity recreation, so the fields set here are still
            // present when the dialog is rebuilt.
            result.retainInstance = true

            return result
        }
    }
}
