package app.coffee

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import it.zensalio.R

/**
 * Gives the app's custom views the app font: bold when the layout asks for android:textStyle="bold",
 * regular otherwise.
 */
object FontHelper {
    private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

    @JvmStatic
    fun applyFont(view: TextView, context: Context, attrs: AttributeSet?) {
        val style = attrs?.getAttributeIntValue(ANDROID_NS, "textStyle", Typeface.NORMAL) ?: Typeface.NORMAL
        val font = if (style and Typeface.BOLD != 0) R.font.noto_sans_bold else R.font.noto_sans_regular
        ResourcesCompat.getFont(context, font)?.let { view.typeface = it }
    }
}
