package app.meldenex

import beverages.card
import beverages.openSheet
import beverages.slide
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.account.FavoritesBeveragesFragment
import app.beverage.list.BeverageListAdapter
import app.beverage.list.BeverageParamsAdapter
import app.ui.binding.BeverageSetDetailItemBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import params.MilkIngredient
import params.ParamType
import standin.MachineStandInLink
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.CloudStandIn
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.account.view.AccountProfileFavoritesFragment
import home.ScreenWords
import home.HomeLabelsTest
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoStarterFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoCompleteFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoImprovementFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoNameFragment
import it.zensalio.ecam.EcamManagerV2
import androidx.viewpager2.widget.ViewPager2
import localserver.ServerTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import it.zensalio.start.CoreLauncherTest
import standin.BusErrors
import standin.tap
import standin.waitUntil
import java.nio.ByteBuffer
import java.time.Duration

/** Striker Best, a machine of the cloud, connected from its card on the machine tab: its settings, statistics, favourites, bean profiles and user profiles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CloudStrikerTest : ServerTestBase() {
    @get:Rule val busErrors = BusErrors()
    private val striker = CloudStandIn.striker("AC000W000000005", "D5432205")
    private lateinit var screen: ActivityController<HomeRecipeActivity>
    private val home get() = screen.get()

    @Before
    fun connect() {
        screen = WifiMachineTab.connectScreen(striker)
    }

    @After
    fun disconnect() {
        screen.pause().stop().destroy()
        WifiMachineTab.disconnect()
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-") // Ben's cloud is left with no machine for the next test
    }

    private fun waitFor(condition: () -> Boolean) = assertTrue(waitUntil(20, Duration.ofMillis(100), condition)) // the settings are read one a second

    private fun text(id: Int) = home.findViewById<TextView?>(id)?.text?.toString().orEmpty()

    /** The parameters written to the machine, in order: id, value. */
    private fun written(): List<Pair<Int, Int>> =
        WifiMachineTab.sent(striker, 0x90).map { ByteBuffer.wrap(it).let { p -> p.getShort(0).toInt() to p.getInt(2) } }

    private fun openSettings() {
        home.findViewById<View>(R.id.settings_container_cl).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the settings screen's loading dialog
    }

    /** Disconnected from its card, the machine's beverages on the beverages tab read as they did connected, each of them in words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBeveragesTabNamesTheBeveragesAsConnectedOnceDisconnected() {
        fun names(): List<String> {
            tap(home.findViewById(R.id.navigation_beverages))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val tab = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
            val list = tab.requireView().findViewById<RecyclerView>(R.id.beverageList)
            // the header's machine name, then the beverages
            return listOf(tab.requireView().findViewById<TextView>(R.id.machinename_textview).text.toString()) +
                (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.beverage_name_textview).text.toString() }
        }
        val connected = names()
        assertTrue(connected.first().isNotBlank())
        tap(home.findViewById(R.id.navigation_machine))
        MachineStandInLink.disconnectFromCard(home)
        assertEquals(connected, names())
        CoreLauncherTest.save(home, 3311)
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(home))
    }

    @Test
    fun theSettingsShowWhatTheMachineHoldsAndAChangedBeepAndAnAutoOnTimerReachItAndReadBack() {
        openSettings()
        waitFor { text(R.id.water_hardness_value_tv) == "4" && text(R.id.beep_function_value) == "On" && text(R.id.auto_off_value_tv).isNotEmpty() }
        assertEquals(listOf("4", "On"), listOf(text(R.id.water_hardness_value_tv), text(R.id.beep_function_value))) // the machine's 3, one-based; its beep bit
        val autoOff = text(R.id.auto_off_value_tv)

        home.findViewById<View>(R.id.beep_function_toggle).performClick()
        waitFor { written().lastOrNull { it.first == 63 }?.second?.and(0x04) == 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // read back after two seconds
        waitFor { text(R.id.beep_function_value) == "Off" }
        assertEquals(listOf("Off", autoOff), listOf(text(R.id.beep_function_value), text(R.id.auto_off_value_tv)))

        home.findViewById<View>(R.id.auto_on_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<Button>(R.id.addTimeBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.findFragmentByTag("AUTO_ON") as DialogFragment).dialog!!
        sheet.findViewById<NumberPicker>(R.id.hourPicker).value = 6
        sheet.findViewById<NumberPicker>(R.id.minPicker).value = 45
        sheet.findViewById<Button>(R.id.setTimerBtn).performClick()
        val rows = { home.findViewById<RecyclerView>(R.id.timerRv).let { list -> (0 until list.childCount).map { list.getChildAt(it) } } }
        waitFor { rows().size == 1 }
        val before = written().size
        tap(rows()[0].findViewById(R.id.toggle))
        // the autostart bit, the hour and the minute (the app writes the bit from a coroutine of its own: it may come last)
        waitFor { written().drop(before).map { it.first }.toSet().size >= 3 }
        val timer = written().drop(before).toMap()
        assertEquals(setOf(63, 64, 65), timer.keys)
        assertEquals(listOf(6, 45, 0), listOf(timer[64], timer[65], timer[63]!! and 0x01))
        // a second later, the list reloaded, its switch is still on
        waitUntil(1, Duration.ofMillis(100)) { false }
        assertTrue(rows().single().findViewById<SwitchCompat>(R.id.toggle).isChecked)
        // the screen opened again reads the timer back from the machine: its switch is on
        home.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        home.findViewById<View>(R.id.auto_on_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { rows().singleOrNull()?.findViewById<SwitchCompat>(R.id.toggle)?.isChecked == true }
        assertTrue(rows().single().findViewById<SwitchCompat>(R.id.toggle).isChecked)
    }

    /** The beverages tab's list of cards. */
    private fun beverageList(): RecyclerView {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fun lists(view: View): List<RecyclerView> = if (view is RecyclerView) listOf(view)
            else if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()
        val tab = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        return lists(tab.requireView()).single { it.adapter is BeverageListAdapter }
    }

    /** Espresso and cappuccino starred on the beverages tab, then the cappuccino unstarred: the machine holds the espresso, which the tab shows starred after Disconnect and Connect. */
    @Test
    fun theFavouritesTheMachineHoldsShowAfterAReconnect() {
        for (id in listOf(1, 7, 7)) {
            card(beverageList(), id).findViewById<View>(R.id.prefIconButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        @Suppress("UNCHECKED_CAST")
        val favourites = striker.getProperty("d265_favorite_priority_1") as AylaProperty<String>
        waitFor { Base64.decode(favourites.value, Base64.NO_WRAP).toList() == listOf<Byte>(1) }

        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        shadowOf(Looper.getMainLooper()).idle()
        MachineStandInLink.disconnectFromCard(home)
        WifiMachineTab.connectFromCard(home, WifiMachineTab.named(striker))
        val list = beverageList()
        waitFor { (list.adapter as BeverageListAdapter).currentList.filter { it.isFavorite }.map { it.id } == listOf(1) }
    }

    /** The cappuccino starred on the beverages tab is listed on the account's favourite beverages, a Striker's page. */
    @Test
    fun aFavouriteIsListedOnTheAccountsFavouriteBeverages() {
        card(beverageList(), 7).findViewById<View>(R.id.prefIconButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        pass(1)
        tap(home.findViewById(R.id.profile_favourite_container_cl))
        pass(1)
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.accountProfileFavoritesFragment, host.navController.currentDestination!!.id)
        val favourites = host.childFragmentManager.fragments.filterIsInstance<AccountProfileFavoritesFragment>().single()
        val page = favourites.childFragmentManager.fragments.filterIsInstance<FavoritesBeveragesFragment>().single()
        assertEquals(listOf(7), (page.requireView().findViewById<RecyclerView>(R.id.beverages_rv).adapter as BeverageListAdapter).currentList.map { it.id })
    }

    /** The brew screen of beverage [id], opened from its card on the beverages tab. */
    private fun open(id: Int): BrewBeveragesActivity {
        card(beverageList(), id).findViewById<View>(R.id.cardContainer).performClick()
        return Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun sheetRows(brew: BrewBeveragesActivity): RecyclerView = brew.findViewById(R.id.beverageParamsListEdit)

    /** The cappuccino's milk drawn by finger one stop down on the sheet and saved: after Disconnect and Connect from the card the cappuccino reads that milk, which the machine kept. */
    @Test
    fun aBeverageSavedFromTheSheetReadsTheSameAfterAReconnect() {
        fun milk(brew: BrewBeveragesActivity) = ((sheetRows(brew).adapter as BeverageParamsAdapter).currentList.single { it.type == ParamType.MILK } as MilkIngredient).value
        val brew = open(7)
        val before = milk(brew)
        slide(brew, ParamType.MILK, -1)
        val saved = milk(brew)
        tap(brew.findViewById(R.id.button_save_changes))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14)) // the saving message
        brew.finish()

        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_machine
        shadowOf(Looper.getMainLooper()).idle()
        MachineStandInLink.disconnectFromCard(home)
        WifiMachineTab.connectFromCard(home, WifiMachineTab.named(striker))
        // the beverages tab lists the cappuccino the machine answered; opened from its card, it reads the milk saved
        waitFor { (beverageList().adapter as BeverageListAdapter).currentList.single { it.id == 7 }.recipeData.milk == (saved * 10).toInt() }
        assertEquals(saved, milk(open(7)), 0.0)
        assertTrue(saved < before)
    }

    /** Espresso and cappuccino offer their temperature on the brew screen; the espresso's, one step up and saved, shows when its screen opens again, there brewed reaches the machine with the beverage, and reset there is gone when it opens once more. */
    @Test
    fun theTemperatureIsOfferedAndAChangedOneReachesTheMachine() {
        fun types(brew: BrewBeveragesActivity) = (sheetRows(brew).adapter as BeverageParamsAdapter).currentList.map { it.type }
        assertTrue(ParamType.TEMPERATURE in open(7).also { it.finish() }.let { types(it) })
        val brew = open(1)
        assertEquals(listOf(ParamType.COFFEE, ParamType.AROMA, ParamType.TEMPERATURE), types(brew))
        val bar = DataBindingUtil.getBinding<BeverageSetDetailItemBinding>(sheetRows(brew).getChildAt(2))!!.strengthSeekBar
        val before = Temperature.fromValue(bar.selectedState)
        val raised = Temperature.fromValue(bar.selectedState + 1)
        // by finger: the sheet drawn open, the temperature slid one step up, Save touched
        slide(brew, ParamType.TEMPERATURE)
        tap(brew.findViewById(R.id.button_save_changes))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14)) // the saving message
        fun temperature(brew: BrewBeveragesActivity) = ((sheetRows(brew).adapter as BeverageParamsAdapter).currentList.single { it.type == ParamType.TEMPERATURE } as params.TemperatureParam).value
        // the brew screen closed, home shows again (it was behind it) and the espresso opens anew
        fun reopen(closed: BrewBeveragesActivity): BrewBeveragesActivity {
            screen.pause().stop()
            closed.finish()
            screen.restart().resume()
            return open(1)
        }
        val again = reopen(brew)
        assertEquals(raised, temperature(again))
        again.findViewById<View>(R.id.button_brew_1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val letsBrew = it.zensalio.ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "lets_brew_text")
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.single { it.text == letsBrew }.performClick()
        fun started() = WifiMachineTab.sent(striker, 0x82).filter { it[1] == 1.toByte() }
        waitFor { started().isNotEmpty() }
        assertEquals(listOf(1, raised.code), started().single().let { listOf(it[0].toInt(), it[8].toInt()) })

        // reset, confirmed: the screen opened again shows the temperature it had before
        val reset = reopen(again)
        openSheet(reset)
        tap(reset.findViewById(R.id.button_reset))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.abortButton))
        waitFor { analytics2.MachineManager.getInstance().connectedMachine.recipes[1].parameters.single { it.id == 13 }.defValue == before.code }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14)) // the saving message
        assertEquals(before, temperature(reopen(reset)))
    }

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The rows of [list] as its adapter makes and binds them. */
    private fun rows(list: RecyclerView): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { holder -> adapter.bindViewHolder(holder, it) }.itemView }
    }

    /**
     * Three profiles named on the Edit profile page, each save back on the list once the machine answered, then chosen on
     * the account tab one after another: every profile stays listed with its name, the one chosen is highlighted and names
     * the favourites title and the bottom bar; the chosen one renamed, the bottom bar follows; one deleted is listed no
     * more; and so after Disconnect and Connect, with the names the machine keeps, the deleted one blank.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun profilesNamedThenChosenStayListedAndTheChoiceIsFollowedAfterAReconnect() {
        val bar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bar.selectedItemId = R.id.navigation_account
        pass(5) // the connect's "is ready" message closes by itself
        val nav = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // a profile saved or deleted on its edit page: back on the Edit profile page by itself, once the machine answered
        fun edited(row: Int, action: () -> Unit) {
            if (nav.currentDestination!!.id == R.id.navigation_account) home.findViewById<View>(R.id.edit_profile_link).performClick()
            pass(1)
            rows(home.findViewById(R.id.profile_rw))[row].performClick()
            pass(0)
            action()
            pass(1)
            assertEquals(R.id.accountEditProfileFragment, nav.currentDestination!!.id)
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing }) // its saving message closed
        }
        fun rename(row: Int, name: String) = edited(row) {
            home.findViewById<EditText>(R.id.editTextValue_iet).setText(name)
            home.findViewById<View>(R.id.btn_save_update).performClick()
        }
        fun editList() = rows(home.findViewById(R.id.profile_rw)).map { it.findViewById<TextView>(R.id.profile_tw).text.toString() }
        for ((row, name) in listOf("Anna", "Marco", "Lia").withIndex()) rename(row, name)
        var named = listOf("Anna", "Marco", "Lia", "Profile 4", "Profile 5", "Profile 6")
        assertEquals(named, editList())
        home.findViewById<View>(R.id.btn_back).performClick()
        pass(1)

        // the tab's profile rows (the row that adds one has no name), the chosen one in the highlight's colour (marked *)
        fun tab() = rows(home.findViewById(R.id.rw_logo)).mapNotNull { it.findViewById<TextView?>(R.id.account_name_tv) }
            .map { it.text.toString() + if (it.currentTextColor == home.getColor(R.color.dark_blue_striker)) "*" else "" }
        fun chosen(name: String) {
            assertEquals(named.map { if (it == name) "$it*" else it }, tab())
            assertEquals("$name's favourites", text(R.id.profile_fav_title_tv))
            assertEquals(name, bar.menu.findItem(R.id.navigation_account).title.toString())
        }
        for (name in listOf("Marco", "Lia", "Anna", "Marco")) {
            rows(home.findViewById(R.id.rw_logo))[named.indexOf(name)].performClick()
            pass(1)
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing }) // the welcome closed once the machine answered
            chosen(name)
        }
        CoreLauncherTest.save(home, 3310)

        // the chosen one renamed: the bottom bar follows; Lia deleted from her edit page: listed no more
        rename(1, "Mario")
        assertEquals("Mario", bar.menu.findItem(R.id.navigation_account).title.toString())
        edited(2) {
            home.findViewById<View>(R.id.btn_delete_account).performClick()
            val yes = it.zensalio.ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "ALERT_BUTTON_YES")
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.single { it.text == yes }.performClick()
        }
        named = listOf("Anna", "Mario", "Profile 4", "Profile 5", "Profile 6")
        assertEquals(named, editList())
        home.findViewById<View>(R.id.btn_back).performClick()
        pass(1)

        bar.selectedItemId = R.id.navigation_machine
        pass(1)
        MachineStandInLink.disconnectFromCard(home)
        WifiMachineTab.connectFromCard(home, WifiMachineTab.named(striker))
        bar.selectedItemId = R.id.navigation_account
        pass(1)
        chosen("Mario")
        // the machine answers Lia's profile blank, icon 255 (a free slot): the app names it by its number
        assertEquals("Profile 3" to 255, analytics2.MachineManager.getInstance().connectedMachine.profiles[3].let { it.name.removePrefix("@cstring/") to it.count })
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theStatisticsShowWhatTheMachineCountedAndTheHomeIconOpensTheBeanProfiles() {
        openSettings()
        home.findViewById<View>(R.id.statistics_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.findViewById<RecyclerView>(R.id.statisticsRw)
        waitFor { list.childCount >= 2 }
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.statisticValue).text.toString() }
        assertEquals(listOf("12", "5"), shown.take(2)) // black beverages, with milk
        home.findViewById<View>(R.id.btn_back).performClick()
        home.findViewById<View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val icon = home.findViewById<View>(R.id.prinozo_imageview)
        assertTrue(icon.isShown)
        icon.performClick()
        assertEquals(PrinoZoActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    /** A bean profile made by finger from the header's bean icon: Begin, the answers, a grind circle, the brew page's cup, the flavour, to Save; the machine keeps its B9. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBeanProfileIsMadeFromTheHeadersIconThroughItsGrindPageByFinger() {
        tap(home.findViewById(R.id.prinozo_imageview))
        val activity = Robolectric.buildActivity(PrinoZoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoStarterFragment }
        tap(activity.findViewById(R.id.beginBtn))
        fun shown(label: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.firstOrNull { it.text == label }
        val done = it.zensalio.ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "bean_already_done")
        waitFor { shown(done) != null }
        tap(shown(done)!!)
        fun page(index: Int): View {
            val pager = { activity.findViewById<ViewPager2>(R.id.containerVp) }
            waitFor { pager()?.currentItem == index }
            pager().setCurrentItem(index, false) // the pager's scroll animation does not run on the host
            val view = { host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("f$index")?.view }
            waitFor { view() != null }
            return view()!!
        }
        fun answer(index: Int, text: String) {
            val list = page(index).findViewById<RecyclerView>(R.id.selectionList)
            val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.selectionText).text == text } }
            waitFor { row() != null }
            tap(row()!!)
            tap(activity.findViewById(R.id.nextButton))
        }
        answer(0, "Medium")
        answer(1, "Strong")
        val grind = page(2)
        tap(grind.findViewById(R.id.rb_4))
        // the grind page in words: its title, the grind touched, its scale
        CoreLauncherTest.save(activity, 108)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        assertEquals(listOf("Grinder setting", "4", (1..7).map { "$it" }), listOf(grind.findViewById<TextView>(R.id.title).text.toString(),
            grind.findViewById<TextView>(R.id.tv_grinderValue).text.toString(), listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7).map { grind.findViewById<TextView>(it).text.toString() }))
        tap(activity.findViewById(R.id.nextButton))
        page(3)
        shadowOf(Looper.getMainLooper()).idle()
        // the brew page brews the profile's beverage (200) on the machine; the cup taken, its flow time moves on to the flavour page
        tap(activity.findViewById(R.id.nextButtonText))
        val brew = shadowOf(activity).nextStartedActivityForResult
        val brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, brew.intent).setup().get()
        val letsBrew = it.zensalio.ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "lets_brew_text")
        waitFor { shown(letsBrew) != null }
        CoreLauncherTest.save(brewing, 1085)
        tap(shown(letsBrew)!!)
        waitFor { brewing.isFinishing }
        shadowOf(activity).receiveResult(brew.intent, shadowOf(brewing).resultCode, null)
        answer(4, "Balanced")
        waitFor { host.childFragmentManager.primaryNavigationFragment is CreationPrinoZoCompleteFragment }
        tap(activity.findViewById(R.id.saveBtn))
        waitFor { host.childFragmentManager.primaryNavigationFragment is CreationPrinoZoImprovementFragment }
        tap(activity.findViewById(R.id.changeBtn))
        waitFor { host.childFragmentManager.primaryNavigationFragment is CreationPrinoZoNameFragment }
        shadowOf(Looper.getMainLooper()).idle()
        fun slots() = (1..6).map { striker.getProperty("d25${it}_beansystem_$it").value.toString() }
        val before = slots()
        tap(activity.findViewById(R.id.save_bean_btn))
        waitFor { slots() != before }
        // the grind the server corrects the chosen 4 to for "Balanced", with the temperature written at the grind page and the strength
        val saved = EcamManagerV2.loadBeanSystems(Base64.decode(slots().single { it !in before }, Base64.NO_WRAP))!!
        assertEquals(listOf(5f, 2, 3), listOf(saved.grinder, saved.temperature, saved.aroma))
    }
}
