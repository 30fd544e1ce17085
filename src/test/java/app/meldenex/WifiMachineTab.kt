package app.meldenex

import account.LoginScreen
import analytics2.MachineManager
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.machine.MachineCardFragment
import app.ui.binding.FragmentMachineCardBinding
import android.util.Base64
import com.mitenia.aylasdk.AylaDatapoint
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaProperty
import it.zensalio.ecam.EcamFrame
import com.mitenia.aylasdk.CloudStandIn
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import machine.viewmodel.MachineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import standin.waitUntil
import java.time.Duration

/**
 * A Wi-Fi machine registered in Ben's cloud (with the others given, if any), reached as he reaches it: he signs in (the local
 * server must run), opens the machine tab and taps the machine's card; the app gives the machine its id, reads it back
 * and connects.
 */
object WifiMachineTab {
    fun connect(machine: AylaDevice, vararg others: AylaDevice): HomeRecipeActivity {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
        CloudStandIn.addDevice("u-200@gigyaintegration.com", machine)
        others.forEach { CloudStandIn.addDevice("u-200@gigyaintegration.com", it) }
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        assertNotNull(LoginScreen.signIn("ben@example.com", "Espresso#7"))

        val intent = Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        connectFromCard(home, named(machine))
        assertEquals(machine.dsn, MachineManager.getInstance().currentSelectedEcam?.dsn)
        return home
    }

    /** As [connect], the home screen's controller returned, so that a test can close the screen (its view models stop listening). */
    fun connectScreen(machine: AylaDevice): ActivityController<HomeRecipeActivity> {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
        CloudStandIn.addDevice("u-200@gigyaintegration.com", machine)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        assertNotNull(LoginScreen.signIn("ben@example.com", "Espresso#7"))
        val intent = Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        val screen = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        connectFromCard(screen.get(), named(machine))
        return screen
    }

    /** Waits for the tab's machine card that [which] picks, taps its connect button and waits until the machine is connected. */
    fun connectFromCard(home: HomeRecipeActivity, which: (MachineCardFragment) -> Boolean = { true }) {
        fun cards() = fragments(home.supportFragmentManager).filterIsInstance<MachineCardFragment>().filter(which)
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { cards().isNotEmpty() })
        val card = cards().single()
        DataBindingUtil.getBinding<FragmentMachineCardBinding>(card.requireView())!!.firstButton.performClick()
        assertTrue(waitUntil(5, Duration.ofMillis(200)) { ViewModelProvider(home)[MachineViewModel::class.java].getMachineConnectedLive().value == true })
    }

    /** The binding of the tab's machine card that [which] picks. */
    fun card(home: HomeRecipeActivity, which: (MachineCardFragment) -> Boolean): FragmentMachineCardBinding =
        DataBindingUtil.getBinding(fragments(home.supportFragmentManager).filterIsInstance<MachineCardFragment>().single(which).requireView())!!

    /** Picks the card of this machine: its title is the machine's name. */
    fun named(machine: AylaDevice): (MachineCardFragment) -> Boolean =
        { card -> card.view?.let { DataBindingUtil.getBinding<FragmentMachineCardBinding>(it)!!.titleLabel.text.toString() } == machine.productName }

    /** Leaves no machine connected or chosen behind: the machine manager outlives a test, and the next one starts afresh. */
    fun disconnect() {
        ZensaLio.getInstance().wifiManager.disconnectFromCurrentMachine(false)
        MachineManager.getInstance().apply { currentSelectedEcam = null; lastSelectedEcam = null; currentMachine = null; setReconnectPending(false) }
    }

    /** The payloads of the frames [id] the app wrote to [machine], in order. */
    @Suppress("UNCHECKED_CAST")
    fun sent(machine: AylaDevice, id: Int): List<ByteArray> {
        var sent = emptyList<AylaDatapoint<String>>()
        (machine.getProperty("app_data_request") as AylaProperty<String>).fetchDatapoints(1000, null, null, { sent = it.toList() }, null)
        return sent.map { Base64.decode(it.value, Base64.NO_WRAP) }.filter { EcamFrame.id(it) == id }.map { EcamFrame.payload(it) }
    }

    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
