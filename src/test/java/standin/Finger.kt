package standin

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Touches [view] as a finger does: the screen scrolled to it where it lies out of sight (a pager's page swiped in), then
 * pressed and released at its centre (or at [inX], [inY] within it, as on a link in a text) through its window's root, so
 * that whatever shows at that place takes the touch. Fails when the view does not show or has no size, which no finger can reach.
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
    var pager = view.parent
    while (pager != null && pager !is ViewPager) pager = pager.parent
    if (pager is ViewPager) repeat(pager.adapter?.count ?: 0) {
        if (at[0] >= 0 && at[0] + view.width / 2 < root.width) return@repeat
        swipe(pager, at[1] + view.height / 2f, if (at[0] < 0) 1 else -1)
        view.getLocationInWindow(at)
    }
    val x = at[0] + (inX ?: view.width / 2f)
    val y = at[1] + (inY ?: view.height / 2f)
    assertTrue("$name is on the screen at ($x, $y) of ${root.width}×${root.height}", x >= 0 && y >= 0 && x < root.width && y < root.height)
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    looper.idle()
}

/** A finger drawn across [pager] at height [y] from its middle, three quarters of its width towards [direction] (-1 left, 1 right). */
private fun swipe(pager: View, y: Float, direction: Int) {
    val x = IntArray(2).also { pager.getLocationInWindow(it) }[0] + pager.width / 2f
    val down = SystemClock.uptimeMillis()
    val root = pager.rootView
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    for (step in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20L, MotionEvent.ACTION_MOVE, x + direction * step * pager.width * 0.075f, y, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + direction * pager.width * 0.75f, y, 0))
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}

/**
 * A finger pressed on [view] as [tap] presses it (at its centre, or at [inX], [inY] within it), drawn [dx], [dy] pixels in
 * ten moves and lifted: a sheet drawn open, a slider's thumb moved.
 */
fun drag(view: View, dx: Float, dy: Float, inX: Float? = null, inY: Float? = null) {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    assertTrue("${view.resources.getResourceEntryName(view.id)} shows", view.isShown && view.width > 0 && view.height > 0)
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    looper.idle()
    val root = view.rootView
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + (inX ?: view.width / 2f)
    val y = at[1] + (inY ?: view.height / 2f)
    assertTrue("the finger is on the screen at ($x, $y) of ${root.width}×${root.height}", x >= 0 && y >= 0 && x < root.width && y < root.height)
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    for (step in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20L, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0))
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    looper.idleFor(java.time.Duration.ofSeconds(1))
}

/** A finger put on [bar]'s thumb and drawn along its track [steps] steps (back when negative). */
fun slide(bar: SeekBar, steps: Int) {
    val step = (bar.width - bar.paddingLeft - bar.paddingRight).toFloat() / bar.max
    drag(bar, step * steps, 0f, bar.paddingLeft + step * bar.progress)
}
