package machinescreens

import analytics2.MachineManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.coffee.StringResolver
import app.coffee.ValuesStatistics.StatisticKey
import app.ralvitec.MachineStatisticViewModel
import app.session.Repository
import it.zensalio.EcamServiceV2
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The statistics screen asks the machine for a missing counter with setBeverageStrength(id, 1): that must read it, not overwrite it. */
@RunWith(RobolectricTestRunner::class)
class MachineScreensStatisticsRequestTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:98", "D7654321")

    @Test
    fun aMissingCounterIsReadNotOverwritten() {
        MachineStandInLink.install(app, machine)
        val service = Robolectric.buildService(EcamServiceV2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamServiceV2::class.java), service.onBind(Intent()))
        MachineManager.getInstance().currentSelectedEcam = EcamMachine(2, 1)
        app.enableBluetoothMode()
        shadowOf(Looper.getMainLooper()).idle()
        val controller = app.getConnectionManager()!!
        controller.getCurrentDevice()!!.startScan()
        MachineStandInLink.advertise(app, machine)
        assertTrue(app.bleManager.validateMachineCode(false, machine.address))
        shadowOf(Looper.getMainLooper()).idle()
        val connected = controller.getConnectedMachine()!!.apply { modelCode = "PD_ELITE_TOP_INT"; displayName = "elite top" }
        MachineManager.getInstance().setMachine(connected)
        MachineManager.getInstance().setCurrentMachine(connected)
        MachineManager.getInstance().currentSelectedEcam = connected
        controller.writeParameter(105, 3)
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = MachineStatisticViewModel(app, app.appComponent.provide(Repository::class.java) as Repository,
            app.appComponent.provide(StringResolver::class.java) as StringResolver)
        viewModel.register()
        viewModel.buildTotalItems(app)
        viewModel.setStatistics(mutableMapOf(105 to -1))
        controller.setBeverageStrength(105, 1)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.publishStatisticItems()
        viewModel.unregister()

        val items = viewModel.statisticsLiveData.value!!.value!!.associate { it.statisticKey to it.value }
        assertEquals(3, items[StatisticKey.TOTAL_DESCALES])
    }
}
