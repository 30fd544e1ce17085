/*
 * Builds a cloud device with a base64-encoded serial property, turns on automatic time, connects
 * the device as the Wi-Fi machine and runs MachineSyncTask directly. The listener keeps the last
 * enabled flag the task reports. The checks read the serial from the connected machine and the
 * requests written to the device's app_data_request property, right after start() returns.
 */
package account

import analytics2.MachineManager
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import api.StateListener
import app.meldenex.WifiMachineTab
import app.sync.MachineSyncTask
import com.mitenia.aylasdk.AylaDatapoint
import com.mitenia.aylasdk.CloudStandIn
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Wi-Fi machine synchronised once connected: its serial read from the cloud, its clock set when auto time is on. */
@RunWith(RobolectricTestRunner::class)
class AccountMachineSyncTest : ServerTestBase() {
    private val serialDsn = "AC000W000000007"

    @Test
    fun serialIsStoredAndTheClockSent() {
        val context = ApplicationProvider.getApplicationContext<ZensaLio>()
        val device = CloudStandIn.machine(serialDsn, "D6789007")
        device.putProperty("d270_serialnumber", "string", Base64.encodeToString(byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0x01), Base64.NO_WRAP))
        UserData.getInstance(context).isAutoSetTime = true
        WifiMachineTab.connect(device)
        val wifi = context.wifiManager

        var enabled = false
        MachineSyncTask(context, wifi, object : StateListener {
            override fun setEnabled(enabled0: Boolean) { enabled = enabled0 }
            override fun reset() {}
        }).start()

        assertTrue(enabled)
        // Spaces are removed and letters upper-cased, so the check does not depend on how the
        // serial is formatted.
        assertEquals("123456789A", MachineManager.getInstance().connectedMachine.serial.replace(" ", "").uppercase())
        val sent = mutableListOf<ByteArray>()
        // Up to ten datapoints of the request property are base64-decoded in the success callback,
        // and the filter below keeps those whose third byte is 0x90.
        @Suppress("UNCHECKED_CAST")
        (device.getProperty("app_data_request") as com.mitenia.aylasdk.AylaProperty<String>).fetchDatapoints(10, null, null,
            { dps: Array<AylaDatapoint<String>> -> dps.forEach { sent += Base64.decode(it.value, Base64.NO_WRAP) } }, { })
        // the hour, then the minute: parameters 95 and 96 written
        assertEquals(listOf(95, 96), sent.filter { it[2] == 0x90.toByte() }.map { it[4].toInt() })
        // Disconnects so the connected Wi-Fi machine does not carry over into other tests.
        WifiMachineTab.disconnect()
    }
}
