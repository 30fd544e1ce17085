/*
 * Presents a full-screen dialog with an image, a title, a footer, a close button, a confirm button
 * and an optional skip-rinse button. All of these are configured by setters that write into one
 * inflated binding.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.BaseDataBinding
import it.zensalio.R

class SkipRinseDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private val binding = BaseDataBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        window?.decorView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_dark_blue_striker))
        setContentView(binding.root)
    }

    fun setCloseButtonVisible(visible: Boolean) {
        binding.closeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A null drawable clears the icon.
     */
    fun setImage(drawable: Drawable?) {
        binding.rinseIcon.setImageDrawable(drawable)
    }

    fun setHeaderText(text: String) {
        binding.dialogTitle.text = text
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, whereas the close button
     * is removed with GONE.
     */
    fun setSkipRinseVisible(visible: Boolean) {
        binding.btnSkipRinse.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setCloseClickListener(listener: View.OnClickListener) {
        binding.closeButton.setOnClickListener(listener)
    }

    /**
     * Unlike setPrimaryButton, this also forces the button visible, which undoes an earlier
     * setSkipRinseVisible(false).
     */
    fun setSkipRinseButton(text: String, listener: View.OnClickListener) {
        binding.btnSkipRinse.apply {
            visibility = View.VISIBLE
            setText(text)
            setOnClickListener(listener)
        }
    }

    fun setPrimaryButton(text: String, listener: View.OnClickListener) {
        binding.confirmButton.apply {
            setText(text)
            setOnClickListener(listener)
        }
    }

    fun setFooterText(text: String) {
        binding.dialogMessage.text = text
    }

}
