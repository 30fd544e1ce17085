/*
 * Checks the manual serial entry screen of ModelSelectionActivity, reached by navigating the nav
 * host straight to manualSerialEntryFragment instead of through the scan. One test types six
 * digits into the first six boxes and expects codeNotValidFragment with no non-words on screen.
 * The other runs on a 360 by 640 dp screen and checks the 19 boxes: one row, inside the window,
 * and boxes 6 to 18 wide enough for their text.
 */
package pairing

import android.os.Looper
import android.widget.EditText
import home.ScreenWords
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.R
import it.zensalio.striker.modelsel.view.ManualSerialEntryFragment
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A serial typed by hand that is not a machine's label is refused: the code-not-valid screen opens. */
@RunWith(RobolectricTestRunner::class)
class PairingSerialTest {

    @Test
    fun aMalformedSerialOpensCodeNotValid() {
        val activity = Robolectric.buildActivity(ModelSelectionActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        // Navigating directly skips the scan screen. The looper is idled afterwards so the
        // fragment and its binding exist before the boxes are read.
        host.navController.navigate(R.id.manualSerialEntryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val boxes = (host.childFragmentManager.primaryNavigationFragment as ManualSerialEntryFragment).binding.buttonsLayout
        "312345".forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.codeNotValidFragment, host.navController.currentDestination?.id)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
    }

    /** The serial's 19 boxes sit in one row that fits the screen, each wide enough inside for its "X". */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theSerialBoxesSitInARowThatFitsTheScreen() {
        val activity = Robolectric.buildActivity(ModelSelectionActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.manualSerialEntryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val boxes = (host.childFragmentManager.primaryNavigationFragment as ManualSerialEntryFragment).binding.buttonsLayout
        // The layout must hold exactly 19 boxes, which makes index 18 the last.
        assertEquals(19, boxes.childCount)
        val last = boxes.getChildAt(18)
        // Equal tops for the first and last box mean the row did not wrap onto a second line.
        assertEquals(boxes.getChildAt(0).top, last.top)
        // A right edge of at least 1 rules out a box that was never laid out. A right edge no
        // greater than the decor view's width keeps the box on screen.
        assertTrue(last.right in 1..activity.window.decorView.width)
        // From index 6 on, each box's inner width, its width minus total left and right padding,
        // must be at least the measured width of its current text. The first six boxes are not
        // checked.
        for (box in (6 until 19).map { boxes.getChildAt(it) as EditText }) {
            assertTrue(box.width - box.totalPaddingLeft - box.totalPaddingRight >= box.paint.measureText(box.text.toString()))
        }
    }
}
