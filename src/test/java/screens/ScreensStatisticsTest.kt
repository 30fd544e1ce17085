package screens

import analytics2.MachineManager
import standin.waitUntil
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.coffee.ValuesStatistics.StatisticKey
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The statistics screen, opened while the home screen reads the statistics of the connected stand-in machine, lists each item once; the home screen uploads the machine data. */
@RunWith(RobolectricTestRunner::class)
class ScreensStatisticsTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:66", "D1234567")

    @After
    fun tearDown() {
        MachineManager.getInstance().setSelectedMachine(null)
    }

    private fun waitFor(seconds: Int, condition: () -> Boolean) { waitUntil(seconds.toLong(), done = condition) }

    @Test
    fun theScreenListsEachItemOnceAndTheHomeScreenUploadsTheMachineData() {
        // the host's clock starts at the epoch, the day an upload never made counts as sent (0): it is two days on
        SystemClock.setCurrentTimeMillis(Duration.ofDays(2).toMillis())
        MachineStandInLink.connect(app, machine)

        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        // The home screen reads the statistics on its own; the screen is opened while that read runs.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.ralviTecStatisticFragment)
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.statisticsRw)
        waitFor(20) { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        waitFor(3) { adapter.itemCount > 2 } // the home screen's read ends too: its items must not come on top
        val shown = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView.findViewById<TextView>(R.id.statisticName).text.toString()
        }
        // the connected machine's model (from the model table) is not one whose counters the screen stores: its two totals, once each
        val resolver = app.appComponent.stringResolver
        assertEquals(listOf(StatisticKey.TOTAL_BEVERAGE_BLACK, StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK).map { resolver.resolve(activity, it.label) }, shown)
        // the home screen started the daily upload: the vendor server got the machine's data and alarms
        waitFor(20) { server.uploads().map { it["service"].asString }.containsAll(listOf("saveMachineData.sr", "saveMachineAlarm.sr")) }
        assertEquals(listOf("saveMachineData.sr", "saveMachineAlarm.sr"), server.uploads().map { it["service"].asString })
    }
}
