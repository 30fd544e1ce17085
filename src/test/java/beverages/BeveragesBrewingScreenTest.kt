package beverages

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.dialogs.ErrorDialog
import androidx.test.core.app.ApplicationProvider
import beverages.viewmodel.BeveragesStore
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** The brewing screen, connected to the stand-in machine: the cup taken, the beverage brewed, its monitor data followed to the completed screen; an alarm holds the brew back, one raised mid-brew closes once the beverage is done; the stop button stops it. */
@RunWith(RobolectricTestRunner::class)
class BeveragesBrewingScreenTest {
    @get:Rule val busErrors = BusErrors()
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7C", "D123456C")

    private var brewing: ActivityController<BrewBeveragesActivity>? = null

    /** The screen closes, so that its brew no longer follows the next test's machine. */
    @After
    fun close() {
        brewing?.pause()?.stop()?.destroy()
    }

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the button of that text on whichever dialog shows it: the machine's monitor data may bring its alarm before or after the cup is asked for. */
    private fun tap(text: String) =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.single { it.text == text }.performClick()

    /** Opens the brewing screen on the machine's espresso, as a direct brew does, and takes the cup. */
    private fun brewEspresso(): NavController {
        MachineStandInLink.connect(app, machine)
        val list = BeveragesViewModel(app)
        list.loadAllBeverages()
        BeveragesStore.selectedBeverage = list.beveragesLiveData.value!!.single { it.id == 1 }

        brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, BrewBeveragesActivity.createDirectBrewIntent(app)).setup()
        val activity = brewing!!.get()
        pass(0)
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.brewNavHostFragmet) as NavHostFragment).navController
        assertEquals(R.id.beverageBrewingFragment, navController.currentDestination!!.id)

        // a hot beverage asks for a cup first; the machine gets nothing before it is taken
        assertEquals(-1, machine.lastBeverage)
        tap(ZensaLio.getInstance().getAppComponent().stringResolver.resolve(app, "lets_brew_text"))
        return navController
    }

    @Test
    fun aBeverageBrewedThroughTheBrewingScreenReachesCompleted() {
        val navController = brewEspresso()
        pass(10)

        assertEquals(1, machine.lastBeverage)
        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
    }

    @Test
    fun anAlarmMidBrewClosesOnceClearedAndTheBeverageCompleted() {
        val navController = brewEspresso()
        assertTrue(standin.waitUntil(5, Duration.ofMillis(100)) { machine.state == CoffeeMachineStandIn.STATE_BREWING })
        // the grounds container fills while it brews, then is emptied: the beverage runs its course
        machine.alarms[0] = 2
        assertTrue(standin.waitUntil(5, Duration.ofMillis(100)) { ShadowDialog.getShownDialogs().any { it is ErrorDialog && it.isShowing } })
        machine.alarms[0] = 0
        pass(10)

        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
        assertTrue(ShadowDialog.getShownDialogs().none { it is ErrorDialog && it.isShowing })
    }

    @Test
    fun anEmptyWaterTankStopsTheBrewUntilRetriedOnceFilled() {
        machine.alarms[0] = 1
        val navController = brewEspresso()
        pass(3)

        // the alarm is shown and the machine is not asked to brew
        assertEquals(-1, machine.lastBeverage)
        assertTrue(ShadowDialog.getLatestDialog() is ErrorDialog)
        machine.alarms[0] = 0
        tap(ZensaLio.getInstance().getAppComponent().stringResolver.resolve(app, "ALERT_BUTTON_RETRY"))
        pass(10)

        assertEquals(1, machine.lastBeverage)
        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
    }

    @Test
    fun theStopButtonStopsTheMachineAndLeavesTheBrewingScreen() {
        val navController = brewEspresso()
        // caught while it brews: the machine's brew ends after a few monitor reads
        assertTrue(standin.waitUntil(5, Duration.ofMillis(100)) { machine.state == CoffeeMachineStandIn.STATE_BREWING })
        val activity = navController.context as Activity
        activity.findViewById<View>(R.id.stopButton).performClick()
        pass(1)

        // the machine got the stop and is ready before the espresso would have run its course
        assertTrue(machine.received().any { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 2.toByte() })
        assertEquals(CoffeeMachineStandIn.STATE_READY, machine.state)
        pass(8)

        // the screen closes instead of moving on to the completed screen
        assertTrue(activity.isFinishing)
        assertEquals(R.id.beverageBrewingFragment, navController.currentDestination!!.id)
    }
}
