/*
 * Grants the Bluetooth and location permissions, switches the Bluetooth adapter off and binds the
 * machine service to a real service instance. It then opens the scan screen and checks that a
 * single-button alert sits under the fragment tag "alert_dialog".
 */
package pairing

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import analytics2.MachineManager
import app.dialog.SingleButtonDialog
import it.zensalio.EcamService
import it.zensalio.ZensaLio
import it.zensalio.striker.scan.ScanActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scan screen starts its search once the machine service is bound; with Bluetooth off it says so. */
@RunWith(RobolectricTestRunner::class)
class Pairing4ScanTest {

    @Test
    fun withBluetoothOffTheSearchShowsTheBluetoothOffAlert() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        // With the shadow adapter disabled, the search meets Bluetooth off rather than scanning.
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(false)
        val service = Robolectric.buildService(EcamService::class.java).create().get()
        // Makes the screen's bind to EcamService get this created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamService::class.java), service.onBind(Intent()))
        // Clears any selected machine, so the scan starts with none chosen.
        MachineManager.getInstance().setCurrentSelectedEcam(null)
        ZensaLio.getInstance().enableBluetoothMode()

        val screen = Robolectric.buildActivity(ScanActivity::class.java).setup()
        // Runs posted main-looper work, including the alert's fragment commit, before the lookup.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("alert_dialog") is SingleButtonDialog)
        screen.pause().stop().destroy()
    }
}
