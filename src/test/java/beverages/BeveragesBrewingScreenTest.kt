package beverages

import account.assertTopToBottom
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.dialogs.ErrorDialog
import androidx.test.core.app.ApplicationProvider
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.beverage.list.BeverageListAdapter
import app.dialogs.CheckboxDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import org.junit.After
import org.junit.Rule
import standin.freshEventBus
import standin.BusErrors
import home.ScreenWords
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** The brewing screen, opened from a beverage's card on the machine paired from the screens and connected from home's card: the cup taken, the beverage brewed, its monitor data followed to the completed screen, then the next one; the cup prompt closed sends nothing; an alarm holds the brew back, one raised mid-brew closes once the beverage is done; the stop button stops it, and a stop before the start sends none; on the first protocol the brew starts once and completes, and a milk beverage waits for the carafe. */
@RunWith(RobolectricTestRunner::class)
class BeveragesBrewingScreenTest {
    @get:Rule val busErrors = BusErrors()
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    /** The machine of the protocol a test pairs on: Alpha 300 on the first, Epsilon Top on the second. */
    private lateinit var machine: CoffeeMachineStandIn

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

    private fun <T : View> views(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private lateinit var home: HomeRecipeActivity

    /** A fresh event bus once the test is over: the screens and the connect's sync of one test stay registered on the shared one. */
    @After
    fun endsWithAFreshEventBus() = freshEventBus()

    /** Home on its beverages tab, the machine paired from the screens on the service of [protocol] and connected from its card. */
    private fun openTab(protocol: Class<out EcamService> = EcamServiceV2::class.java): HomeRecipeActivity {
        machine = if (protocol == EcamService::class.java) CoffeeMachineStandIn("00:11:22:33:44:7C", "D123456C") else CoffeeMachineStandIn("00:11:22:33:44:7D", "D135797D")
        home = MachineStandInLink.pairFromScreens(app, machine, "1234", protocol).get()
        MachineStandInLink.connectFromCard(home)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_beverages
        pass(1)
        return home
    }

    /** Opens the brew screen of beverage [id] from its card and taps brew: the brewing screen, which asks for a cup first. */
    private fun openBrewing(home: HomeRecipeActivity, id: Int): NavController {
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val tab = host.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        val list = views(tab.requireView(), RecyclerView::class.java).single { it.adapter is BeverageListAdapter }
        val adapter = list.adapter as BeverageListAdapter
        val position = adapter.currentList.indexOfFirst { it.id == id }
        adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
            .itemView.findViewById<View>(R.id.cardContainer).performClick()
        brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val brew = brewing!!.get()
        pass(0)
        brew.findViewById<View>(R.id.button_brew_1).performClick()
        pass(1)
        val navController = (brew.supportFragmentManager.findFragmentById(R.id.brewNavHostFragmet) as NavHostFragment).navController
        assertEquals(R.id.beverageBrewingFragment, navController.currentDestination!!.id)
        return navController
    }

    /** Opens the brewing screen on the machine's espresso and takes the cup; [before] runs once the machine is connected. */
    private fun brewEspresso(protocol: Class<out EcamService> = EcamServiceV2::class.java, before: () -> Unit = {}): NavController {
        openTab(protocol)
        before()
        val navController = openBrewing(home, 1)
        // a hot beverage asks for a cup first; the machine gets nothing before it is taken
        assertEquals(-1, machine.lastBeverage)
        tap(ZensaLio.getInstance().getAppComponent().stringResolver.resolve(app, "lets_brew_text"))
        return navController
    }

    @Test
    fun beveragesBrewedOneAfterTheOtherReachCompletedWithTheirOwnFrames() {
        val navController = brewEspresso()
        pass(10)

        assertEquals(1, machine.lastBeverage)
        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
        (navController.context as Activity).finish()
        pass(1)

        // the next one: the machine gets its recipe and its start, and no stop of the one that ended
        val before = machine.received().size
        val next = openBrewing(home, 1)
        tap(ZensaLio.getInstance().getAppComponent().stringResolver.resolve(app, "lets_brew_text"))
        pass(10)
        val frames = machine.received().drop(before).filter { EcamFrame.id(it) == 0x82 || EcamFrame.id(it) == 0xA7 }
        assertEquals(listOf(0xA7 to 1, 0x82 to 1), frames.map { EcamFrame.id(it) to EcamFrame.payload(it)[0].toInt() })
        assertEquals(1, EcamFrame.payload(frames[1])[1].toInt())
        assertEquals(R.id.brewingCompletedFragment, next.currentDestination!!.id)
    }

    @Test
    fun theCupPromptClosedSendsNothing() {
        val home = openTab()
        val before = machine.received().size
        openBrewing(home, 1)
        val prompt = ShadowDialog.getShownDialogs().single { it.isShowing && it is CheckboxDialog }
        views(prompt.window!!.decorView, ImageButton::class.java).single().performClick()
        pass(3)

        // neither the recipe nor a beverage reached the machine
        assertTrue(machine.received().drop(before).none { EcamFrame.id(it) == 0xA7 || EcamFrame.id(it) == 0x82 })
        assertEquals(-1, machine.lastBeverage)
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
        val navController = brewEspresso { machine.alarms[0] = 1 }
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

    /** On the first protocol, the service a new pairing binds: the espresso starts once, shows the machine's progress and completes. */
    @Test
    fun onTheFirstProtocolTheEspressoStartsOnceShowsItsProgressAndCompletes() {
        val navController = brewEspresso(EcamService::class.java)
        val activity = navController.context as Activity
        // each text the screen gives its progress: a monitor read between two polls may replace one within milliseconds
        val shown = LinkedHashSet<String>()
        activity.findViewById<TextView>(R.id.progressPercentageBrewBeverage).doAfterTextChanged { shown += it.toString() }
        pass(16)

        assertEquals(listOf(1), machine.received().filter { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() }.map { EcamFrame.payload(it)[0].toInt() })
        assertTrue(shown.toString(), "...50%" in shown)
        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
        assertEquals("Enjoy your Espresso!", activity.findViewById<TextView>(R.id.beverageTitle).text.toString())
        // the icon, the title, its message, then the buttons
        assertTopToBottom(activity, R.id.beverageIcon, R.id.beverageTitle, R.id.subtitle, R.id.restartBrewingButton, R.id.backToBeverageBtn)
    }

    /** On the first protocol a cappuccino needs the milk carafe: refused while it is out, brewed once it is in and Retry is tapped. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onTheFirstProtocolACappuccinoWaitsForTheMilkCarafe() {
        val navController = openBrewing(openTab(EcamService::class.java), 7)
        tap(ZensaLio.getInstance().getAppComponent().stringResolver.resolve(app, "lets_brew_text"))
        pass(3)

        assertEquals(-1, machine.lastBeverage)
        val refusal = ShadowDialog.getShownDialogs().single { it is ErrorDialog && it.isShowing }
        assertTrue(views(refusal.window!!.decorView, TextView::class.java).any { it.text.contains("Insert the milk carafe") })
        // its title above its message, in words
        val (title, message) = listOf(R.id.dialog_title, R.id.dialogMessage).map { refusal.findViewById<TextView>(it) }
        assertEquals("Oh no!", title.text.toString())
        assertTrue("${message.text}", message.text.contains("Insert the milk carafe") && title.bottom <= message.top)
        // on a background of its own, not over the brewing screen, with its two actions
        ScreenWords.assertReadsOnItsOwnGround(refusal)
        assertEquals(listOf("Retry", "Go back"), buttons(refusal.window!!.decorView).filter { it.isShown }.map { it.text.toString() })
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        machine.switches[1] = 1
        tap(ZensaLio.getInstance().getAppComponent().stringResolver.resolve(app, "ALERT_BUTTON_RETRY"))
        pass(10)

        assertEquals(7, machine.lastBeverage)
        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
    }

    /** Stop tapped right after the cup is taken, before the machine's next monitor data: the machine gets the stop and no start, and the screen closes. */
    @Test
    fun aStopBeforeTheStartLeavesTheMachineIdle() {
        val navController = brewEspresso(EcamService::class.java)
        val activity = navController.context as Activity
        activity.findViewById<View>(R.id.stopButton).performClick()
        pass(8)

        assertTrue(machine.received().none { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() })
        assertEquals(CoffeeMachineStandIn.STATE_READY, machine.state)
        assertTrue(activity.isFinishing)
    }
}
