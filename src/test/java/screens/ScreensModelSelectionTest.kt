package screens

import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import home.ScreenWords
import it.zensalio.R
import it.zensalio.striker.modelsel.view.ManualSerialEntryFragment
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import it.zensalio.striker.modelsel.view.result.MachineNotSupportedFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Finding the serial by hand: help opens the screen for a serial still not found; the label choice opens the serial entry; a
 * well-formed serial of a model no machine has opens "not supported", whose retry goes back to the entry.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensModelSelectionTest {

    @Test
    fun anUnknownModelIsNotSupportedAndRetryReturnsToTheEntry() {
        val activity = Robolectric.buildActivity(ModelSelectionActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.modelSelectionFragment)
        shadowOf(Looper.getMainLooper()).idle()

        // the page reads as words; its help link opens the screen for a serial still not found, in words too, whose back returns
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        standin.tap(activity.findViewById(R.id.btn_cant_find))
        assertEquals(R.id.stillCantFindFragment, host.navController.currentDestination?.id)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        standin.tap(activity.findViewById(R.id.close_btn))
        assertEquals(R.id.modelSelectionFragment, host.navController.currentDestination?.id)

        standin.tap(activity.findViewById(R.id.label_link_imageview))
        assertEquals(R.id.manualSerialEntryFragment, host.navController.currentDestination?.id)

        val boxes = (host.childFragmentManager.primaryNavigationFragment as ManualSerialEntryFragment).binding.buttonsLayout
        "299999".forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.machineNotSupportedFragment, host.navController.currentDestination?.id)

        (host.childFragmentManager.primaryNavigationFragment as MachineNotSupportedFragment).binding.secondaryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.manualSerialEntryFragment, host.navController.currentDestination?.id)
    }
}
