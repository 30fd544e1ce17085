package screens

import analytics2.MachineManager
import standin.waitUntil
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.coffee.ValuesStatistics.StatisticKey
import it.zensalio.R
import it.zensalio.ZensaLio
import localserver.ServerTestBase
import org.junit.After
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import standin.BusErrors
import standin.freshEventBus
import org.robolectric.android.controller.ActivityController
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import it.zensalio.EcamServiceV2
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import beverages.BeveragesCreateTest
import app.meldenex.WifiMachineTab
import android.widget.Button
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitenia.aylasdk.CloudStandIn
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The statistics screen opened by touch from the machine tab's settings as a user does: its rows, each name and value. */
fun statisticsShown(activity: HomeRecipeActivity): List<String> {
    tap(activity.findViewById(R.id.settings_container_cl))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the settings screen's loading dialog
    tap(activity.findViewById(R.id.statistics_cl))
    shadowOf(Looper.getMainLooper()).idle()
    val list = activity.findViewById<RecyclerView>(R.id.statisticsRw)
    waitUntil(20) { (list.adapter?.itemCount ?: 0) > 0 }
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    waitUntil(3) { adapter.itemCount > 2 } // the home screen's read ends too: its items must not come on top
    return (0 until adapter.itemCount).map { position ->
        adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
            .let { it.findViewById<TextView>(R.id.statisticName).text.toString() + " " + it.findViewById<TextView>(R.id.statisticValue).text }
    }
}

/** The rows the statistics screen lists for a Bluetooth machine's counters: black, with hot milk, litres of water, milk circuit cleans, descales, filters. */
fun statisticRows(activity: HomeRecipeActivity, vararg values: Int): List<String> =
    listOf(StatisticKey.TOTAL_BEVERAGE_BLACK, StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK, StatisticKey.TOTAL_LITRES_WATER, StatisticKey.TOTAL_MILK_CLEANS,
        StatisticKey.TOTAL_DESCALES, StatisticKey.TOTAL_FILTERS).zip(values.toList())
        .map { (key, value) -> ZensaLio.getInstance().appComponent.stringResolver.resolve(activity, key.label) + " " + value }

/** The statistics screen, opened while the home screen reads the statistics of the connected stand-in machine, lists each item once with the counters the machine holds; the home screen uploads the machine data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen, where the brew button shows above the beverage's sheet
class ScreensStatisticsTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    /** Epsilon Top, a model whose counters the statistics screen lists */
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:66", "D1357966")

    private var home: ActivityController<HomeRecipeActivity>? = null

    /** A fresh event bus, as the app's process starts with: a screen an earlier test left open keeps its view models on the shared one; a subscriber that throws on it fails the test. */
    @get:Rule
    val bus: RuleChain = RuleChain.outerRule(object : ExternalResource() { override fun before() = freshEventBus() }).around(BusErrors())

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy() // closed, its view models stop listening to the bus
        MachineManager.getInstance().setSelectedMachine(null)
        WifiMachineTab.disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-") // Ben's cloud is left with no machine for the next test
    }

    private fun waitFor(seconds: Int, condition: () -> Boolean) { waitUntil(seconds.toLong(), done = condition) }

    @Test
    fun theScreenListsEachItemOnceAndTheHomeScreenUploadsTheMachineData() {
        // the host's clock starts at the epoch, the day an upload never made counts as sent (0): it is two days on
        SystemClock.setCurrentTimeMillis(Duration.ofDays(2).toMillis())
        // the machine's counters: black coffees, hot milk beverages and hot milk, milk circuit cleans, descales, filters
        mapOf(3000 to 41, 3001 to 17, 3003 to 2, 115 to 9, 105 to 2, 108 to 1).forEach { (id, value) -> machine.setParameter(id, value) }
        // paired through the pairing screens' PIN step, connected from its card on the machine tab
        val activity = MachineStandInLink.pairFromScreens(app, machine, "1234", EcamServiceV2::class.java).also { home = it }.get()
        MachineStandInLink.connectFromCard(activity)

        // The home screen reads the statistics on its own; the screen is opened while that read runs.
        // each item once, with the machine's counters: 41 black, 17 + 2 with hot milk
        assertEquals(statisticRows(activity, 41, 19, 0, 9, 2, 1), statisticsShown(activity))
        // the home screen started the daily upload: the vendor server got the machine's data and alarms
        waitFor(20) { server.uploads().map { it["service"].asString }.containsAll(listOf("saveMachineData.sr", "saveMachineAlarm.sr")) }
        assertTrue(server.uploads().map { it["service"].asString }.containsAll(listOf("saveMachineData.sr", "saveMachineAlarm.sr")))
    }

    /** An espresso brewed from the beverages tab: its card, the brew button, the cup taken, the brewing screen left once [brewed]; then the machine tab. */
    private fun brewEspresso(activity: HomeRecipeActivity, brewed: () -> Boolean) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val brewing = BeveragesCreateTest().brewScreen(activity, 1)
        tap(brewing.get().findViewById(R.id.button_brew_1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val letsBrew = app.appComponent.stringResolver.resolve(app, "lets_brew_text")
        tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { it.window!!.decorView.touchables }.single { (it as? Button)?.text == letsBrew })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor(10, brewed)
        brewing.pause().stop().destroy()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Epsilon Top counts the espresso brewed from the beverages tab among its black beverages, which its statistics screen shows. */
    @Test
    fun aBluetoothMachinesScreenCountsTheBeverageBrewed() {
        machine.setParameter(3000, 23)
        val activity = MachineStandInLink.pairFromScreens(app, machine, "1234", EcamServiceV2::class.java).also { home = it }.get()
        MachineStandInLink.connectFromCard(activity)
        brewEspresso(activity) { machine.lastBeverage == 1 && machine.state == CoffeeMachineStandIn.STATE_READY }
        assertEquals(statisticRows(activity, 24, 0, 0, 0, 0, 0), statisticsShown(activity))
    }

    /** Delta Bean, a model outside the PD_ELITE codes, shows the counters it answers on its statistics screen, and then the espresso brewed among them. */
    @Test
    fun aDeltaBeansScreenShowsItsCountersAndTheBeverageBrewed() {
        val delta = CoffeeMachineStandIn("00:11:22:33:44:88", "D2468088")
        mapOf(3000 to 41, 3001 to 17, 3003 to 2).forEach { (id, value) -> delta.setParameter(id, value) }
        val activity = MachineStandInLink.pairFromScreens(app, delta, "1234", EcamServiceV2::class.java).also { home = it }.get()
        MachineStandInLink.connectFromCard(activity)
        assertEquals(statisticRows(activity, 41, 19, 0, 0, 0, 0), statisticsShown(activity))
        repeat(2) { tap(activity.findViewById(R.id.btn_back)) } // back to the machine tab, through the settings screen
        brewEspresso(activity) { delta.lastBeverage == 1 && delta.state == CoffeeMachineStandIn.STATE_READY }
        assertEquals(statisticRows(activity, 42, 19, 0, 0, 0, 0), statisticsShown(activity))
    }

    /** The statistics screen's rows on Gamma Wi-Fi, a cloud machine outside the Striker line: its counters, an espresso brewed from the beverages tab counted. */
    @Test
    fun aWifiMachinesScreenListsTheBeveragesItCounted() {
        val gamma = CloudStandIn.machine("AC000W000000057", "D6789057")
        val activity = WifiMachineTab.connectScreen(gamma).also { home = it }.get()
        brewEspresso(activity) { gamma.getProperty("d700_tot_bev_b").value == "1" } // the start goes out once the machine's monitor, read off the main thread, is back
        activity.findViewById<View>(R.id.settings_container_cl).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the settings screen's loading dialog
        activity.findViewById<View>(R.id.statistics_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.findViewById<RecyclerView>(R.id.statisticsRw)
        waitFor(10) { rows.childCount >= 2 }
        val resolver = app.appComponent.stringResolver
        assertEquals(listOf(StatisticKey.TOTAL_BEVERAGE_BLACK to 1, StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK to 0).map { (key, value) -> resolver.resolve(activity, key.label) + " " + value },
            (0 until rows.childCount).map { rows.getChildAt(it).let { row -> row.findViewById<TextView>(R.id.statisticName).text.toString() + " " + row.findViewById<TextView>(R.id.statisticValue).text } })
    }
}
