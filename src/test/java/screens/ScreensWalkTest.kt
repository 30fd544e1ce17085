package screens

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.activities.WelcomeActivity
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pairing.view.PairingActivity
import it.zensalio.start.CoreLauncherTest
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.BusErrors
import standin.tap
import standin.waitUntil
import java.time.Duration

/**
 * A phone of 360 by 740 dp, from the screens the splash opens (the tutorial on a new install, then pairing), by touch:
 * connect later to home's recipes, its other tabs, and sign-in with the dialog that asks before leaving it and its
 * register page. On each screen every control and text shows with a size and lies on the screen, unless it is in a list,
 * pager or scrolling view.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreensWalkTest : ServerTestBase() {
    @get:Rule
    val busErrors = BusErrors()

    private var screens = 0

    @Test
    fun eachWayInShowsItsControlsOnThePhone() {
        val tutorial = open(WelcomeActivity::class.java, null)
        tap(tutorial.findViewById(R.id.btn_skip))
        assertEquals(GlobalLoginActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)

        // with the tutorial seen, no machine and no account, the splash opens pairing
        val pairing = open(PairingActivity::class.java, null)
        tap(pairing.findViewById(R.id.btn_connect_later))
        val home = open(HomeRecipeActivity::class.java, shadowOf(pairing).nextStartedActivity) as HomeRecipeActivity
        for (tab in listOf(R.id.navigation_beverages, R.id.navigation_machine, R.id.navigation_academy, R.id.navigation_account)) {
            tap(home.findViewById(tab))
            assertEquals(tab, home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
            check(home)
        }
        tap(home.findViewById(R.id.btnLoginLogout))
        val signIn = open(LoginAndRegistrationActivity::class.java, shadowOf(home).nextStartedActivity)
        // closing asks first, in a dialog
        tap(signIn.findViewById(R.id.close_btn))
        val leave = ShadowDialog.getLatestDialog()
        assertTrue("the dialog asking to leave shows", leave != null && leave.isShowing)
        check(signIn)
        tap(leave.findViewById(R.id.button_no))
        assertTrue(!leave.isShowing && !signIn.isFinishing)
        tap(signIn.findViewById(R.id.btn_register))
        check(signIn)
    }

    private fun open(type: Class<out Activity>, intent: android.content.Intent?): Activity {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        waitUntil(2, Duration.ofMillis(200)) { false } // the screen's server calls and database reads answer from other threads
        check(activity)
        return activity
    }

    /** Every shown control and text of the screen and its dialogs has a size and lies on the screen, unless it scrolls. */
    private fun check(activity: Activity) {
        CoreLauncherTest.save(activity, 200 + screens++)
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!!.decorView }
        for (root in windows) {
            fun walk(view: View, scrolls: Boolean) {
                if (view.visibility != View.VISIBLE) return
                val own = view.id != View.NO_ID && (view.id ushr 24) == 0x7f
                if (own && (view.hasOnClickListeners() || (view is TextView && !view.text.isNullOrBlank()) || (view is ImageView && view.drawable != null))) {
                    val name = view.resources.getResourceEntryName(view.id)
                    val at = IntArray(2).also { view.getLocationInWindow(it) }
                    assertTrue("$name is ${view.width}×${view.height}", view.width > 0 && view.height > 0)
                    assertTrue("$name lies off the screen at ${at[0]}, ${at[1]}", scrolls || Rect(0, 0, root.width, root.height).contains(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)))
                }
                val inner = scrolls || view is ScrollView || view is NestedScrollView || view is RecyclerView || view is ViewPager
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), inner)
            }
            walk(root, false)
        }
    }
}
