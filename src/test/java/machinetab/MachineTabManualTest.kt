package machinetab

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.coffee.HelpManuals
import app.session.Repository
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import localserver.ServerTestBase
import machine.viewmodel.ManualViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The machine tab's manuals: downloaded from the local help server, unpacked and found as the installed manual. */
@RunWith(RobolectricTestRunner::class)
class MachineTabManualTest : ServerTestBase() {

    @Test
    fun theManualOfTheUsersLocaleIsDownloadedAndListed() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        UserData.getInstance(app).setLocale("it_IT")
        HelpManuals.findInstalledVersion(app) // as the splash does before any screen asks for a manual
        val viewModel = ManualViewModel(app, app.appComponent.provide(Repository::class.java) as Repository)
        val indicator = mutableListOf<Boolean>()

        viewModel.observeLoading(app) { indicator.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.manualAvailable.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(true, viewModel.manualAvailable.value)
        assertEquals(listOf(true, false), indicator)
        val manual = HelpManuals.getManualFile(app)!!
        assertEquals("hmmws.it_IT-2", manual.name)
        assertEquals(listOf("manual.html"), manual.list()!!.toList())
        assertEquals(2, HelpManuals.findInstalledVersion(app))
    }
}
