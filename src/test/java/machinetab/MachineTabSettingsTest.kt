/*
 * Checks RalviTecViewModel without any screen. Before each test, the app is connected to a
 * CoffeeMachineStandIn, a view model is built from the app's Repository and registered on the
 * event bus; afterwards it is unregistered. Each test calls a setter on the view model, then
 * readBack asks the machine for the parameter and reads the answer from the view model's own
 * parameter list.
 */
package machinetab

import standin.waitUntil
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.coffee.BeverageUtils
import app.ralvitec.RalviTecViewModel
import app.session.Repository
import it.zensalio.ZensaLio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** Machine settings: the settings view model writes to the stand-in machine, and what it wrote reads back. */
@RunWith(RobolectricTestRunner::class)
class MachineTabSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:88", "D1234567")
    private lateinit var viewModel: RalviTecViewModel

    @Before
    fun connect() {
        MachineStandInLink.connect(app, machine)
        // Built directly rather than through an activity's ViewModelProvider, so no screen owns
        // it, and its registration is the only thing tearDown undoes.
        viewModel = RalviTecViewModel(app, app.appComponent.provide(Repository::class.java) as Repository)
        viewModel.registerEventBus()
    }

    @After
    fun tearDown() = viewModel.unregisterEventBus()

    /** Reads a parameter back from the machine through the app's controller; its value as the view model received it. */
    private fun readBack(id: Int): Int? {
        app.getConnectionManager()!!.readParameter(id, 1)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.getParameters().value?.firstOrNull { it.type == id }?.let { BeverageUtils.bytesToInt(it.value) }
    }

    private fun waitFor(condition: () -> Boolean) { waitUntil(5, done = condition) }

    @Test
    fun theCoffeeTemperatureIsWrittenToTheMachineAndReadsBack() {
        viewModel.setMachineTemperature(3)
        // Polls readBack until the write has reached the machine; a timeout is not reported here,
        // and the assert below fails instead.
        waitFor { readBack(61) == 3 }
        assertEquals(3, readBack(61))
    }

    @Test
    fun aNewPinIsWrittenWithItsFlagInTheTopBit() {
        viewModel.setPin("1234", true)
        shadowOf(Looper.getMainLooper()).idle()
        // The PIN is read back with its top bit set: 1234 + 32768 = 34002.
        assertEquals(1234 + 32768, readBack(210))
        // getPin returns the PIN as text, without the flag.
        assertEquals("1234", viewModel.getPin())
    }
}
