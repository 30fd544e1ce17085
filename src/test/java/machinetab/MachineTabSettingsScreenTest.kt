package machinetab

import analytics2.MachineManager
import standin.waitUntil
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.coffee.BeverageUtils
import app.ralvitec.RalviTecViewModel
import it.zensalio.R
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
        val connected = MachineStandInLink.connect(app, machine).apply { connectionType = "BT"; pin = "1234" }
        MachineManager.getInstance().currentSelectedEcam = connected
        MachineManager.getInstance().setSelectedMachine(connected)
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

    private fun typePin(pin: String) {
        val boxes = activity.findViewById<LinearLayout>(R.id.pin_input_layout)
        pin.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChosenWaterHardnessIsWrittenAndShownOneBased() {
        open(R.id.ralviTecWaterHardenssFragment)
        val seekBar = activity.findViewById<ComboSeekBar>(R.id.hardness_seekbar)
        seekBar.progress = 2
        seekBar.onStopTrackingTouch(seekBar)
        waitFor { readBack(50) == 2 }
        assertEquals(2, readBack(50))
        assertEquals(3, seekBar.selectedState)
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
