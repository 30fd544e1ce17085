package machinetab

import analytics2.MachineManager
import standin.waitUntil
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.coffee.BeverageUtils
import app.ralvitec.RalviTecViewModel
import it.zensalio.R
import it.zensalio.ecam.EcamFrame
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.widget.ComboSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The settings screens on the home screen, connected to the stand-in machine: what a screen sets is written to the machine and reads back. */
@RunWith(RobolectricTestRunner::class)
class MachineTabSettingsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:77", "D1234567")
    private lateinit var activity: HomeRecipeActivity
    private lateinit var viewModel: RalviTecViewModel

    @Before
    fun openHomeConnected() {
        MachineStandInLink.pair(app, machine, "1234")
        activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel = ViewModelProvider(activity, activity.getViewModelFactory()).get(RalviTecViewModel::class.java)
        viewModel.registerEventBus()
    }

    @After
    fun tearDown() {
        viewModel.unregisterEventBus()
        MachineManager.getInstance().setSelectedMachine(null)
    }

    private fun open(destination: Int) {
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun readBack(id: Int): Int? {
        app.getConnectionManager()!!.readParameter(id, 1)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.getParameters().value?.firstOrNull { it.type == id }?.let { BeverageUtils.bytesToInt(it.value) }
    }

    private fun waitFor(condition: () -> Boolean) { waitUntil(5, done = condition) }

    /** The value last written to the stand-in machine's parameter. */
    private fun written(id: Int): Int? = machine.received().lastOrNull { EcamFrame.id(it) == 0x90 && BeverageUtils.bytesToShort(EcamFrame.payload(it)[0], EcamFrame.payload(it)[1]).toInt() == id }
        ?.let { BeverageUtils.bytesToInt(EcamFrame.payload(it).copyOfRange(2, 6)) }

    private fun typePin(pin: String) {
        val boxes = activity.findViewById<LinearLayout>(R.id.pin_input_layout)
        pin.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChosenWaterHardnessIsWrittenAndShownOneBasedOnBothScreens() {
        open(R.id.ralviTecHomeFragment)
        activity.findViewById<View>(R.id.water_harness_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val seekBar = activity.findViewById<ComboSeekBar>(R.id.hardness_seekbar)
        seekBar.progress = 2
        seekBar.onStopTrackingTouch(seekBar)
        waitFor { written(50) == 2 }
        assertEquals(2, written(50))
        assertEquals(2, seekBar.selectedState) // the thumb stays on the chosen mark
        activity.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { readBack(50) == 2 }
        assertEquals("3", activity.findViewById<TextView>(R.id.water_hardness_value_tv).text.toString())
    }

    @Test
    fun theChosenAutoOffIsWrittenAsTheValueItsLabelNames() {
        open(R.id.ralviTecAutoOffFragment)
        activity.findViewById<View>(R.id.editBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<NumberPicker>(R.id.numberPicker).value = 3
        sheet.findViewById<View>(R.id.setTimerBtn).performClick()
        waitFor { written(62) != null }
        assertEquals(3, written(62))
        assertEquals("2 hours", activity.findViewById<TextView>(R.id.auto_on_time_value_tv).text.toString() + " " +
            activity.findViewById<TextView>(R.id.auto_on_time_format_tv).text)
    }

    @Test
    fun aNewPinThatIsNotRepeatedTheSameIsRefusedAndTheMatchingOneIsWritten() {
        open(R.id.ralviTecPinFragment)
        val title = activity.findViewById<TextView>(R.id.text_title)
        typePin("1234")
        typePin("5678")
        typePin("5679")
        assertEquals(app.appComponent.stringResolver.resolve(activity, "incorrect_pin"), title.text.toString())
        assertNotEquals(5679 + 32768, readBack(210))
        typePin("5678")
        assertEquals(5678 + 32768, readBack(210))
    }

    @Test
    fun aWrongCurrentPinIsRefused() {
        open(R.id.ralviTecPinFragment)
        typePin("4321")
        val title = activity.findViewById<TextView>(R.id.text_title)
        assertEquals(app.appComponent.stringResolver.resolve(activity, "incorrect_pin"), title.text.toString())
    }
}
