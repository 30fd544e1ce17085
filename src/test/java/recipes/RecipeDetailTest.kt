package recipes

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import analytics2.MachineManager
import app.account.FavoritesRecipesFragment
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The recipe screen of the home screen's recipes tab, against the local content server. */
@RunWith(RobolectricTestRunner::class)
class RecipeDetailTest : ServerTestBase() {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()

    @Before
    fun connect() {
        MachineManager.getInstance().currentSelectedEcam = MachineStandInLink.connect(app, CoffeeMachineStandIn("00:11:22:33:44:7B", "D1234568")).apply { connectionType = "BT" }
    }

    @After
    fun forget() {
        MachineManager.getInstance().setSelectedMachine(null)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private fun openRecipe(recipeId: String): HomeRecipeActivity {
        UserData.getInstance(app).setLocale("en_GB")
        val intent = Intent(app, HomeRecipeActivity::class.java)
        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        Navigation.findNavController(activity, R.id.nav_host_fragment)
            .navigate(R.id.recipeDetailsFragment, bundleOf("recipeId" to recipeId, "headerTitle" to "Recipes"))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun count(activity: HomeRecipeActivity, id: Int) = activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    @Test
    fun aRecipeOpensWithItsStepsAndIngredients() {
        val activity = openRecipe("rcp-iced-latte")
        waitFor { count(activity, R.id.recycler_view_steps) == 2 }
        assertEquals("Iced latte", activity.findViewById<TextView>(R.id.recipe_title_textview).text.toString())
        assertEquals(2, count(activity, R.id.recycler_view_ingredients))
        assertEquals("Stir before drinking.", activity.findViewById<TextView>(R.id.tips_content_textview).text.toString())
    }

    @Test
    fun aRecipeMadeAFavouriteShowsInTheFavouritesList() {
        val activity = openRecipe("rcp-mocha")
        waitFor { activity.findViewById<TextView>(R.id.recipe_title_textview)?.text?.toString() == "Winter mocha" }
        val favourite = activity.findViewById<android.view.View>(R.id.favorite_imageview)
        favourite.performClick()
        waitFor { favourite.isActivated }

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FavoritesRecipesFragment()).commitNow()
        waitFor { count(activity, R.id.recipes_rv) == 1 }
    }
}
