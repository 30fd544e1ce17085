package home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.pairing.view.PairingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** With no labels downloaded, the home tabs, the bottom bar and the pairing introduction read as words, not as label keys. */
@RunWith(RobolectricTestRunner::class)
class HomeLabelsTest {
    private val key = Regex("[A-Za-z0-9]+(_[A-Za-z0-9]+)+")

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString(), view.hint?.toString())
        else -> emptyList()
    }

    private fun keysOn(activity: Activity) = texts(activity.window.decorView).filter { key.matches(it.trim()) }

    @Test
    fun theMainScreensShowWordsWhereTheCodeNamesLabelKeys() {
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val found = mutableListOf<String>()
        for (tab in listOf(R.id.navigation_beverages, R.id.navigation_machine, R.id.navigation_recipes, R.id.navigation_academy, R.id.navigation_account)) {
            bar.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            found += keysOn(home)
        }
        assertEquals(listOf("Beverages", "Machine", "Recipes", "Academy", "Account"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })

        val intent = Intent(ApplicationProvider.getApplicationContext(), PairingActivity::class.java)
            .putExtra("navigation_destination", PairingActivity.NavDestination.INTRODUCTION_FRAGMENT.getId())
        val pairing = Robolectric.buildActivity(PairingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        found += keysOn(pairing)
        assertEquals(emptyList<String>(), found)
    }
}
