/*
 * Shows a dialog with a title, a styled message, a checkbox and one button, all taken from a
 * custom layout. The factory methods fill the fields, and onCreateDialog binds them to the views
 * and keeps a reference to the checkbox. A button press reports the checkbox state to whichever of
 * the callback or the listener is set, then dismisses the dialog.
 */
package it.zensalio.widget.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import it.zensalio.R
import it.zensalio.itf.DialogWithFlagCallback

class DialogWithFlag : DialogFragment(), View.OnClickListener {

    private var title: String? = null
    private var message: Spannable? = null
    private var btnLabel: String? = null

    /**
     * Set only in onCreateDialog. onClick reads it, so the button can respond only after the
     * dialog view exists.
     */
    private var flag: CheckBox? = null

    /**
     * Receives the checkbox state as the which index. The listener factory methods set this field
     * and the callback ones set the callback, while the public setters allow both.
     */
    private var listener: DialogInterface.OnClickListener? = null
    private var callback: DialogWithFlagCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val layout = activity!!.layoutInflater.inflate(R.layout.dialog_with_flag, null)
        flag = layout.findViewById<CheckBox>(R.id.dialog_checkbox)

        val txTitle = layout.findViewById<TextView>(R.id.dialog_title)
        val txMessage = layout.findViewById<TextView>(R.id.dialog_txMessage)
        val button = layout.findViewById<Button>(R.id.dialog_button)

        // Null values leave the matching view empty. Unlike DialogNoButton, the title view is not
        // hidden.
        txTitle.text = title
        txMessage.text = message
        button.text = btnLabel

        builder.setView(layout)
        layout.invalidate()

        button.setOnClickListener(this)

        return builder.create()
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setMessage(message: Spannable?) {
        this.message = message
    }

    fun setBtnLabel(btnLabel: String?) {
        this.btnLabel = btnLabel
    }

    fun setDialogShowFlagCallback(callback: DialogWithFlagCallback?) {
        this.callback = callback
    }

    fun setDialogShowFlagListener(listener: DialogInterface.OnClickListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        // The callback is told first, then the listener, and the dialog closes last.
        callback?.onButtonClicked(flag!!.isChecked)
        // 0 when the flag is checked, 1 otherwise
        val which = if (flag!!.isChecked) 0 else 1
        listener?.onClick(dialog, which)
        dismiss()
    }

    companion object {

        fun getInstance(title: String?, message: Spannable?, btnLabel: String?, callback: DialogWithFlagCallback?): DialogWithFlag {

            val result = DialogWithFlag()
            result.setTitle(title)
            result.setMessage(message)
            result.setBtnLabel(btnLabel)
            result.setDialogShowFlagCallback(callback)

            return result
        }

        fun getInstance(title: String?, message: Spannable?, btnLabel: String?, listener: DialogInterface.OnClickListener?): DialogWithFlag {

            val result = DialogWithFlag()
            result.setTitle(title)
            result.setMessage(message)
            result.setBtnLabel(btnLabel)
            result.setDialogShowFlagListener(listener)

            return result
        }

        /**
         * String messages are wrapped in a SpannableStringBuilder so they reach the same Spannable
         * overloads above.
         */
        fun getInstance(title: String?, message: String?, btnLabel: String?, callback: DialogWithFlagCallback?): DialogWithFlag {
            return getInstance(title, SpannableStringBuilder(message), btnLabel, callback)
        }

        fun getInstance(title: String?, message: String?, btnLabel: String?, listener: DialogInterface.OnClickListener?): DialogWithFlag {
            return getInstance(title, SpannableStringBuilder(message), btnLabel, listener)
        }
    }
}
