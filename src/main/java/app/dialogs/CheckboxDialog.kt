/*
 * Builds a full-screen dialog with a translucent theme from one inflated binding, with setters
 * that fill its title, footer, checkbox and two buttons. Each setter writes straight into the
 * bound views, so the last call on a view wins.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import app.ui.binding.BaseDialogConfirmationReminderBinding
import it.zensalio.R

class CheckboxDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private val binding = BaseDialogConfirmationReminderBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_dark_blue_striker))
        setContentView(binding.root)
    }

    fun setCloseButtonVisible(visible: Boolean) {
        binding.closeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Back press, outside touches and the close button's visibility all follow this one flag. It
     * overrides an earlier setCloseButtonVisible and is overridden by a later one.
     */
    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
        if (dismissible) binding.closeButton.visibility = View.VISIBLE
        else binding.closeButton.visibility = View.GONE
    }

    fun setHeaderText(text: String) {
        binding.titleText.text = text
    }

    /**
     * The checkbox is shown only here, and the listener receives every checked-state change.
     */
    fun setCheckboxOption(label: String, listener: CompoundButton.OnCheckedChangeListener) {
        binding.reminderCheckBox.apply {
            visibility = View.VISIBLE
            text = label
            setOnCheckedChangeListener(listener)
        }
    }

    fun setCloseClickListener(listener: View.OnClickListener) {
        binding.closeButton.setOnClickListener(listener)
    }

    /**
     * The primary label and listener go on the view bound as cancelButton, and the secondary ones
     * below go on confirmButton. Each call also makes its button visible.
     */
    fun setPrimaryButton(text: String, listener: View.OnClickListener) {
        binding.cancelButton.apply {
            visibility = View.VISIBLE
            setText(text)
            setOnClickListener(listener)
        }
    }

    fun setSecondaryButton(text: String, listener: View.OnClickListener) {
        binding.confirmButton.apply {
            visibility = View.VISIBLE
            setText(text)
            setOnClickListener(listener)
        }
    }

    fun setFooterText(text: String) {
        binding.messageText.text = text
    }
}
