/*
 * Exercises PinInsertActivity against a CoffeeMachineStandIn connected through MachineStandInLink.
 * The one test opens two PIN screens in order. On the first, the four digits typed become the
 * connected machine's pin and the screen finishes with RESULT_OK. On the second, a different PIN
 * leaves the screen open with a visible Wrong PIN subtitle and emptied boxes, and retyping the
 * stored PIN then finishes it. The second half depends on the pin the first half stored.
 */
package pairing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.pin.PinInsertActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The PIN screen on the stand-in machine: a new PIN is written to the machine; then a wrong PIN is refused and the right one accepted. */
@RunWith(RobolectricTestRunner::class)
class PairingPinTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:88", "D1234567")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun connect() {
        MachineStandInLink.connect(ZensaLio.getInstance(), machine)
    }

    /**
     * Writes one digit into each EditText child of the PIN layout, index for index. A PIN longer
     * than the layout's child count makes getChildAt return null, and the cast then throws. The
     * looper is idled once, after the last digit, which is when the screen is expected to act on
     * the full PIN.
     */
    private fun typePin(activity: PinInsertActivity, pin: String) {
        val fields = activity.findViewById<LinearLayout>(R.id.pin_input_layout)
        pin.forEachIndexed { i, digit -> (fields.getChildAt(i) as EditText).setText(digit.toString()) }
        idle()
    }

    @Test
    fun newPinIsWrittenThenAWrongPinIsRefusedAndTheRightOneAccepted() {
        connect()
        val first = Robolectric.buildActivity(PinInsertActivity::class.java).setup().get()
        typePin(first, "1234")
        assertTrue(first.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        assertEquals("1234", ZensaLio.getInstance().connectionManager!!.getConnectedMachine()!!.pin)

        val second = Robolectric.buildActivity(PinInsertActivity::class.java).setup().get()
        typePin(second, "1111")
        assertFalse(second.isFinishing)
        val subtitle = second.findViewById<TextView>(R.id.insert_pin_subtitle)
        assertEquals(View.VISIBLE, subtitle.visibility)
        assertEquals("Wrong PIN", subtitle.text.toString())
        // The empty first box shows the entry was cleared after the refusal, so the next typePin
        // starts again from the first box.
        assertEquals("", (second.findViewById<LinearLayout>(R.id.pin_input_layout).getChildAt(0) as EditText).text.toString())

        typePin(second, "1234")
        assertTrue(second.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
    }
}
