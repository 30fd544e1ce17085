package recipes

import android.content.Intent
import standin.tap
import standin.waitUntil
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.core.view.children
import android.widget.TextView
import analytics2.MachineManager
import app.account.FavoritesRecipesFragment
import beverages.viewmodel.BeveragesStore
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.RotationEnabledActivity
import it.zensalio.striker.homerecipe.recipes.view.RecipesFragment
import app.recipe.ui.RecipeClusterAdapter
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.freshEventBus
import app.dialogs.ErrorDialog
import it.zensalio.EcamService
import it.zensalio.EcamServiceV2
import com.mitenia.aylasdk.CloudStandIn
import account.LoginScreen
import it.zensalio.ecam.EcamFrame

/** The recipe screen of the home screen's recipes tab, against the local content server. */
@RunWith(RobolectricTestRunner::class)
class RecipeDetailTest : ServerTestBase() {
    @get:org.junit.Rule val busErrors = standin.BusErrors()
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()

    /** The home screens a test opened: closed at its end, so that no layout of theirs is left for the next test's start. */
    private val homes = mutableListOf<org.robolectric.android.controller.ActivityController<HomeRecipeActivity>>()

    @After
    fun forget() {
        homes.forEach { it.pause().stop().destroy() }
        MachineManager.getInstance().setSelectedMachine(null)
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
    }

    private fun connect() {
        MachineStandInLink.connect(app, CoffeeMachineStandIn("00:11:22:33:44:7B", "D1234568"))
    }

    private fun waitFor(done: () -> Boolean) = assertTrue("timed out", waitUntil(15, java.time.Duration.ofMillis(16), done))

    /** Whether Glide has shown the image it was asked for in [view] (the placeholder until then). */
    private fun imageShown(view: android.view.View) =
        (view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? com.bumptech.glide.request.Request)?.isComplete == true

    /** Opens the recipes tab, searches for [title] and taps its card once the card's image shows. */
    private fun openRecipe(title: String): HomeRecipeActivity {
        UserData.getInstance(app).setLocale("en_GB")
        val intent = Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().also { homes += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<RecipesFragment>().single().binding
        tab.actionBar.inputEditText.setText(title)
        val results = tab.ingredientsList
        waitFor { (results.adapter as RecipeClusterAdapter).items.map { it.title } == listOf(title) && results.findViewHolderForAdapterPosition(0) != null }
        val card = results.findViewHolderForAdapterPosition(0)!!.itemView
        waitFor { imageShown(card.findViewById(R.id.recipe_imageview)) }
        tap(card.findViewById(R.id.recipe_item_layout))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The recipe screen's own views (rows of its lists use some of the same ids). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : android.view.View> screen(activity: HomeRecipeActivity, id: Int): T {
        fun find(view: android.view.View): android.view.View? = if (view.id == id) view
            else if (view is android.view.ViewGroup && view !is RecyclerView) view.children.firstNotNullOfOrNull { find(it) } else null
        return find(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
            .requireView()) as T
    }

    private fun count(activity: HomeRecipeActivity, id: Int) = activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    @Test
    fun aRecipeOpensWithoutAMachineWithItsImagesStepsAndIngredients() {
        val activity = openRecipe("Iced latte")
        waitFor { count(activity, R.id.recycler_view_steps) == 2 }
        assertEquals("Iced latte", screen<TextView>(activity, R.id.recipe_title_textview).text.toString())
        assertEquals(2, count(activity, R.id.recycler_view_ingredients))
        assertEquals("Stir before drinking.", screen<TextView>(activity, R.id.tips_content_textview).text.toString())
        assertEquals("From Italy", screen<TextView>(activity, R.id.country_textview).text.toString())
        waitFor { imageShown(activity.findViewById(R.id.recipe_hero_imageview)) && imageShown(activity.findViewById(R.id.video_thumb_imageview)) }
        // the recipe's title, ingredients and steps, then its related recipes
        waitFor { screen<android.view.ViewGroup>(activity, R.id.content_layout).childCount > 0 }
        val tops = listOf(R.id.recipe_title_textview, R.id.recycler_view_ingredients, R.id.recycler_view_steps, R.id.content_layout)
            .map { IntArray(2).also(screen<android.view.View>(activity, it)::getLocationOnScreen)[1] }
        assertEquals(tops.sorted().distinct(), tops)
        assertEquals(emptyList<String>(), home.ScreenWords.notWords(activity))
        assertTrue(screen<TextView>(activity, R.id.chef_textview).text.endsWith("Maria Rossi"))
        assertTrue(listOf(R.id.chef_imageview, R.id.flag_imageview).all { screen<android.view.View>(activity, it).isShown })
    }

    /** A recipe with no chef, country or preparation shows none of their lines or pictures, and no blank one. */
    @Test
    fun aRecipeWithoutChefCountryOrPreparationShowsNoBlankLine() {
        val activity = openRecipe("Winter mocha")
        waitFor { count(activity, R.id.recycler_view_steps) == 2 }
        assertEquals(emptyList<String>(), home.ScreenWords.notWords(activity))
        assertEquals(List(7) { false }, listOf(R.id.chef_textview, R.id.chef_imageview, R.id.country_textview, R.id.country_textview2,
            R.id.flag_imageview, R.id.preparation_label_textview, R.id.preparation_textview).map { screen<android.view.View>(activity, it).isShown })
    }

    @Test
    fun aRecipeMadeAFavouriteShowsInTheFavouritesList() {
        connect()
        val activity = openRecipe("Winter mocha")
        waitFor { screen<TextView>(activity, R.id.recipe_title_textview).text.toString() == "Winter mocha" }
        val favourite = screen<android.view.View>(activity, R.id.favorite_imageview)
        favourite.performClick()
        waitFor { favourite.isActivated }

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FavoritesRecipesFragment()).commitNow()
        waitFor { count(activity, R.id.recipes_rv) == 1 }
    }

    @Test
    fun aStepWithABeverageOpensTheBrewScreenWithThatBeverage() {
        connect()
        val activity = openRecipe("Iced latte")
        val steps = activity.findViewById<RecyclerView>(R.id.recycler_view_steps)
        waitFor { steps.findViewHolderForAdapterPosition(1) != null }
        assertEquals(android.view.View.GONE, steps.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.btn_brew).visibility)
        val brew = steps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.btn_brew)
        assertEquals(android.view.View.VISIBLE, brew.visibility)
        assertFalse(steps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.espresso_settings_layout).isShown)
        tap(brew)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BrewBeveragesActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertEquals(1 to "Espresso", BeveragesStore.selectedBeverage?.let { it.id to it.name })
    }

    /**
     * Alpha 300 paired from the screens and connected from home's card, its milk carafe out: a recipe's cappuccino made on the machine
     * is refused over the cup prompt; the carafe in, Retry leaves the brew to the prompt, whose "Let's brew" brews it once, and the
     * screen completes.
     */
    @Test
    fun aRecipesMilkBeverageWaitsForTheCarafeThenBrewsOnceAndCompletes() {
        val machine = CoffeeMachineStandIn("00:11:22:33:44:7E", "D1234569")
        MachineStandInLink.connectFromCard(MachineStandInLink.pairFromScreens(app, machine, "1234", EcamService::class.java).get())
        val activity = openRecipe("Winter mocha")
        val steps = activity.findViewById<RecyclerView>(R.id.recycler_view_steps)
        waitFor { steps.findViewHolderForAdapterPosition(1) != null }
        tap(steps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.btn_brew))
        val brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        waitFor { ShadowDialog.getShownDialogs().any { it is ErrorDialog && it.isShowing } }
        machine.switches[1] = 1
        tap(dialogButton("ALERT_BUTTON_RETRY")!!)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        tap(dialogButton("lets_brew_text")!!)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))

        assertEquals(listOf(7), machine.received().filter { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() }.map { EcamFrame.payload(it)[0].toInt() })
        assertTrue(brewing.get().isFinishing)
        brewing.pause().stop().destroy()
        freshEventBus()
    }

    /**
     * Alpha 300 paired from the screens, then Disconnect on home's card: Winter mocha's "Let's brew" asks to move closer, and Go back
     * closes that and sends nothing; connected again from the card, the same step brews the cappuccino once.
     */
    @Test
    fun aStepsBrewWithThePairedMachineDisconnectedAsksToMoveCloser() {
        val machine = CoffeeMachineStandIn("00:11:22:33:44:7F", "D1234570").apply { switches[1] = 1 }
        val home = MachineStandInLink.pairFromScreens(app, machine, "1234", EcamService::class.java).get()
        MachineStandInLink.disconnectFromCard(home)
        val activity = openRecipe("Winter mocha")
        val steps = activity.findViewById<RecyclerView>(R.id.recycler_view_steps)
        waitFor { steps.findViewHolderForAdapterPosition(1) != null }
        tap(steps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.btn_brew))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the proximity dialog shows", dialog is app.dialogs.CheckboxDialog && dialog.isShowing)
        assertEquals("Too far from the machine", dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        val choices = buttons(dialog.window!!.decorView).filter { it.isShown }
        assertEquals(setOf("Retry", "Go back"), choices.map { it.text.toString() }.toSet())
        tap(choices.single { it.text.toString() == "Go back" })
        assertFalse(dialog.isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        MachineStandInLink.connectFromCard(home, machine)
        tap(steps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.btn_brew))
        val brewing = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        waitFor { dialogButton("lets_brew_text") != null }
        tap(dialogButton("lets_brew_text")!!)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertEquals(listOf(7), machine.received().filter { EcamFrame.id(it) == 0x82 && EcamFrame.payload(it)[1] == 1.toByte() }.map { EcamFrame.payload(it)[0].toInt() })
        brewing.pause().stop().destroy()
        freshEventBus()
    }

    /** Ben signed in, his one machine (Gamma Wi-Fi, in his cloud) not connected: a step's "Beverage settings" arrow opens and closes its aroma and size. */
    @Test
    fun aStepsBeverageSettingsOpenFromTheirArrowWithTheOneMachineNotConnected() {
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
        CloudStandIn.addDevice("u-200@gigyaintegration.com", CloudStandIn.machine("AC000W000000011", "D6789011"))
        assertNotNull(LoginScreen.signIn("ben@example.com", "Espresso#7"))
        beverageSettingsOpenAndClose()
    }

    /** Delta Bean paired from the screens, then Disconnect on home's card: the step's "Beverage settings" arrow opens and closes its aroma and size. */
    @Test
    fun aStepsBeverageSettingsOpenFromTheirArrowWithAMachinePairedThenDisconnected() {
        MachineStandInLink.disconnectFromCard(MachineStandInLink.pairFromScreens(app, CoffeeMachineStandIn("00:11:22:33:44:78", "D2468078"), "2468", EcamServiceV2::class.java).get())
        beverageSettingsOpenAndClose()
    }

    /** Iced latte's second step, with no machine connected: its arrow opens and closes its aroma and size. */
    fun beverageSettingsOpenAndClose() {
        val activity = openRecipe("Iced latte")
        val steps = activity.findViewById<RecyclerView>(R.id.recycler_view_steps)
        waitFor { steps.findViewHolderForAdapterPosition(1) != null }
        val step = steps.findViewHolderForAdapterPosition(1)!!.itemView
        val aroma = step.findViewById<android.view.View>(R.id.aroma_value_textview)
        tap(step.findViewById(R.id.expand_arrow_imageview))
        assertTrue(aroma.isShown)
        tap(step.findViewById(R.id.expand_arrow_imageview))
        assertFalse(aroma.isShown)
    }

    /** The button labelled by [key] in the dialogs showing, null while none shows. */
    private fun dialogButton(key: String) = app.getAppComponent().stringResolver.resolve(app, key).let { text ->
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { buttons(it.window!!.decorView) }.singleOrNull { it.text == text }
    }

    private fun buttons(view: android.view.View): List<android.widget.Button> = when (view) {
        is android.widget.Button -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The tab's Cold title opens the temperature page; the Hot/Cold switch offers Hot and Cold, and each lists the recipes of its temperature. */
    @Test
    fun aTemperatureClusterListsItsRecipesAndTheHotColdChoiceSwitchesThem() {
        UserData.getInstance(app).setLocale("en_GB")
        val intent = Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().also { homes += it }.get()
        val tab = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<RecipesFragment>().single().binding
        waitFor { tab.headerText.text.toString() == "Cold" && tab.headerText.hasOnClickListeners() }
        tap(tab.headerText)
        waitFor { count(activity, R.id.recipeClusterRecyclerView) == 2 }

        fun choose(id: Int): String {
            tap(activity.findViewById(R.id.hotColdSwitchImageview))
            assertEquals(emptyList<String>(), home.ScreenWords.notWordsInDialogs())
            val choice = ShadowDialog.getLatestDialog().findViewById<TextView>(id)
            return choice.text.toString().also { tap(choice) }
        }
        assertEquals("Hot", choose(R.id.hot_title_textview))
        waitFor { count(activity, R.id.recipeClusterRecyclerView) == 1 }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Cold", choose(R.id.cold_title_textview))
        waitFor { count(activity, R.id.recipeClusterRecyclerView) == 2 }
    }

    /** A step with an image shows its zoom button, which opens the image in the room its close button and the step's number leave; close closes it. */
    @Test
    fun aStepsZoomOpensItsImage() {
        val activity = openRecipe("Iced latte")
        val steps = activity.findViewById<RecyclerView>(R.id.recycler_view_steps)
        waitFor { steps.findViewHolderForAdapterPosition(0) != null }
        tap(steps.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.zoom_imageview))
        val zoomed = shadowOf(activity).nextStartedActivity
        assertEquals(RotationEnabledActivity::class.java.name, zoomed.component?.className)
        assertTrue(zoomed.getStringExtra("imageUrl")!!.endsWith("img-step-ice"))
        val page = Robolectric.buildActivity(RotationEnabledActivity::class.java, zoomed).setup().get()
        assertEquals("Step 1/2", page.binding.titleTv.text.toString())
        assertTrue(page.binding.topLayout.isShown)
        waitFor { imageShown(page.binding.iconIv) }
        val title = IntArray(2).also { page.binding.titleTv.getLocationInWindow(it) }[1] + page.binding.titleTv.height
        assertTrue(page.binding.iconIv.height > 0 && page.binding.iconIv.bottom <= page.binding.titleTv.top && title <= page.window.decorView.height)
        tap(page.binding.backButton)
        assertTrue(page.isFinishing)
    }

    /** A recipe's video opened with the phone turned sideways: its close button, player and controls show on the screen; a touch on the video shows the hidden controls again, close closes it. */
    @Test
    fun theRecipesVideoTurnedSidewaysKeepsItsControlsOnTheScreen() {
        val activity = openRecipe("Iced latte")
        val thumb = activity.findViewById<android.view.View>(R.id.video_thumb_imageview)
        waitFor { imageShown(thumb) }
        tap(thumb)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RotationEnabledActivity::class.java.name, started.component?.className)
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land")
        val video = Robolectric.buildActivity(RotationEnabledActivity::class.java, started).setup()
        val page = video.get().binding
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertFalse(page.playerControls.isVisible)
        tap(page.contentLayout)
        val bottom = IntArray(2).also(page.playerControls::getLocationInWindow)[1] + page.playerControls.height
        assertTrue(page.playerControls.isShown && page.playerControls.height > 0 && bottom <= video.get().window.decorView.height)
        tap(page.rotateButton)
        assertTrue(video.get().isFinishing)
        video.pause().stop().destroy()
    }
}
