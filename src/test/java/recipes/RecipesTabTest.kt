/*
 * Exercises RecipesViewModel both directly and through HomeRecipeActivity against the local
 * content server. setUp builds a bare FragmentActivity, stores the en_GB locale and takes the
 * activity-scoped RecipesViewModel from the application component's factory; tests then call its
 * methods and poll its LiveData with waitFor. filtered wraps one fetchFilteredRecipes call and
 * returns the titles of the next popularRecipes value, while the screen tests drive the search
 * fields of a built HomeRecipeActivity.
 */
package recipes

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import standin.waitUntil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.account.FavoritesRecipesFragment
import app.filters.FilterGroup
import app.filters.FilterGroupInfo
import app.filters.FilterOption
import app.frontpage.FetchComplexityFilterQuery
import app.recipes.TypedArgs
import com.apollographql.apollo.api.Response
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.recipes.view.RecipesFragment
import home.ScreenWords
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recipes.viewmodel.RecipesViewModel

/** The recipes tab's jobs through RecipesViewModel as the app builds it, against the local content server. */
@RunWith(RobolectricTestRunner::class)
class RecipesTabTest : ServerTestBase() {
    @get:org.junit.Rule val busErrors = standin.BusErrors()
    private lateinit var activity: FragmentActivity
    private lateinit var viewModel: RecipesViewModel

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        UserData.getInstance(activity).setLocale("en_GB")
        // The factory comes from the app's own component, so the view model is built the way the
        // app builds it.
        viewModel = ViewModelProvider(activity, ZensaLio.getInstance().getAppComponent().viewModelFactory)[RecipesViewModel::class.java]
    }

    /**
     * Fails with "timed out" when waitUntil gives false.
     */
    private fun waitFor(done: () -> Boolean) = assertTrue("timed out", waitUntil(15, done = done))

    /**
     * Each option is built from the label, the group's key and the label again.
     */
    private fun group(info: FilterGroupInfo, vararg labels: String) =
        FilterGroup(info, labels.map { FilterOption(it, info.getKey(), it) }.toMutableList<FilterOption>())

    private fun filtered(groups: List<FilterGroup>?, query: String?): List<String> {
        val before = viewModel.popularRecipes.value
        viewModel.fetchFilteredRecipes(groups, query, listOf("All"))
        // Checks identity, not equality: the value seen before the call does not end the wait,
        // while a fresh list equal in content to the old one still does.
        waitFor { viewModel.popularRecipes.value != null && viewModel.popularRecipes.value !== before }
        return viewModel.popularRecipes.value!!.map { it.title }
    }

    @Test
    fun aFailedOrEmptyFilterQueryGivesNoGroup() {
        // An Apollo response whose data holds an empty list; below it is paired with a failed
        // argument.
        val empty = Response.builder<FetchComplexityFilterQuery.Data>(FetchComplexityFilterQuery())
            .data(FetchComplexityFilterQuery.Data(emptyList())).build()
        // One failed and one empty result must still settle selectedFilters to an empty list
        // rather than leave it null.
        viewModel.applyFilterResults(arrayOf(TypedArgs.KeyedValueArgs<Any>("failed"), TypedArgs.ValueArgs(empty)))
        waitFor { viewModel.selectedFilters.value != null }
        assertEquals(emptyList<FilterGroup>(), viewModel.selectedFilters.value)
    }

    @Test
    fun optionsOfOneGroupWidenAndGroupsAndTextNarrow() {
        // Two options of one group combine as either-or, so Easy plus Expert gives all three
        // recipes.
        assertEquals(listOf("Iced latte", "Espresso tonic", "Winter mocha"),
            filtered(listOf(group(FilterGroupInfo.COMPLEXITY_FILTER, "Easy", "Expert")), null))
        // Adding a second group narrows the result: only "Iced latte" is both Easy or Expert and
        // Shaken.
        assertEquals(listOf("Iced latte"), filtered(listOf(group(FilterGroupInfo.COMPLEXITY_FILTER, "Easy", "Expert"),
            group(FilterGroupInfo.PREPARATION_FILTER, "Shaken")), null))
        // The text match ignores case, so "MOCHA" finds "Winter mocha".
        assertEquals(listOf("Winter mocha"), filtered(null, "MOCHA"))
        // A query with an unmatched parenthesis is expected to give an empty list, not a failed
        // fetch.
        assertEquals(emptyList<String>(), filtered(null, "latte ("))
    }

    @Test
    fun aSearchWithNoHitShowsNoCards() {
        val intent = Intent(activity, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<RecipesFragment>().single().binding
        tab.actionBar.inputEditText.setText("mocha")
        // The "mocha" search first shows one row, so the no-hit state below is reached from a
        // shown list.
        waitFor { tab.ingredientsList.isShown && tab.ingredientsList.adapter?.itemCount == 1 }

        tab.actionBar.inputEditText.setText("zzzz")
        // emptyText holds the match count, "0" here, while the list is hidden and the no-match
        // message is shown.
        waitFor { tab.emptyText.text.toString() == "0" }
        assertFalse(tab.ingredientsList.isShown)
        assertEquals("Nothing matches your search. Try other words or filters.", home.findViewById<TextView>(R.id.no_recipes_found_message).text.toString())
    }

    /**
     * The beverages tab's footer search opens a page, titled with the word typed, that lists the recipes matching it, in words;
     * a word with none shows the no-match text; the field left empty lists every recipe.
     */
    @Test
    fun theBeveragesTabsSearchListsTheRecipesMatchingItsWord() {
        // Built without a destination extra, so the activity opens its default tab, whose footer
        // holds the search field.
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Sets the word, fires the keyboard's search action and runs the looper, then checks that
        // the header shows title, which is the word itself unless one is given.
        fun search(word: String, title: String = word): RecyclerView {
            val search = home.findViewById<android.widget.EditText>(R.id.edit_text_search)
            search.setText(word)
            search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(title, home.findViewById<TextView>(R.id.clusterHeaderName).text.toString())
            return home.findViewById(R.id.recipeClusterRecyclerView)
        }
        // as? gives null until the list has its adapter, so the waits can poll before the page is
        // ready.
        fun RecyclerView.titles() = (adapter as? app.recipe.ui.RecipeClusterAdapter)?.items?.map { it.title }
        val list = search("latte")
        waitFor { list.isShown && list.titles() == listOf("Iced latte") }
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
        // the page's own search field above its results
        val field = (list.parent as android.view.View).findViewById<android.view.View>(R.id.view_search_bar_filter_include)
        // The field's bottom on screen must not pass the list's top.
        assertTrue(IntArray(2).also(field::getLocationOnScreen)[1] + field.height <= IntArray(2).also(list::getLocationOnScreen)[1])

        fun back() = home.findViewById<android.view.View>(R.id.back_imageview).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        back()
        search("flat white")
        waitFor { home.findViewById<TextView>(R.id.no_recipes_found_message).isShown }
        assertEquals("Nothing matches your search. Try other words or filters.", home.findViewById<TextView>(R.id.no_recipes_found_message).text.toString())
        assertFalse(home.findViewById<RecyclerView>(R.id.recipeClusterRecyclerView).isShown)

        back()
        // An empty word titles the page "Search results" and lists all three recipes.
        val all = search("", "Search results")
        waitFor { all.isShown && all.titles() == listOf("Iced latte", "Espresso tonic", "Winter mocha") }
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
    }

    @Test
    fun aFavouriteShowsInTheFavouritesList() {
        // The favourites are fetched first, and the add below runs only once favouriteRecipes has
        // a value.
        viewModel.fetchAllRecipes(listOf("All"))
        waitFor { viewModel.favouriteRecipes.value != null }
        viewModel.addFavoriteRecipe(activity, "rcp-mocha")
        // beverageList carries recipe ids, and the added recipe must be its only entry.
        waitFor { viewModel.beverageList.value?.map { it.recipeId } == listOf("rcp-mocha") }

        // commitNow adds the fragment at once, so its recipes_rv can be looked up on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FavoritesRecipesFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recipes_rv)
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }

        viewModel.removeFavoriteRecipe(activity, "rcp-mocha")
        waitFor { viewModel.beverageList.value?.isEmpty() == true }
    }
}
