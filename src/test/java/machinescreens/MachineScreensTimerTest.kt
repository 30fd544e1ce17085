/*
 * Tests the auto-off timer under Robolectric. One test attaches a TimerPickerDialogFragment to a
 * bare FragmentActivity, turns its NumberPicker and presses Set, then checks the option the
 * listener received. The other test switches MachineManager's active connection between BLE and
 * Wi-Fi and checks which label key timerOffLabel returns for each index.
 */
package machinescreens

import analytics2.MachineManager
import android.widget.Button
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import app.alralix.OptionSelectedListener
import app.alralix.TimerPickerDialogFragment
import app.alralix.timerOffLabel
import it.zensalio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The auto-off timer: the picker hands back the chosen option, and each index gets its label on Bluetooth and Wi-Fi machines. */
@RunWith(RobolectricTestRunner::class)
class MachineScreensTimerTest {
    /**
     * A singleton object, so the option it records outlives the test; it holds whichever option
     * was reported last.
     */
    object Chosen : OptionSelectedListener { var option: String? = null
        override fun onOptionSelected(option: String) { this.option = option } }

    @Test
    fun thePickerHandsBackTheChosenOption() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = TimerPickerDialogFragment.newInstance(arrayOf("15", "30", "60"), 0, Chosen)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, picker).commitNow()
        // Index 2 of the options given to newInstance is "60"; the starting index 0 would have
        // handed back "15".
        picker.requireView().findViewById<NumberPicker>(R.id.numberPicker).value = 2
        picker.requireView().findViewById<Button>(R.id.setTimerBtn).performClick()
        assertEquals("60", Chosen.option)
    }

    @Test
    fun wifiMachinesLabelTheThirdOptionWithTheFourthAndHaveNoFourth() {
        val manager = MachineManager.getInstance()
        manager.activeConnection = manager.bleConnection
        assertEquals("VIEW_F251_LABEL_TIMER_OFF_3", timerOffLabel(3))
        assertEquals("VIEW_F251_LABEL_TIMER_OFF_4", timerOffLabel(4))
        manager.activeConnection = manager.wifiConnection
        // On Wi-Fi the labels shift: index 3 takes label 4, and index 4 or higher (9 included)
        // falls to label 0.
        assertEquals("VIEW_F251_LABEL_TIMER_OFF_4", timerOffLabel(3))
        assertEquals("VIEW_F251_LABEL_TIMER_OFF_0", timerOffLabel(4))
        assertEquals("VIEW_F251_LABEL_TIMER_OFF_0", timerOffLabel(9))
    }
}
