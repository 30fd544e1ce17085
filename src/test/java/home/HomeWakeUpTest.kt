package home

import analytics2.MachineManager
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.machine.WakeupMachineDialogFragment
import app.ralvitec.MachineStatisticViewModel
import app.recipes.TypedArgs
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.start.CoreLauncherTest
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.waitUntil
import java.time.Duration

/** Waking a machine in standby from the home screen: the wake-up dialog's wake button turns the machine on, and home connects it again, ready. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeWakeUpTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:77", "D1234567")

    private var home: ActivityController<HomeRecipeActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        MachineManager.getInstance().currentSelectedEcam = null
        MachineManager.getInstance().setCurrentMachine(null)
    }

    private fun wakeDialog(activity: HomeRecipeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<WakeupMachineDialogFragment>().firstOrNull()

    /** The texts of the loaders showing. */
    private fun loaders(): List<String> =
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.findViewById<TextView>(R.id.connecting_text)?.text?.toString() }

    @Test
    fun theWakeButtonTurnsTheMachineOnAndHomeShowsItReady() {
        // a machine paired with its PIN on the pairing screen, connected
        MachineStandInLink.pair(app, machine, "4321")
        val intent = Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        home = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup()
        val activity = home!!.get()
        // home reads the machine's statistics on connecting; the machine goes to standby once that read is over
        val statistics = ViewModelProvider(activity)[MachineStatisticViewModel::class.java]
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { statistics.statisticsLiveData.value is TypedArgs.ValueArgs })

        // the machine goes to standby: its monitor data brings up the wake-up dialog
        machine.state = CoffeeMachineStandIn.STATE_STANDBY
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { wakeDialog(activity)?.isVisible == true })
        wakeDialog(activity)!!.requireView().findViewById<TextView>(R.id.button1)!!.performClick()

        // the machine got its on/off key and woke; home reconnects it and shows it ready
        assertTrue(machine.received().any { EcamFrame.id(it) == 0xAD })
        assertArrayEquals(byteArrayOf(0, 1), EcamFrame.payload(machine.received().last { EcamFrame.id(it) == 0xAD }))
        assertEquals(CoffeeMachineStandIn.STATE_READY, machine.state)
        // the wake loader gives way to the ready message, then to the machine tab with the machine connected
        waitUntil(10, Duration.ofMillis(200)) { loaders() == listOf("Alpha 300 is ready") }
        assertEquals(listOf("Alpha 300 is ready"), loaders())
        assertNull(wakeDialog(activity))
        assertTrue(waitUntil(10, Duration.ofMillis(500)) { loaders().isEmpty() })
        CoreLauncherTest.save(activity, 0)
    }
}
