package beverages

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.beverage2.GlassType
import beverage.creation.ChooseNameFragment
import app.beverage.list.BeverageListAdapter
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import org.robolectric.shadows.ShadowDialog
import standin.freshEventBus
import standin.waitUntil
import java.time.Duration
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.beverages.view.creation.CreateBeverageActivity
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel.BeverageCreationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.dialog2.IngredientsDialog
import app.dialogs.CheckboxDialog
import home.ScreenWords
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.IngredientGroup
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** Custom beverages made from scratch from the beverages tab, on a first-protocol machine (its steps, saves to the machine, the list, a deletion) and on a second-protocol one paired from the screens and connected from home's card (saved, listed, brewed). */
@RunWith(RobolectricTestRunner::class)
class BeveragesCreateTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:78", "D5432168")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A fresh event bus once the test is over: the screens and the connect's sync of one test stay registered on the shared one. */
    @After
    fun endsWithAFreshEventBus() = freshEventBus()

    /** Home on its beverages tab, the first-protocol machine connected as the pairing connects it. */
    private fun openTabFirstProtocol(): HomeRecipeActivity {
        MachineStandInLink.connect(ApplicationProvider.getApplicationContext(), machine, EcamService::class.java)
        return Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get().also { idle() }
    }

    /** Home on its beverages tab, the machine paired on the [protocol]'s service and connected from its card. */
    private fun openTab(machine: CoffeeMachineStandIn, protocol: Class<out EcamService>): HomeRecipeActivity {
        val home = MachineStandInLink.pairFromScreens(ApplicationProvider.getApplicationContext(), machine, "1234", protocol).get()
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

    /** The card at [position] of the tab's [list] as its adapter makes and binds it. */
    private fun card(list: RecyclerView, position: Int): View {
        val adapter = list.adapter as BeverageListAdapter
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** The beverages tab's list. */
    private fun tabList(home: HomeRecipeActivity): RecyclerView {
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val tab = host.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        return views(tab.requireView(), RecyclerView::class.java).single { it.adapter is BeverageListAdapter }
    }

    /** Creates a beverage from scratch from the tab's last card, through the creation's steps (each in words), up to its save; the creation's screen. */
    private fun create(home: HomeRecipeActivity, name: String, slot: Int): CreateBeverageActivity {
        val cards = tabList(home)
        card(cards, cards.adapter!!.itemCount - 1).findViewById<View>(R.id.cardContainer).performClick()
        val activity = Robolectric.buildActivity(CreateBeverageActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        val viewModel = ViewModelProvider(activity)[CreateBeverageViewModel::class.java]

        val scratch = activity.findViewById<View>(R.id.createBeverageScratchBackground)
        assertTrue(scratch.isEnabled)
        scratch.performClick()
        idle()
        // the machine's first free custom slot
        assertEquals(slot, viewModel.beverageData.value!!.beverageData.beverageId)

        val next = activity.findViewById<View>(R.id.nextButton)
        assertFalse(next.isEnabled)
        viewModel.selectGlassType(GlassType.GLASS_MUG)
        idle()
        assertTrue(next.isEnabled)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        next.performClick()
        idle()
        // the ingredients take the slot's default quantities; the order asked on Next, swapped, puts the milk first
        viewModel.addIngredientGroup(IngredientGroup.COFFEE)
        viewModel.addIngredientGroup(IngredientGroup.MILK)
        idle()
        assertTrue(next.isEnabled)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        next.performClick()
        idle()
        val order = ShadowDialog.getShownDialogs().single { it.isShowing && it is IngredientsDialog }
        assertEquals(emptyList<String>(), ScreenWords.notWords(order.window!!.decorView))
        order.findViewById<View>(R.id.swapButton).performClick()
        order.findViewById<View>(R.id.confirmButton).performClick()
        idle()

        val createButton = activity.findViewById<View>(R.id.nextButtonText)
        // a blank name is refused: the create button stays off
        activity.findViewById<EditText>(R.id.beverageNameEditText).setText("  ")
        idle()
        assertFalse(createButton.isEnabled)
        activity.findViewById<EditText>(R.id.beverageNameEditText).setText(name)
        val nameStep = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChooseNameFragment>().single()
        val icons = nameStep.requireView().findViewById<RecyclerView>(R.id.selectionViewPager)
        icons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        icons.layout(0, 0, 480, 800)
        icons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(createButton.isEnabled)
        createButton.performClick()
        idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        activity.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertEquals(BeverageCreationStatus.CREATION_OK, viewModel.resultEvents.value!!.value)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.brewButton).visibility)
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        return activity
    }

    @Test
    fun beveragesFromScratchAreSavedToFreeSlotsListedAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<ZensaLio>()
        val home = openTabFirstProtocol()
        create(home, "Mine", 19)
        // slot 19: coffee 80 and milk 40 (the machine counts milk in tenths), poured milk first (inverted), as the machine got them
        val written = machine.recipes[19]!!
        assertEquals(80, ((written[1].toInt() and 0xFF) shl 8) or (written[2].toInt() and 0xFF))
        assertEquals(400, ((written[3].toInt() and 0xFF) shl 8) or (written[4].toInt() and 0xFF))
        assertEquals(1, written[6].toInt())
        // a second one takes the next slot
        create(home, "Yours", 20)
        assertEquals(80, ((machine.recipes[20]!![1].toInt() and 0xFF) shl 8) or (machine.recipes[20]!![2].toInt() and 0xFF))

        // listed on the tab under their names; the brew screen of the first deletes it, and the machine gets its slot blank
        val list = tabList(home)
        val adapter = list.adapter as BeverageListAdapter
        assertEquals(listOf("Mine", "Yours"), adapter.currentList.filter { it.id >= 19 }.map { it.name })
        card(list, adapter.currentList.indexOfFirst { it.id == 19 }).findViewById<View>(R.id.cardContainer).performClick()
        val brew = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        brew.findViewById<View>(R.id.deleteIconButton).performClick()
        idle()
        val yes = app.getAppComponent().stringResolver.resolve(app, "ALERT_BUTTON_YES")
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, Button::class.java) }
            .single { it.text == yes }.performClick()
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { machine.recipes[19]!!.copyOfRange(1, 5).all { it == 0.toByte() } })
        // the list read again (as the tab does on its return) keeps the second one only, and nothing in the freed slot
        val listed = BeveragesViewModel(app).apply { loadAllBeverages() }.beveragesLiveData.value!!
        assertTrue(listed.any { it.name == "Yours" } && listed.none { it.id == 19 })
    }

    @Test
    fun beveragesFromScratchOnASecondProtocolMachineAreSavedListedAndBrewed() {
        val delta = CoffeeMachineStandIn("00:11:22:33:44:79", "D2468001")
        val home = openTab(delta, EcamServiceV2::class.java)
        // the model's custom slots from the first: the machine holds each one's quantities
        create(home, "Mine", 230)
        val created = create(home, "Yours", 231)
        // brewed from its creation's screen, the cup prompt reads as words; its X closes the brew screen and the prompt
        created.findViewById<View>(R.id.brewButton).performClick()
        val direct = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(created).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val prompt = ShadowDialog.getShownDialogs().single { it.isShowing && it is CheckboxDialog }
        assertEquals(emptyList<String>(), ScreenWords.notWords(prompt.window!!.decorView))
        prompt.findViewById<View>(R.id.closeButton).performClick()
        idle()
        assertTrue(direct.isFinishing)
        assertFalse(prompt.isShowing)
        assertEquals(80, ((delta.recipes[230]!![1].toInt() and 0xFF) shl 8) or (delta.recipes[230]!![2].toInt() and 0xFF))
        assertEquals(80, ((delta.recipes[231]!![1].toInt() and 0xFF) shl 8) or (delta.recipes[231]!![2].toInt() and 0xFF))

        // listed under their names; the first brewed from its card
        val list = tabList(home)
        val adapter = list.adapter as BeverageListAdapter
        assertEquals(listOf("Mine", "Yours"), adapter.currentList.filter { it.id >= 230 }.map { it.name })
        card(list, adapter.currentList.indexOfFirst { it.id == 230 }).findViewById<View>(R.id.cardContainer).performClick()
        val brew = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        brew.findViewById<View>(R.id.button_brew_1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val letsBrew = ZensaLio.getInstance().getAppComponent().stringResolver.resolve(home, "lets_brew_text")
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, Button::class.java) }
            .single { it.text == letsBrew }.performClick()
        assertTrue(waitUntil(10, Duration.ofMillis(200)) { delta.lastBeverage == 230 })
    }

    @Test
    fun noFreeSlotDisablesCreation() {
        val recipes = MachineStandInLink.connect(ApplicationProvider.getApplicationContext(), machine, EcamService::class.java).recipes
        for (i in 0 until recipes.size()) recipes.valueAt(i).coffee = 40
        val activity = Robolectric.buildActivity(CreateBeverageActivity::class.java).setup().get()
        idle()
        assertFalse(activity.findViewById<View>(R.id.createBeverageScratchBackground).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.createBeverageStandardBackground).isEnabled)
    }
}
