/*
 * Drives the home screen's recipes tab under Robolectric against the local content server that
 * ServerTestBase provides, covering the card sections, text search, the filter bottom sheet,
 * cluster pages, the academy web tab and the mood and season cards. openTab stores the user's
 * locale in UserData before it builds HomeRecipeActivity on the RECIPES_HOME destination. tab digs
 * the RecipesFragment's binding out of the nav host's child fragments, and row scrolls a
 * RecyclerView until a holder is bound. Every asynchronous result is awaited through waitFor,
 * which fails the test instead of returning false.
 */
package recipes

import android.content.Intent
import standin.tap
import standin.waitUntil
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import home.ScreenWords
import it.zensalio.striker.SplashActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.filters.FilterGroupInfo
import app.recipe.ui.RecipeClusterAdapter
import app.recipes.FilterBottomSheetFragment
import it.zensalio.R
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.recipes.view.RecipesFragment
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import recipes.viewmodel.RecipesViewModel

/** The recipes tab as the home screen opens it, against the local content server. */
@RunWith(RobolectricTestRunner::class)
class RecipesFrontTest : ServerTestBase() {

    /**
     * Turns a false result from waitUntil into a "timed out" failure, so each wait in these tests
     * is also an assertion.
     */
    private fun waitFor(done: () -> Boolean) = assertTrue("timed out", waitUntil(15, Duration.ofMillis(16), done))

    /** The row at [position] of [list], scrolled to and laid out as the user sees it. */
    private fun row(list: RecyclerView, position: Int): View {
        // scrollToPosition only asks for the scroll; the holder for that position exists once a
        // layout pass has run, so the wait must come before the !! read below.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The adapter must already be a RecipeClusterAdapter: a null or other adapter makes the cast
     * throw rather than give an empty list.
     */
    private fun titles(adapter: Any?) = (adapter as RecipeClusterAdapter).items.map { it.title }

    /** The home screen opened on the recipes tab for a user of [locale]. */
    private fun openTab(locale: String = "en_GB"): HomeRecipeActivity {
        // Written before the activity is built, so the locale is already stored when the screen is
        // created.
        UserData.getInstance(ApplicationProvider.getApplicationContext()).setLocale(locale)
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        // Running the main looper's queued work lets pending fragment transactions finish, so the
        // nav host holds the RecipesFragment when tab() looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The views of the recipes tab the activity shows now. */
    private fun tab(activity: HomeRecipeActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<RecipesFragment>().single().binding

    /**
     * The tab loads its sections from the server, a typed word switches to a results list, and
     * choosing "Expert" in the filter sheet narrows that list to one recipe and shows the filter
     * badge.
     */
    @Test
    fun theTabListsTheServersRecipesAndAFilterNarrowsThem() {
        val activity = openTab()
        val binding = tab(activity)

        // Both conditions must hold, the favourites card having its titles and the first card
        // having laid out exactly one row, so the assertions below read settled lists.
        waitFor { titles(binding.thirdCard.recyclerView.adapter).isNotEmpty() && binding.firstCard.recyclerView.childCount == 1 }
        assertEquals("Your favourites", binding.thirdCard.titleText.text.toString())
        assertEquals(listOf("Iced latte", "Espresso tonic", "Winter mocha"), titles(binding.thirdCard.recyclerView.adapter))
        assertEquals(listOf("Winter mocha"), titles(binding.firstCard.recyclerView.adapter))
        assertEquals(View.VISIBLE, binding.listContainer.visibility)

        // Typing runs the search: the footer shows and emptyText holds the match count, here "1",
        // while listContainer with the cards is hidden.
        binding.actionBar.inputEditText.setText("latte")
        waitFor { binding.footerLayout.visibility == View.VISIBLE && binding.emptyText.text.toString() == "1" }
        assertEquals(View.GONE, binding.listContainer.visibility)
        assertEquals(listOf("Iced latte"), titles(binding.ingredientsList.adapter))

        // The filter button opens the sheet with the server's filter groups; picking "Expert" narrows the list.
        binding.actionBar.inputEditText.setText("")
        // Waiting for the cards to return matters: the later wait for "1" would otherwise already
        // pass on the count the latte search left in emptyText.
        waitFor { binding.listContainer.visibility == View.VISIBLE }
        tap(binding.actionBar.iconContainer)
        val sheet = activity.supportFragmentManager.findFragmentByTag("RecipesFiltersModalBottomFragment") as FilterBottomSheetFragment
        // The group's index in filterGroupList is used as its adapter position in the sheet's
        // groups list, so both must keep the same order.
        val complexity = sheet.filterGroupList.indexOfFirst { it.info == FilterGroupInfo.COMPLEXITY_FILTER }
        // Two levels of row(): first the group's row is scrolled into view, then the options list
        // nested in it is scrolled to "Expert".
        val options = row(sheet.binding!!.filtersGroupsRecyclerView, complexity).findViewById<RecyclerView>(R.id.filterRecyclerView)
        val expert = row(options, sheet.filterGroupList[complexity].options.indexOfFirst { it.label == "Expert" })
        expert.findViewById<View>(R.id.toggle_single_filter).performClick()
        waitFor { binding.footerLayout.visibility == View.VISIBLE && binding.emptyText.text.toString() == "1" }
        assertEquals(listOf("Winter mocha"), titles(binding.ingredientsList.adapter))
        // the filter badge shows
        shadowOf(Looper.getMainLooper()).idle()
        // isShown needs the icon and all its ancestors visible, and a non-zero size needs a layout
        // pass, which the idle above lets run.
        assertTrue(binding.actionBar.trailingIcon.run { isShown && width > 0 && height > 0 })
    }

    /** An Italian user's filter sheet offers the beverages the server holds in Italian. */
    @Test
    fun theFilterSheetOffersTheBeveragesOfTheUsersLocale() {
        val activity = openTab("it_IT")
        val binding = tab(activity)
        // Built with the activity and the activity's own factory, so this is the activity-scoped
        // instance whose selectedFilters the test watches.
        val recipes = ViewModelProvider(activity, activity.getViewModelFactory())[RecipesViewModel::class.java]
        // A tap before the icon has a click listener would open nothing, so the test waits for
        // that and for selectedFilters to be non-null.
        waitFor { binding.actionBar.iconContainer.hasOnClickListeners() && recipes.selectedFilters.value != null }
        tap(binding.actionBar.iconContainer)
        val sheet = activity.supportFragmentManager.findFragmentByTag("RecipesFiltersModalBottomFragment") as FilterBottomSheetFragment
        assertEquals(listOf("Caffè"), sheet.filterGroupList.single { it.info == FilterGroupInfo.BEVERAGES_FILTER }.options.map { it.label })
    }

    /** Filters that match nothing, then the sheet's Reset: the tab's sections come back, closing shows no filter badge, and the sheet opened again has nothing selected. */
    @Test
    fun theFilterSheetsResetBringsBackTheSections() {
        val activity = openTab()
        val binding = tab(activity)
        waitFor { binding.actionBar.iconContainer.hasOnClickListeners() && binding.firstCard.recyclerView.childCount == 1 }
        fun openSheet(): FilterBottomSheetFragment {
            tap(binding.actionBar.iconContainer)
            return activity.supportFragmentManager.findFragmentByTag("RecipesFiltersModalBottomFragment") as FilterBottomSheetFragment
        }
        // Finds one option's toggle by the same two-level row() lookup as the first test: group
        // position from filterGroupList, then option position within that group's options.
        fun FilterBottomSheetFragment.option(info: FilterGroupInfo, label: String): android.widget.CompoundButton {
            val group = filterGroupList.indexOfFirst { it.info == info }
            val options = row(this.binding!!.filtersGroupsRecyclerView, group).findViewById<RecyclerView>(R.id.filterRecyclerView)
            return row(options, filterGroupList[group].options.indexOfFirst { it.label == label }).findViewById(R.id.toggle_single_filter)
        }
        var sheet = openSheet()
        // Expert together with Oat drink matches no recipe, which the save button reports as "Show
        // results (0)" before anything is applied.
        sheet.option(FilterGroupInfo.COMPLEXITY_FILTER, "Expert").performClick()
        sheet.option(FilterGroupInfo.MILK_FILTER, "Oat drink").performClick()
        waitFor { sheet.binding!!.saveFiltersButton.text.toString() == "Show results (0)" }
        sheet.binding!!.saveFiltersButton.performClick()
        // Expert alone leaves one recipe, so the count "0" shows that both filters were applied
        // together.
        waitFor { binding.footerLayout.visibility == View.VISIBLE && binding.emptyText.text.toString() == "0" }

        sheet = openSheet()
        // Reset on a freshly opened sheet; the sections come back without the save button being
        // pressed.
        sheet.binding!!.resetButton.performClick()
        waitFor { binding.listContainer.visibility == View.VISIBLE }
        binding.actionBar.inputEditText.setText("latte")
        waitFor { binding.footerLayout.visibility == View.VISIBLE }
        binding.actionBar.inputEditText.setText("")
        waitFor { binding.listContainer.visibility == View.VISIBLE }
        sheet.binding!!.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.actionBar.trailingIcon.visibility)
        sheet = openSheet()
        // Reopened, the sheet has neither option checked, so Reset cleared the selection and did
        // not only restore the sections.
        assertEquals(listOf(false, false), listOf(sheet.option(FilterGroupInfo.COMPLEXITY_FILTER, "Expert").isChecked,
            sheet.option(FilterGroupInfo.MILK_FILTER, "Oat drink").isChecked))
    }

    /** After the app's own start (the splash signs in to the content server and keeps the user's locale), the sheet offers every group the server has for that locale, in words. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi") // a phone in English (UK), a country the local server holds; the start command's screen, 1280 px high
    fun theFilterSheetOffersEveryGroupAfterTheAppsStart() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The splash runs the app's own start; the test treats a stored "rms_access_token" in
        // "my_shared_prefs" as the sign of a finished sign-in.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { context.getSharedPreferences("my_shared_prefs", android.content.Context.MODE_PRIVATE).getString("rms_access_token", null) != null }
        splash.pause().stop().destroy()
        val intent = Intent(context, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        val binding = tab(activity)
        waitFor { binding.actionBar.iconContainer.hasOnClickListeners() }
        tap(binding.actionBar.iconContainer)
        val sheet = activity.supportFragmentManager.findFragmentByTag("RecipesFiltersModalBottomFragment") as FilterBottomSheetFragment
        val groups = sheet.binding!!.filtersGroupsRecyclerView
        // Each group row is scrolled into view before its title is read, because the list binds
        // only the rows it shows; the titles come out in adapter order.
        val titles = (0 until groups.adapter!!.itemCount).map { row(groups, it).findViewById<TextView>(R.id.filterGroupTitle).text.toString() }
        assertEquals(listOf("Beans", "Beverages", "Difficulty", "Milk", "Preparation", "Syrup", "Topping"), titles)
        val window = sheet.dialog!!.window!!.decorView
        assertEquals(emptyList<String>(), ScreenWords.notWords(window))
        // the title on top, then the groups, then the buttons, within the window
        val sheetViews = sheet.binding!!.run { listOf(recipesFiltersTitle, filtersGroupsRecyclerView, resetButton, saveFiltersButton) }
        val tops = sheetViews.map { IntArray(2).also(it::getLocationInWindow)[1] }
        // Sorting and then dropping repeats gives back the same list only when the tops strictly
        // increase: [40, 120, 900, 1000] passes, while [40, 120, 120, 1000] fails because distinct
        // drops one 120.
        assertEquals(tops.sorted().distinct(), tops)
        // The save button, last in the list, must end within the window; the failure message shows
        // its top and the window height.
        assertTrue("${tops.last()} ${window.height}", tops.last() + sheetViews.last().height <= window.height)
    }

    /**
     * Opening "Quick to make" lists its two recipes, and after going back and reopening it the
     * same two are listed, not all three the view model holds.
     */
    @Test
    fun aSectionsClusterListsItsOwnRecipesAfterAReturnToTheTab() {
        val activity = openTab()
        fun openQuickToMake(): List<String> {
            val section = tab(activity).secondCard
            waitFor { section.titleText.text.toString() == "Quick to make" }
            section.titleText.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView>(R.id.recipeClusterRecyclerView)
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            return titles(list.adapter)
        }
        assertEquals(listOf("Espresso tonic", "Iced latte"), openQuickToMake())
        activity.findViewById<View>(R.id.back_imageview).performClick()
        // The rebuilt tab's search field asks for the recipes again: the shared view model holds all of them.
        val recipes = ViewModelProvider(activity, activity.getViewModelFactory())[RecipesViewModel::class.java]
        waitFor { recipes.popularRecipes.value?.size == 3 }
        // The second opening must still give only the section's two recipes, even though
        // popularRecipes now holds three.
        assertEquals(listOf("Espresso tonic", "Iced latte"), openQuickToMake())
    }

    @Test
    fun theAcademyTabShowsThePortalPageOfTheUsersLocale() {
        val activity = openTab("it_IT")
        activity.findViewById<View>(R.id.navigation_academy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = activity.findViewById<WebView>(R.id.webView)
        val page = shadowOf(web).lastLoadedUrl
        // The page must come from the local server and end with "/it-IT", the it_IT locale written
        // with a hyphen.
        assertTrue(page, page.startsWith(server.url() + "/") && page.endsWith("/it-IT"))
        // Fetches the same URL directly from the local server to check that its content is the
        // Italian page.
        assertTrue(URL(page).readText().contains("Accademia"))

        // Links of the portal stay in the tab; others open outside the app.
        val client = shadowOf(web).webViewClient
        // false means the WebView keeps the link: the same address with "lesson-1" in place of
        // "it-IT" stays within the portal.
        assertFalse(client.shouldOverrideUrlLoading(web, page.replace("it-IT", "lesson-1")))
        // true means the client handles the link itself; the next assertion shows that it does so
        // by starting an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun everyMoodAndSeasonCardTakesItsTitleAndOpensItsRecipes() {
        val activity = openTab()
        // Each pair is a card's image view, which takes the tap, and the text view that holds its
        // title.
        val cards = listOf(R.id.mood_healthy_imageview to R.id.mood_healthy_textview, R.id.mood_energy_imageview to R.id.mood_energy_textview,
            R.id.mood_yummy_imageview to R.id.mood_yummy_textview, R.id.mood_relax_imageview to R.id.mood_relax_textview,
            R.id.mood_joy_imageview to R.id.mood_joy_textview, R.id.season_spring_imageview to R.id.season_spring_textview,
            R.id.season_summer_imageview to R.id.season_summer_textview, R.id.season_autumn_imageview to R.id.season_autumn_textview,
            R.id.season_winter_imageview to R.id.season_winter_textview)
        // Cards are handled in order: each is opened from the tab, checked against its title, then
        // closed with back and an idle before the next card.
        val opened = cards.map { (card, title) ->
            waitFor { activity.findViewById<View>(card).hasOnClickListeners() }
            assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
            val name = activity.findViewById<TextView>(title).text.toString()
            tap(activity.findViewById(card))
            val list = activity.findViewById<RecyclerView>(R.id.recipeClusterRecyclerView)
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            assertEquals(name, activity.findViewById<TextView>(R.id.clusterHeaderName).text.toString())
            (name to titles(list.adapter)).also { activity.findViewById<View>(R.id.back_imageview).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertEquals(listOf("Healthy" to listOf("Iced latte", "Espresso tonic"), "Energising" to listOf("Espresso tonic"),
            "Yummy" to listOf("Winter mocha"), "Relaxing" to listOf("Iced latte", "Winter mocha"), "Joyful" to listOf("Iced latte", "Winter mocha"),
            "Spring" to listOf("Iced latte", "Espresso tonic"), "Summer" to listOf("Iced latte", "Espresso tonic"),
            "Autumn" to listOf("Winter mocha"), "Winter" to listOf("Winter mocha")), opened)
    }
}
