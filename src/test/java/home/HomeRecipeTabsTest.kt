/*
 * Builds HomeRecipeActivity from an intent that may carry a navigation_destination extra, idles
 * the main looper and reads the nav controller's current destination. The tests cover the default
 * and fallback tabs, switching tabs with the bottom bar, the access counter kept in AppPreferences
 * and the double back press.
 */
package home

import android.content.Intent
import android.os.Looper
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import app.coffee.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen opened directly: it lands on the tab its intent asks for, beverages by default, and the bottom bar switches tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeRecipeTabsTest {

    private fun open(destination: Int?): HomeRecipeActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeRecipeActivity::class.java)
        // With null no extra is put, so the activity picks its default tab.
        destination?.let { intent.putExtra("navigation_destination", it) }
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun current(activity: HomeRecipeActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    @Test
    fun opensOnBeveragesAndTheBottomBarSwitchesTabs() {
        val activity = open(null)
        assertEquals(R.id.navigation_beverages, current(activity))
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The bar holds five tabs.
        assertEquals(5, bar.menu.size())
        bar.selectedItemId = R.id.navigation_academy
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_academy, current(activity))
        bar.selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_account, current(activity))
    }

    @Test
    fun theAccountDestinationOpensTheAccountTab() {
        assertEquals(R.id.navigation_account, current(open(HomeRecipeActivity.HomeDestination.ACCOUNT_HOME.value)))
    }

    @Test
    fun anUnknownDestinationFallsBackToBeverages() {
        // 42 matches no destination, so the beverages tab is shown.
        assertEquals(R.id.navigation_beverages, current(open(42)))
    }

    @Test
    fun aReviewIsAskedFromTheThirdAccessOnAndTheCounterStartsAgain() {
        // A count of 2 before opening is still 2 afterwards; a count of 3 is reset to 0 when the
        // home screen opens.
        AppPreferences.setAccessCount(2)
        open(null)
        assertEquals(2, AppPreferences.getAccessCount())
        AppPreferences.setAccessCount(3)
        open(null)
        assertEquals(0, AppPreferences.getAccessCount())
    }

    @Test
    fun oneBackPressOnlyWarnsAndASecondOneClosesTheApp() {
        val activity = open(null)
        // The first press leaves the activity running; the second finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
