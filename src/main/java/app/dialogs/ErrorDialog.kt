/*
 * Shows a full-screen error dialog that cannot be cancelled, with a title, a message, optional
 * detail text and up to two option buttons. Each button's click handler is installed once in init
 * and forwards to a listener field, so listeners can be set or replaced at any time after
 * construction. Every click first dismisses the dialog and then calls the stored listener.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding.ErrorDialogBinding
import it.zensalio.R

class ErrorDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private val errorDialogBinding = ErrorDialogBinding.inflate(layoutInflater)

    /**
     * Null until set; a click with no listener only dismisses the dialog.
     */
    private var firstOptionListener: View.OnClickListener? = null

    private var secondOptionListener: View.OnClickListener? = null

    init {
        // The defaults are passed as literal strings, and callers replace them through the
        // setters.
        setErrorTitle("oh_no_error")
        setFirstOptionText("ALERT_BUTTON_OK")
        setContentView(errorDialogBinding.root)
        // With cancelling disabled, back press does not close the dialog; the option buttons
        // dismiss it.
        setCancelable(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The theme is translucent: the dialog paints its own background over the screen beneath.
        window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_blue_striker))
        errorDialogBinding.buttonFirstOption.setOnClickListener { onFirstOptionClick(it) }
        errorDialogBinding.buttonSecondOption.setOnClickListener { onSecondOptionClick(it) }
    }

    /**
     * Dismiss runs before the listener, so anything the listener shows appears after this dialog
     * has begun closing.
     */
    private fun onFirstOptionClick(view: View) {
        dismiss()
        firstOptionListener?.onClick(view)
    }

    private fun onSecondOptionClick(view: View) {
        dismiss()
        secondOptionListener?.onClick(view)
    }

    /**
     * The message shows under the title.
     */
    fun setErrorMessage(messageText: String) {
        errorDialogBinding.dialogMessage.text = messageText
    }

    /**
     * Along with the detail text, this also reveals imageView31.
     */
    fun showDetailText(message: String) {
        errorDialogBinding.dialogTips.text = message
        errorDialogBinding.dialogTips.visibility = View.VISIBLE
        errorDialogBinding.imageView31.visibility = View.VISIBLE
    }

    fun setErrorTitle(titleText: String) {
        errorDialogBinding.dialogTitle.text = titleText
    }

    /**
     * Setting this listener also makes the second button visible, while
     * setFirstOptionClickListener leaves the first button's visibility unchanged.
     */
    fun setSecondOptionClickListener(clickListener: View.OnClickListener) {
        errorDialogBinding.buttonSecondOption.visibility = View.VISIBLE
        secondOptionListener = clickListener
    }

    fun setSecondOptionText(buttonText: String) {
        errorDialogBinding.buttonSecondOption.text = buttonText
    }

    fun setSecondOptionVisible(visible: Boolean) {
        errorDialogBinding.buttonSecondOption.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setFirstOptionClickListener(clickListener: View.OnClickListener) {
        firstOptionListener = clickListener
    }

    fun setFirstOptionText(buttonText: String) {
        errorDialogBinding.buttonFirstOption.text = buttonText
    }

    fun setFirstOptionVisible(visible: Boolean) {
        errorDialogBinding.buttonFirstOption.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
