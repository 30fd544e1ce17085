package it.zensalio.older

import account.LoginScreen
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.webkit.WebView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.theartofdev.edmodo.cropper.CropImage
import home.HomeLabelsTest
import home.ScreenWords
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.activities.ConnectionResultActivity
import app.beverage.BrewStrength
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.ecam.model.RecipeData
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.tabs.MainTab
import it.zensalio.scenes.tabs.beverage.BeverageDetailActivity
import it.zensalio.scenes.tabs.beverage.BeverageDispensingActivity
import it.zensalio.scenes.tabs.beverage.BeverageMainFragment
import it.zensalio.scenes.tabs.beverage.create.GlassSelectionActivity
import it.zensalio.scenes.tabs.beverage.create.IngredientsSelectionActivity
import it.zensalio.scenes.tabs.beverage.create.RecipeSelectionActivity
import it.zensalio.scenes.tabs.beverage.create.RecipeSettingActivity
import it.zensalio.model.BeanSystem
import it.zensalio.scenes.tabs.beanSystem.BeanDetailActivity
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanBlendFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanRoastFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanSummaryFragment
import it.zensalio.widget.CustomTabLayout
import it.zensalio.scenes.tabs.device.DeviceMainFragment
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOffSettingActivity
import it.zensalio.scenes.tabs.device.settingsActivity.AutoOnSettingActivity
import it.zensalio.scenes.tabs.device.settingsActivity.PinInsertActivity
import it.zensalio.scenes.tabs.device.settingsActivity.ShowTimeActivity
import it.zensalio.scenes.tabs.beanSystem.creation.BeanSystemResultActivity
import it.zensalio.scenes.tabs.profile.ChangePasswordActivity
import it.zensalio.scenes.tabs.profile.ProfileActivity
import it.zensalio.start.CoreLauncherTest
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The older home screen on the machine the older scan connected: its tabs, the machine's beverages and profiles, brewing one, in words. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderHomeActivityTest : ServerTestBase() {
    @get:Rule
    val busErrors = BusErrors()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:99", "D1234567")

    @Before
    fun startsFresh() = OlderConnectServiceTest.freshStart()

    @After
    fun endsFresh() = OlderConnectServiceTest.freshStart()

    /** The label keys, blank buttons, "@cstring/" texts and blank texts taking room on the screen and the dialogs showing over it. */
    private fun notWords(activity: android.app.Activity) = (listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }).flatMap { root ->
        fun texts(view: View): List<TextView> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView -> listOf(view)
            else -> emptyList()
        }
        HomeLabelsTest.notWords(root) + texts(root).filter { it.text.contains("@cstring/") }.map { it.text.toString() } +
            texts(root).filter { it !is EditText && it !is android.widget.Button && it.text.isBlank() && it.width > 0 }
                .map { "blank text " + if (it.id == View.NO_ID) "" else it.resources.getResourceEntryName(it.id) }
    }

    /** The screen the older scan opened when it connected the machine. */
    private var connectionResult: android.content.Intent? = null

    /** The older scan connects the machine ([found], its [pin]) and selects it; no screen of the app leads from there to the older home. */
    private fun openHome(found: CoffeeMachineStandIn = machine, pin: String = "5173"): ActivityController<HomeActivity> {
        connectionResult = OlderConnectServiceTest.connectFromOlderScan(found, pin)
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun listsTheMachinesBeveragesAndProfilesAndBrewsOne() {
        val screen = openHome()
        val home = screen.get()
        // the connection result names the machine: its message, name and serial apart, in words
        val result = Robolectric.buildActivity(ConnectionResultActivity::class.java, connectionResult).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = listOf(R.id.connection_result_message, R.id.machine_name, R.id.machine_serial_number).map {
            android.graphics.Rect().also { r -> result.get().findViewById<View>(it).getGlobalVisibleRect(r) }
        }
        assertTrue(shown.toString(), shown.all { !it.isEmpty } && !shown[0].intersect(shown[1]) && !shown[1].intersect(shown[2]) && !shown[0].intersect(shown[2]))
        assertEquals(emptyList<String>(), notWords(result.get()))
        result.pause().stop().destroy()

        // a Bluetooth machine: home, about coffee and the device, no bean tab
        val tabs = home.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(listOf(MainTab.HOME, MainTab.ABOUT_COFFEE, MainTab.DEVICE), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        assertTrue(home.fragment is BeverageMainFragment)

        // the beverages of the machine's profile that the model makes (Alpha 300: two; its custom slots hold none), and the machine's profiles
        val grid = home.findViewById<GridView>(R.id.gridView)
        val listed = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as RecipeData).id }
        assertEquals(listOf(1, 7), listed)
        assertEquals(CoffeeMachineStandIn.PROFILES, home.profiles!!.size())

        // brewing the first: the machine makes it
        val before = machine.received().size
        val tile = grid.adapter.getView(0, null, grid)
        tile.findViewById<View>(R.id.beverage_prepare_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        for (i in 0 until 50) {
            OlderConnectServiceTest.sleepThenIdle()
        }
        // the glass alert first: its OK opens the brewing screen, which has the machine make it
        val found = (notWords(home) + ScreenWords.notWordsInDialogs()).toMutableList()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button).performClick()
        for (i in 0 until 50) {
            OlderConnectServiceTest.sleepThenIdle()
        }
        val brewing = Robolectric.buildActivity(BeverageDispensingActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listed[0], machine.lastBeverage)
        assertEquals(CoffeeMachineStandIn.STATE_BREWING, machine.state)
        // its stop button shows below the progress circle, on the screen
        found += notWords(brewing.get())
        val (circle, stop) = listOf(R.id.beverage_dispensing_progressbar, R.id.stop_btn).map {
            android.graphics.Rect().also { r -> brewing.get().findViewById<View>(it).getGlobalVisibleRect(r) }
        }
        assertTrue("$circle $stop", stop.height() > 0 && stop.top >= circle.bottom && stop.bottom <= brewing.get().window.decorView.height)
        // one tap, one start; the machine's monitor data leads the screen to its completed view
        assertEquals(1, machine.received().drop(before).count { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() })
        assertTrue(standin.waitUntil(15, Duration.ofMillis(200)) { brewing.get().findViewById<View>(R.id.dispensing_inflate_completed).visibility == View.VISIBLE })
        // its end: the beverage's name and the wish read on the screen's ground
        ScreenWords.assertReadsOnItsOwnGround(brewing.get().window.decorView)
        brewing.pause().stop().destroy()

        home.findViewById<View>(R.id.filters_fab_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        found += notWords(home)
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.fragment is DeviceMainFragment)
        found += notWords(home)

        // the device tab's auto-off setting opens its screen
        shadowOf(home).clearNextStartedActivities()
        home.window.decorView.findViewWithTag<View>(20).performClick()
        val autoOff = Robolectric.buildActivity(AutoOffSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        found += notWords(autoOff)
        // the device tab's other settings screens the model offers (auto-on, statistics, show time, coffee type names)
        for (tag in listOf(10, 30, 40, 60)) {
            val tile = home.window.decorView.findViewWithTag<View>(tag) ?: continue
            shadowOf(home).clearNextStartedActivities()
            tile.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(home).nextStartedActivity
            if (next == null) {
                // (a dialog instead, such as the clock not set)
                found += notWords(home)
                continue
            }
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next).setup()
            shadowOf(Looper.getMainLooper()).idle()
            found += notWords(screen.get())
            screen.pause().stop().destroy()
        }
        assertEquals(emptyList<String>(), found)
        screen.pause().stop().destroy()
    }

    /** Delta Bean, a second-protocol model, connected through the older scan and its PIN: its Espresso tile's Brew, touched, has the machine make it to its end, and its details page names its settings in words, its sheet opens by a finger with the coffee in ml, and a coffee and an aroma changed there are saved on the machine. */
    @Test
    fun aSecondProtocolMachineBrewsTheEspressoFromItsTile() {
        val delta = CoffeeMachineStandIn("00:11:22:33:44:78", "D2468078")
        OlderConnectServiceTest.bindable(EcamServiceV2::class.java)
        val screen = openHome(delta, "2468")
        val home = screen.get()
        val grid = home.findViewById<GridView>(R.id.gridView)
        val espresso = (0 until grid.childCount).first { (grid.adapter.getItem(it) as RecipeData).id == 1 }
        val before = delta.received().size
        standin.tap(grid.getChildAt(espresso).findViewById(R.id.beverage_prepare_btn))
        repeat(50) { OlderConnectServiceTest.sleepThenIdle() }
        // the glass alert (not a refusal): its OK opens the brewing screen
        val ok: View? = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button)
        assertTrue("the glass alert shows", ok != null)
        standin.tap(ok!!)
        // the OK starts the brew check again as a task of its own, which reads the machine off the main thread
        standin.waitUntil(10, Duration.ofMillis(100)) { shadowOf(home).peekNextStartedActivity() != null }
        val next = shadowOf(home).nextStartedActivity
        assertEquals(BeverageDispensingActivity::class.java.name, next?.component?.className)
        val brewing = Robolectric.buildActivity(BeverageDispensingActivity::class.java, next).setup()
        assertTrue(standin.waitUntil(15, Duration.ofMillis(200)) { brewing.get().findViewById<View>(R.id.dispensing_inflate_completed).isShown })
        assertEquals("Your beverage is ready.", brewing.get().findViewById<TextView>(R.id.common_header_title).text.toString())
        assertEquals(1, delta.received().drop(before).count { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() })
        assertEquals(1, delta.lastBeverage)
        brewing.pause().stop().destroy()
        // its details page, from the tile's picture, names its settings in words; its sheet, drawn up by a finger from its arrow,
        // reads the coffee as brewed; a coffee and an aroma drawn by a finger and saved reach the machine
        val details = openDetails(home, espresso)
        assertEquals(emptyList<String>(), notWords(details.get()))
        val shown = listOf(R.id.coffee_seekbar_current, R.id.aroma_seekbar_current).map { details.get().findViewById<TextView>(it) }
        assertEquals("40 ml", shown[0].text.toString())
        slide(details.get().findViewById(R.id.coffee_seekbar), 7)
        details.get().findViewById<SeekBar>(R.id.aroma_seekbar).let { slide(it, it.max) }
        val saved = shown.map { it.text.toString() }
        assertEquals(listOf("55 ml", "Extra strong"), saved)
        standin.tap(details.get().findViewById(R.id.customise_fab_confirm))
        assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { delta.recipes[1]?.let { listOf(it[2].toInt(), it[5].toInt()) } == listOf(55, BrewStrength.EXTRA_STRONG.value.toInt()) })
        repeat(20) { OlderConnectServiceTest.sleepThenIdle() }
        details.pause().stop().destroy()
        // opened again, the details show them
        val again = openDetails(home, espresso)
        assertEquals(saved, shown.map { again.get().findViewById<TextView>(it.id).text.toString() })
        again.pause().stop().destroy()
        screen.pause().stop().destroy()
    }

    /** The details page of [home]'s tile at [at], opened from its picture, its sheet drawn up by a finger from its arrow. */
    private fun openDetails(home: HomeActivity, at: Int): ActivityController<BeverageDetailActivity> {
        val grid = home.findViewById<GridView>(R.id.gridView)
        standin.tap(grid.getChildAt(at).findViewById(R.id.beverage_image))
        val details = Robolectric.buildActivity(BeverageDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        repeat(50) { OlderConnectServiceTest.sleepThenIdle() }
        standin.drag(details.get().findViewById(R.id.image_arrow_down), 0f, -details.get().window.decorView.height / 2f)
        return details
    }

    /** The device tab's settings write the auto-off (from its screen turned, and read back when it opens again) and a new PIN to the machine. */
    @Test
    fun deviceSettingsWriteTheAutoOffAndThePinToTheMachine() {
        val screen = openHome()
        val home = screen.get()
        home.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fun openAutoOff(): ActivityController<AutoOffSettingActivity> {
            home.window.decorView.findViewWithTag<View>(20).performClick()
            val autoOff = Robolectric.buildActivity(AutoOffSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return autoOff
        }
        val autoOff = openAutoOff().recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        autoOff.get().findViewById<NumberPicker>(R.id.number_picker).value = 3
        autoOff.get().findViewById<View>(R.id.btn_save).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(autoOff.get().isFinishing)
        autoOff.pause().stop().destroy()
        val again = openAutoOff()
        assertEquals(3, again.get().findViewById<NumberPicker>(R.id.number_picker).value)
        again.pause().stop().destroy()

        // the PIN tile reads the machine's PIN (enabled since the connect): typed, it opens the new PIN's screen; typed twice, it is written
        fun typePin(code: String) {
            val asked = shadowOf(home).nextStartedActivityForResult
            assertEquals(PinInsertActivity::class.java.name, asked.intent.component?.className)
            val pin = Robolectric.buildActivity(PinInsertActivity::class.java, asked.intent).setup()
            for (round in 0 until (if (asked.intent.hasExtra("current_pin_extra")) 1 else 2)) {
                val fields = pin.get().findViewById<LinearLayout>(R.id.pin_input_layout)
                for (i in 0 until 4) {
                    (fields.getChildAt(i) as EditText).setText(code.substring(i, i + 1))
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                if (round == 0 && !pin.get().isFinishing) {
                    assertEquals(emptyList<String>(), notWords(pin.get()))
                }
            }
            assertTrue(pin.get().isFinishing)
            shadowOf(home).receiveResult(asked.intent, shadowOf(pin.get()).resultCode, shadowOf(pin.get()).resultIntent)
            pin.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(home).clearNextStartedActivities()
        home.window.decorView.findViewWithTag<View>(50).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        typePin("5173")
        typePin("2468")
        val written = machine.received().filter { EcamFrame.id(it) == 0x90 }.map { java.nio.ByteBuffer.wrap(EcamFrame.payload(it)) }
            .last { it.getShort(0).toInt() == 210 }
        // (the PIN in the low bits, the high bit of its third byte set: enabled)
        assertEquals(2468 or 0x8000, written.getInt(2))
        screen.pause().stop().destroy()
    }

    /** The device tab's name field takes a new name letter by letter with the keyboard up; the keyboard's Done saves it. */
    @Test
    fun theDeviceTabsNameFieldSavesTheNameTypedOnDone() {
        val screen = openHome()
        val home = screen.get()
        home.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val field = home.findViewById<EditText>(R.id.machine_name_edit)
        val name = field.text.toString() + " Kitchen"
        standin.tap(field)
        val keyboard = shadowOf(home.getSystemService(android.view.inputmethod.InputMethodManager::class.java))
        for (letter in " Kitchen") {
            field.text.append(letter)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(keyboard.isSoftInputVisible)
        }
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(name, home.connectedEcam!!.name)
        screen.pause().stop().destroy()
    }

    /** The device tab opened on [home], and its tile tagged [tag] touched. */
    private fun deviceTile(home: HomeActivity, tag: Int) {
        home.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(home).clearNextStartedActivities()
        standin.tap(home.window.decorView.findViewWithTag(tag))
    }

    /** The device tab's auto-on tile opens its screen, which lists the machine's auto-on time with its switch; its delete takes it off. */
    @Test
    fun theAutoOnScreenOpensWithItsList() {
        val screen = openHome()
        val home = screen.get()
        deviceTile(home, 10)
        // the machine's clock is read twice, two seconds apart: it runs, so the time is set
        for (i in 0 until 50) {
            OlderConnectServiceTest.sleepThenIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val asked = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(AutoOnSettingActivity::class.java.name, asked.component?.className)
        val autoOn = Robolectric.buildActivity(AutoOnSettingActivity::class.java, asked).setup()
        for (i in 0 until 50) {
            OlderConnectServiceTest.sleepThenIdle()
        }
        assertEquals(emptyList<String>(), notWords(autoOn.get()))
        val list = autoOn.get().findViewById<android.widget.ListView>(R.id.autostarts_listview)
        assertTrue(list.childCount > 0)
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.autostart_switch) is androidx.appcompat.widget.SwitchCompat)
        // its delete, touched, takes the time off the list and switches the machine's auto-on off (parameter 63, bit 0 set)
        val before = machine.received().size
        standin.tap(list.getChildAt(0).findViewById(R.id.delete_btn))
        repeat(20) { OlderConnectServiceTest.sleepThenIdle() }
        assertEquals(0, list.adapter.count)
        val written = machine.received().drop(before).filter { EcamFrame.id(it) == 0x90 }.map { java.nio.ByteBuffer.wrap(EcamFrame.payload(it)) }
        assertEquals(listOf(1), written.filter { it.getShort(0).toInt() == 63 }.map { it.getInt(2) and 1 })
        autoOn.pause().stop().destroy()
        screen.pause().stop().destroy()
    }

    /** The device tab's time tile opens its screen: with the automatic time off, the time to set by hand shows; switched on by a finger it hides, and off again it shows. */
    @Test
    fun theTimeScreenShowsTheTimeToSetByHandWhileTheAutomaticTimeIsOff() {
        val screen = openHome()
        val home = screen.get()
        deviceTile(home, 40)
        val time = Robolectric.buildActivity(ShowTimeActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        repeat(20) { OlderConnectServiceTest.sleepThenIdle() }
        CoreLauncherTest.save(time.get(), 30)
        val automatic = time.get().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.setting_toggle)
        val byHand = time.get().findViewById<View>(R.id.set_time_layout)
        val shown = mutableListOf(automatic.isChecked to byHand.isShown)
        repeat(2) {
            standin.tap(automatic)
            shown += automatic.isChecked to byHand.isShown
        }
        assertEquals(listOf(false to true, true to false, false to true), shown)
        time.pause().stop().destroy()
        screen.pause().stop().destroy()
    }

    /** The profile icon opens the profile screen; its app settings page lists its rows, and its language sheet's button opens and closes it, asking to change the language; each page, and the support page's call prompt, in words. */
    @Test
    fun profileIconOpensTheProfileWithItsAppSettings() {
        val home = openHome().get()
        home.findViewById<View>(R.id.current_profile_icon).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, next.component?.className)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = profile.findViewById<ViewGroup>(R.id.app_settings_list)
        assertEquals(3, rows.childCount)
        assertTrue(rows.getChildAt(0).findViewById<TextView>(R.id.title).text.isNotEmpty())
        CoreLauncherTest.save(profile, 1)
        standin.tap(profile.findViewById(R.id.language_fab_view))
        CoreLauncherTest.save(profile, 4)
        standin.tap(profile.findViewById(R.id.language_fab_view))
        assertEquals("OK", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_btn).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        // each tab's name breaks, if at all, between its words
        val names = (0 until 4).map { profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabName) }
        assertEquals(emptyList<String>(), names.filter { n -> (0 until n.layout.lineCount - 1).any { n.text[n.layout.getLineEnd(it) - 1] != ' ' } }.map { it.text.toString() })
        val found = mutableListOf<String>()
        for (page in 0 until 4) {
            profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(page)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            found += notWords(profile)
        }
        profile.findViewById<View>(R.id.layout_service_number).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        found += notWords(profile)
        assertEquals(emptyList<String>(), found)
    }

    /** Home rebuilt by a turn of the phone: its profile icon, touched, opens the profile from the new screen. */
    @Test
    fun afterATurnTheProfileIconStillOpensTheProfile() {
        val home = openHome().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        standin.tap(home.findViewById(R.id.current_profile_icon))
        assertEquals(ProfileActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    /** The profile screen rebuilt after Android ended the app in the background: its app settings page lists its rows. */
    @Test
    fun theProfileRestoredAfterTheAppWasEndedListsItsAppSettings() {
        val home = openHome().get()
        standin.tap(home.findViewById(R.id.current_profile_icon))
        val intent = shadowOf(home).nextStartedActivity
        val saved = android.os.Bundle()
        Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().pause().saveInstanceState(saved).stop().destroy()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup(saved).get()
        standin.tap(profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(2)!!.view)
        assertEquals(3, profile.findViewById<ViewGroup>(R.id.app_settings_list).childCount)
    }

    /** The Profiles page: a profile's picture, touched, opens its editor in words (its name as the machine's list shows it); a new name typed there and saved is written to the machine, which closes the editor and the list shows it. */
    @Test
    fun aProfilesPictureOpensItsEditorInWordsAndItsNewNameIsWritten() {
        val home = openHome().get()
        standin.tap(home.findViewById(R.id.current_profile_icon))
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val first = profile.findViewById<ListView>(R.id.listAnswer).getChildAt(0)
        standin.tap(first.findViewById(R.id.image))
        val editor = ShadowDialog.getLatestDialog()
        assertTrue(editor.isShowing)
        CoreLauncherTest.save(profile, 2)
        val name = editor.findViewById<EditText>(R.id.profile_name_edit)
        assertEquals(listOf("Edit profile", "Profile 1", "9/9", "Save"),
            listOf(R.id.dialog_title, R.id.profile_name_edit, R.id.nameLength, R.id.dialog_btn).map { editor.findViewById<TextView>(it).text.toString() })
        assertEquals(first.findViewById<TextView>(R.id.choice).text.toString(), name.text.toString())
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        // from the top down: the close button, the title, the name with its counter, the icon, Save
        val tops = listOf(R.id.close_btn, R.id.dialog_title, R.id.profile_name_edit, R.id.nameLength, R.id.pager_container, R.id.dialog_btn)
            .map { IntArray(2).apply { editor.findViewById<View>(it).getLocationInWindow(this) }[1] }
        assertTrue(tops.toString(), tops.zipWithNext().all { (above, below) -> above < below })
        name.text!!.clear()
        name.text!!.append("Marco")
        standin.tap(editor.findViewById(R.id.dialog_btn))
        assertTrue(standin.waitUntil(10, Duration.ofMillis(100)) { machine.profileNames[1] == "Marco" })
        // the machine's answer closes the editor with its message, and the list behind it shows the new name
        assertTrue(standin.waitUntil(5, Duration.ofMillis(100)) { !editor.isShowing })
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        CoreLauncherTest.save(profile, 3)
        assertEquals("Marco", profile.findViewById<ListView>(R.id.listAnswer).getChildAt(0).findViewById<TextView>(R.id.choice).text.toString())
    }

    /** Signed in at the older login: the profile's account tab shows the user's e-mail, name and country; its change password refuses a wrong current password and saves a new one. */
    @Test
    fun signedInTheAccountTabShowsTheUserAndChangesThePassword() {
        machine.setPin(5173)
        MachineStandInLink.install(ZensaLio.getInstance(), machine)
        OlderConnectServiceTest.bindable(EcamService::class.java)
        val loginScreen = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup()
        val login = loginScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LoginScreen.submit(login, "anna@example.com", "Coffee!2024"))
        assertTrue(standin.waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
        OlderConnectServiceTest.connectInScan(machine, "5173", shadowOf(login).nextStartedActivity)
        loginScreen.pause().stop().destroy()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.current_profile_icon).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
        val shown = listOf(R.id.email_address, R.id.account_name, R.id.country_name).map { profile.findViewById<TextView>(it) }
        assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { shown[0].text.isNotEmpty() })
        assertEquals(listOf("anna@example.com", "Anna", "IT"), shown.map { it.text.toString() })
        val found = ScreenWords.notWords(generateSequence(shown[0] as View) { it.parent as? View }.first { it.parent is androidx.viewpager.widget.ViewPager }).toMutableList()

        // its fields, each named and masked: current, new and repeated password, Save below them and shut until they are filled
        profile.findViewById<View>(R.id.btn_change_password).performClick()
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fields = listOf(R.id.input_old_password, R.id.input_new_password, R.id.input_confirm_password).map { change.findViewById<View>(it).findViewById<EditText>(R.id.input) }
        assertEquals(listOf("Current password", "New password", "Confirm password"), fields.map { it.hint.toString() })
        assertTrue(fields.all { it.transformationMethod is PasswordTransformationMethod })
        val save = change.findViewById<View>(R.id.confirm_change_password)
        val tops = (fields + save).map { IntArray(2).also { at -> it.getLocationOnScreen(at) }[1] }
        assertEquals(tops.sorted().distinct(), tops)
        assertFalse(save.isEnabled)
        found += ScreenWords.notWords(change)
        for ((current, title) in listOf("Not-hers#1" to "Password not changed", "Coffee!2024" to "Password changed")) {
            fields[0].setText(current)
            fields[1].setText("Latte#2025")
            fields[2].setText("Latte#2025")
            save.performClick()
            assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text.toString() == title } })
            found += ScreenWords.notWordsInDialogs()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(change.isFinishing)
        assertEquals(emptyList<String>(), found)
    }

    /** From the demo, the Account tab's "Log in" signs the user in; the scan lists their machine, which pairs with its PIN. */
    @Test
    fun fromTheDemoASignedInUserPairsTheirMachine() {
        machine.setPin(5173)
        MachineStandInLink.install(ZensaLio.getInstance(), machine)
        OlderConnectServiceTest.bindable(EcamService::class.java)
        val first = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        first.findViewById<View>(R.id.btn_demo).performClick()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.current_profile_icon).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<View>(R.id.btn_login).performClick()
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LoginScreen.submit(login, "anna@example.com", "Coffee!2024"))
        assertTrue(standin.waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
        val result = OlderConnectServiceTest.connectInScan(machine, "5173", shadowOf(login).nextStartedActivity)
        assertEquals(ConnectionResultActivity::class.java.name, result.component?.className)
        assertEquals(machine.address, result.getStringExtra("ecam_machine_address_extra"))
    }

    /** The bean result with the tips the bean flavour step hands it (the step's screen, NewBeanActivity, is not reached here): its title on its header, its texts and button in words. */
    @Test
    fun theBeanResultShowsItsTipsInWords() {
        val intent = android.content.Intent(ZensaLio.getInstance(), BeanSystemResultActivity::class.java)
            .putExtra("bean_setting_1", "Light and mild").putExtra("bean_setting_2", "A finer grind brings out the fruity notes.").putExtra("1", 3)
        val screen = Robolectric.buildActivity(BeanSystemResultActivity::class.java, intent).setup()
        val result = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = result.findViewById<TextView>(R.id.common_header_title)
        assertEquals("Your beans", title.text.toString())
        assertTrue(((title.parent as View).background as android.graphics.drawable.ColorDrawable).color != title.currentTextColor)
        assertEquals(emptyList<String>(), ScreenWords.notWords(result))
        result.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(result.isFinishing)
        screen.pause().stop().destroy()
    }

    /** The bean detail, as the bean tab opens it for one of the machine's beans: a touch on its picture button starts the cropper for a new photo. */
    @Test
    fun theBeanDetailsPictureButtonStartsTheCropper() {
        openHome()
        val bean = BeanSystem(1, "House blend", null, true, false, 3f, 1, 2, 200)
        val screen = Robolectric.buildActivity(BeanDetailActivity::class.java, BeanDetailActivity.newIntent(ZensaLio.getInstance(), bean)).setup()
        standin.tap(screen.get().findViewById(R.id.bean_update_picture))
        val crop = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode)
        assertEquals(com.canhub.cropper.CropImageActivity::class.java.name, crop.intent.component?.className)
        screen.pause().stop().destroy()
    }

    /** A beverage tile's picture opens the beverage's details, its customisation sliders set up; a custom one's sheet holds the coffee and milk order, and its delete, confirmed, frees its slot on the machine and takes it off home's list; a standard one, never changed, offers no Reset, its coffee, aroma and temperature sliders drawn by a finger show their values, saved they reach the machine and opens again with it, and its Reset, confirmed, gives the model's coffee back with no error. */
    @Test
    fun beverageDetailsOpenWithTheirSliders() {
        // the machine holds a custom beverage from before: coffee 60, milk 43, its name in the first custom name slot
        machine.recipes[19] = byteArrayOf(19, 0, 60, 0, 43, 3, 0)
        machine.customNames[1] = "Morning"
        val homeScreen = openHome()
        val home = homeScreen.get()
        val grid = home.findViewById<GridView>(R.id.gridView)
        // the custom beverage's details first (the machine's temperature is read then): its sheet, dragged open, shows the coffee
        // and milk order once, in words
        val custom = (0 until grid.adapter.count).indexOfFirst { (grid.adapter.getItem(it) as RecipeData).id == 19 }
        grid.adapter.getView(custom, null, grid).findViewById<View>(R.id.beverage_image).performClick()
        homeScreen.pause()
        val morning = Robolectric.buildActivity(BeverageDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        for (i in 0 until 50) {
            OlderConnectServiceTest.sleepThenIdle()
        }
        // the sheet, collapsed, shows the beverage's summary on the screen: its coffee and milk
        val summary = morning.get().findViewById<GridView>(R.id.gridviewBeverageDetails)
        val items = (0 until summary.childCount).map { summary.getChildAt(it).findViewById<TextView>(R.id.beverage_detail_item_name) }
        CoreLauncherTest.save(morning.get(), 9)
        assertTrue(items.map { it.text }.toString(), items.map { it.text.toString() }.containsAll(listOf("Coffee", "Milk")) &&
            items.all { it.getGlobalVisibleRect(android.graphics.Rect()) } && generateSequence(summary as View) { it.parent as? View }.all { it.alpha > 0f })
        // the sheet's arrow shows above it
        val arrow = morning.get().findViewById<android.widget.ImageView>(R.id.image_arrow_down)
        assertTrue("${arrow.width}x${arrow.height}", arrow.isShown && arrow.width > 0 && arrow.height > 0)
        val sheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(morning.get().findViewById<View>(R.id.linearLayout_customise))
        sheet.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        shadowOf(Looper.getMainLooper()).idle()
        // the coffee and milk sliders, each under its title
        val titles = listOf(R.id.coffee_layout, R.id.milk_layout).map { morning.get().findViewById<ViewGroup>(it).getChildAt(0) }
        assertEquals(listOf("Coffee", "Milk"), titles.map { (it as? TextView)?.text.toString() })
        val rows = morning.get().findViewById<ViewGroup>(R.id.parametersLayout)
        assertEquals(1, rows.childCount)
        assertTrue(rows.findViewById<View>(R.id.param_switch).isShown)
        assertEquals(emptyList<String>(), ScreenWords.notWords(morning.get()))
        // the sheet down again, its delete, touched, asks in words; confirmed, the machine gets the custom slot blank and the details
        // close with no error; back on home the beverage is listed no more, and "Create new" takes its slot again
        sheet.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
        standin.tap(morning.get().findViewById(R.id.beverage_delete))
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn))
        assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { morning.get().isFinishing })
        assertEquals(listOf<Byte>(0, 0, 0, 0), machine.recipes[19]!!.copyOfRange(1, 5).toList())
        assertEquals(0, ShadowToast.shownToastCount())
        morning.pause().stop().destroy()
        homeScreen.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 7), (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as RecipeData).id })
        home.findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        standin.tap(home.findViewById(R.id.create_new_one_layout))
        assertEquals(19, shadowOf(home).nextStartedActivityForResult.intent.getParcelableExtra<RecipeData>("recipee_data_extra")!!.id)
        home.findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()

        // then a standard one's, the espresso, never changed: its sheet, drawn up by a finger, offers no Reset
        fun openEspresso(): ActivityController<BeverageDetailActivity> {
            homeScreen.pause()
            grid.adapter.getView(0, null, grid).findViewById<View>(R.id.beverage_image).performClick()
            val next = shadowOf(home).nextStartedActivity
            assertEquals(BeverageDetailActivity::class.java.name, next.component?.className)
            val screen = Robolectric.buildActivity(BeverageDetailActivity::class.java, next).setup()
            repeat(50) { OlderConnectServiceTest.sleepThenIdle() }
            standin.drag(screen.get().findViewById(R.id.image_arrow_down), 0f, -screen.get().window.decorView.height / 2f)
            return screen
        }
        val screen = openEspresso()
        val detail = screen.get()
        val coffee = detail.findViewById<SeekBar>(R.id.coffee_seekbar)
        val coffeeShown = detail.findViewById<TextView>(R.id.coffee_seekbar_current)
        CoreLauncherTest.save(detail, 2)
        assertEquals(emptyList<String>(), notWords(detail))
        assertEquals("20 ml", coffeeShown.text.toString())
        assertFalse(detail.findViewById<View>(R.id.beverage_reset).isShown)
        // its coffee drawn by a finger from 20 to 35 ml (5 ml a step from 10): the value beside the slider follows it; saved, the
        // machine gets it (in half millilitres)
        slide(coffee, 5)
        assertEquals("35 ml", coffeeShown.text.toString())
        // its aroma and temperature, each under its title, drawn by a finger: the value under each follows it; saved, the machine gets
        // them with the coffee (their last stops: extra strong, very high)
        assertEquals(listOf("Flavour", "Temperature"), listOf(R.id.aroma_layout, R.id.temp_layout).map { (detail.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text.toString() })
        listOf(R.id.aroma_seekbar, R.id.temp_seekbar).map { detail.findViewById<SeekBar>(it) }.forEach { slide(it, it.max) }
        assertEquals(listOf("Extra strong", "Very high"), listOf(R.id.aroma_seekbar_current, R.id.temp_seekbar_current).map { detail.findViewById<TextView>(it).text.toString() })
        CoreLauncherTest.save(detail, 11)
        standin.tap(detail.findViewById(R.id.customise_fab_confirm))
        assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { coffeeWritten(1) == 70 })
        assertEquals(listOf(BrewStrength.EXTRA_STRONG.value.toInt(), Temperature.VERY_HIGH.code), machine.recipes[1]!!.let { listOf(it[5].toInt(), it[7].toInt()) })
        repeat(20) { OlderConnectServiceTest.sleepThenIdle() }
        // the user leaves the details: the screen stops listening to the machine
        screen.pause().stop().destroy()
        homeScreen.resume()
        // opened again, the details show the coffee saved and offer Reset, which asks in words; confirmed, the machine gets the
        // model's coffee back, with no error, and Reset goes
        val again = openEspresso()
        assertEquals("35 ml", again.get().findViewById<TextView>(R.id.coffee_seekbar_current).text.toString())
        standin.tap(again.get().findViewById(R.id.beverage_reset))
        CoreLauncherTest.save(again.get(), 10)
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn))
        assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { coffeeWritten(1) == 40 })
        repeat(50) { OlderConnectServiceTest.sleepThenIdle() }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, again.get().findViewById<View>(R.id.beverage_reset).visibility)
        again.pause().stop().destroy()
    }

    /** The coffee quantity of the recipe [id] the machine holds, if it was written. */
    private fun coffeeWritten(id: Int) = machine.recipes[id]?.let { ((it[1].toInt() and 0xFF) shl 8) or (it[2].toInt() and 0xFF) }

    /** A finger put on [slider]'s thumb and drawn along its track to [progress]. */
    private fun slide(slider: SeekBar, progress: Int) = standin.slide(slider, progress - slider.progress)

    /** Create new's coffee panel, opened, takes a finger on an empty spot of it (beside its "10 ml", over the Coffee button under the panel): it stays open, its confirm on the screen. */
    @Test
    fun theOpenIngredientPanelTakesATouchOnAnEmptySpot() {
        val home = openHome().get()
        // (home's tiles: their Brew buttons)
        CoreLauncherTest.save(home, 14)
        home.findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
        standin.tap(home.findViewById(R.id.create_new_one_layout))
        val glass = Robolectric.buildActivity(GlassSelectionActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        standin.tap(glass.findViewById(R.id.proceed_btn))
        val ingredients = Robolectric.buildActivity(IngredientsSelectionActivity::class.java, shadowOf(glass).nextStartedActivityForResult.intent).setup().get()
        standin.tap(ingredients.findViewById(R.id.add_coffee))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val value = ingredients.findViewById<TextView>(R.id.coffee_seekbar_current)
        standin.tap(value, value.width + 8f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        CoreLauncherTest.save(ingredients, 12)
        val panel = com.google.android.material.bottomsheet.BottomSheetBehavior.from(ingredients.findViewById<View>(R.id.layout_settings))
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED, panel.state)
        assertTrue(ingredients.findViewById<View>(R.id.customise_fab_confirm).getGlobalVisibleRect(android.graphics.Rect()))
    }

    /** "Create new" on the beverages tab: a glass, coffee (its aroma and temperature drawn by a finger) and milk (the coffee edited, the milk deleted and added again, their order swapped), a name; the machine holds the recipe in its first free custom slot, home lists it; a second and a third the same. */
    @Test
    fun createsANewCustomBeverageOnTheMachine() = createsANewCustomBeverage(machine, "5173", 19, listOf(60, 43))

    /** The same on Delta Bean, a second-protocol model: its first custom slot is 230, its coffee in ml. */
    @Test
    fun createsANewCustomBeverageOnDeltaBean() {
        OlderConnectServiceTest.bindable(EcamServiceV2::class.java)
        createsANewCustomBeverage(CoffeeMachineStandIn("00:11:22:33:44:78", "D2468078"), "2468", 230, listOf(40, 43))
    }

    /** Create new on [machine] (its [pin]), the new beverage in its custom [slot], written with the coffee and milk [written]. */
    private fun createsANewCustomBeverage(machine: CoffeeMachineStandIn, pin: String, slot: Int, written: List<Int>) {
        val screen = openHome(machine, pin)
        // a second and a third go to the next custom slots, their names to the next name slots, and are each offered a custom beverage's name too
        for ((nth, name) in listOf("Morning", "Siesta", "Pausa").withIndex()) {
            createsOne(screen, machine, slot + nth, nth + 1, name, written)
        }
        screen.pause().stop().destroy()
    }

    /** One Create new from [screen]'s beverages tab, named [name]: the machine holds it in [slot], its name in [nameSlot]. */
    private fun createsOne(screen: ActivityController<HomeActivity>, machine: CoffeeMachineStandIn, slot: Int, nameSlot: Int, name: String, written: List<Int>) {
        val home = screen.get()
        home.findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        standin.tap(home.findViewById(R.id.create_new_one_layout))
        // home goes under the creation's screens, and comes back when they close
        screen.pause()
        val glass = Robolectric.buildActivity(GlassSelectionActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        CoreLauncherTest.save(glass.get(), 3)
        standin.tap(glass.get().findViewById(R.id.proceed_btn))
        val toIngredients = shadowOf(glass.get()).nextStartedActivityForResult.intent
        val ingredients = Robolectric.buildActivity(IngredientsSelectionActivity::class.java, toIngredients).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // no ingredient yet: no next step
        assertTrue(!ingredients.get().findViewById<View>(R.id.proceed_btn).isEnabled)
        // coffee, then milk, each panel opened by a touch on its button, set on its slider and confirmed
        // (each panel slides up, and away once confirmed)
        fun setOnItsPanel(opener: View, slider: Int, progress: Int, also: () -> Unit = {}) {
            standin.tap(opener)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ingredients.get().findViewById<SeekBar>(slider).progress = progress
            also()
            standin.tap(ingredients.get().findViewById(R.id.customise_fab_confirm))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        setOnItsPanel(ingredients.get().findViewById(R.id.add_coffee), R.id.coffee_seekbar, 2) {
            // its aroma and temperature drawn by a finger: the value under each follows it
            slide(ingredients.get().findViewById(R.id.aroma_seekbar), 4)
            slide(ingredients.get().findViewById(R.id.temp_seekbar), 3)
            assertEquals(listOf("Extra strong", "Very high"), listOf(R.id.aroma_seekbar_current, R.id.temp_seekbar_current).map { ingredients.get().findViewById<TextView>(it).text.toString() })
            // (a second-protocol machine's temperature goes for all its beverages: it says so, confirmed)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { standin.tap(it.findViewById(R.id.dialog_button)) }
        }
        setOnItsPanel(ingredients.get().findViewById(R.id.add_milk), R.id.milk_seekbar, 4)
        // the coffee row's edit sets its coffee anew; the milk row's delete takes the milk off, and it is added again
        val list = ingredients.get().findViewById<RecyclerView>(R.id.ingredients_list)
        fun row(at: Int) = list.findViewHolderForAdapterPosition(at)!!.itemView
        setOnItsPanel(row(0).findViewById(R.id.btn_edit), R.id.coffee_seekbar, 4)
        standin.tap(row(1).findViewById(R.id.btn_delete))
        assertEquals(1, list.adapter!!.itemCount)
        setOnItsPanel(ingredients.get().findViewById(R.id.add_milk), R.id.milk_seekbar, 4)
        CoreLauncherTest.save(ingredients.get(), 4)
        standin.tap(ingredients.get().findViewById(R.id.proceed_btn))
        shadowOf(Looper.getMainLooper()).idle()
        // which goes first: coffee, swapped by a touch for milk first, so the recipe is not inverted
        val order = ShadowDialog.getLatestDialog()
        standin.tap(order.findViewById(R.id.swap_button))
        standin.tap(order.findViewById(R.id.dialog_btn))
        shadowOf(Looper.getMainLooper()).idle()
        val toSettings = shadowOf(ingredients.get()).nextStartedActivityForResult.intent
        assertFalse(toSettings.getParcelableExtra<RecipeData>("recipee_data_extra")!!.isInversion)
        val settings = Robolectric.buildActivity(RecipeSettingActivity::class.java, toSettings).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // the name field offers the default name in words
        assertEquals(emptyList<String>(), ScreenWords.notWords(settings.get()))
        assertEquals("My drink", settings.get().findViewById<EditText>(R.id.insert_name_edit).text.toString())
        // a name the machine does not take is refused, in words
        settings.get().findViewById<EditText>(R.id.insert_name_edit).setText("Morning, early")
        standin.tap(settings.get().findViewById(R.id.proceed_btn))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn))
        // (Save takes a tap again after its 2 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        settings.get().findViewById<EditText>(R.id.insert_name_edit).setText(name)
        CoreLauncherTest.save(settings.get(), 5)
        standin.tap(settings.get().findViewById(R.id.proceed_btn))
        for (i in 0 until 100) {
            OlderConnectServiceTest.sleepThenIdle()
        }
        // the machine holds the recipe in its custom slot (19 first on the first protocol: its coffee and milk as the sliders
        // set them, from their minimums 20 and 3), its name in its custom name slot; the app ends on the new beverage's details
        val recipe = java.nio.ByteBuffer.wrap(machine.recipes[slot]!!)
        assertEquals(written, listOf(recipe.getShort(1).toInt(), recipe.getShort(3).toInt()))
        assertEquals(name, machine.customNames[nameSlot])
        val details = shadowOf(settings.get()).nextStartedActivity
        assertEquals(BeverageDetailActivity::class.java.name, details.component?.className)
        // the saved result closes the settings, ingredients and glass screens in turn
        for ((done, under, asked) in listOf(Triple(settings.get(), ingredients.get(), toSettings), Triple(ingredients.get(), glass.get(), toIngredients))) {
            assertTrue(done.isFinishing)
            shadowOf(under).receiveResult(asked, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        }
        assertTrue(glass.get().isFinishing)
        val detail = Robolectric.buildActivity(BeverageDetailActivity::class.java, details).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(name, detail.get().findViewById<TextView>(R.id.beverage_name).text.toString())
        // its details name the coffee and the milk saved
        val rows = detail.get().findViewById<GridView>(R.id.gridviewBeverageDetails)
        val shown = (0 until rows.adapter.count).map { rows.adapter.getView(it, null, rows).findViewById<TextView>(R.id.beverage_detail_item_name).text.toString() }
        assertTrue(shown.toString(), shown.containsAll(listOf("Coffee", "Milk")))
        CoreLauncherTest.save(detail.get(), 6)
        for (closed in listOf(detail, settings, ingredients, glass)) {
            closed.pause().stop().destroy()
        }
        screen.resume()

        home.findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = home.findViewById<GridView>(R.id.gridView)
        val names = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as RecipeData).name }
        assertTrue(names.toString(), name in names)
        // brewed from its tile (the milk carafe in), the machine starts it with the coffee and milk saved
        machine.switches[1] = 1
        val before = machine.received().size
        grid.setSelection(names.indexOf(name))
        shadowOf(Looper.getMainLooper()).idle()
        standin.tap(grid.getChildAt(names.indexOf(name) - grid.firstVisiblePosition).findViewById(R.id.beverage_prepare_btn))
        repeat(50) { OlderConnectServiceTest.sleepThenIdle() }
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button))
        shadowOf(Looper.getMainLooper()).idle()
        val brewing = Robolectric.buildActivity(BeverageDispensingActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        assertTrue(standin.waitUntil(10, Duration.ofMillis(200)) { machine.received().drop(before).any { EcamFrame.id(it) == 0x82 } })
        val start = java.nio.ByteBuffer.wrap(EcamFrame.payload(machine.received().drop(before).first { EcamFrame.id(it) == 0x82 }))
        assertEquals(listOf(slot) + written, listOf(start.get(0).toInt() and 0xFF, start.getShort(2).toInt(), start.getShort(4).toInt()))
        assertEquals(1, machine.received().drop(before).count { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() })
        brewing.pause().stop().destroy()
    }

    @Test
    fun theLoginsDemoLinkOpensTheHomeOnTheDemoMachine() {
        OlderConnectServiceTest.bindable(EcamService::class.java)
        val loginScreen = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup()
        val login = loginScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.btn_demo).performClick()
        val screen = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        val home = screen.get()
        shadowOf(Looper.getMainLooper()).idle()

        // every tab, on the service's offline machine with its default beverages, its header naming it
        val tabs = home.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(MainTab.values().toList(), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        val headers = (tabs.tabCount - 1 downTo 0).map {
            tabs.getTabAt(it)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            home.findViewById<TextView>(R.id.toolbar_title).text.toString()
        }
        assertEquals(listOf("Machine", "About coffee", "Bean system", "Beverages"), headers)
        assertEquals("offline_ecam_address", home.connectedEcam!!.address)
        assertTrue(home.findViewById<GridView>(R.id.gridView).adapter.count > 0)
        // "From an existing beverage" offers the demo machine's beverages that a custom one can start from
        home.findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.create_from_existing_layout).performClick()
        val toSelection = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(RecipeSelectionActivity::class.java.name, toSelection.component?.className)
        assertEquals(listOf(1, 7), toSelection.getParcelableArrayListExtra<RecipeData>("recipes_data_extra")!!.map { it.id })
        val selection = Robolectric.buildActivity(RecipeSelectionActivity::class.java, toSelection).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(selection.get()))
        selection.pause().stop().destroy()
        // the bean tab opens on the machine's bean systems
        tabs.getTabAt(MainTab.values().indexOf(MainTab.BEAN))!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(home.fragment is it.zensalio.scenes.tabs.beanSystem.BeanMainFragment)
        assertTrue(home.findViewById<View>(R.id.beansystem_list) != null)
        // its assistant's buttons, help and close, show their images
        val fabs = listOf(R.id.bs_assistant_fab_button, R.id.bs_assistant_fab_view).map { home.findViewById<FloatingActionButton>(it) }
        assertEquals(emptyList<String>(), fabs.filter { it.drawable == null }.map { home.resources.getResourceEntryName(it.id) })
        // its help opens the assistant on a background of its own, over the tabs
        fabs[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val back = home.findViewById<View>(R.id.bottom_bs_assistant_layout).background as? android.graphics.drawable.ColorDrawable
        assertTrue("$back", back != null && back.alpha == 255 && back.color != home.findViewById<TextView>(R.id.bs_assistant_title).currentTextColor)
        fabs[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // its tabs and page show words: the about-coffee tab its name, the start button its action
        assertEquals(emptyList<String>(), ScreenWords.notWords(home.fragment!!.requireView()))
        // "Identify your beans" goes from its first step (the blend) through the roast level and a name to the result, in words
        home.findViewById<View>(R.id.btn_beansystem_start).performClick()
        val beans = Robolectric.buildActivity(NewBeanActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val step = { beans.get().supportFragmentManager.findFragmentById(R.id.new_bean_fragment_container)!! }
        assertTrue(step() is BeanBlendFragment)
        val found = ScreenWords.notWords(beans.get()).toMutableList()
        // the step's help button opens the assistant on the blend, in words; its close button closes it
        beans.get().findViewById<View>(R.id.bs_assistant_fab_button2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        CoreLauncherTest.save(beans.get(), 8)
        found += ScreenWords.notWords(beans.get())
        beans.get().findViewById<View>(R.id.bs_assistant_fab_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // closed, no part of it stays over Next
        val (panel, proceed) = listOf(R.id.bottom_bs_assistant_layout, R.id.proceed_btn)
            .map { id -> android.graphics.Rect().also { r -> if (!beans.get().findViewById<View>(id).getGlobalVisibleRect(r)) r.setEmpty() } }
        assertTrue("$panel $proceed", !proceed.isEmpty && !android.graphics.Rect.intersects(panel, proceed))
        for (next in listOf(BeanRoastFragment::class.java, BeanSummaryFragment::class.java)) {
            // Next takes a tap once the step's answers are listed
            val answers = step().requireView().findViewById<ListView>(R.id.listAnswer)
            assertTrue(standin.waitUntil(10, Duration.ofMillis(100)) { beans.get().findViewById<View>(R.id.proceed_btn).isEnabled })
            answers.adapter.getView(0, null, answers).findViewById<View>(R.id.radio_btn).performClick()
            beans.get().findViewById<View>(R.id.proceed_btn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(step().toString(), next.isInstance(step()))
            found += ScreenWords.notWords(beans.get())
        }
        step().requireView().findViewById<EditText>(R.id.insert_name_edit).setText("House blend")
        shadowOf(beans.get()).clearNextStartedActivities()
        beans.get().findViewById<View>(R.id.proceed_btn).performClick()
        assertTrue(standin.waitUntil(10, Duration.ofMillis(100)) { shadowOf(beans.get()).peekNextStartedActivity() != null })
        val result = Robolectric.buildActivity(BeanSystemResultActivity::class.java, shadowOf(beans.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        CoreLauncherTest.save(result.get(), 7)
        val roast = result.get().findViewById<TextView>(R.id.answer_2)
        assertEquals("Roast level: Mild", roast.text.toString())
        assertTrue(roast.getGlobalVisibleRect(android.graphics.Rect()))
        found += notWords(result.get())
        assertEquals(emptyList<String>(), found)
        result.pause().stop().destroy()
        beans.pause().stop().destroy()
        // "About coffee" loads the academy page the server serves
        tabs.getTabAt(MainTab.values().indexOf(MainTab.ABOUT_COFFEE))!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(home.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertTrue(page, page.startsWith(server.url() + "/"))
        assertTrue(java.net.URL(page).readText().contains("Coffee academy"))
        screen.pause().stop().destroy()
        loginScreen.pause().stop().destroy()
    }
}
