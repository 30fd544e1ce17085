package machinetab

import analytics2.MachineManager
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.beverage.MachineAlarm
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.machine.view.ItemMachineStatus
import org.junit.After
import org.robolectric.android.controller.ActivityController
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import home.ScreenWords
import standin.BusErrors
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** The machine tab, connected to the stand-in machine: its status row follows the machine's monitor data, and an alarm it raises is listed. */
@RunWith(RobolectricTestRunner::class)
class MachineTabStatusTest {
    @get:Rule
    val busErrors = BusErrors()
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:66", "D1234567")

    private var home: ActivityController<HomeRecipeActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy() // closed, its view models stop listening to the bus
        MachineManager.getInstance().currentSelectedEcam = null
        MachineManager.getInstance().setCurrentMachine(null)
    }

    @Test
    fun theTabShowsTheMachinesStatusAndAnAlarmFromItsMonitorData() {
        // paired through the pairing screens' PIN step, connected from its card on the machine tab
        val activity = MachineStandInLink.pairFromScreens(app, machine, "1234", EcamService::class.java).also { home = it }.get()
        MachineStandInLink.connectFromCard(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(emptyList<String>(), ScreenWords.notWords(activity)) // header, status, settings and manuals in words

        val resolver = app.appComponent.stringResolver
        val rows = activity.findViewById<LinearLayout>(R.id.machines_status_layout)!!
        assertTrue(rows.isShown) // the model table knows the machine: its status rows show
        assertEquals("Alpha 300", activity.findViewById<TextView>(R.id.machinename_textview)!!.text.toString())
        val good = rows.findViewWithTag<ItemMachineStatus>("alarmZero")
        assertNotNull(good)
        assertEquals(resolver.resolve(activity, "machine_status_good"), good.binding.statusMessageText.text.toString())

        machine.alarms[0] = (1 shl MachineAlarm.EMPTY_WATER_TANK.code).toByte()
        // the monitor data reaches the view model on a background thread: wait for its row
        val deadline = System.currentTimeMillis() + 5_000
        while (rows.findViewWithTag<ItemMachineStatus>(MachineAlarm.EMPTY_WATER_TANK.name) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        val alarm = rows.findViewWithTag<ItemMachineStatus>(MachineAlarm.EMPTY_WATER_TANK.name)
        assertNotNull(alarm)
        assertEquals("Fill the water tank.", alarm.binding.statusMessageText.text.toString()) // the words of the alarm raised
        shadowOf(Looper.getMainLooper()).idle()
        // the row reads its heading, its message, then its button
        assertEquals(listOf(alarm.binding.statusLabel, alarm.binding.statusMessageText, alarm.binding.statusBtn),
            listOf(alarm.binding.statusBtn, alarm.binding.statusLabel, alarm.binding.statusMessageText).sortedBy { it.top })
        assertNull(rows.findViewWithTag<ItemMachineStatus>("alarmZero"))
    }

    @Test
    fun theTabOfASecondProtocolMachineShowsWords() {
        val epsilon = CoffeeMachineStandIn("00:11:22:33:44:67", "D1357967")
        val activity = MachineStandInLink.pairFromScreens(app, epsilon, "1234", EcamServiceV2::class.java).also { home = it }.get()
        MachineStandInLink.connectFromCard(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.findViewById<LinearLayout>(R.id.machines_status_layout)!!.isShown)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
    }
}
