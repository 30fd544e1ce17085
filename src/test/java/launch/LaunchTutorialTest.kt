package launch

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import it.zensalio.R
import it.zensalio.activities.WelcomeActivity
import it.zensalio.model.UserData
import it.zensalio.scenes.login.GlobalLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tutorial, its header showing no back arrow, pages through to its last page, where start replaces skip and leads to sign-in. */
@RunWith(RobolectricTestRunner::class)
class LaunchTutorialTest {

    @Test
    fun theTutorialPagesThroughToStart() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // the header's back arrow, given no action here, does not show
        assertFalse(activity.findViewById<View>(R.id.header_back_btn).isShown)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        for (page in 1..3) {
            pager.currentItem = page
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page < 3, activity.findViewById<View>(R.id.btn_skip).visibility == View.VISIBLE)
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_start).visibility)
        activity.findViewById<View>(R.id.btn_start).performClick()
        assertTrue(UserData.getInstance(activity)!!.isTutorialShowed)
        assertEquals(GlobalLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
