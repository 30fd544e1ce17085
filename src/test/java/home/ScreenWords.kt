package home

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** What a screen shows that is not words: [HomeLabelsTest.notWords] (label keys, blank buttons), "@cstring/" texts, and shown texts or fields with neither text nor hint. */
object ScreenWords {
    private fun shown(view: View): List<TextView> = when {
        !view.isShown || view.height == 0 -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        view is TextView -> listOf(view)
        else -> emptyList()
    }

    /** A field's own hint, which it draws while empty (TextInputEditText.getHint answers its layout's). */
    private val ownHint = TextView::class.java.getDeclaredField("mHint").apply { isAccessible = true }

    fun notWords(root: View): List<String> {
        val texts = shown(root)
        return HomeLabelsTest.notWords(root) +
            texts.filter { it.text.contains("@cstring/") }.map { "${it.text}" } +
            texts.filter { it !is CompoundButton && it.text.isBlank() && it.hint.isNullOrBlank() && (ownHint.get(it) as CharSequence?).isNullOrBlank() }
                .map { "blank " + if (it.id == View.NO_ID) it.javaClass.simpleName else it.resources.getResourceEntryName(it.id) }
    }

    fun notWords(activity: Activity) = notWords(activity.window.decorView)

    /** The same, on the dialogs showing. */
    fun notWordsInDialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { notWords(it.window!!.decorView) }

    /** The dialog draws opaque over its whole window (drawn under GraphicsMode NATIVE), its words (not its buttons') readable on the ground at its foot. */
    fun assertReadsOnItsOwnGround(dialog: Dialog) = assertReadsOnItsOwnGround(dialog.window!!.decorView)

    /** The same, on a screen's [window]. */
    fun assertReadsOnItsOwnGround(window: View) {
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        assertTrue((0 until shot.height step 4).all { y -> (0 until shot.width step 4).all { x -> Color.alpha(shot.getPixel(x, y)) == 255 } })
        val ground = shot.getPixel(0, shot.height - 1)
        shown(window).filter { it !is Button }.forEach { assertTrue("${it.text}", ColorUtils.calculateContrast(it.currentTextColor, ground) >= 4.5) }
    }
}
