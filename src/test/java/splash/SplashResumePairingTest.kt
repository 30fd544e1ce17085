/*
 * Runs the resume-pairing screen under Robolectric against the app's repository and machine
 * selection, with a machine service built and bound before each test. With nothing stored, the
 * screen starts pairing at once and finishes; with a pairing stored first, the confirm click
 * clears the stored state and the selected machine.
 */
package splash

import analytics2.MachineManager
import android.os.Looper
import app.session.Repository
import it.zensalio.ZensaLio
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

/** The resume screen with no stored pairing starts the pairing over, and its reset drops a stored one (resuming one: pairing.PairingBleTest). */
@RunWith(RobolectricTestRunner::class)
class SplashResumePairingTest {

    @Before
    fun bindMachineService() {
        val app = ZensaLio.getInstance()
        val service = Robolectric.buildService(EcamServiceV2::class.java).create().get()
        // Robolectric hands this service's binder to any bind to this component, so a bind to the
        // machine service connects.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamServiceV2::class.java), service.onBind(Intent()))
    }

    private fun repository() = ZensaLio.getInstance().appComponent.provide(Repository::class.java) as Repository

    private fun storePairing() = repository().resumePairing(
        ResumePairingMachine(1, "AA:BB:CC:DD:EE:FF", "D1234567", "Alpha 300", "Alpha", "A3", "A", 2, "0000", 4, "BLE", 1L, true))

    @Test
    fun withNoStoredPairingThePairingStartsOver() {
        val activity = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        assertEquals(PairingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmingDropsTheStoredPairing() {
        // Stored before the screen is built, so the screen finds a pairing to resume.
        storePairing()
        val activity = Robolectric.buildActivity(ResumePairingActivity::class.java).setup().get()
        activity.binding.confirmButton.performClick()
        // Runs what the click posted to the main thread before the checks read the state.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(repository().getPairingState())
        assertNull(MachineManager.getInstance().currentSelectedEcam)
        val next = shadowOf(activity).nextStartedActivity
        // With a default of true, this passes only when the extra is present and false.
        assertEquals(false, next.getBooleanExtra("isPairing", true))
        assertEquals(false, next.hasExtra("comeFromResumePairing"))
    }
}
