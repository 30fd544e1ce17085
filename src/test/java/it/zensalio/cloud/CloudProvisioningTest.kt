package it.zensalio.cloud

import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ayla.model.PropertyStore
import app.selsaria.scan.ScanDevicesViewModel
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.CloudStandIn
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate
import it.zensalio.ayla.adapter.MiteNiaAdapter
import it.zensalio.ayla.callback.AylaDeviceRegistration
import it.zensalio.ayla.constant.MiteNiaDefaultConfiguration
import it.zensalio.scenes.selsaria.connect.ConnectToWifiViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selsaria.espressif.response.SelsariaScanResult
import java.lang.reflect.Proxy
import java.time.Duration

/** The Wi-Fi module joins the home network over BLE, then the cloud registers it under the app's token. */
@RunWith(RobolectricTestRunner::class)
class CloudProvisioningTest {

    @Test
    fun provisionedMachineIsRegisteredInTheCloudWithTheSetupToken() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val module = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice("00:11:22:33:44:55")

        val provisioning = ConnectToWifiViewModel()
        provisioning.connect(module, context)
        provisioning.deviceProvisioning(SelsariaScanResult("HomeNet", -50), "home-password")
        shadowOf(Looper.getMainLooper()).idle()
        val token = provisioning.deviceConnectionResult.value
        assertNotNull(token)
        assertNotEquals("wrong_wifi_pass", token)

        CloudStandIn.addUser("new@example.com", "pw")
        val cb = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(it.zensalio.ayla.callback.MiteNiaCB::class.java)) { _, _, _ -> null }
        @Suppress("UNCHECKED_CAST")
        val adapter = MiteNiaAdapter(context, cb as it.zensalio.ayla.callback.MiteNiaCB<String>)
        adapter.init(AylaLog.LogLevel.Debug, MiteNiaDefaultConfiguration.getProductionSettings(context), "new@example.com", "pw", "provisioning")
        shadowOf(Looper.getMainLooper()).idle()

        var registered: PropertyStore? = null
        val candidate = AylaRegistrationCandidate()
        candidate.setupToken = token
        candidate.registrationType = AylaDevice.RegistrationType.APMode
        adapter.deviceRegistration(candidate, object : AylaDeviceRegistration {
            override fun onAylaDeviceRegistredSuccessfully(device: PropertyStore) { registered = device }
            override fun onAylaDeviceRegistrationFail(error: AylaError) { }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))

        assertEquals("00:11:22:33:44:55", registered?.dsn)
        assertEquals(listOf("00:11:22:33:44:55"), adapter.getDevices(true).map { it.dsn })
    }

    @Test
    fun afterThePasscodeTheModuleListsTheNetworksAroundIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val module = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice("00:11:22:33:44:66")
        val home = ScanResult().apply { SSID = "HomeNet"; level = -48 }
        shadowOf(context.getSystemService(WifiManager::class.java)).setScanResults(listOf(home))

        val scan = ScanDevicesViewModel()
        scan.connect(module, context)
        scan.sendPasscode("1234".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("HomeNet"), scan.services.value?.map { it.ssid })
    }
}
