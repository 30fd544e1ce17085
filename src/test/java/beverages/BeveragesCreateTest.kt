package beverages

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import androidx.test.core.app.ApplicationProvider
import beverage.creation.ChooseNameFragment
import app.beverage.list.BeverageListAdapter
import app.beverage.list.BeverageParamsAdapter
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import org.robolectric.shadows.ShadowDialog
import standin.freshEventBus
import params.ParamType
import standin.tap
import standin.waitUntil
import java.time.Duration
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import it.zensalio.ecam.EcamFrame
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.beverages.view.creation.CreateBeverageActivity
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel.BeverageCreationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.dialog2.GlassSelectionDialog
import app.ingredient.IngredientAdapter
import app.dialog2.IngredientsDialog
import app.dialogs.CheckboxDialog
import home.HomeLabelsTest
import home.ScreenWords
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import params.IngredientGroup
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** Custom beverages made from scratch from the beverages tab, on a first-protocol machine (its steps, saves to the machine, the list, a deletion) and on a second-protocol one paired from the screens and connected from home's card (saved, listed, brewed). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BeveragesCreateTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:78", "D1234567")
    @get:Rule val busErrors = BusErrors()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A fresh event bus once the test is over: the screens and the connect's sync of one test stay registered on the shared one. */
    @After
    fun endsWithAFreshEventBus() = freshEventBus()

    private lateinit var homeScreen: ActivityController<HomeRecipeActivity>

    /** Home on its beverages tab, the machine paired on the [protocol]'s service and connected from its card. */
    private fun openTab(machine: CoffeeMachineStandIn, protocol: Class<out EcamService>): HomeRecipeActivity {
        homeScreen = MachineStandInLink.pairFromScreens(ApplicationProvider.getApplicationContext(), machine, "1234", protocol)
        val home = homeScreen.get()
        MachineStandInLink.connectFromCard(home)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    private fun <T : View> views(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The card at [position] of the tab's [list], scrolled into view. */
    private fun card(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The beverages tab's list. */
    private fun tabList(home: HomeRecipeActivity): RecyclerView {
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val tab = host.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        return views(tab.requireView(), RecyclerView::class.java).single { it.adapter is BeverageListAdapter }
    }

    /** The order dialog's positions and ingredients as they read from top to bottom, once its cards have moved: its window drawn frame after frame for 0.6 s, as a screen shows it (its MotionLayout moves them as it draws, by the clock). */
    private fun reads(order: Dialog): List<String> {
        val window = order.window!!.decorView
        val frame = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
        repeat(20) { window.draw(frame); Thread.sleep(30) }
        return listOf(R.id.card1PositionText, R.id.textCard1, R.id.card2PositionText, R.id.textCard2)
            .map { order.findViewById<TextView>(it) }.sortedBy { IntArray(2).also(it::getLocationOnScreen)[1] }.map { "${it.text}" }
    }

    /** The Create page opened from the tab's last card, both its cards in words. */
    internal fun createPage(home: HomeRecipeActivity): CreateBeverageActivity {
        val cards = tabList(home)
        tap(card(cards, cards.adapter!!.itemCount - 1).findViewById(R.id.cardContainer))
        val activity = Robolectric.buildActivity(CreateBeverageActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        return activity
    }

    /** The creation from scratch opened from the Create page, on its size step. */
    private fun fromScratch(home: HomeRecipeActivity): CreateBeverageActivity {
        val activity = createPage(home)
        val scratch = activity.findViewById<View>(R.id.createBeverageScratchBackground)
        assertTrue(scratch.isEnabled)
        tap(scratch)
        return activity
    }

    /** The size step's glass at [position] chosen, then Next. */
    private fun chooseGlass(activity: CreateBeverageActivity, position: Int) {
        val next = activity.findViewById<View>(R.id.nextButton)
        assertFalse(next.isEnabled)
        tap(activity.findViewById<RecyclerView>(R.id.selectionViewPager).findViewHolderForAdapterPosition(position)!!.itemView)
        assertTrue(next.isEnabled)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        tap(next)
    }

    /** The ingredient card of the tab at [tab] (coffee, milk, water) shown by its tab, and its [button] (add/edit or delete) touched. */
    private fun onCard(activity: CreateBeverageActivity, tab: Int, button: Int) {
        tap(activity.findViewById<TabLayout>(R.id.ingredientsTabLayout).getTabAt(tab)!!.view)
        val cards = activity.findViewById<ViewPager2>(R.id.ingredientParamsList).getChildAt(0) as RecyclerView
        // the pager scrolls to the card frame after frame
        fun card() = cards.findViewHolderForAdapterPosition(tab)?.itemView?.takeIf { it.left == 0 }
        assertTrue(waitUntil(10, Duration.ofMillis(50)) { card() != null })
        tap(card()!!.findViewById(button))
        // the cards take the beverage's ingredients, their list working out its changes off the main thread
        val beverage = ViewModelProvider(activity)[CreateBeverageViewModel::class.java].beverageData.value!!
        assertTrue(waitUntil(10, Duration.ofMillis(50)) {
            (cards.adapter as IngredientAdapter).currentList.all { it.visible && it.ingredientList == beverage.ingredients.filter { i -> i.group?.name == it.tabType.name } }
        })
        // and the card touched stays in view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(tab, activity.findViewById<ViewPager2>(R.id.ingredientParamsList).currentItem)
    }

    /** Creates a beverage from scratch from the tab's last card, through the creation's steps (each in words, touched as a finger does), up to its save; the creation's screen. */
    internal fun create(home: HomeRecipeActivity, name: String, slot: Int): CreateBeverageActivity {
        val activity = fromScratch(home)
        val viewModel = ViewModelProvider(activity)[CreateBeverageViewModel::class.java]
        // the machine's first free custom slot
        assertEquals(slot, viewModel.beverageData.value!!.beverageData.beverageId)
        chooseGlass(activity, 1)
        // coffee and milk added from their cards with the slot's default quantities, the milk taken out and added again, the coffee edited
        fun groups() = viewModel.beverageData.value!!.ingredients.map { it.group }.distinct()
        onCard(activity, 0, R.id.ingredientParamEdit)
        onCard(activity, 1, R.id.ingredientParamEdit)
        onCard(activity, 1, R.id.ingredientParamDelete)
        assertEquals(listOf(IngredientGroup.COFFEE), groups())
        onCard(activity, 1, R.id.ingredientParamEdit)
        onCard(activity, 0, R.id.ingredientParamEdit)
        assertEquals(listOf(IngredientGroup.MILK, IngredientGroup.COFFEE), groups())
        val next = activity.findViewById<View>(R.id.nextButton)
        assertTrue(next.isEnabled)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        tap(next)
        val order = ShadowDialog.getShownDialogs().single { it.isShowing && it is IngredientsDialog }
        assertEquals(emptyList<String>(), ScreenWords.notWords(order.window!!.decorView))
        // each swap shows the cards in the order it gives: milk first, coffee first again, milk first, which is saved
        assertEquals(listOf("First", "Coffee", "Then", "Milk"), reads(order))
        for (shown in listOf(listOf("First", "Milk", "Then", "Coffee"), listOf("First", "Coffee", "Then", "Milk"), listOf("First", "Milk", "Then", "Coffee"))) {
            tap(order.findViewById(R.id.swapButton))
            assertEquals(shown, reads(order))
        }
        tap(order.findViewById(R.id.confirmButton))

        val createButton = activity.findViewById<View>(R.id.nextButtonText)
        // a blank name is refused: the create button stays off
        activity.findViewById<EditText>(R.id.beverageNameEditText).setText("  ")
        idle()
        assertFalse(createButton.isEnabled)
        // its error row says why, by its icon
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        assertTrue(activity.findViewById<android.widget.ImageView>(R.id.img_account_alert).drawable != null)
        activity.findViewById<EditText>(R.id.beverageNameEditText).setText(name)
        val nameStep = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChooseNameFragment>().single()
        tap(nameStep.requireView().findViewById<RecyclerView>(R.id.selectionViewPager).findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(createButton.isEnabled)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        tap(createButton)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        tap(activity.findViewById(R.id.saveButton))
        assertEquals(BeverageCreationStatus.CREATION_OK, viewModel.resultEvents.value!!.value)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.brewButton).visibility)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        return activity
    }

    /** The quantities the machine holds for [slot]: coffee, milk, strength. */
    private fun written(machine: CoffeeMachineStandIn, slot: Int): List<Int> = machine.recipes[slot]!!.let { r ->
        listOf(((r[1].toInt() and 0xFF) shl 8) or (r[2].toInt() and 0xFF), ((r[3].toInt() and 0xFF) shl 8) or (r[4].toInt() and 0xFF), r[5].toInt() and 0xFF)
    }

    /** The brew screen of the beverage [id], opened from its card on the tab. */
    internal fun brewScreen(home: HomeRecipeActivity, id: Int): ActivityController<BrewBeveragesActivity> {
        val list = tabList(home)
        // the list's adapter takes a new list after its diff, which runs off the main thread
        assertTrue(waitUntil(5, Duration.ofMillis(50)) { (list.adapter as BeverageListAdapter).currentList.any { it.id == id } })
        tap(card(list, (list.adapter as BeverageListAdapter).currentList.indexOfFirst { it.id == id }).findViewById<View>(R.id.cardContainer))
        return Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup().also { idle() }
    }

    /** The brew screen's rows of quantities and settings, as its list binds them: name and value. */
    private fun rows(brew: BrewBeveragesActivity): List<String> {
        val rows = brew.findViewById<RecyclerView>(R.id.beverageParamsList)
        @Suppress("UNCHECKED_CAST")
        val adapter = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(rows, adapter.getItemViewType(it)).also { row -> adapter.bindViewHolder(row, it) }.itemView }
            .map { "${it.findViewById<TextView>(R.id.beverage_detail_item_name).text} ${it.findViewById<TextView>(R.id.beverage_detail_item_value).text}" }
    }

    /** The rows of the brew screen of [id], which is then closed. */
    private fun rows(home: HomeRecipeActivity, id: Int): List<String> = brewScreen(home, id).let { screen ->
        rows(screen.get()).also { screen.pause().stop().destroy() }
    }

    /** Disconnect then Connect on the machine tab's card, back on the beverages tab. */
    private fun reconnect(home: HomeRecipeActivity) {
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.selectedItemId = R.id.navigation_machine
        idle()
        MachineStandInLink.connectFromCard(home)
        tabs.selectedItemId = R.id.navigation_beverages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Deletes the beverage of the open brew screen (its bin, then Yes): the machine gets [slot] blank, and the screen closes itself once the machine has had the time to take it (nothing throws meanwhile). */
    private fun delete(brewScreen: ActivityController<BrewBeveragesActivity>, machine: CoffeeMachineStandIn, slot: Int) =
        delete(brewScreen) { machine.recipes[slot]!!.copyOfRange(1, 5).all { it == 0.toByte() } }

    /** As above, on any machine: [blank] tells that the machine holds the slot blank. */
    internal fun delete(brewScreen: ActivityController<BrewBeveragesActivity>, blank: () -> Boolean) {
        tap(brewScreen.get().findViewById<View>(R.id.deleteIconButton))
        idle()
        val yes = ZensaLio.getInstance().getAppComponent().stringResolver.resolve(brewScreen.get(), "ALERT_BUTTON_YES")
        tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, Button::class.java) }
            .single { it.text == yes })
        assertTrue(waitUntil(10, Duration.ofMillis(200), blank))
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { brewScreen.get().isFinishing })
        brewScreen.pause().stop().destroy()
    }

    /** The names of the beverages the tab lists from [first] on. */
    internal fun listed(home: HomeRecipeActivity, first: Int) = (tabList(home).adapter as BeverageListAdapter).currentList.filter { it.id >= first }.map { it.name }

    @Test
    fun beveragesFromScratchAreSavedToFreeSlotsListedAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        val alpha = CoffeeMachineStandIn("00:11:22:33:44:77", "D1234568")
        val home = openTab(alpha, EcamService::class.java)
        create(home, "Mine", 19)
        // slot 19: the model's coffee 80 and milk 40, its strength (normal), poured milk first (inverted), as the machine got them; its name
        assertEquals(listOf(80, 40, 48), written(alpha, 19))
        assertEquals(1, alpha.recipes[19]!![6].toInt())
        assertEquals("Mine", alpha.customNames[1])
        // a second one takes the next slot, which the model holds defaults for
        create(home, "Yours", 20)
        assertEquals(listOf(80, 40, 48), written(alpha, 20))

        // listed on the tab under their names, after a reconnect too
        assertEquals(listOf("Mine", "Yours"), listed(home, 19))
        // its brew screen: the coffee, its strength and the milk, in the seconds the machine pours it for
        val saved = rows(home, 19)
        assertEquals(saved.toString(), 3, saved.size)
        assertTrue(saved.toString(), "Milk 4.0 s" in saved)
        reconnect(home)
        assertEquals(listOf("Mine", "Yours"), listed(home, 19))

        // the brew screen of the first shows its quantities as saved, deletes it, and the machine gets its slot blank
        val brewScreen = brewScreen(home, 19)
        assertEquals(saved, rows(brewScreen.get()))
        // its milk slid one step up on the sheet drawn open by a finger, its Save touched: the machine gets it
        slide(brewScreen.get(), ParamType.MILK)
        tap(brewScreen.get().findViewById(R.id.button_save_changes_centered))
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { written(alpha, 19) == listOf(80, 50, 48) })
        delete(brewScreen, alpha, 19)
        // the list read again (as the tab does on its return) keeps the second one only, and nothing in the freed slot
        val listed = BeveragesViewModel(app).apply { loadAllBeverages() }.beveragesLiveData.value!!
        assertTrue(listed.any { it.name == "Yours" } && listed.none { it.id == 19 })
    }

    /** Alpha 300: a beverage just created, before any reconnect, has its milk slider within the model's bounds for its slot (1 to 12 s); its coffee and milk's first stop, saved, are what the machine gets, what its sheet shows opened again from its card and what its brew sends. */
    @Test
    fun aBeverageJustCreatedOnAFirstProtocolMachineTakesTheMilkAFingerChooses() {
        val alpha = CoffeeMachineStandIn("00:11:22:33:44:77", "D1234568")
        val home = openTab(alpha, EcamService::class.java)
        create(home, "Schiumino", 19)
        val brew = brewScreen(home, 19)
        slide(brew.get(), ParamType.COFFEE, 4)
        slide(brew.get(), ParamType.MILK, -3)
        tap(brew.get().findViewById(R.id.button_save_changes_centered))
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { written(alpha, 19) == listOf(84, 10, 48) })
        // left for home, which reads its beverages again, and opened again from its card: the saved values, Save off; brewed, the machine gets them and keeps them
        val shown = (tabList(home).adapter as BeverageListAdapter).currentList
        homeScreen.pause().stop()
        brew.pause().stop().destroy()
        homeScreen.restart().resume()
        assertTrue(waitUntil(10, Duration.ofMillis(50)) { (tabList(home).adapter as BeverageListAdapter).currentList !== shown })
        val again = brewScreen(home, 19).get()
        assertEquals(listOf(84.0, 1.0), (again.findViewById<RecyclerView>(R.id.beverageParamsListEdit).adapter as BeverageParamsAdapter).currentList
            .filter { it.type == ParamType.COFFEE || it.type == ParamType.MILK }.map { it.value })
        assertFalse(again.findViewById<View>(R.id.button_save_changes_centered).isEnabled)
        // its milk carafe in
        alpha.switches[1] = 1
        brew(home, again, alpha, 19)
        assertEquals(listOf(19, 1, 0, 84, 0, 10), EcamFrame.payload(alpha.received().last { EcamFrame.id(it) == 0x82 }).take(6).map { it.toInt() and 0xFF })
        assertEquals(listOf(84, 10, 48), written(alpha, 19))
    }

    @Test
    fun beveragesFromScratchOnASecondProtocolMachineAreSavedListedAndBrewed() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        val delta = CoffeeMachineStandIn("00:11:22:33:44:79", "D2468001")
        val home = openTab(delta, EcamServiceV2::class.java)
        // a Bluetooth machine: the header's bean-profile icon stays hidden, as the code decides
        assertFalse(tabList(home).rootView.findViewById<View>(R.id.prinozo_imageview).isShown)
        // nor its search bar's close X, which nothing handles there
        assertTrue(views(tabList(home).rootView, ImageView::class.java).none { it.id == R.id.close_btn && it.isShown })
        // the model's custom slots from the first: the machine holds each one's quantities
        create(home, "Mine", 230)
        val created = create(home, "Yours", 231)
        // brewed from its creation's screen, the cup prompt reads as words; its X closes the brew screen and the prompt
        tap(created.findViewById<View>(R.id.brewButton))
        val direct = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(created).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val prompt = ShadowDialog.getShownDialogs().single { it.isShowing && it is CheckboxDialog }
        assertEquals(emptyList<String>(), ScreenWords.notWords(prompt.window!!.decorView))
        tap(prompt.findViewById<View>(R.id.closeButton))
        idle()
        assertTrue(direct.isFinishing)
        assertFalse(prompt.isShowing)
        assertEquals(listOf(80, 40, 48), written(delta, 230))
        assertEquals(listOf(80, 40, 48), written(delta, 231))
        // with its temperature, which its brew screen offers
        assertEquals(8, delta.recipes[230]!!.size)
        assertTrue(rows(home, 230).any { it.startsWith("Temperature") })

        // listed under their names, after a reconnect too; the tab lists no label key (recipe 200 by its name)
        reconnect(home)
        assertEquals(listOf("Mine", "Yours"), listed(home, 230))
        val names = (tabList(home).adapter as BeverageListAdapter).currentList.map { app.getAppComponent().stringResolver.resolve(app, it.name) }
        assertEquals(emptyList<String>(), names.filter { it.startsWith("BEVERAGE_") })
        // the bean profile's coffee's brew screen reads in words, its tip too
        brewScreen(home, 200).let { screen ->
            assertEquals(emptyList<String>(), HomeLabelsTest.notWords(screen.get()))
            assertTrue(screen.get().findViewById<TextView>(R.id.beverage_hint).text.isNotBlank())
            screen.pause().stop().destroy()
        }
        // the first deleted, its slot freed takes a new one as a fresh slot does: its temperature written and offered
        delete(brewScreen(home, 230), delta, 230)
        create(home, "Again", 230)
        assertEquals(8, delta.recipes[230]!!.size)
        assertTrue(rows(home, 230).any { it.startsWith("Temperature") })
        // the first brewed from its card
        val list = tabList(home)
        val adapter = list.adapter as BeverageListAdapter
        tap(card(list, adapter.currentList.indexOfFirst { it.id == 230 }).findViewById<View>(R.id.cardContainer))
        val brew = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        brew(home, brew, delta, 230)
    }

    /** Brew on the open brew screen, then the cup prompt's go (it reads as words): the machine brews [id]. */
    private fun brew(home: HomeRecipeActivity, brew: BrewBeveragesActivity, machine: CoffeeMachineStandIn, id: Int) {
        tap(brew.findViewById(R.id.button_brew_1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val letsBrew = ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "lets_brew_text")
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, Button::class.java) }
            .single { it.text == letsBrew }.let { tap(it) }
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { machine.lastBeverage == id })
    }

    /** A glass too small for the ingredients: Next asks to change the size, and the sizes offered lead back to the ingredients by their link. */
    @Test
    fun aGlassTooSmallOffersTheSizesWhoseLinkLeadsBackToTheIngredients() {
        val activity = fromScratch(openTab(machine, EcamService::class.java))
        chooseGlass(activity, 0)
        onCard(activity, 0, R.id.ingredientParamEdit)
        onCard(activity, 1, R.id.ingredientParamEdit)
        tap(activity.findViewById(R.id.nextButton))
        val changeSize = ZensaLio.getInstance().getAppComponent().stringResolver.resolve(activity, "overfull_glass_change_size")
        tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, Button::class.java) }.single { it.text == changeSize })
        val sizes = ShadowDialog.getShownDialogs().single { it.isShowing && it is GlassSelectionDialog }
        assertEquals(emptyList<String>(), ScreenWords.notWords(sizes.window!!.decorView))
        tap(sizes.findViewById(R.id.dialogTitle))
        assertFalse(sizes.isShowing)
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.containerVp).currentItem)
    }

    @Test
    fun noFreeSlotDisablesCreation() {
        val recipes = MachineStandInLink.connect(ApplicationProvider.getApplicationContext(), machine, EcamService::class.java).recipes
        for (i in 0 until recipes.size()) recipes.valueAt(i).coffee = 40
        val activity = Robolectric.buildActivity(CreateBeverageActivity::class.java).setup().get()
        idle()
        assertFalse(activity.findViewById<View>(R.id.createBeverageScratchBackground).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.createBeverageStandardBackground).isEnabled)
        // the page says so in words
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
    }
}
