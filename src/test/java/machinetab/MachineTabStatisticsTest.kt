package machinetab

import analytics2.MachineManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.coffee.StringResolver
import app.coffee.ValuesStatistics.StatisticKey
import app.ralvitec.MachineStatisticViewModel
import app.session.Repository
import it.zensalio.ZensaLio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** Machine statistics: the counters the stand-in machine answers with are listed by the statistics view model. */
@RunWith(RobolectricTestRunner::class)
class MachineTabStatisticsTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:99", "D1234567")

    @Test
    fun theMachinesCountersAreListed() {
        val connected = MachineStandInLink.connect(app, machine).apply { modelCode = "PD_ELITE_TOP_INT"; displayName = "elite top" }
        MachineManager.getInstance().setCurrentMachine(connected)
        val controller = app.getConnectionManager()!!
        controller.writeParameter(105, 3) // the machine has descaled three times
        controller.writeParameter(108, 2) // and had two filters
        shadowOf(Looper.getMainLooper()).idle()

        val resolver = app.appComponent.provide(StringResolver::class.java) as StringResolver
        val viewModel = MachineStatisticViewModel(app, app.appComponent.provide(Repository::class.java) as Repository, resolver)
        viewModel.register()
        viewModel.buildTotalItems(app)
        viewModel.setStatistics(mutableMapOf(105 to -1, 108 to -1))
        controller.readParameter(105, 1)
        controller.readParameter(108, 1)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.publishStatisticItems()
        viewModel.unregister()

        val items = viewModel.statisticsLiveData.value!!.value!!.associate { it.statisticKey to it.value }
        assertEquals(3, items[StatisticKey.TOTAL_DESCALES])
        assertEquals(2, items[StatisticKey.TOTAL_FILTERS])
    }
}
