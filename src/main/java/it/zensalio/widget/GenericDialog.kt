package it.zensalio.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import it.zensalio.R

/**
 * Full-screen message dialog: an icon and a message (a label key).
 */
open class GenericDialog protected constructor(activity: Activity) :
    Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
    private val image = ImageView(activity)
    private val text = CustomFontTextView(activity)

    init {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // the theme is translucent: the dialog's own ground and light words, as the layouts of the other full-screen dialogs
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.dark_blue_striker))
        text.setTextColor(ContextCompat.getColor(activity, R.color.white))
        layout.addView(image)
        layout.addView(text)
        setContentView(layout)
        setCancelable(false)
    }

    fun setMessage(message: String?) {
        text.text = message
    }

    fun setIcon(iconId: Int) {
        image.setImageResource(iconId)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, message: String?, iconId: Int): GenericDialog =
            GenericDialog(activity).apply {
                setMessage(message)
                setIcon(iconId)
            }
    }
}
