/*
 * Links a CoffeeMachineStandIn to the app through MachineStandInLink, opens the coffee type name
 * screen from HomeRecipeActivity's nav graph, saves two names and then opens the screen again to
 * read them back. The machine selected in MachineManager is cleared after each test.
 */
package screens

import analytics2.MachineManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The two coffee type names are saved and shown again when the screen is opened anew. */
@RunWith(RobolectricTestRunner::class)
class ScreensCoffeeTypeNameTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()

    @After
    fun tearDown() {
        // MachineManager is reached through getInstance and so outlives a single test; the
        // selection is reset here.
        MachineManager.getInstance().setSelectedMachine(null)
    }

    @Test
    fun theNamesSavedAreShownAgain() {
        MachineStandInLink.connect(app, CoffeeMachineStandIn("00:11:22:33:44:88", "D1234567"))
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        nav.navigate(R.id.ralviTecCoffeeTypeNameFragment)
        // Idling lets the navigation create the fragment's views before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<EditText>(R.id.coffeeType1Et).setText("Arabica")
        activity.findViewById<EditText>(R.id.coffeeType2Et).setText("Decaf")
        // The expected "7" equals the seven characters of "Arabica".
        assertEquals("7", activity.findViewById<TextView>(R.id.counter1).text.toString())
        activity.findViewById<View>(R.id.saveBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_beverages, nav.currentDestination?.id)

        // Navigating again creates the screen anew, so the names below come from what was saved
        // and not from the old fields.
        nav.navigate(R.id.ralviTecCoffeeTypeNameFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Arabica", activity.findViewById<EditText>(R.id.coffeeType1Et).text.toString())
        assertEquals("Decaf", activity.findViewById<EditText>(R.id.coffeeType2Et).text.toString())
    }
}
