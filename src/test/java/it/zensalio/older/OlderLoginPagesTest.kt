package it.zensalio.older

import account.LoginScreen
import android.app.Activity
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import home.ScreenWords
import android.graphics.drawable.ColorDrawable
import androidx.test.core.app.ApplicationProvider
import com.mitenia.aylasdk.MiteNia
import it.zensalio.EcamServiceV2
import it.zensalio.EcamService
import it.zensalio.R
import it.zensalio.activities.WelcomeActivity
import it.zensalio.scenes.login.ConfirmRegistrationFragment
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.login.LoginFragment
import it.zensalio.scenes.login.MainLoginFragment
import it.zensalio.scenes.login.SignupFragment
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.start.CoreLauncherTest
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.waitUntil
import standin.tap
import it.zensalio.activities.ConnectionResultActivity
import it.zensalio.ecam.EcamFrame
import java.time.Duration
import android.database.SQLException
import android.os.SystemClock
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import android.widget.Button
import beverages.BeveragesCreateTest
import recipes.RecipeDetailTest
import it.zensalio.ZensaLio
import com.google.android.material.bottomnavigation.BottomNavigationView
import screens.statisticRows
import screens.statisticsShown
import android.content.Intent
import android.widget.ListView
import app.meldenex.WifiMachineTab
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.CloudStandIn
import it.zensalio.widget.dialogs.DialogTwoButtons
import android.util.Base64
import analytics2.MachineManager

/** The older login, as the tutorial leads to it: its default page, then register and login from its buttons, in words (no label key, no blank button or text, every field with a hint). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderLoginPagesTest : ServerTestBase() {
    @get:Rule
    val busErrors = BusErrors()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    /** Register from the default page, then the country from the sheet: the form shows once the country's data is in. */
    private fun registerForm(login: GlobalLoginActivity): View {
        tap(login.findViewById(R.id.btn_register))
        tap(login.findViewById(R.id.language_item))
        tap(login.findViewById(R.id.language_fab_view))
        val form = login.supportFragmentManager.fragments.last().requireView()
        assertTrue(waitUntil(10) { form.findViewById<View>(R.id.input_layout).isShown })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // the form laid out
        return form
    }

    @Test
    fun defaultPageLeadsToRegisterAndLogin() {
        // the machine service answers the login page's bind, as the system does
        OlderConnectServiceTest.bindable(EcamService::class.java)
        val tutorial = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        idle()
        val found = ScreenWords.notWords(tutorial).toMutableList()
        tutorial.findViewById<View>(R.id.btn_skip).performClick()
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java, shadowOf(tutorial).nextStartedActivity).setup().get()
        idle()
        val pages = login.supportFragmentManager
        assertTrue(pages.fragments.last() is MainLoginFragment)
        found += ScreenWords.notWords(login)

        val form = registerForm(login)
        assertTrue(pages.fragments.last() is SignupFragment)
        // an empty form is not sent: Register waits for the fields
        assertFalse(form.findViewById<View>(R.id.btn_register).isEnabled)
        assertTrue(login.findViewById<View>(R.id.language_item).isShown)
        // each field says what it takes; the passwords show as dots
        fun field(id: Int) = form.findViewById<View>(id).findViewById<EditText>(R.id.input)
        assertEquals(listOf("Email", "Password", "Confirm password"),
            listOf(R.id.input_email, R.id.input_password, R.id.input_confirm_password).map { field(it).hint.toString() })
        assertEquals(listOf(false, true, true), listOf(R.id.input_email, R.id.input_password, R.id.input_confirm_password)
            .map { field(it).transformationMethod is PasswordTransformationMethod })
        // the eye beside a password shows it as typed
        form.findViewById<View>(R.id.input_password).findViewById<View>(R.id.img_show).performClick()
        assertFalse(field(R.id.input_password).transformationMethod is PasswordTransformationMethod)
        field(R.id.input_password).setText("short")
        idle()
        // the collapsed country sheet stays below the form's last button
        val register = form.findViewById<View>(R.id.btn_register)
        assertTrue(register.isShown && register.height > 0)
        assertTrue(top(register) + register.height <= top(form.findViewById(R.id.bottom_language_layout)))
        found += ScreenWords.notWords(login)

        login.onBackPressedDispatcher.onBackPressed()
        idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertTrue(pages.fragments.last() is LoginFragment)
        // its header's title reads on the header
        val title = login.findViewById<TextView>(R.id.common_header_title)
        assertEquals("Log in", title.text.toString())
        assertNotEquals((login.findViewById<View>(R.id.includeHeader).background as ColorDrawable).color, title.currentTextColor)
        assertEquals(emptyList<String>(), found)
    }

    /** The older login opened, a new account ([email]) registered on the form Register opens from the default page: the confirmation page shows, in words. */
    private fun register(email: String): GlobalLoginActivity {
        OlderConnectServiceTest.bindable(EcamService::class.java)
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        idle()
        val form = registerForm(login)
        fun type(field: Int, text: String) = form.findViewById<View>(field).findViewById<EditText>(R.id.input).setText(text)
        type(R.id.input_email, email)
        type(R.id.input_password, "Brew!2025")
        type(R.id.input_confirm_password, "Brew!2025")
        tap(form.findViewById(R.id.chk_terms))
        tap(form.findViewById(R.id.btn_register))
        assertTrue(waitUntil(10) { login.supportFragmentManager.fragments.last() is ConfirmRegistrationFragment })
        idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(login))
        return login
    }

    @Test
    fun registeringEndsOnTheConfirmPageWhoseDoneLeadsToLogin() {
        val login = register("older.user@example.com")
        tap(login.findViewById(R.id.btn_done))
        assertTrue(login.supportFragmentManager.fragments.last() is LoginFragment)
    }

    /** The confirmation's X leads back to the default page alone: nothing of the confirmation stays on the screen. */
    @Test
    fun theConfirmationsWayBackShowsTheDefaultPageAlone() {
        val login = register("older.user2@example.com")
        tap(login.findViewById(R.id.close_btn))
        assertEquals(listOf(MainLoginFragment::class.java), login.supportFragmentManager.fragments.map { it.javaClass })
        assertNull(login.findViewById<View>(R.id.btn_done))
        CoreLauncherTest.save(login, 30)
    }

    /** A machine paired and connected from home's card; the sign-in leads on to the older scan, which takes the machine's monitor answers. */
    @Test
    fun wrongPasswordIsRefusedThenSignInOpensTheScan() {
        MiteNia.shutDown()
        val machine = CoffeeMachineStandIn("00:11:22:33:44:98", "D2468001")
        val home = MachineStandInLink.pairFromScreens(ApplicationProvider.getApplicationContext(), machine, "1234", EcamServiceV2::class.java)
        MachineStandInLink.connectFromCard(home.get())
        // the main home's "ready" message closes after its 5 s; the user leaves the main home for the older login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        home.pause().stop().destroy()
        val loginScreen = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup()
        val login = loginScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LoginScreen.submit(login, "ben@example.com", "not-his-password"))
        assertNull(shadowOf(login).peekNextStartedActivity())

        assertTrue(LoginScreen.submit(login, "ben@example.com", "Espresso#7"))
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, next.component?.className)
        assertTrue(login.isFinishing)

        // the scan screen stays up through the machine's next monitor answers
        val scanScreen = Robolectric.buildActivity(ScanActivity::class.java, next).setup()
        val scan = scanScreen.get()
        waitUntil(3, Duration.ofMillis(500)) { false }
        assertFalse(scan.isFinishing)
        CoreLauncherTest.save(scan, 0)
        // the user leaves the scan: neither screen listens to the machine any more
        scanScreen.pause().stop().destroy()
        loginScreen.pause().stop().destroy()
    }

    /**
     * The first run: the tutorial, its sign-in and the scan (the older version's database open), then Epsilon Top paired
     * through the pairing screens: the main version's database saves it with no SQL error, home's statistics read ends
     * (the daily upload follows it), the statistics screen lists its counters, and the machine is listed after a restart.
     */
    @Test
    fun aMachinePairedAfterTheFirstRunsSignInIsSavedAndReadsItsStatistics() {
        OlderConnectServiceTest.freshStart() // the app's process starts: neither version has opened its database
        MiteNia.shutDown()
        OlderConnectServiceTest.bindable(EcamService::class.java)
        SystemClock.setCurrentTimeMillis(Duration.ofDays(2).toMillis()) // the day's upload not made yet
        val tutorial = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        tutorial.get().findViewById<View>(R.id.btn_skip).performClick()
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java, shadowOf(tutorial.get()).nextStartedActivity).setup()
        idle()
        login.get().findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertTrue(LoginScreen.submit(login.get(), "ben@example.com", "Espresso#7"))
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login.get()).peekNextStartedActivity() != null })
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(login.get()).nextStartedActivity).setup()
        idle()
        listOf(scan, login, tutorial).forEach { it.pause().stop().destroy() }

        val machine = CoffeeMachineStandIn("00:11:22:33:44:57", "D1357957")
        mapOf(3000 to 23, 3001 to 15, 115 to 6, 105 to 3, 108 to 2).forEach { (id, value) -> machine.setParameter(id, value) }
        val home = MachineStandInLink.pairFromScreens(ApplicationProvider.getApplicationContext(), machine, "4826", EcamServiceV2::class.java)
        assertTrue(waitUntil(20) { server.uploads().any { it["service"].asString == "saveMachineData.sr" } })
        assertEquals(statisticRows(home.get(), 23, 15, 0, 6, 3, 2), statisticsShown(home.get()))
        assertEquals(emptyList<String>(), ShadowLog.getLogs().filter { it.throwable is SQLException }.map { it.throwable.toString() }.distinct())

        home.pause().stop().destroy()
        OlderConnectServiceTest.freshStart()
        val again = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup()
        again.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        assertTrue(waitUntil(10) { MachineStandInLink.cardOf(again.get(), machine) != null })
        again.pause().stop().destroy()
    }

    /**
     * The first run as a user goes it: the tutorial's Skip, the older login's sign-in (Ben's cloud holding the machines of
     * [cloud]), and the older scan, which finds the machine (both protocols' services answer) and connects it with its PIN,
     * or connects as [inScan] does on the scan screen it is given; the connection result names the machine ([name]) and
     * leads to home, which opens on its machine tab.
     */
    private fun homeFromTheOlderScan(machine: CoffeeMachineStandIn, pin: String, name: String, vararg cloud: AylaDevice,
                                     inScan: (Intent) -> Intent = { OlderConnectServiceTest.connectInScan(machine, pin, it) }): ActivityController<HomeRecipeActivity> {
        OlderConnectServiceTest.freshStart()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
        cloud.forEach { CloudStandIn.addDevice("u-200@gigyaintegration.com", it) }
        machine.setPin(pin.toInt())
        MachineStandInLink.install(ApplicationProvider.getApplicationContext(), machine)
        OlderConnectServiceTest.bindable(EcamService::class.java)
        OlderConnectServiceTest.bindable(EcamServiceV2::class.java)
        val tutorial = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        tap(tutorial.get().findViewById(R.id.btn_skip))
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java, shadowOf(tutorial.get()).nextStartedActivity).setup()
        idle()
        tap(login.get().findViewById(R.id.btn_login))
        assertTrue(LoginScreen.submit(login.get(), "ben@example.com", "Espresso#7"))
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login.get()).peekNextStartedActivity() != null })
        val result = inScan(shadowOf(login.get()).nextStartedActivity)
        listOf(login, tutorial).forEach { it.pause().stop().destroy() }
        val shown = Robolectric.buildActivity(ConnectionResultActivity::class.java, result).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // the result names the machine connected
        assertEquals(name, shown.get().findViewById<TextView>(R.id.machine_name).text.toString())
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, shadowOf(shown.get()).nextStartedActivity).setup()
        shown.pause().stop().destroy()
        tap(home.get().findViewById(R.id.navigation_machine))
        return home
    }

    /** The espresso brewed from the beverages tab by finger: its card, Brew, "Let's brew"; the machine gets one start, and the screen ends on the beverage enjoyed. */
    private fun brewEspresso(home: HomeRecipeActivity, machine: CoffeeMachineStandIn) =
        brewEspresso(home) { machine.received().count { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() } }

    /** The same on a machine of the cloud, which gets its beverage frames as requests. */
    private fun brewEspresso(home: HomeRecipeActivity, machine: AylaDevice) = brewEspresso(home) { WifiMachineTab.sent(machine, 0x82).count { it[1] == 1.toByte() } }

    private fun brewEspresso(home: HomeRecipeActivity, starts: () -> Int) {
        val before = starts()
        tap(home.findViewById(R.id.navigation_beverages))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val brewing = BeveragesCreateTest().brewScreen(home, 1)
        tap(brewing.get().findViewById(R.id.button_brew_1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val letsBrew = ZensaLio.getInstance().appComponent.stringResolver.resolve(home, "lets_brew_text")
        tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { it.window!!.decorView.touchables }.single { (it as? Button)?.text == letsBrew })
        assertTrue("the brew ends on the beverage enjoyed", waitUntil(20, Duration.ofMillis(200)) {
            brewing.get().findViewById<TextView>(R.id.beverageTitle)?.text?.toString() == "Enjoy your Espresso!" })
        assertEquals(before + 1, starts())
        brewing.pause().stop().destroy()
        tap(home.findViewById(R.id.navigation_machine))
        idle()
    }

    /**
     * The first run's older scan connects Alpha 300: the home its connection result opens has the user signed in (its
     * account tab offers Log out), lists the machine on its card, brews its espresso, and brews it again after Disconnect
     * and Connect on the card.
     */
    @Test
    fun theMachineTheOlderScanConnectedIsListedAndBrewsOnTheHomeItOpens() {
        val machine = CoffeeMachineStandIn("00:11:22:33:44:31", "D1234531")
        val home = homeFromTheOlderScan(machine, "4826", "Alpha 300")
        tap(home.get().findViewById(R.id.navigation_account))
        idle()
        assertEquals("Log out", home.get().findViewById<TextView>(R.id.btnLoginLogout).text.toString())
        CoreLauncherTest.save(home.get(), 35)
        tap(home.get().findViewById(R.id.navigation_machine))
        assertTrue("the machine's card shows", waitUntil(10) { MachineStandInLink.cardOf(home.get(), machine) != null })
        CoreLauncherTest.save(home.get(), 32)
        brewEspresso(home.get(), machine)
        MachineStandInLink.connectFromCard(home.get())
        brewEspresso(home.get(), machine)
        home.pause().stop().destroy()
    }

    /** Signed in, the older scan finds Delta Bean, a second-protocol model, whose PIN connects it on the second protocol's service: the connection result leads to home, the machine's monitor read with 0x70, never 0x60; the machine brews from there, and once disconnected is listed once. */
    @Test
    fun aSecondProtocolMachineFoundByTheOlderScanIsConnectedOnItsProtocol() {
        val machine = CoffeeMachineStandIn("00:11:22:33:44:24", "D2468024")
        val home = homeFromTheOlderScan(machine, "2468", "Delta Bean")
        // the machine's monitor is read on while home shows
        val before = machine.received().size
        waitUntil(3, Duration.ofMillis(500)) { false }
        CoreLauncherTest.save(home.get(), 31)
        assertEquals(listOf(0x70), machine.received().map { EcamFrame.id(it) }.filter { it == 0x60 || it == 0x70 }.distinct())
        assertTrue(machine.received().drop(before).any { EcamFrame.id(it) == 0x70 })
        brewEspresso(home.get(), machine)
        // disconnected from its card, the machine is listed once: a recipe step's Beverage settings open from their arrow
        MachineStandInLink.disconnectFromCard(home.get())
        RecipeDetailTest().beverageSettingsOpenAndClose()
        home.pause().stop().destroy()
        // the older scan again: its row names the machine as the first scan did
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup()
        MachineStandInLink.advertise(ApplicationProvider.getApplicationContext(), machine)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("Delta Bean", scan.get().findViewById<ListView>(R.id.machines_list).getChildAt(0).findViewById<TextView>(R.id.ecam_name).text.toString())
        scan.pause().stop().destroy()
    }

    /**
     * The first run signed in as Ben, whose cloud holds Gamma and the Wi-Fi Striker, with Delta Bean in reach: the older scan lists
     * the three by their names; Gamma, picked, is connected through the cloud, and the home its connection result opens lists
     * Gamma connected beside the Striker, brews on Gamma through the cloud, and again after Disconnect and Connect on its card.
     */
    @Test
    fun aCloudMachinePickedInTheOlderScanIsConnectedAndBrewsOnTheHomeItOpens() {
        val delta = CoffeeMachineStandIn("00:11:22:33:44:26", "D2468026")
        val gamma = CloudStandIn.machine("AC000W000000026", "D6789026")
        val striker = CloudStandIn.striker("AC000W000000027", "D5432227")
        val home = homeFromTheOlderScan(delta, "2468", gamma.productName, gamma, striker) { scanIntent ->
            val (scan, rows) = olderScan(scanIntent, delta)
            assertEquals(listOf("Delta Bean", gamma.productName, striker.productName), rows.map { it.findViewById<TextView>(R.id.ecam_name).text.toString() })
            CoreLauncherTest.save(scan.get(), 33)
            tap(rows[1])
            assertTrue(waitUntil(20, Duration.ofMillis(100)) { shadowOf(scan.get()).peekNextStartedActivity() != null })
            shadowOf(scan.get()).nextStartedActivity.also { scan.pause().stop().destroy() }
        }
        assertTrue("Gamma's card offers Disconnect", waitUntil(10) { MachineStandInLink.cards(home.get()).any { it.titleLabel.text == gamma.productName && it.firstButton.text == "Disconnect" } })
        assertTrue("the Striker's card shows", MachineStandInLink.cards(home.get()).any { it.titleLabel.text == striker.productName })
        CoreLauncherTest.save(home.get(), 34)
        brewEspresso(home.get(), gamma)
        MachineStandInLink.connectFromCard(home.get())
        brewEspresso(home.get(), gamma)
        home.pause().stop().destroy()
    }

    /** The older scan [scanIntent] opens, once it has listed [delta] beside the machines of the cloud, and its rows. */
    private fun olderScan(scanIntent: Intent, delta: CoffeeMachineStandIn): Pair<ActivityController<ScanActivity>, List<View>> {
        val scan = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup()
        MachineStandInLink.advertise(ApplicationProvider.getApplicationContext(), delta)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val list = scan.get().findViewById<ListView>(R.id.machines_list)
        return scan to (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A machine of the cloud in standby: its monitor's state 0. */
    private fun inStandby(machine: AylaDevice) = machine.apply {
        val monitor = getProperty("d302_monitor_machine")
        monitor.updateFrom(Base64.encodeToString(Base64.decode(monitor.value.toString(), Base64.NO_WRAP).also { it[19] = 0 }, Base64.NO_WRAP), null, AylaDevice.DataSource.CLOUD)
    }

    /** Gamma's row picked in the older scan, with Gamma in standby: the scan asks whether to turn it on or disconnect; the answer's button. */
    private fun standbyAnswer(scan: ScanActivity, row: View, answer: Int): Button {
        tap(row)
        assertTrue(waitUntil(10, Duration.ofMillis(100)) { (scan.supportFragmentManager.findFragmentByTag("RemoteControlErrorsDialog") as DialogTwoButtons?)?.dialog?.isShowing == true })
        return (scan.supportFragmentManager.findFragmentByTag("RemoteControlErrorsDialog") as DialogTwoButtons).dialog!!.findViewById(answer)
    }

    /**
     * Signed in as Ben with Gamma in standby, the older scan's Gamma row asks to turn it on: Turn on presses its on/off key once through
     * the cloud, the machine wakes, and the home its connection result opens lists Gamma connected and brews on it through the cloud.
     */
    @Test
    fun aCloudMachineInStandbyPickedInTheOlderScanIsTurnedOnThroughTheCloud() {
        val delta = CoffeeMachineStandIn("00:11:22:33:44:28", "D2468028")
        val gamma = inStandby(CloudStandIn.machine("AC000W000000028", "D6789028"))
        val home = homeFromTheOlderScan(delta, "2468", gamma.productName, gamma) { scanIntent ->
            val (scan, rows) = olderScan(scanIntent, delta)
            val turnOn = standbyAnswer(scan.get(), rows[1], R.id.right_btn)
            CoreLauncherTest.save(scan.get(), 36)
            tap(turnOn)
            assertTrue(waitUntil(20, Duration.ofMillis(100)) { shadowOf(scan.get()).peekNextStartedActivity() != null })
            assertEquals(listOf(listOf<Byte>(0, 1)), WifiMachineTab.sent(gamma, 0xAD).map { it.toList() })
            shadowOf(scan.get()).nextStartedActivity.also { scan.pause().stop().destroy() }
        }
        assertTrue("Gamma's card offers Disconnect", waitUntil(10) { MachineStandInLink.cards(home.get()).any { it.titleLabel.text == gamma.productName && it.firstButton.text == "Disconnect" } })
        brewEspresso(home.get(), gamma)
        home.pause().stop().destroy()
    }

    /**
     * The same question's Disconnect: neither version holds a machine connected and the scan's rows stay; Delta Bean picked then is
     * the machine the home lists connected, Gamma beside it not, and brews on it.
     */
    @Test
    fun theStandbyQuestionsDisconnectLeavesNoMachineConnectedAndAMachinePickedThenIsTheOneConnected() {
        val delta = CoffeeMachineStandIn("00:11:22:33:44:29", "D2468029")
        val gamma = inStandby(CloudStandIn.machine("AC000W000000029", "D6789029"))
        val home = homeFromTheOlderScan(delta, "2468", "Delta Bean", gamma) { scanIntent ->
            val (scan, rows) = olderScan(scanIntent, delta)
            tap(standbyAnswer(scan.get(), rows[1], R.id.left_btn))
            idle()
            assertNull(MachineManager.getInstance().connectedMachine)
            assertNull(ZensaLio.getInstance().connectService?.ecamMachine())
            val list = scan.get().findViewById<ListView>(R.id.machines_list)
            assertEquals(listOf("Delta Bean", gamma.productName), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.ecam_name).text.toString() })
            OlderConnectServiceTest.connectInScan(delta, "2468", scan)
        }
        assertTrue("Delta Bean's card offers Disconnect", waitUntil(10) { MachineStandInLink.cards(home.get()).any { it.titleLabel.text == "Delta Bean" && it.firstButton.text == "Disconnect" } })
        assertTrue("Gamma's card offers Connect", MachineStandInLink.cards(home.get()).any { it.titleLabel.text == gamma.productName && it.firstButton.text == "Connect" })
        brewEspresso(home.get(), delta)
        home.pause().stop().destroy()
    }
}
