package beverages

import app.beverage.BrewStrength
import it.zensalio.ecam.model.enums.Temperature
import machine.viewmodel.MachineViewModel
import params.AromaParam
import params.TemperatureParam
import standin.freshEventBus
import standin.waitUntil
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.beverage.list.BeverageParamsAdapter
import app.dialogs.CheckboxDialog
import app.ui.binding.BeverageSetDetailItemBinding
import beverages.viewmodel.BeveragesStore
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.R
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import androidx.navigation.fragment.NavHostFragment
import app.beverage.list.BeverageListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import it.zensalio.ZensaLio
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import home.HomeLabelsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.BusErrors
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import params.MilkIngredient
import params.ParamType
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.drag
import account.assertTopToBottom
import standin.tap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration

/** A beverage personalised on the brew screen: its coffee, milk, aroma and temperature changed and saved, then reset, each time written to the stand-in machine. */
@RunWith(RobolectricTestRunner::class)
class BeveragesPersonaliseTest {
    @get:Rule val busErrors = BusErrors()
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7C", "D123456A")
    /** Epsilon Top, a model of the second protocol. */
    private val epsilon = CoffeeMachineStandIn("00:11:22:33:44:7A", "D1357901")

    private fun waitFor(condition: () -> Boolean) = assertTrue(waitUntil(10, Duration.ofMillis(200), condition))

    /** The coffee quantity of the recipe last written to the machine ([to]) for [id]. */
    private fun coffeeWritten(id: Int, to: CoffeeMachineStandIn = machine) = to.recipes[id]?.let { ((it[1].toInt() and 0xFF) shl 8) or (it[2].toInt() and 0xFF) }

    @Test
    fun aCoffeeQuantityChangedAndSavedReachesTheMachineThenResetWritesTheDefault() {
        MachineStandInLink.connect(app, epsilon)
        val list = BeveragesViewModel(app)
        list.loadAllBeverages()
        BeveragesStore.selectedBeverage = list.beveragesLiveData.value!!.single { it.id == 1 }
        val activity = Robolectric.buildActivity(BrewBeveragesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // the coffee row of the edit list: one step up from the quantity the beverage has
        val before = BeveragesStore.selectedBeverage!!.recipeData.coffee
        raiseAndSave(activity, ParamType.COFFEE)
        waitFor { coffeeWritten(1, epsilon) != null }
        assertEquals(before + 1, coffeeWritten(1, epsilon))
        // the app keeps the saved quantity: the list read again has it, so a brew sends it
        assertEquals(before + 1, BeveragesViewModel(app).apply { loadAllBeverages() }.beveragesLiveData.value!!.single { it.id == 1 }.recipeData.coffee)

        // reset, confirmed: the machine gets the defaults table's coffee for the beverage
        epsilon.recipes.clear()
        openSheet(activity)
        tap(activity.findViewById(R.id.button_reset))
        waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
        // its title heads the dialog, its message below
        val words = app.getAppComponent().stringResolver
        assertEquals(listOf(words.resolve(app, "reset_dialog_title"), words.resolve(app, "reset_dialog_message")),
            listOf(R.id.dialogTitle, R.id.dialogMessage).map { ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(it).text.toString() })
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.abortButton))
        waitFor { coffeeWritten(1, epsilon) != null }
        assertEquals(DefaultsTable.getInstance(app).getDefaultValuesForRecipe(1).coffeeQty, coffeeWritten(1, epsilon))
    }

    @Test
    fun theMilkListedInTenthsIsWrittenBackInMachineUnits() {
        MachineStandInLink.connect(app, epsilon)
        val list = BeveragesViewModel(app)
        list.loadAllBeverages()
        val milky = list.beveragesLiveData.value!!.first { it.recipeData.hasMilk() && it.recipeData.milk > 0 && !it.recipeData.isMug }
        BeveragesStore.selectedBeverage = milky
        val activity = Robolectric.buildActivity(BrewBeveragesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val edit = activity.findViewById<RecyclerView>(R.id.beverageParamsListEdit)
        val row = (edit.adapter as BeverageParamsAdapter).currentList.indexOfFirst { it.type == ParamType.MILK }
        val milk = (edit.adapter as BeverageParamsAdapter).currentList[row] as MilkIngredient
        // the list shows the machine's milk in tenths, rounded
        val shown = milk.value.toInt()
        assertEquals(Math.round(milky.recipeData.milk / 10.0).toInt(), shown)
        val bar = DataBindingUtil.getBinding<BeverageSetDetailItemBinding>(edit.getChildAt(row))!!.strengthSeekBar
        val step = if (bar.selectedState < bar.max) 1 else -1
        slide(activity, ParamType.MILK, step)
        tap(activity.findViewById(R.id.button_save_changes))
        waitFor { epsilon.recipes[milky.id] != null }
        val written = epsilon.recipes[milky.id]!!
        assertEquals((shown + step) * 10, ((written[3].toInt() and 0xFF) shl 8) or (written[4].toInt() and 0xFF))
    }

    @Test
    fun theAromaAndTemperatureTheMachineGivesAtConnectAreShownAndSaved() {
        freshEventBus()
        // Delta Bean paired from the screens on the second protocol and connected from home's card: the connect reads the recipe defaults, where
        // espresso and cappuccino have a temperature and a strength
        val delta = CoffeeMachineStandIn("00:11:22:33:44:7D", "D2468002")
        val home = beveragesTab(delta, "4321", EcamServiceV2::class.java)
        val cappuccino = openFromCard(home, 7)
        assertEquals(listOf(ParamType.COFFEE, ParamType.AROMA, ParamType.MILK, ParamType.TEMPERATURE), editRows(cappuccino).map { it.type })
        cappuccino.finish()
        val activity = openFromCard(home, 1)
        // an espresso shows its words, none of the controls of other kinds of beverage
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(activity))

        // the rows read at connect: normal strength, middle temperature; each goes one step up
        val rows = editRows(activity)
        assertEquals(listOf(ParamType.COFFEE, ParamType.AROMA, ParamType.TEMPERATURE), rows.map { it.type })
        assertEquals(BrewStrength.NORMAL, (rows.single { it.type == ParamType.AROMA } as AromaParam).value)
        assertEquals(Temperature.MID, (rows.single { it.type == ParamType.TEMPERATURE } as TemperatureParam).value)
        for (type in listOf(ParamType.AROMA, ParamType.TEMPERATURE)) slide(activity, type)
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(activity))
        tap(activity.findViewById(R.id.button_save_changes))
        waitFor { delta.recipes[1] != null }
        // the machine holds them: a strong espresso, hot
        assertEquals(BrewStrength.STRONG.value, delta.recipes[1]!![5])
        assertEquals(Temperature.HIGH.code, delta.recipes[1]!![7].toInt())
        freshEventBus()
    }

    /** The phone offline, a save asks to reconnect and sends nothing; back online, the dialog's Retry connects the machine and the save follows. */
    @Test
    fun theConnectionErrorsRetryReconnects() {
        freshEventBus()
        val home = beveragesTab(machine, "1234", EcamServiceV2::class.java)
        val activity = openFromCard(home, 1)
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        val online = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance())
        val before = BeveragesStore.selectedBeverage!!.recipeData.coffee
        machine.recipes.clear()

        raiseAndSave(activity, ParamType.COFFEE)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(null, coffeeWritten(1))

        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        // the save waits for the connecting loader to close, then reaches the machine, still connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitFor { coffeeWritten(1) != null }
        assertEquals(before + 1, coffeeWritten(1))
        assertEquals(machine.address, app.getConnectionManager().getConnectedMachine()?.address)
        freshEventBus()
    }

    /** Alpha 300 paired from the screens on the first protocol (the service a new pairing binds) and connected from home's card: its espresso offers the machine's rows, the strength in the word of its value, and a coffee, strength and temperature changed and saved reach the machine. */
    @Test
    fun onTheFirstProtocolTheEspressoOffersTheMachinesRowsAndSavesThem() {
        freshEventBus()
        val home = beveragesTab(machine, "1234", EcamService::class.java)
        val activity = openFromCard(home, 1)
        val rows = editRows(activity)
        assertEquals(listOf(ParamType.COFFEE, ParamType.AROMA, ParamType.TEMPERATURE), rows.map { it.type })
        val shown = activity.findViewById<RecyclerView>(R.id.beverageParamsList)
        fun texts(view: View): List<String> = if (view is android.widget.TextView) listOf(view.text.toString())
            else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        // the machine's normal strength
        assertTrue(texts(shown).toString(), "Normal" in texts(shown))

        val before = BeveragesStore.selectedBeverage!!.recipeData.coffee
        raiseAndSave(activity, ParamType.COFFEE, ParamType.AROMA, ParamType.TEMPERATURE)
        waitFor { machine.recipes[1] != null }
        // a stronger espresso, one step more coffee, hot
        assertEquals(before + 1, coffeeWritten(1))
        assertEquals(listOf(BrewStrength.STRONG.value.toInt(), Temperature.HIGH.code), listOf(machine.recipes[1]!![5].toInt(), machine.recipes[1]!![7].toInt()))

        // reset, confirmed: the model's espresso (its coffee, normal strength, the temperature it had before) reaches the machine, and the sheet keeps its rows
        resetConfirmed(activity, machine)
        assertEquals(listOf(DefaultsTable.getInstance(app).getDefaultValuesForRecipe(1).coffeeQty, BrewStrength.NORMAL.value.toInt(), Temperature.MID.code, 8),
            listOf(coffeeWritten(1), machine.recipes[1]!![5].toInt(), machine.recipes[1]!![7].toInt(), machine.recipes[1]!!.size))
        assertEquals(listOf(ParamType.COFFEE, ParamType.AROMA, ParamType.TEMPERATURE), editRows(activity).map { it.type })
        waitFor { temperatureShown(activity) == Temperature.MID }
        freshEventBus()
    }

    /**
     * Delta Bean, whose model lists its beverages' settings, found by the first protocol's service, on a 360×640 phone: a cappuccino's temperature
     * raised and saved, then reset, goes back to the one it had before, and the sheet, scrolled inside to reach Reset, collapses showing the
     * beverage's name and its first row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun resetGivesBackTheTemperatureOfAModelListingSettings() {
        freshEventBus()
        val delta = CoffeeMachineStandIn("00:11:22:33:44:7E", "D2468003")
        val home = beveragesTab(delta, "4321", EcamService::class.java)
        val activity = openFromCard(home, 7)
        assertEquals(Temperature.MID, temperatureShown(activity))
        raiseAndSave(activity, ParamType.TEMPERATURE)
        waitFor { delta.recipes[7] != null }
        assertEquals(Temperature.HIGH.code, delta.recipes[7]!![7].toInt())
        resetConfirmed(activity, delta)
        assertEquals(Temperature.MID.code, delta.recipes[7]!![7].toInt())
        waitFor { temperatureShown(activity) == Temperature.MID }
        waitFor { BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottomSheet)).state == BottomSheetBehavior.STATE_COLLAPSED }
        for (view in listOf(activity.findViewById(R.id.beverageNameBottomSheet), activity.findViewById<RecyclerView>(R.id.beverageParamsList).getChildAt(0)))
            assertTrue(android.graphics.Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height })
        freshEventBus()
    }

    /** Alpha 300 on the first protocol: an espresso personalised and saved, its screen left and opened again from its card, offers Reset to a finger, which sends and shows the defaults; opened once more, as before any change, Reset is off. */
    @Test
    fun aSavedPersonalisationOpenedAgainOffersResetTillItIsReset() {
        freshEventBus()
        val fresh = openFromCard(beveragesTab(machine, "1234", EcamService::class.java), 1)
        assertFalse(fresh.findViewById<View>(R.id.button_reset).isEnabled)
        raiseAndSave(fresh, ParamType.COFFEE, ParamType.AROMA, ParamType.TEMPERATURE)
        waitFor { machine.recipes[1] != null }
        val again = reopen(fresh, 1)
        resetConfirmed(again, machine)
        assertEquals(listOf(DefaultsTable.getInstance(app).getDefaultValuesForRecipe(1).coffeeQty, BrewStrength.NORMAL.value.toInt(), Temperature.MID.code),
            listOf(coffeeWritten(1), machine.recipes[1]!![5].toInt(), machine.recipes[1]!![7].toInt()))
        waitFor { temperatureShown(again) == Temperature.MID }
        assertFalse(reopen(again, 1).findViewById<View>(R.id.button_reset).isEnabled)
        freshEventBus()
    }

    /** Delta Bean paired on the second protocol: its cappuccino's milk drawn by a finger to its slider's first stop and saved reaches the machine as a milk the model takes, and the cappuccino, opened again after a reconnect, keeps its Milk row on that stop. */
    @Test
    fun theMilksFirstStopSavesAMilkTheMachineTakesAndTheCappuccinoKeepsIt() {
        freshEventBus()
        val delta = CoffeeMachineStandIn("00:11:22:33:44:7F", "D2468005")
        val home = beveragesTab(delta, "2468", EcamServiceV2::class.java)
        val cappuccino = openFromCard(home, 7)
        // its milk drawn back to the slider's first stop, and saved: the machine gets no less than the model's least milk
        slide(cappuccino, ParamType.MILK, -milkBar(cappuccino).progress)
        tap(cappuccino.findViewById(R.id.button_save_changes))
        waitFor { delta.recipes[7] != null }
        val milk = ((delta.recipes[7]!![3].toInt() and 0xFF) shl 8) or (delta.recipes[7]!![4].toInt() and 0xFF)
        assertTrue("milk $milk", milk >= DefaultsTable.getInstance(app).getDefaultValuesForRecipe(7).minMilk)
        // back on home, the machine disconnected and connected from its card, the cappuccino opened again: its Milk row stands on that stop
        cappuccino.finish()
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.selectedItemId = R.id.navigation_machine
        MachineStandInLink.connectFromCard(home)
        tabs.selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = openFromCard(home, 7)
        assertEquals(milk / 10.0, (editRows(again).single { it.type == ParamType.MILK } as MilkIngredient).value, 0.0)
        assertEquals(0, milkBar(again).progress)
        freshEventBus()
    }

    private fun milkBar(activity: BrewBeveragesActivity) = activity.findViewById<RecyclerView>(R.id.beverageParamsListEdit).let { edit ->
        DataBindingUtil.getBinding<BeverageSetDetailItemBinding>(edit.getChildAt(editRows(activity).indexOfFirst { it.type == ParamType.MILK }))!!.strengthSeekBar
    }

    private lateinit var homeScreen: ActivityController<HomeRecipeActivity>

    /** [machine] paired from the screens on [service] with [pin], connected from home's card, and home on the beverages tab. */
    private fun beveragesTab(machine: CoffeeMachineStandIn, pin: String, service: Class<out EcamService>): HomeRecipeActivity {
        homeScreen = MachineStandInLink.pairFromScreens(app, machine, pin, service)
        val home = homeScreen.get()
        MachineStandInLink.connectFromCard(home)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    /** [closed] left: home, behind it, shows again its beverages read anew, and opens beverage [id] from its card. */
    private fun reopen(closed: BrewBeveragesActivity, id: Int): BrewBeveragesActivity {
        val shown = (cards(homeScreen.get()).adapter as BeverageListAdapter).currentList
        homeScreen.pause().stop()
        closed.finish()
        homeScreen.restart().resume()
        waitFor { (cards(homeScreen.get()).adapter as BeverageListAdapter).currentList !== shown }
        return openFromCard(homeScreen.get(), id)
    }

    private fun temperatureShown(activity: BrewBeveragesActivity) = (editRows(activity).single { it.type == ParamType.TEMPERATURE } as TemperatureParam).value

    /** Each row of [types] slid one step up on the brew screen's sheet, then Save touched. */
    private fun raiseAndSave(activity: BrewBeveragesActivity, vararg types: ParamType) {
        for (type in types) slide(activity, type)
        val save = activity.findViewById<View>(R.id.button_save_changes)
        assertTrue(save.isEnabled)
        tap(save)
    }

    /** Reset, confirmed in its dialog; waits for the recipe it writes to [machine]. */
    private fun resetConfirmed(activity: BrewBeveragesActivity, machine: CoffeeMachineStandIn) {
        machine.recipes.clear()
        // touched where it shows on the sheet drawn open: a disabled Reset does nothing
        openSheet(activity)
        tap(activity.findViewById(R.id.button_reset))
        waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.abortButton))
        waitFor { machine.recipes[BeveragesStore.selectedBeverage!!.id] != null }
    }

    /** The brew screen of beverage [id], opened from its card on the beverages tab. */
    private fun openFromCard(home: HomeRecipeActivity, id: Int): BrewBeveragesActivity {
        val list = cards(home)
        val adapter = list.adapter as BeverageListAdapter
        val position = adapter.currentList.indexOfFirst { it.id == id }
        adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
            .itemView.findViewById<View>(R.id.cardContainer).performClick()
        return Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The beverages tab's list of cards. */
    private fun cards(home: HomeRecipeActivity): RecyclerView {
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val tab = host.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        return lists(tab.requireView()).single { it.adapter is BeverageListAdapter }
    }

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The brew screen's rows. */
    private fun editRows(activity: BrewBeveragesActivity): List<params.Ingredient> =
        (activity.findViewById<RecyclerView>(R.id.beverageParamsListEdit).adapter as BeverageParamsAdapter).currentList
}

/** The brew screen's sheet drawn open by a finger on its beverage's name, up to the middle of the screen: its rows, Reset and Save show. */
fun openSheet(brew: BrewBeveragesActivity) {
    val sheet = BottomSheetBehavior.from(brew.findViewById<View>(R.id.bottomSheet))
    if (sheet.state != BottomSheetBehavior.STATE_EXPANDED) drag(brew.findViewById(R.id.beverageNameBottomSheet), 0f, -brew.window.decorView.height / 2f)
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
}

/** The slider of the row of [type] on the brew screen's sheet drawn open: its thumb drawn by a finger [steps] steps up (down when negative). */
fun slide(brew: BrewBeveragesActivity, type: ParamType, steps: Int = 1) {
    openSheet(brew)
    val edit = brew.findViewById<RecyclerView>(R.id.beverageParamsListEdit)
    val row = edit.getChildAt((edit.adapter as BeverageParamsAdapter).currentList.indexOfFirst { it.type == type })
    // the row's name reads above its slider
    assertTopToBottom(row, R.id.paramDescription, R.id.param_seekbar)
    standin.slide(DataBindingUtil.getBinding<BeverageSetDetailItemBinding>(row)!!.strengthSeekBar, steps)
}
