package splash

import analytics2.MachineManager
import android.os.Looper
import app.session.Repository
import it.zensalio.R
import it.zensalio.ZensaLio
import androidx.navigation.fragment.NavHostFragment
import it.zensalio.striker.pairing.resume_pairing.ResumePairingActivity
import it.zensalio.striker.pairing.view.PairingActivity
import model.ResumePairingMachine
import android.content.ComponentName
import android.content.Intent
import it.zensalio.EcamServiceV2
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An interrupted pairing resumes: the stored machine is registered again and pairing goes on with it. */
@RunWith(RobolectricTestRunner::class)
class SplashResumePairingTest {

    @Before
    fun bindMachineService() {
        val app = ZensaLio.getInstance()
        val service = Robolectric.buildService(EcamServiceV2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamServiceV2::class.java), service.onBind(Intent()))
    }

    private fun repository() = ZensaLio.getInstance().appComponent.provide(Repository::class.java) as Repository

    private fun storePairing() = repository().resumePairing(
        ResumePairingMachine(1, "AA:BB:CC:DD:EE:FF", "D1234567", "Alpha 300", "Alpha", "A3", "A", 2, "0000", 4, "BLE", 1L, true))

    @Test
    fun theStoredPairingResumes() {
        storePairing()
        val activity = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        val machine = MachineManager.getInstance().currentSelectedEcam
        assertEquals("AA:BB:CC:DD:EE:FF", machine.address)
        assertEquals("Alpha 300", machine.displayName)
        activity.binding.cancelButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PairingActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isPairing", false))
        assertTrue(next.getBooleanExtra("comeFromResumePairing", false))
        assertTrue(activity.isFinishing)
        // the pairing goes on from its pairing step, not from the instructions
        val pairing = Robolectric.buildActivity(PairingActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = pairing.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        assertEquals(R.id.pairingStartedFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun withNoStoredPairingThePairingStartsOver() {
        val activity = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        assertEquals(PairingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmingDropsTheStoredPairing() {
        storePairing()
        val activity = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        activity.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(repository().getPairingState())
        assertNull(MachineManager.getInstance().currentSelectedEcam)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(false, next.getBooleanExtra("isPairing", true))
        assertEquals(false, next.hasExtra("comeFromResumePairing"))
    }
}
