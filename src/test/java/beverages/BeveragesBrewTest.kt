/*
 * Connects the app to a CoffeeMachineStandIn, loads the beverages and raises the espresso's coffee
 * amount to 90. It then brews the espresso through a BrewBeveragesViewModel made by the app
 * component's factory. A listener records each callback as a string in order, so the test can
 * require exactly one "completed". Eight seconds of main-looper time pass between registering and
 * unregistering the view model on the event bus. Afterwards the test checks the recipe frame the
 * machine received and the final progress and machine state.
 */
package beverages

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.beverage.AlarmKey
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.striker.homerecipe.beverages.viewmodel.brewing.BrewBeveragesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** A personalised beverage brewed on the stand-in machine, followed by its monitor data to completion. */
@RunWith(RobolectricTestRunner::class)
class BeveragesBrewTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7A", "D123456A")

    /**
     * Advances the main looper's clock by the given seconds, running every task due in that span
     * without real waiting.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aPersonalisedBeverageIsBrewedToCompleted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        MachineStandInLink.connect(ZensaLio.getInstance(), machine)

        val list = BeveragesViewModel(app)
        list.loadAllBeverages()
        // single throws unless exactly one loaded beverage has id 1.
        val espresso = list.beveragesLiveData.value!!.single { it.id == 1 }
        // Set before setBeverage so the recipe sent to the machine carries 90, which is checked
        // from the frame below.
        espresso.recipeData.coffee = 90

        val seen = ArrayList<String>()
        val viewModel = ZensaLio.getInstance().getAppComponent().viewModelFactory.create(BrewBeveragesViewModel::class.java)
        viewModel.setListener(object : BrewBeveragesViewModel.BrewingListener {
            override fun goToBrewingError(title: String?, errorText: String?, alarms: HashMap<AlarmKey, String>?) { seen += "error $alarms" }
            override fun onMachineDisconnected() { seen += "disconnected" }
            override fun onBrewingReady() { seen += "completed" }
            override fun onBrewingStopped() { seen += "stopped" }
        })
        viewModel.setBeverage(espresso)
        // The view model must be on the bus before dispensing starts, or it misses the machine's
        // replies.
        viewModel.registerEventBus()
        viewModel.startDispensing()
        pass(8)
        viewModel.unregisterEventBus()

        // the first monitor data finds no alarm, so the beverage goes to the machine with its own coffee
        assertEquals(1, machine.lastBeverage)
        // Takes the first received frame with id 0x82 and strips it to its payload.
        val brew = EcamFrame.payload(machine.received().first { EcamFrame.id(it) == 0x82 })
        // Bytes 2 and 3 form one value, high byte first. Masking with 0xFF undoes sign extension,
        // so 0x00 and 0x5A give 0 × 256 + 90 = 90.
        assertEquals(90, ((brew[2].toInt() and 0xFF) shl 8) or (brew[3].toInt() and 0xFF))
        // the machine's dispensing monitor data, then ready: the view model reports completed once
        assertEquals(listOf("completed"), seen)
        assertEquals(100, viewModel.progress.value!!.percentage)
        assertTrue(machine.state == CoffeeMachineStandIn.STATE_READY)
    }
}
