package app.meldenex

import android.os.Looper
import android.util.Base64
import beverages.BeveragesCreateTest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitenia.aylasdk.CloudStandIn
import it.zensalio.R
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prinozo.PrinoZoScreensTest
import standin.BusErrors
import standin.MachineStandInLink
import standin.freshEventBus
import standin.waitUntil
import java.time.Duration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.robolectric.android.controller.ActivityController
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel.BeverageCreationStatus
import it.zensalio.ZensaLio
import org.robolectric.shadows.ShadowDialog
import standin.tap
import home.ScreenWords

/** Gamma Wi-Fi, a machine of the cloud whose model lists custom slots, connected from its card: a beverage created from the Create page reaches it with its name, stays after a reconnect and is brewed; the page's standard card offers the model's standard beverages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CloudCreateTest : ServerTestBase() {
    @get:Rule val busErrors = BusErrors()
    private val gamma = CloudStandIn.machine("AC000W000000011", "D6789011")

    private val creation = BeveragesCreateTest()
    private lateinit var screen: ActivityController<HomeRecipeActivity>

    @After
    fun disconnect() {
        if (::screen.isInitialized) screen.pause().stop().destroy()
        WifiMachineTab.disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
        freshEventBus()
    }

    /** Gamma Wi-Fi connected from its card, home on its beverages tab. */
    private fun beveragesTab(): HomeRecipeActivity {
        screen = WifiMachineTab.connectScreen(gamma)
        screen.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return screen.get()
    }

    /** Disconnect then Connect on the machine tab's card, back on the beverages tab. */
    private fun reconnect(home: HomeRecipeActivity) {
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.selectedItemId = R.id.navigation_machine
        shadowOf(Looper.getMainLooper()).idle()
        MachineStandInLink.disconnectFromCard(home)
        WifiMachineTab.connectFromCard(home, WifiMachineTab.named(gamma))
        tabs.selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun aBeverageCreatedFromTheCreatePageReachesTheMachineAndStaysAfterAReconnect() {
        val home = beveragesTab()
        val page = creation.create(home, "Mine", 230)
        // the machine keeps the name in its first custom slot's place
        val names = Base64.decode(gamma.getProperty("d036_recipe_custom_name_1_3").value.toString(), Base64.NO_WRAP)
        assertEquals("Mine", String(names, 0, 20, Charsets.UTF_16BE).trimEnd('\u0000'))
        // the page, left open past the save's 30 s, still says saved
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(BeverageCreationStatus.CREATION_OK, ViewModelProvider(page)[CreateBeverageViewModel::class.java].resultEvents.value!!.value)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.brewButton).visibility)

        reconnect(home)
        assertTrue(waitUntil(20, Duration.ofMillis(100)) { creation.listed(home, 230) == listOf("Mine") })
        // brewed from its card: the machine gets it with the quantities it keeps (coffee 80, milk 40)
        val brew = creation.brewScreen(home, 230).get()
        // its sheet reads a word in each row, its milk froth's too
        assertEquals(emptyList<String>(), ScreenWords.notWords(brew.findViewById<View>(R.id.beverageParamsList)))
        tap(brew.findViewById(R.id.button_brew_1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val letsBrew = ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "lets_brew_text")
        tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.single { it.text == letsBrew })
        fun started() = WifiMachineTab.sent(gamma, 0x82).map { it.take(6).map { b -> b.toInt() and 0xFF } }
        assertTrue(waitUntil(20, Duration.ofMillis(100)) { started().contains(listOf(230, 1, 0, 80, 0, 40)) })
    }

    /** The machine keeps names for five custom slots (3 + 2) and offers five: each beverage created keeps its name after a reconnect. */
    @Test
    fun everyCustomSlotOfferedKeepsItsBeveragesNameAfterAReconnect() {
        val home = beveragesTab()
        val names = listOf("Alba", "Brezza", "Cielo", "Duna", "Gelo")
        names.forEachIndexed { slot, name -> creation.create(home, name, 230 + slot) }
        assertFalse(creation.createPage(home).findViewById<View>(R.id.createBeverageScratchBackground).isEnabled)
        reconnect(home)
        assertTrue(waitUntil(20, Duration.ofMillis(100)) { creation.listed(home, 230) == names })
    }

    /** A custom beverage deleted from its brew screen (its bin, then Yes): the machine gets its slot blank. */
    @Test
    fun aDeletedBeverageLeavesItsSlotBlankOnTheMachine() {
        val home = beveragesTab()
        creation.create(home, "Mine", 230)
        creation.delete(creation.brewScreen(home, 230)) { WifiMachineTab.sent(gamma, 0xA7).last { it[0] == 230.toByte() }.copyOfRange(1, 5).all { it == 0.toByte() } }
    }

    /** The machine answers no standard beverages: the Create page's standard card offers its model's. */
    @Test
    fun theStandardCardOffersTheModelsStandardBeverages() {
        val page = creation.createPage(beveragesTab())
        tap(page.findViewById(R.id.createBeverageStandardBackground))
        val offered = page.findViewById<RecyclerView>(R.id.selectionViewPager)
        assertEquals(listOf("Espresso", "Cappuccino"), (0 until offered.childCount).map { offered.getChildAt(it).findViewById<TextView>(R.id.nameSelection).text.toString() })
    }

    /** An inactive bean profile deleted by finger is gone when bean profiles are opened again, its slot free for the next one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anInactiveBeanProfileDeletedIsGoneAndItsSlotFree() {
        screen = WifiMachineTab.connectScreen(gamma)
        PrinoZoScreensTest().apply { sent = { WifiMachineTab.sent(gamma, 0xB9) } }.inactiveProfileDeleted("Pioggia", 94)
    }

    /** The active bean profile's page opened by finger: its "Sending to the machine…" closes as the machine's bean-system parameters come through the cloud, and its Refine says the machine is not ready. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theActiveBeanProfilesPageLosesItsMessageAndItsRefineAnswers() {
        screen = WifiMachineTab.connectScreen(gamma)
        PrinoZoScreensTest().apply { sent = { WifiMachineTab.sent(gamma, 0xB9) } }.activeProfilesRefine(95)
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
