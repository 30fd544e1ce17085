package it.zensalio.cloud

import home.HomeLabelsTest
import account.LoginScreen
import analytics2.MachineManager
import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.pairing.machine.PairedMachineFragment
import app.meldenex.WifiMachineTab
import app.provider.ui.ProviderViewModel
import app.ui.binding.FragmentWifiPasswordBinding
import app.ui.binding.PairedMachineBinding
import app.ui.binding.PinBinding
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.pairing.view.ChooseWifiFragment
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import selsaria.espressif.SelsariaClient
import standin.CoffeeMachineStandIn
import standin.installWifiModule
import standin.waitUntil
import java.time.Duration

/**
 * A Wi-Fi model put on the network by a signed-in user: the search finds its module, a wrong PIN is refused and its PIN opens the networks the
 * module sees, a wrong password is refused and the right one connects it; it is registered in the user's cloud
 * session and the machine tab shows it and its card connects it; chosen from the pairing screen's paired machines, it goes on to connect.
 */
@RunWith(RobolectricTestRunner::class)
class CloudProvisioningTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val moduleAddress = "00:11:22:33:44:AA"
    private val moduleName = WIFI_MODULE_NAME

    /**
     * idleFor with zero seconds runs only what is already due; a larger value moves the main
     * looper's clock forward, so delayed steps fire.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun signIn() {
        // Opens the login screen in its default open mode, passed as that mode's code.
        val intent = Intent(app, LoginAndRegistrationActivity::class.java).putExtra("entryPoint", ProviderViewModel.OpenMode.DEFAULT.code)
        val login = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java, intent).setup().get()
        pass(0)
        // The login button leads to the form that LoginScreen.submit then fills in and sends.
        login.findViewById<View>(R.id.btn_login).performClick()
        pass(0)
        assertTrue(LoginScreen.submit(login, "ben@example.com", "Espresso#7"))
        // Sign-in is done once the login screen starts another activity; this waits up to 20
        // checks, 200 ms apart.
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
    }

    /** The module around: its provisioning service over BLE, its PIN, and the networks it sees (one with a password). */
    private fun moduleAround() {
        // The PIN given here is the one the PIN step later accepts; any other is refused.
        installWifiModule(app, moduleAddress, moduleName, "7395")
        // Only CasaRossi gets a password, so the password step compares what is typed against this
        // exact string.
        SelsariaClient.setNetworkPassword("CasaRossi", "Pane&Caffe1")
        // Two networks with the same signal level; the network list later must show exactly these
        // two rows.
        val networks = listOf("CasaRossi", "Ufficio-5G").map { android.net.wifi.ScanResult().apply { SSID = it; level = -50 } }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(networks)
    }

    @Test
    fun aWifiModelIsFoundProvisionedRegisteredAndShownOnTheMachineTab() {
        signIn()
        moduleAround()

        val activity = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        pass(0)
        val host = activity.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment
        // Re-reads the nav host's primary fragment on each call, because navigation replaces the
        // fragment.
        val current: () -> Fragment = { host.childFragmentManager.primaryNavigationFragment!! }
        activity.findViewById<View>(R.id.button_search).performClick()
        pass(0)
        activity.findViewById<View>(R.id.button_search).performClick()
        pass(0)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // the module advertises the machine's service, as a machine does
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(adapter.getRemoteDevice(moduleAddress), ScanRecord.parseFromBytes(CoffeeMachineStandIn(moduleAddress, moduleName).scanRecord()), -50, 0L)) }
        // Six seconds of main-looper time pass, so delayed work the search scheduled can run
        // before its card is tapped.
        pass(6)

        // the found machine's card, then the pairing step, then the module's PIN
        standin.tap(activity.findViewById<ViewPager>(R.id.viewPager).getChildAt(0))
        pass(0)
        // Tapping the card leads first to the pairing-started step; seven more seconds must bring
        // up the PIN screen.
        assertEquals(R.id.pairingStartedFragment, host.navController.currentDestination?.id)
        pass(7)
        assertEquals(R.id.pinFragment, host.navController.currentDestination?.id)
        // Fetches the binding again on each call, so it follows the PIN fragment currently shown.
        val pinScreen = { DataBindingUtil.getBinding<PinBinding>(current().requireView())!! }
        // Digit i goes into child i of the dots layout, so a four-digit PIN fills four boxes, and
        // the looper then runs what the typing triggered.
        val typePin = { pin: String -> pin.forEachIndexed { i, digit -> (pinScreen().pinDotsLayout.getChildAt(i) as EditText).setText(digit.toString()) }; pass(0) }
        assertEquals(app.appComponent.stringResolver.resolve(activity, "VIEW_F20_PINBLUETOOTH"), pinScreen().pinSubtitleLabel.text.toString())
        // A wrong PIN keeps the PIN screen and puts the incorrect-PIN text in its title.
        typePin("1111")
        assertEquals(R.id.pinFragment, host.navController.currentDestination?.id)
        assertEquals(app.appComponent.stringResolver.resolve(activity, "incorrect_pin"), pinScreen().pinTitleLabel.text.toString())
        typePin("7395")

        // the networks the module sees; the home one chosen
        assertEquals(R.id.chooseWifiFragment, host.navController.currentDestination?.id)
        val list = (current() as ChooseWifiFragment).binding.wifiList
        // Waits until the list's adapter holds both scanned networks, up to 5 checks, 100 ms
        // apart.
        assertTrue(waitUntil(5, Duration.ofMillis(100)) { list.adapter?.itemCount == 2 })
        // The list is measured and laid out by hand at 320 × 2000, so its rows exist as children
        // that can be clicked.
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // single requires exactly one row showing CasaRossi.
        rows.single { row -> texts(row).contains("CasaRossi") }.performClick()
        (current() as ChooseWifiFragment).binding.wifiButton.performClick()
        pass(0)
        assertEquals(R.id.wifiPasswordFragment, host.navController.currentDestination?.id)

        val screen = DataBindingUtil.getBinding<FragmentWifiPasswordBinding>(current().requireView())!!
        // The password screen's title names the network that was chosen.
        assertEquals("CasaRossi", screen.titleText.text.toString())
        val resolver = app.appComponent.stringResolver
        // The password lacks its final "1", so after a second the subtitle must show the
        // wrong-password text.
        screen.passwordText.setText("Pane&Caffe")
        screen.actionButton.performClick()
        pass(1)
        assertEquals(resolver.resolve(activity, "wrong_wifi_pass"), screen.subtitleText.text.toString())
        // The wrong-password state must show no unresolved label keys or blank buttons.
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(activity))

        screen.passwordText.setText("Pane&Caffe1")
        screen.actionButton.performClick()
        // After the right password, sixteen seconds of main-looper time let the provisioning
        // finish. The pairing activity must then start home and be finishing.
        pass(16)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeRecipeActivity::class.java.name, home.component?.className)
        assertTrue(activity.isFinishing)

        // home, on the machine tab: the registered machine is there
        val tab = Robolectric.buildActivity(HomeRecipeActivity::class.java, home).setup().get()
        pass(2)
        // Passes once the module's name appears in any text in home's view tree.
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { texts(tab.window.decorView).contains(moduleName) })

        // the pairing screen's list of paired machines (the splash's start once machines are paired): choosing it goes on to connect it
        val pairedList = Robolectric.buildActivity(PairingActivity::class.java, Intent(app, PairingActivity::class.java)
            .putExtra("navigation_destination", PairingActivity.NavDestination.PAIRED_MACHINES_LIST_FRAGMENT.value)).setup().get()
        // Gathers fragments depth-first through each child fragment manager, so fragments nested
        // inside nav hosts and pagers are found too.
        fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        // Takes the first paired-machine fragment that already has a view, since that is the one
        // whose binding can be clicked.
        fun card() = fragments(pairedList.supportFragmentManager).filterIsInstance<PairedMachineFragment>().firstOrNull { it.view != null }
        assertTrue(waitUntil(5, Duration.ofMillis(100)) { card() != null })
        DataBindingUtil.getBinding<PairedMachineBinding>(card()!!.requireView())!!.rootLayout.performClick()
        pass(0)
        assertEquals(R.id.pairingStartedFragment, (pairedList.supportFragmentManager.findFragmentById(R.id.pairing_nav_host_fragment) as NavHostFragment).navController.currentDestination?.id)
        // The chosen machine must leave this line under the crash-reporting log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "current_machine_SKU = 67890" })

        // its card connects it: the machine takes the app's id, the app reads it back and selects the machine
        WifiMachineTab.connectFromCard(tab) { texts(it.requireView()).contains(moduleName) }
        // The selected machine's DSN is the module's address.
        assertEquals(moduleAddress, MachineManager.getInstance().currentSelectedEcam?.dsn)
        // The app_id property on the cloud device with that DSN must equal the id the app last
        // generated, which shows the app wrote its id and read it back.
        val appId = app.wifiManager.aylaNetwork!!.deviceWithDSN(moduleAddress).getProperty("app_id").value
        assertEquals(UserData.getInstance(app).lastAppIdGenerated, appId)
    }

    @After
    fun tearDown() = WifiMachineTab.disconnect()

    /**
     * Walks the whole tree without checking visibility, so hidden texts count too, as do an
     * EditText's typed text and button labels.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * A compile-time constant in the companion object, so it can be read without an instance
         * of this test.
         */
        const val WIFI_MODULE_NAME = "D6789012"
    }
}
