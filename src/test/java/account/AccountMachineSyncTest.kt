package account

import analytics2.MachineManager
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import api.StateListener
import app.sync.MachineSyncTask
import com.mitenia.aylasdk.AylaDatapoint
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.CloudStandIn
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.auth.UsernameAuthProvider
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.model.UserData
import machine.viewmodel.MachineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pairing2.PairingViewModel
import java.time.Duration

/** A Wi-Fi machine synchronised once connected: its serial read from the cloud, its clock set when auto time is on. */
@RunWith(RobolectricTestRunner::class)
class AccountMachineSyncTest {
    private val serialDsn = "AC000W000000007"

    @Test
    fun serialIsStoredAndTheClockSent() {
        val context = ApplicationProvider.getApplicationContext<ZensaLio>()
        CloudStandIn.addUser("sync@example.com", "s3cret")
        val device = AylaDevice(serialDsn, "DL-millcore", "D6789012")
        device.putProperty("app_id", "string", "4321")
        device.putProperty("d302_monitor_machine", "string", "DwEC")
        device.putProperty("app_data_request", "string", "")
        device.putProperty("d270_serialnumber", "string", Base64.encodeToString(byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0x01), Base64.NO_WRAP))
        CloudStandIn.addDevice("sync@example.com", device)
        MiteNia.initialize(AylaSystemSettings().apply { this.context = context }).loginManager
            .signIn(UsernameAuthProvider("sync@example.com", "s3cret"), "sync-test", { }, { })
        shadowOf(Looper.getMainLooper()).idle()
        val userData = UserData.getInstance(context).apply { lastAppIdGenerated = "4321"; isAutoSetTime = true }
        val wifi = context.wifiManager
        wifi.aylaNetwork = MiteNia.sharedInstance()!!.getSessionManager("sync-test")!!.deviceManager
        // the account's machine, chosen as the pairing does and connected as the home screen does
        val machine = wifi.wifiMachines.single()
        PairingViewModel().apply { startPairing(machine); selectMachineAndConnect(false) }
        context.appComponent.viewModelFactory.create(MachineViewModel::class.java).connectToMachine(machine)
        wifi.getFirstAylaProperties(false, 0, userData)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        var enabled = false
        MachineSyncTask(context, wifi, object : StateListener {
            override fun setEnabled(enabled0: Boolean) { enabled = enabled0 }
            override fun reset() {}
        }).start()

        assertTrue(enabled)
        assertEquals("123456789A", MachineManager.getInstance().connectedMachine.serial.replace(" ", "").uppercase())
        val sent = mutableListOf<ByteArray>()
        @Suppress("UNCHECKED_CAST")
        (device.getProperty("app_data_request") as com.mitenia.aylasdk.AylaProperty<String>).fetchDatapoints(10, null, null,
            { dps: Array<AylaDatapoint<String>> -> dps.forEach { sent += Base64.decode(it.value, Base64.NO_WRAP) } }, { })
        // the hour, then the minute: parameters 95 and 96 written
        assertEquals(listOf(95, 96), sent.filter { it[2] == 0x90.toByte() }.map { it[4].toInt() })
        wifi.disconnectFromCurrentMachine(false)
    }
}
