package standin

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Touches [view] as a finger does: the screen scrolled to it where it lies out of sight, then pressed and released at its
 * centre (or at [inX], [inY] within it, as on a link in a text) through its window's root, so that whatever shows at that
 * place takes the touch. Fails when the view does not show or has no size, which no finger can reach.
 */
@JvmOverloads
fun tap(view: View, inX: Float? = null, inY: Float? = null) {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    val name = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
    assertTrue("$name shows (${view.width}×${view.height})", view.isShown && view.width > 0 && view.height > 0)
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    looper.idle()
    val root = view.rootView
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + (inX ?: view.width / 2f)
    val y = at[1] + (inY ?: view.height / 2f)
    assertTrue("$name is on the screen at ($x, $y)", x >= 0 && y >= 0 && x < root.width && y < root.height)
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    looper.idle()
}
