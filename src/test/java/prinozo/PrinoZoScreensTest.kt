/*
 * Runs the bean-profile screens of PrinoZoActivity end to end against a Bluetooth
 * CoffeeMachineStandIn, which is paired through the PIN screen and connected before each test.
 * ServerTestBase's server answers the questions and suggestions. createThroughThePages drives the
 * creation pager and returns the bean system decoded from the newest 0xB9 write. The tests then
 * rename, refine, select, list or delete profiles, reading results from the screens and from the
 * frames the machine received. Nearly every step is followed by waitFor, because the work
 * completes asynchronously. Some screens are saved under a number through CoreLauncherTest.save.
 */
package prinozo

import standin.waitUntil
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.beverage.BrewStrength
import app.prinozo.creation.CreationPrinoZoCoffeeBlendFragment
import app.prinozo.creation.CreationPrinoZoRoastLevelFragment
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import it.zensalio.start.CoreLauncherTest
import app.session.Repository
import it.zensalio.R
import it.zensalio.EcamServiceV2
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.EcamManagerV2
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.model.AnswerResponse
import it.zensalio.model.BeanSystem
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoDetailFragment
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoEditNameFragment
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoHomeFragment
import it.zensalio.striker.homerecipe.prinozo.view.PrinoZoStarterFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoRefineCompleteFragment
import it.zensalio.striker.homerecipe.prinozo.view.refine.NewCreationPrinoZoRefineFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoCompleteFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoImprovementFragment
import it.zensalio.striker.homerecipe.prinozo.view.creation.CreationPrinoZoNameFragment
import org.robolectric.shadows.ShadowDialog
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import params.AromaParam
import params.DecimalItem
import params.TemperatureParam
import prinozo.viewmodel.PrinoZoCreationViewModel
import prinozo.viewmodel.PrinoZoDetailViewModel
import prinozo.viewmodel.PrinoZoRefineCreationViewModel
import prinozo.viewmodel.PrinoZoViewModel
import state.Resource
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** Bean profiles on the stand-in machine: created through the pages, saved, renamed on its page, refined, listed. */
@RunWith(RobolectricTestRunner::class)
class PrinoZoScreensTest : ServerTestBase() {
    /**
     * The application instance shared by the machine link, the view models and the string
     * resolver.
     */
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    /** The Bluetooth model of the second protocol: its bean profiles brew their recipe (200). */
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7A", "D2468067")

    @get:Rule val busErrors = BusErrors()

    /** Paired through the PIN screen, connected from home's card. */
    @Before
    fun connect() {
        // Runs before every test, so each test starts with the machine paired under PIN 4321 and
        // connected. The pairing's outcome is taken with get() and passed to connectFromCard.
        MachineStandInLink.connectFromCard(MachineStandInLink.pairFromScreens(app, machine, "4321", EcamServiceV2::class.java).get())
    }

    /**
     * Fails the test through assertTrue when waitUntil reports that the condition never held. The
     * lambda is evaluated again on each try, so it must read current state, not a value captured
     * once.
     */
    private fun waitFor(condition: () -> Boolean) = assertTrue(waitUntil(30, Duration.ofMillis(200), condition))

    private fun answer(id: String) = AnswerResponse(id, id, 0, null, null)

    /** The payloads of the bean systems written to the machine (0xB9), in order: the Bluetooth stand-in's unless a test of another machine sets it. */
    internal var sent: () -> List<ByteArray> = { machine.received().filter { EcamFrame.id(it) == 0xB9 }.map { EcamFrame.payload(it) } }

    /** The bean system last written to the machine. */
    private fun written() = EcamManagerV2.loadBeanSystems(EcamFrame.build(0xB9.toByte(), sent().last()))!!

    /** A profile created through the pages (the blend at [blend], the first by default; roast 2; the name given) and saved: the bean system written. */
    private fun createThroughThePages(activity: PrinoZoActivity, name: String, blend: Int = 0): BeanSystem {
        val creation = ViewModelProvider(activity)[PrinoZoCreationViewModel::class.java]
        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        // Counting writes before the flow lets the final wait tell this save apart from writes
        // made by profiles created earlier.
        val writes = sent().size
        host.navController.navigate(R.id.newCreationPrinoZo)
        shadowOf(Looper.getMainLooper()).idle()
        val pager = host.childFragmentManager.primaryNavigationFragment!!
        val next = activity.findViewById<View>(R.id.nextButton)
        // Pages are looked up by the tags f0, f1 and f2 that ViewPager2's FragmentStateAdapter
        // gives them in the pager's child fragment manager. Each lookup waits until that page
        // exists.
        fun page(index: Int): Fragment { waitFor { pager.childFragmentManager.findFragmentByTag("f$index") != null }; return pager.childFragmentManager.findFragmentByTag("f$index")!! }

        // blend, then roast: each page takes its answer from the questions the local server gave
        waitFor { creation.blendRoastAnswers.value is Resource.Success }
        (page(0) as CreationPrinoZoCoffeeBlendFragment).onItemClick()(creation.blendRoastAnswers.value!!.data!![blend])
        next.performClick()
        waitFor { creation.tasteAnswers.value is Resource.Success }
        (page(1) as CreationPrinoZoRoastLevelFragment).onItemClick()(creation.tasteAnswers.value!!.data!![1])
        next.performClick()
        // the name page, then the suggestion for blend 1 and roast 2
        // the pager's scroll animation does not run on the host: its page is settled without it
        val vp = pager.requireView().findViewById<ViewPager2>(R.id.containerVp)
        // Setting the current item again with smooth scrolling off snaps the pager onto its page,
        // so the name page can resume.
        vp.setCurrentItem(vp.currentItem, false)
        waitFor { page(2).isResumed }
        val field = page(2).requireView().findViewById<EditText>(R.id.prinoZoName)
        field.setText("") // an emptied name: Next refused, the page tells why in words
        val error = page(2).requireView().findViewById<TextView>(R.id.text_input_error)
        // The four values are compared as one list so that a failure shows all of them: Next
        // disabled, the error shown, its text, and the counter at 0/10.
        assertEquals(listOf(false, true, "Please enter a valid name.", "0/10"), listOf(next.isEnabled, error.isShown, error.text.toString(),
            page(2).requireView().findViewById<TextView>(R.id.counter).text.toString()))
        field.setText("Lungo Chiaro") // past the counter's 10: the field keeps 10
        assertEquals(listOf("Lungo Chia", "10/10", true), listOf(field.text.toString(),
            page(2).requireView().findViewById<TextView>(R.id.counter).text.toString(), next.isEnabled))
        // A name longer than 10 characters would be cut, as the step above shows.
        field.setText(name)
        next.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is CreationPrinoZoCompleteFragment }
        // the result lists the suggestion's temperature, grind and aroma
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.ingredientParamsList).adapter!!.itemCount)
        assertEquals(emptyList<String>(), home.ScreenWords.notWords(activity))
        activity.findViewById<View>(R.id.saveBtn).performClick()
        // Waits for one more 0xB9 payload than before the flow, then decodes the newest one.
        waitFor { sent().size > writes }
        return written()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
    fun aProfileIsCreatedThroughThePagesThenRenamedRefinedAndListed() {
        val activity = Robolectric.buildActivity(PrinoZoActivity::class.java).setup().get()
        val beans = ViewModelProvider(activity)[PrinoZoViewModel::class.java]
        waitFor { beans.beanList.value != null }
        // Before anything is created, the list read from the machine holds ids 0 through 6 in
        // order.
        assertEquals((0..6).toList(), beans.beanList.value!!.map { it.beanSystem.id })

        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        val created = createThroughThePages(activity, "Mio")
        assertEquals(1, created.id)
        assertEquals("Mio", created.name)
        // Grind is a Float while temperature and aroma are Ints, so the expected list mixes 3f
        // with 3 and 4. List equality compares each element's type as well as its value.
        assertEquals(listOf(3f, 3, 4), listOf(created.grinder, created.temperature, created.aroma))
        // saved: "use it now?" yes, then the flow goes back to the list, read again from the machine
        waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
        // Row 1 must carry the new name once the list is read again. getOrNull keeps the wait from
        // throwing while the list is still short.
        waitFor { beans.beanList.value?.getOrNull(1)?.beanSystem?.name == "Mio" }
        val profile = beans.beanList.value!![1]
        assertTrue(!profile.beanSystem.isDeleted)
        // selecting it wrote its temperature to the machine (parameter 61)
        assertEquals(3, EcamFrame.payload(machine.received().last { EcamFrame.id(it) == 0x90 && EcamFrame.payload(it)[1].toInt() == 61 })[5].toInt())

        val rows = activity.findViewById<RecyclerView>(R.id.prinoZoSelection)
        // Waits until a row with the name is bound, then requires exactly one such row and opens
        // its detail page. single throws if there are none or several.
        fun openPage(name: String) {
            waitFor { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.itemBeanTitle).text == name } }
            (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.itemBeanTitle).text == name }
                .findViewById<View>(R.id.detailButton).performClick()
            waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoDetailFragment }
        }
        // renamed from its page: the name field stops at its counter's 15, which are written to the machine
        openPage("Mio")
        activity.findViewById<View>(R.id.editButton).performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoEditNameFragment }
        val editName = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val field = editName.findViewById<EditText>(R.id.prinoZoName)
        // 21 characters are typed, and the field keeps the first 15.
        field.setText("Ristretto Forte Extra")
        assertEquals(listOf("Ristretto Forte", "15/15"), listOf(field.text.toString(), editName.findViewById<TextView>(R.id.counter).text.toString()))
        // The keyboard's Done action is what sends the new name. No button is pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // written() reads the newest 0xB9 payload on each try, so this wait ends once the rename
        // has reached the machine.
        waitFor { written().name == "Ristretto Forte" }
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoDetailFragment } // back on its page once sent
        activity.findViewById<View>(R.id.backImage).performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }

        // refined from its screen: the machine counts five espressos, so refine opens; the profile's beverage is brewed,
        // the flow time the machine then answers moves on to the cream and flavour answers, and the server's settings
        // are written again to the same slot
        machine.setParameter(505, 5)
        openPage("Ristretto Forte")
        // resultData turning true is what lets Refine open the flow. activeProfilesRefine shows
        // that with a lower count, Refine shows a message instead.
        waitFor { ViewModelProvider(activity)[PrinoZoDetailViewModel::class.java].resultData.value == true }
        activity.findViewById<View>(R.id.prinoZoRefineButton).performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is NewCreationPrinoZoRefineFragment }
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.nextButtonText).performClick()
        // The brew screen is started for a result, which Robolectric only records. The test builds
        // BrewBeveragesActivity from that intent itself.
        val brew = shadowOf(activity).nextStartedActivityForResult
        val brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, brew.intent).setup().get()
        // the cup is taken
        val letsBrew = app.appComponent.stringResolver.resolve(app, "lets_brew_text")
        // Collects every Button under a view, depth first.
        fun buttons(view: View): List<Button> = if (view is Button) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) } else emptyList()
        // Searches the decor view of every showing dialog for the first button with the lets-brew
        // text. It returns null while no such button is shown.
        fun cup() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.firstOrNull { it.text == letsBrew }
        waitFor { cup() != null }
        cup()!!.performClick()
        waitFor { brewing.isFinishing }
        // The machine records the last beverage brewed. 200 is the recipe the machine field's KDoc
        // gives for this model's bean profiles.
        assertEquals(200, machine.lastBeverage)
        // The brew result is handed back to the bean-profile activity by hand, with the brew
        // activity's own result code and no data.
        shadowOf(activity).receiveResult(brew.intent, shadowOf(brewing).resultCode, null)
        val refinePager = activity.findViewById<ViewPager2>(R.id.containerVp)
        // Waits for the pager to reach the page, snaps it there without animation, waits for that
        // page's list to have rows, picks its first row, and presses Next.
        fun pick(page: Int) {
            waitFor { refinePager.currentItem == page }
            refinePager.setCurrentItem(page, false)
            val pages = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager
            // Elvis binds tighter than the comparison, so a page or list that does not exist yet
            // counts as 0 rows while waiting.
            waitFor { pages.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(R.id.selectionList)?.childCount ?: 0 > 0 }
            val list = pages.findFragmentByTag("f$page")!!.requireView().findViewById<RecyclerView>(R.id.selectionList)
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<View>(R.id.nextButton).performClick()
        }
        pick(1)
        pick(2)
        waitFor { host.childFragmentManager.primaryNavigationFragment is CreationPrinoZoRefineCompleteFragment }
        // Counted just before saving, so the wait below needs a fresh bean-system write.
        val writes = machine.received().count { EcamFrame.id(it) == 0xB9 }
        activity.findViewById<View>(R.id.saveBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        waitFor { machine.received().count { EcamFrame.id(it) == 0xB9 } > writes }
        val refine = ViewModelProvider(activity)[PrinoZoRefineCreationViewModel::class.java]
        val refined = written()
        // The refine writes to the same id 1, keeps the renamed name, and leaves the profile
        // enabled.
        assertEquals(listOf(1, "Ristretto Forte", true), listOf(refined.id, refined.name, refined.isEnable))
        // The grind written must equal the DecimalItem value the refine view model settled on.
        assertEquals((refine.settingParams.first { it is DecimalItem } as DecimalItem).value, refined.grinder)
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
        // Asks the view model to read the list from the machine again, then waits until row 1's
        // grind matches what was written.
        beans.getBeanListFromMachine()
        waitFor { beans.beanList.value?.getOrNull(1)?.beanSystem?.grinder == refined.grinder }
        // its strength reads back as refined
        val aroma = { settings: List<Any> -> (settings.first { it is AromaParam } as AromaParam).value }
        assertEquals(aroma(refine.settingParams), aroma(beans.beanList.value!![1].paramsAsBeverageParams))
        // the home lists the profiles with no loading message left over them, their rows one under the other on the screen
        val list = { activity.findViewById<RecyclerView>(R.id.prinoZoSelection) }
        // The screen is saved only once at least two rows are shown and no TimedMessageDialog is
        // still showing over them.
        waitFor { list().childCount >= 2 && ShadowDialog.getShownDialogs().none { it is TimedMessageDialog && it.isShowing } }
        CoreLauncherTest.save(activity, 91)
        assertEquals(emptyList<String>(), home.ScreenWords.notWords(activity))
        // Row 1's bottom at or above the list's height means the second row is laid out within the
        // list's visible area.
        assertTrue(list().getChildAt(1).bottom <= list().height)
    }

    /**
     * Forte (Medium roast: High, Medium, Normal) refined by finger with "Less crema" and "Bitter": the end page shows the
     * settings of the rule these answers match (High, Medium, Mild), and the machine gets them (grind 4, temperature 2, aroma 2)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun refineAnswersGiveTheirRulesSettings() {
        val activity = Robolectric.buildActivity(PrinoZoActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        waitFor { ViewModelProvider(activity)[PrinoZoViewModel::class.java].beanList.value != null }
        // blend = 1 picks the second blend answer, the one the KDoc names Forte. It must give
        // grind 5, temperature 2 and aroma 3.
        assertEquals(listOf(5f, 2, 3), createThroughThePages(activity, "Forte", blend = 1).let { listOf(it.grinder, it.temperature, it.aroma) })
        waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton))
        // Set after the save is confirmed but before the detail page opens, so the page already
        // reads a count of 5.
        machine.setParameter(505, 5)
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
        val rows = activity.findViewById<RecyclerView>(R.id.prinoZoSelection)
        val forte = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.itemBeanTitle).text == "Forte" } }
        waitFor { forte() != null }
        standin.tap(forte()!!.findViewById(R.id.detailButton))
        waitFor { ViewModelProvider(activity)[PrinoZoDetailViewModel::class.java].resultData.value == true }
        standin.tap(activity.findViewById(R.id.prinoZoRefineButton))
        waitFor { host.childFragmentManager.primaryNavigationFragment is NewCreationPrinoZoRefineFragment }
        standin.tap(activity.findViewById(R.id.nextButtonText))
        // the profile's beverage brewed, the cup taken
        val brew = shadowOf(activity).nextStartedActivityForResult
        val brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, brew.intent).setup().get()
        val letsBrew = app.appComponent.stringResolver.resolve(app, "lets_brew_text")
        fun buttons(view: View): List<Button> = if (view is Button) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) } else emptyList()
        // The same cup search as in the first test, written inline.
        waitFor { ShadowDialog.getShownDialogs().any { d -> d.isShowing && buttons(d.window!!.decorView).any { it.text == letsBrew } } }
        standin.tap(ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.first { it.text == letsBrew })
        waitFor { brewing.isFinishing }
        shadowOf(activity).receiveResult(brew.intent, shadowOf(brewing).resultCode, null)
        val pager = activity.findViewById<ViewPager2>(R.id.containerVp)
        // Each refine page is answered by finding the row whose text matches, not by position.
        for ((page, answer) in listOf(1 to "Less crema", 2 to "Bitter")) {
            waitFor { pager.currentItem == page }
            pager.setCurrentItem(page, false) // the pager's scroll animation does not run on the host
            val list = { host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(R.id.selectionList) }
            val row = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.selectionText).text == answer } } }
            waitFor { row() != null }
            standin.tap(row()!!)
            standin.tap(activity.findViewById(R.id.nextButton))
        }
        waitFor { host.childFragmentManager.primaryNavigationFragment is CreationPrinoZoRefineCompleteFragment }
        val settings = activity.findViewById<RecyclerView>(R.id.ingredientParamsList)
        waitFor { settings.childCount == 3 }
        CoreLauncherTest.save(activity, 100)
        assertEquals(emptyList<String>(), home.ScreenWords.notWords(activity))
        // The three values shown on the end page, in list order.
        assertEquals(listOf("High", "Medium", "Mild"), (0 until 3).map { settings.getChildAt(it).findViewById<TextView>(R.id.beverage_detail_item_value).text.toString() })
        val writes = machine.received().count { EcamFrame.id(it) == 0xB9 }
        standin.tap(activity.findViewById(R.id.saveBtn))
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton))
        waitFor { machine.received().count { EcamFrame.id(it) == 0xB9 } > writes }
        // The written profile keeps its name and takes the rule's grind 4, temperature 2 and aroma
        // 2.
        assertEquals(listOf("Forte", 4f, 2, 2), written().let { listOf(it.name, it.grinder, it.temperature, it.aroma) })
    }

    /** The profiles the bean-profile home lists, each with whether its row shows it selected. */
    private fun listed(activity: PrinoZoActivity): Map<String, Boolean> = activity.findViewById<RecyclerView>(R.id.prinoZoSelection).let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it) }.associate {
            // Maps each bound row's title to whether its radio button is checked. Rows not yet
            // bound are left out, and for two rows with the same title, associate keeps the last.
            it.findViewById<TextView>(R.id.itemBeanTitle).text.toString() to it.findViewById<android.widget.CompoundButton>(R.id.radioButtonBean).isChecked
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aProfileCreatedAndUsedNowOrNotLeavesOnlyTheOneChosenSelectedOnTheMachine() {
        val activity = Robolectric.buildActivity(PrinoZoActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        waitFor { ViewModelProvider(activity)[PrinoZoViewModel::class.java].beanList.value != null }
        // "use it now?" yes for the first, no for the second
        for ((name, use) in listOf("Mio" to R.id.confirmButton, "Tostato" to R.id.abortButton)) {
            createThroughThePages(activity, name)
            waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
            ShadowDialog.getLatestDialog().findViewById<View>(use).performClick()
            waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
        }
        // opened again, the list is read from the machine
        val again = Robolectric.buildActivity(PrinoZoActivity::class.java).setup().get()
        // At least three rows must be bound before the map is compared.
        waitFor { listed(again).size >= 3 }
        // Only the three named profiles are compared. Of these, only Mio must be selected.
        assertEquals(mapOf("Default" to false, "Mio" to true, "Tostato" to false), listed(again).filterKeys { it in setOf("Default", "Mio", "Tostato") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anInactiveProfileDeletedByFingerIsGoneAndItsSlotFreeWhenOpenedAgain() = inactiveProfileDeleted("Chiaro", 93)

    /**
     * Two profiles created, the first used now: the other, deleted by finger from its page (its bin, then Yes), is listed no
     * more when bean profiles are opened again (their PNG saved as [screen]), and the next profile created takes its slot.
     */
    internal fun inactiveProfileDeleted(name: String, screen: Int) {
        // The controller is kept so the first activity can be paused, stopped and destroyed before
        // the second one opens.
        val first = Robolectric.buildActivity(PrinoZoActivity::class.java).setup()
        val activity = first.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        waitFor { ViewModelProvider(activity)[PrinoZoViewModel::class.java].beanList.value != null }
        // Both profiles are created in order, and only the last one's bean system is kept, for the
        // id comparison at the end.
        val created = listOf("Mio" to R.id.confirmButton, name to R.id.abortButton).map { (profile, use) ->
            createThroughThePages(activity, profile).also {
                waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
                standin.tap(ShadowDialog.getLatestDialog().findViewById(use))
                waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
            }
        }.last()
        val rows = activity.findViewById<RecyclerView>(R.id.prinoZoSelection)
        val row = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.itemBeanTitle).text == name } }
        waitFor { row() != null }
        standin.tap(row()!!.findViewById(R.id.detailButton))
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoDetailFragment }
        // The bin on the detail page, then Yes in the dialog it opens.
        standin.tap(activity.findViewById(R.id.deleteButton))
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton))
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
        // Destroying the first activity first means the checks below see only what the new
        // activity reads.
        first.pause().stop().destroy()
        val again = Robolectric.buildActivity(PrinoZoActivity::class.java).setup().get()
        waitFor { "Mio" in listed(again) }
        CoreLauncherTest.save(again, screen)
        // The listed map is passed as the failure message, so a failure shows what was actually
        // listed.
        assertFalse(listed(again).toString(), name in listed(again))
        // The next profile created must take the id of the deleted one.
        assertEquals(created.id, createThroughThePages(again, "Nuovo").id)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theActiveProfilesPageLosesItsMessageAndItsRefineTellsTheEspressosAreMissing() = activeProfilesRefine(96)

    /**
     * A profile created and used now, its page opened by finger: its "Sending to the machine…" closes as the machine's
     * bean-system parameters come, and Refine, the machine having counted fewer espressos than five, says it is not ready
     * (the page with the message saved as [screen]).
     */
    internal fun activeProfilesRefine(screen: Int) {
        val activity = Robolectric.buildActivity(PrinoZoActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.prinoZoNavHostFragment) as NavHostFragment
        waitFor { ViewModelProvider(activity)[PrinoZoViewModel::class.java].beanList.value != null }
        createThroughThePages(activity, "Mio")
        waitFor { ShadowDialog.getLatestDialog() is CheckboxDialog }
        standin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton))
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoHomeFragment }
        val rows = activity.findViewById<RecyclerView>(R.id.prinoZoSelection)
        val row = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.itemBeanTitle).text == "Mio" } }
        // Also waits for any TimedMessageDialog to close, so the tap reaches the row instead of
        // landing under a message.
        waitFor { row() != null && ShadowDialog.getShownDialogs().none { it is TimedMessageDialog && it.isShowing } }
        standin.tap(row()!!.findViewById(R.id.detailButton))
        waitFor { host.childFragmentManager.primaryNavigationFragment is PrinoZoDetailFragment }
        // One second of main-looper time is run, so a message closing on a delay has had its
        // chance to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowDialog.getShownDialogs().none { it is TimedMessageDialog && it.isShowing })
        // This test never sets parameter 505, so Refine must show a CheckboxDialog with the
        // bean_tweak_subtitle text instead of opening the refine flow.
        standin.tap(activity.findViewById(R.id.prinoZoRefineButton))
        val message = ShadowDialog.getLatestDialog()
        assertTrue(message is CheckboxDialog && message.isShowing)
        CoreLauncherTest.save(activity, screen)
        assertEquals(app.appComponent.stringResolver.resolve(app, "bean_tweak_subtitle"), message.findViewById<TextView>(R.id.dialogMessage).text.toString())
        // notWordsInDialogs checks the words of the dialogs shown, including this message.
        assertEquals(emptyList<String>(), home.ScreenWords.notWordsInDialogs())
    }

    @Test
    fun answersPickTheSettingsAndTheGrindRule() {
        val viewModel = PrinoZoCreationViewModel(app, app.appComponent.provide(Repository::class.java) as Repository)
        // Starts either load with a callback that ignores Loading, then waits for the final
        // Resource.
        fun load(light: Boolean): Resource<Unit> {
            var result: Resource<Unit>? = null
            val callback: (Resource<Unit>) -> Unit = { if (it !is Resource.Loading) result = it }
            if (light) viewModel.loadLightSuggestionConfig(1, callback) else viewModel.loadSuggestionConfig(callback)
            waitFor { result != null }
            return result!!
        }
        // with no answer chosen, both questions count as answer 2: the medium-roast settings
        assertTrue(load(false) is Resource.Success)
        // Parameters are read by position: temperature, then grind, then aroma.
        val params = viewModel.getSuggestionParams()
        assertEquals(Temperature.fromValue(2), (params[0] as TemperatureParam).value)
        assertEquals(5f, (params[1] as DecimalItem).value)
        assertEquals(BrewStrength.fromInt(3), (params[2] as AromaParam).value)

        // the light suggestion keeps the user's grind (5 when none), not the server's
        viewModel.selectBlendRoast(answer("1"))
        viewModel.selectCream(answer("1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(load(true) is Resource.Success)
        // getCoffeeParams holds the grind first. With no grinder selected yet, it must be 5.
        assertEquals(5f, (viewModel.getCoffeeParams()[0] as DecimalItem).value)
        assertEquals(Temperature.fromValue(3), (viewModel.getSuggestionParams()[0] as TemperatureParam).value)
        // In the light suggestion, aroma is at index 1 of getSuggestionParams, not 2 as in the
        // full one.
        assertEquals(BrewStrength.fromInt(2), (viewModel.getSuggestionParams()[1] as AromaParam).value)
        // A grinder chosen as "2" is what the next light load must keep, as the last assertion
        // checks.
        viewModel.selectGrinder("2")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(load(true) is Resource.Success)
        assertEquals(2f, (viewModel.getCoffeeParams()[0] as DecimalItem).value)
    }
}
