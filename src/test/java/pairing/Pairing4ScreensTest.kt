/*
 * Each test opens PairingActivity at a navigation graph destination passed in the
 * "navigation_destination" extra. It then clicks a button and checks either the nav controller's
 * current destination or the intent the click started.
 */
package pairing

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pairing graph's introduction (owning a machine leads to the search) and selected-machine screens. */
@RunWith(RobolectricTestRunner::class)
class Pairing4ScreensTest : ServerTestBase() {

    /**
     * setup() runs create through resume, and the idle lets the nav host reach the start
     * destination before the caller reads it.
     */
    private fun open(destination: Int): PairingActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PairingActivity::class.java)
            .putExtra("navigation_destination", destination)
        val activity = Robolectric.buildActivity(PairingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun ownersOfAMachineGoOnToThePairingInstructions() {
        val activity = open(PairingActivity.NavDestination.INTRODUCTION_FRAGMENT.getId())
        val nav = Navigation.findNavController(activity, R.id.pairing_nav_host_fragment)
        // Confirms that the extra chose the introduction before the yes button is clicked.
        assertEquals(R.id.introductionFragment, nav.currentDestination?.id)
        activity.findViewById<View>(R.id.button_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.instructionFragment, nav.currentDestination?.id)
    }

    @Test
    fun theSelectedMachineContinuesToTheMachineTab() {
        val activity = open(PairingActivity.NavDestination.INSTRUCTION_FRAGMENT.getId())
        // Jumps straight to the selected-machine screen, skipping the search and PIN steps.
        Navigation.findNavController(activity, R.id.pairing_nav_host_fragment).navigate(R.id.machineSelectedFragment)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.button_continue).performClick()
        // Reads the intent the continue click started, without launching that activity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeRecipeActivity::class.java.name, next.component?.className)
        // The default -1 makes a missing extra fail the check.
        assertEquals(HomeRecipeActivity.HomeDestination.MACHINE_HOME.value, next.getIntExtra("navigation_destination", -1))
    }
}
