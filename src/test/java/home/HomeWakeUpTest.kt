package home

import analytics2.MachineManager
import android.app.Dialog
import android.view.View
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import it.zensalio.EcamService
import standin.BusErrors
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import standin.waitUntil
import android.util.Base64
import app.meldenex.WifiMachineTab
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.CloudStandIn
import localserver.ServerTestBase
import java.time.Duration

/** Waking a machine in standby from the home screen: the wake-up dialog's wake button turns the machine on, and home connects it again and its card shows it ready. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeWakeUpTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:77", "D1234567")

    @get:Rule
    val busErrors = BusErrors()

    private var home: ActivityController<HomeRecipeActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        MachineManager.getInstance().currentSelectedEcam = null
        MachineManager.getInstance().setCurrentMachine(null)
        WifiMachineTab.disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-") // Ben's cloud is left with no machine for the next test
    }

    private fun wakeDialog(activity: HomeRecipeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<WakeupMachineDialogFragment>().firstOrNull()

    /** The texts of the loaders showing. */
    private fun loaders(): List<String> =
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.findViewById<TextView>(R.id.connecting_text)?.text?.toString() }

    @Test
    fun theWakeButtonTurnsTheMachineOnAndHomeShowsItReady() {
        // a machine paired with its PIN on the pairing screens, connected again from its card on home's machine tab
        home = MachineStandInLink.pairFromScreens(app, machine, "4321", EcamService::class.java)
        val activity = home!!.get()
        MachineStandInLink.connectFromCard(activity)
        // home reads the machine's statistics on connecting; the machine goes to standby once that read is over
        val statistics = ViewModelProvider(activity)[MachineStatisticViewModel::class.java]
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { statistics.statisticsLiveData.value is TypedArgs.ValueArgs })

        // the machine goes to standby: its monitor data brings up the wake-up dialog
        machine.state = CoffeeMachineStandIn.STATE_STANDBY
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { wakeDialog(activity)?.isVisible == true })
        // the standby card's wake button carries its word
        assertEquals("Turn on", MachineStandInLink.cardOf(activity, machine)!!.secondButton.text.toString())
        // the dialog reads from the top: its title, its message, then its buttons
        val dialog = wakeDialog(activity)!!.requireView()
        assertEquals("Wake up Alpha 300", dialog.findViewById<TextView>(R.id.mainText).text.toString())
        val tops = listOf(R.id.common_header_title, R.id.mainText, R.id.button1, R.id.button2)
            .map { IntArray(2).apply { dialog.findViewById<View>(it).getLocationOnScreen(this) }[1] }
        assertEquals(tops.sorted().distinct(), tops)
        assertEquals(emptyList<String>(), ScreenWords.notWords(dialog))
        dialog.findViewById<TextView>(R.id.button1)!!.performClick()

        // the machine got its on/off key and woke; home reconnects it and shows it ready
        assertTrue(machine.received().any { EcamFrame.id(it) == 0xAD })
        assertArrayEquals(byteArrayOf(0, 1), EcamFrame.payload(machine.received().last { EcamFrame.id(it) == 0xAD }))
        assertEquals(CoffeeMachineStandIn.STATE_READY, machine.state)
        // the wake loader gives way to the ready message, then to the machine tab with the machine connected
        waitUntil(10, Duration.ofMillis(200)) { loaders() == listOf("Alpha 300 is ready") }
        assertEquals(listOf("Alpha 300 is ready"), loaders())
        assertNull(wakeDialog(activity))
        assertTrue(waitUntil(10, Duration.ofMillis(500)) { loaders().isEmpty() })
        // its card shows it ready: no standby, Disconnect offered
        val card = MachineStandInLink.cardOf(activity, machine)!!
        assertNotEquals("Standby", card.valueLabel.text.toString())
        assertEquals("Disconnect", card.firstButton.text.toString())
        CoreLauncherTest.save(activity, 0)
    }

    /**
     * Gamma Wi-Fi, a machine of Ben's cloud connected from its card, goes to standby: the wake-up question's Turn on sends the
     * on/off key press through the cloud, the machine wakes, and its card reads it ready once the machine answered.
     */
    @Test
    fun theWakeButtonTurnsACloudMachineOnThroughTheCloud() {
        val gamma = CloudStandIn.machine("AC000W000000058", "D6789058")
        home = WifiMachineTab.connectScreen(gamma)
        val activity = home!!.get()
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { loaders().isEmpty() }) // the connect's "is ready" message closes by itself

        // the machine goes to standby (its monitor's state 0): the wake-up question shows, the card reads Standby
        val monitor = gamma.getProperty("d302_monitor_machine")
        monitor.updateFrom(Base64.encodeToString(Base64.decode(monitor.value.toString(), Base64.NO_WRAP).also { it[19] = 0 }, Base64.NO_WRAP), null, AylaDevice.DataSource.CLOUD)
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { wakeDialog(activity)?.isVisible == true })
        assertEquals("Standby", WifiMachineTab.card(activity, WifiMachineTab.named(gamma)).valueLabel.text.toString())
        tap(wakeDialog(activity)!!.requireView().findViewById(R.id.button1))

        // the on/off key press went through the cloud and woke the machine; its card reads it ready
        assertEquals(listOf(listOf<Byte>(0, 1)), WifiMachineTab.sent(gamma, 0xAD).map { it.toList() })
        assertEquals(7, Base64.decode(monitor.value.toString(), Base64.NO_WRAP)[19].toInt())
        assertTrue(waitUntil(10, Duration.ofMillis(500)) { loaders().isEmpty() && wakeDialog(activity) == null })
        val card = WifiMachineTab.card(activity, WifiMachineTab.named(gamma))
        assertNotEquals("Standby", card.valueLabel.text.toString())
        assertEquals("Disconnect", card.firstButton.text.toString())
        CoreLauncherTest.save(activity, 1423)
    }
}
