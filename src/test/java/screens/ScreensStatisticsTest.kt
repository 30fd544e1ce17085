package screens

import analytics2.MachineManager
import standin.waitUntil
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.coffee.ValuesStatistics.StatisticKey
import app.ralvitec.MachineStatisticViewModel
import app.recipes.TypedArgs
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The statistics screen, connected to the stand-in machine, lists the counters the machine holds. */
@RunWith(RobolectricTestRunner::class)
class ScreensStatisticsTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:66", "D1234567")

    @After
    fun tearDown() {
        MachineManager.getInstance().setSelectedMachine(null)
    }

    private fun waitFor(seconds: Int, condition: () -> Boolean) { waitUntil(seconds.toLong(), done = condition) }

    @Test
    fun theScreenListsTheMachinesCounters() {
        val connected = MachineStandInLink.connect(app, machine).apply { connectionType = "BT"; modelCode = "PD_ELITE_TOP_INT"; displayName = "elite top" }
        MachineManager.getInstance().setMachine(connected)
        MachineManager.getInstance().setCurrentMachine(connected)
        MachineManager.getInstance().setSelectedMachine(connected)
        MachineManager.getInstance().currentSelectedEcam = connected
        val controller = app.getConnectionManager()!!
        mapOf(3000 to 12, 3001 to 4, 3003 to 1, 105 to 3, 108 to 2, 115 to 7, 106 to 5000).forEach { (id, value) -> controller.writeParameter(id, value) }
        shadowOf(Looper.getMainLooper()).idle()

        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity, activity.getViewModelFactory()).get(MachineStatisticViewModel::class.java)
        // The home screen reads the statistics once on its own; the screen is opened after that read.
        waitFor(20) { viewModel.statisticsLiveData.value is TypedArgs.ValueArgs }
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.ralviTecStatisticFragment)
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.statisticsRw)
        waitFor(20) { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val shown = (0 until adapter.itemCount).associate { position ->
            val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
            row.findViewById<TextView>(R.id.statisticName).text.toString() to row.findViewById<TextView>(R.id.statisticValue).text.toString()
        }
        val resolver = app.appComponent.stringResolver
        fun label(key: StatisticKey) = resolver.resolve(activity, key.label)
        assertEquals("12", shown[label(StatisticKey.TOTAL_BEVERAGE_BLACK)])
        assertEquals("5", shown[label(StatisticKey.TOTAL_BEVERAGE_WITH_HOT_MILK)])
        assertEquals("3", shown[label(StatisticKey.TOTAL_DESCALES)])
        assertEquals("2", shown[label(StatisticKey.TOTAL_FILTERS)])
        assertEquals("7", shown[label(StatisticKey.TOTAL_MILK_CLEANS)])
        assertEquals("2", shown[label(StatisticKey.TOTAL_LITRES_WATER)]) // 5000 half-millilitres, in whole litres
        assertEquals(6, shown.size)
    }
}
