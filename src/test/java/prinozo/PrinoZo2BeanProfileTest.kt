/*
 * Covers a bean profile in two stages. First, a PrinoZoCreationViewModel built with the app's
 * Repository gets blend-roast and cream answers and loads its suggestion from ServerTestBase's
 * server. The suggestion must be temperature 3, grind 3 and aroma 4. Then an EcamServiceV2 is
 * created, scans and checks the advertised CoffeeMachineStandIn, and is given a BeanSystem. The
 * last 0xB9 frame the machine received must decode to the same profile, and a copy marked deleted
 * must go out the same way.
 */
package prinozo

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.beverage.BrewStrength
import app.session.Repository
import it.zensalio.EcamServiceV2
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.AnswerResponse
import it.zensalio.model.BeanSystem
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.AromaParam
import params.DecimalItem
import params.TemperatureParam
import prinozo.viewmodel.PrinoZoCreationViewModel
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import state.Resource

/** A bean profile: the answers pick its settings, it is written to the stand-in machine, then deleted. */
@RunWith(RobolectricTestRunner::class)
class PrinoZo2BeanProfileTest : ServerTestBase() {

    /**
     * Builds an answer whose id and text are both the given id, with the other fields zero or
     * null.
     */
    private fun answer(id: String) = AnswerResponse(id, id, 0, null, null)

    @Test
    fun answersGiveTheSettingsAndTheProfileIsWrittenAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        val viewModel = PrinoZoCreationViewModel(app, app.appComponent.provide(Repository::class.java) as Repository)
        viewModel.selectBlendRoast(answer("1"))
        viewModel.selectCream(answer("2"))
        shadowOf(Looper.getMainLooper()).idle()
        var result: Resource<Unit>? = null
        // The callback also receives Loading, which is ignored, so result is set only by the final
        // outcome.
        viewModel.loadSuggestionConfig { if (it !is Resource.Loading) result = it }
        // The load completes asynchronously, so the test polls: every 20 ms it sleeps and idles
        // the main looper, for at most 10 seconds. If time runs out, result stays null and the
        // next assertion fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(result is Resource.Success)
        val params = viewModel.getSuggestionParams()
        // The parameters are read by position: temperature first, then grind as a DecimalItem,
        // then aroma.
        assertEquals(Temperature.fromValue(3), (params[0] as TemperatureParam).value)
        assertEquals(3f, (params[1] as DecimalItem).value)
        assertEquals(BrewStrength.fromInt(4), (params[2] as AromaParam).value)

        // the profile goes to the machine in the bean-system frame layout, and is deleted the same way
        val machine = CoffeeMachineStandIn("00:11:22:33:44:79", "D1234569")
        // The steps run in this order: the machine is installed for the app, the service starts
        // scanning, then the machine is advertised and checked by address before anything is
        // written.
        MachineStandInLink.install(app, machine)
        val service = Robolectric.buildService(EcamServiceV2::class.java).create().get()
        service.startScan()
        MachineStandInLink.advertise(app, machine)
        service.isSupported(machine.address)
        shadowOf(Looper.getMainLooper()).idle()
        val profile = BeanSystem(1, "Mio", null, true, false, 3f, 3, 4, 200)
        service.onBeanSystemChanged(profile)
        shadowOf(Looper.getMainLooper()).idle()
        // received() lists frames in arrival order, so taking the last one with id 0xB9 picks the
        // newest bean-system write.
        val written = machine.received().last { EcamFrame.id(it) == 0xB9 }
        // The written frame is decoded and compared with the BeanSystem that was sent, using
        // BeanSystem's equals.
        assertEquals(profile, EcamManagerV2.loadBeanSystems(written))

        // Deletion is sent as the same kind of write with isEnable false and isDeleted true. The
        // name is kept, as the last assertion checks.
        service.onBeanSystemChanged(profile.copy(isEnable = false, isDeleted = true))
        shadowOf(Looper.getMainLooper()).idle()
        val deleted = EcamManagerV2.loadBeanSystems(machine.received().last { EcamFrame.id(it) == 0xB9 })
        assertTrue(deleted!!.isDeleted)
        assertEquals("Mio", deleted.name)
    }
}
