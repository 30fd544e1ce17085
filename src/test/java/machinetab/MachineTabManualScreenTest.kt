package machinetab

import analytics2.MachineManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertHelper
import app.beverage.MachineAlarm
import app.coffee.HelpManuals
import home.ScreenWords
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.machine.view.ItemMachineStatus
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.tap
import standin.waitUntil
import java.io.File
import java.time.Duration

/** The machine tab's manual, downloaded from the local help server: its entry, an alarm's help and the maintenance help each open a page of it. */
@RunWith(RobolectricTestRunner::class)
class MachineTabManualScreenTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:66", "D1234567")
    private lateinit var activity: HomeRecipeActivity

    @After
    fun forgetTheMachine() {
        MachineManager.getInstance().currentSelectedEcam = null
        MachineManager.getInstance().setCurrentMachine(null)
    }

    private fun waitFor(done: () -> Boolean) = assertTrue("timed out", waitUntil(10, Duration.ofMillis(100), done))

    /** Taps [view], waits for the manual's page and goes back; the page's query, once its file is seen to exist. */
    private fun pageOpenedBy(view: View): String {
        tap(view)
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { activity.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = activity.findViewById<WebView>(R.id.webView)
        // laid out in the room below its header (the host's WebView draws nothing and keeps no frame: its measure is the room it is given)
        assertTrue("the page has no room", web.measuredWidth > 0 && web.measuredHeight > 0)
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertTrue(page.toString(), File(page.path!!).isFile)
        // the page right under its back button, no empty rows above it
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        tap(activity.findViewById(R.id.btn_back))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return page.query!!
    }

    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton)

    @Test
    fun theManualsEntryAnAlarmAndMaintenanceEachOpenAPageOfTheManual() {
        UserData.getInstance(app).setLocale("it_IT")
        HelpManuals.findInstalledVersion(app) // as the splash does before any screen asks for a manual
        MachineStandInLink.pair(app, machine, "4321")
        val intent = Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val sku = "&sku=" + AlertHelper.extractSerialPrefix("D1234567")
        // the manuals entry in words, and no blank button below it
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity).filter { "manuals" in it || "btn_action" in it })

        assertEquals("locale=it_IT&section=Slide90$sku", pageOpenedBy(activity.findViewById(R.id.manuals_container_cl)))
        assertEquals("hmmws.it_IT-2", HelpManuals.getManualFile(app)!!.name)
        assertEquals(2, HelpManuals.findInstalledVersion(app))

        machine.alarms[0] = (1 shl MachineAlarm.EMPTY_WATER_TANK.code).toByte()
        val rows = activity.findViewById<LinearLayout>(R.id.machines_status_layout)
        waitFor { rows.findViewWithTag<ItemMachineStatus>(MachineAlarm.EMPTY_WATER_TANK.name) != null }
        tap(rows.findViewWithTag<ItemMachineStatus>(MachineAlarm.EMPTY_WATER_TANK.name).binding.statusBtn)
        // the hint reads the alarm's words once
        val hint = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Do you want to fix \"Fill the water tank.\" now?", "Please check: Fill the water tank."),
            listOf(R.id.dialogTitle, R.id.dialogMessage).map { hint.findViewById<TextView>(it).text.toString() })
        assertEquals("locale=it_IT&section=ParagraphList$sku&alarm=${MachineAlarm.EMPTY_WATER_TANK.code}", pageOpenedBy(confirmDialog()))

        tap(activity.findViewById(R.id.settings_container_cl))
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity.findViewById(R.id.water_filter_cl))
        assertEquals("locale=it_IT&section=Maintenance$sku", pageOpenedBy(confirmDialog()))
    }
}
