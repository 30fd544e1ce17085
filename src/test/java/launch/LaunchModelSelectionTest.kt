/*
 * Tests serial entry on the model selection screens: typing digits into the serial boxes leads to
 * the machine-found or already-paired screen. The view model's validators are called directly to
 * tell malformed serials from unknown ones. The tests read the activity's own
 * ModelSelectionViewModel through its factory, so they see the state the screens wrote.
 */
package launch

import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.session.Repository
import home.ScreenWords
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.modelsel.view.ManualSerialEntryFragment
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import model.PairedMachine
import modelselect.ModelSelectionViewModel
import modelselect.ModelSelectionViewModel.ModelSelectionResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Model selection: a machine's serial is entered and recognised from the bundled model table (product code ...12345 is the Alpha 300); malformed, unknown or already paired serials are told apart. */
@RunWith(RobolectricTestRunner::class)
class LaunchModelSelectionTest {

    private fun openActivity() = Robolectric.buildActivity(ModelSelectionActivity::class.java).setup().get()

    /**
     * ViewModelProvider scoped to the activity returns the instance the activity already holds,
     * not a fresh one.
     */
    private fun viewModel(activity: ModelSelectionActivity) =
        ViewModelProvider(activity, activity.viewModelFactory)[ModelSelectionViewModel::class.java]

    /** Types [digits] into the serial screen's boxes, as a user does; returns the screen's navigation host. */
    private fun typeSerial(activity: ModelSelectionActivity, digits: String): NavHostFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        // Opens the manual entry screen, and the idle lets its fragment and binding exist before
        // the boxes are read.
        host.navController.navigate(R.id.manualSerialEntryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val boxes = (host.childFragmentManager.primaryNavigationFragment as ManualSerialEntryFragment).binding.buttonsLayout
        // Puts one character in each box, by index. "212345" fills the first six boxes.
        digits.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        // Lets the screen's reaction to the typed text run, which includes navigation, before the
        // caller checks the destination.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun manualEntryOfAKnownSerialOpensMachineFound() {
        val activity = openActivity()
        val host = typeSerial(activity, "212345")
        assertEquals(R.id.machineFoundFragment, host.navController.currentDestination?.id)
        // Six typed digits are padded with thirteen X's to 19 characters, the same length as a
        // full serial such as 212345AB1234567890C.
        assertEquals("212345XXXXXXXXXXXXX", viewModel(activity).mSerialNumber)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        assertEquals("Alpha", viewModel(activity).getMachineDisplayName(viewModel(activity).lookupMachineDefaults("212345XXXXXXXXXXXXX")))
    }

    @Test
    fun serialRules() {
        val model = viewModel(openActivity())
        // Only the first case passes. The others each change one thing: a leading 3, a QR code one
        // character short, a 1 where a letter stands, a dash among the digits.
        assertEquals(ModelSelectionResult.MACHINE_FOUND, model.validateManualLabel("212345AB1234567890C"))
        assertEquals(ModelSelectionResult.CODE_NOT_CORRECT_FORMAT, model.validateManualLabel("312345AB1234567890C"))
        assertEquals(ModelSelectionResult.CODE_NOT_CORRECT_FORMAT, model.validateQrCode("212345AB1234567890"))
        assertEquals(ModelSelectionResult.CODE_NOT_CORRECT_FORMAT, model.validateBarcode("2123451B1234567890C"))
        assertEquals(ModelSelectionResult.CODE_NOT_CORRECT_FORMAT, model.validateManualEntryBox("212345AB12345678-0C"))
        // This serial is well formed, but its product code is not in the table, so the result is
        // not found rather than wrong format.
        assertEquals(ModelSelectionResult.CODE_NOT_FOUND, model.validateManualInteractive("299999AB1234567890C"))
        // Read after validateManualInteractive, the last validator called.
        assertEquals(ModelSelectionViewModel.ScanMode.MANUAL_ENTRY_INTERACTIVE_DISPLAY, model.scanMode)
    }

    @Test
    fun aSerialOfAPairedMachineIsAlreadyPaired() {
        val activity = openActivity()
        val repository = ZensaLio.getInstance().appComponent.provide(Repository::class.java) as Repository
        // The stored serial is the last constructor argument. The typed entry 212345 still counts
        // as this machine, although its padded form differs from the stored serial after the sixth
        // character.
        repository.savePairedMachine(PairedMachine("00:11:22:33:44:55", "", "D1234567", "Alpha 300", "Alpha", "A3", "A",
            2, 4, "BT", "", 0L, "", "212345AB1234567890C"))
        // typed on the serial screen, it opens the already-paired screen, which says so and what to do, in words
        val host = typeSerial(activity, "212345")
        assertEquals(R.id.machineAlreadyPairedFragment, host.navController.currentDestination?.id)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
    }
}
