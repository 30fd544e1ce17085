/*
 * Opens screens at a fixed 360x640 dp xhdpi configuration and checks that each visible app-owned
 * view that shows text or an image, or takes a click, has a non-zero size and overlaps no other
 * such view. open builds the activity through resume and runs the main looper. assertApart walks
 * the tree from the window's decor view, collects those views and compares each pair's visible
 * rectangle, skipping pairs where one view contains the other.
 */
package screens

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationBarView
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.pairing.view.PairingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Screens lay out what the user reads and taps apart from one another: no such view is empty-sized or lies on another. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScreensLayoutTest {

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(ApplicationProvider.getApplicationContext(), type)): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun pairingAndAccountScreensShowTheirViewsApart() {
        assertApart(open(PairingActivity::class.java), minimum = 4)
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.ACCOUNT_HOME.value)
        val home = open(HomeRecipeActivity::class.java, intent)
        assertApart(home, minimum = 6)
        assertTrue(home.findViewById<View>(R.id.settings_container_cl).height > 0)
    }

    /** Every shown view of the app's own that shows text or an image, or takes a tap: not 0-sized, and over no other such view. */
    private fun assertApart(activity: Activity, minimum: Int) {
        val root = activity.window.decorView
        val views = mutableListOf<View>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE || view is NavigationBarView) return  // the bottom bar lays out its own items
            // id ushr 24 keeps the id's top byte, and 0x7f is the package byte of resources the
            // app defines, so framework views and views without an id are left out.
            val own = view.id != View.NO_ID && (view.id ushr 24) == 0x7f
            if (own && ((view is TextView && view.text.isNotEmpty()) || (view is ImageView && view.drawable != null) || view.hasOnClickListeners())) views.add(view)
            // Only visible groups are walked, since the check above returns first, so nothing
            // under a hidden parent is collected.
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        // Each screen must give at least minimum views, so a screen that failed to lay out cannot
        // pass with nothing to compare.
        assertTrue("${views.size} views", views.size >= minimum)
        // getGlobalVisibleRect gives each view's on-screen area, clipped by its parents.
        val rects = views.associateWith { Rect().also { r -> it.getGlobalVisibleRect(r) } }
        for (view in views) {
            assertTrue(name(view) + " is ${view.width}x${view.height}", view.width > 0 && view.height > 0)
        }
        for ((i, a) in views.withIndex()) for (b in views.drop(i + 1)) {
            if (related(a, b)) continue
            // A copy is needed because intersect overwrites the rect it is called on.
            val overlap = Rect(rects.getValue(a))
            // intersect gives false when the rects only share an edge, e.g. a right of 100 against
            // a left of 100, so touching views pass.
            assertTrue(name(a) + " lies on " + name(b), !overlap.intersect(rects.getValue(b)) || overlap.isEmpty)
        }
    }

    private fun related(a: View, b: View): Boolean {
        // Walks y's parents up to the first one that is not a View.
        fun above(x: View, y: View): Boolean { var p = y.parent; while (p is View) { if (p === x) return true; p = p.parent }; return false }
        return above(a, b) || above(b, a)
    }

    private fun name(view: View) = view.resources.getResourceEntryName(view.id)
}
