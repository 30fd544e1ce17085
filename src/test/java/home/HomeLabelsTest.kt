package home

import account.LoginScreen
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.activities.WelcomeActivity
import it.zensalio.start.CoreLauncherTest
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.modelsel.view.ManualSerialEntryFragment
import it.zensalio.striker.modelsel.view.ModelSelectionActivity
import it.zensalio.striker.pairing.view.PairingActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** With no labels downloaded, the screens read as words: no label key shown as text, no button without text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeLabelsTest : ServerTestBase() {
    companion object {
        private val key = Regex("[A-Za-z0-9]+(_[A-Za-z0-9]+)+")

        private fun shown(view: View): List<TextView> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            view is TextView -> listOf(view)
            else -> emptyList()
        }

        /** The visible texts of a view tree that read as a label key. */
        fun keys(view: View) = shown(view).flatMap { listOfNotNull(it.text?.toString(), it.hint?.toString()) }.filter { key.matches(it.trim()) }

        /** The label keys a screen shows, and its visible buttons that have no text (a check box or radio button may have none). */
        fun notWords(view: View) = keys(view) + shown(view).filter { it is Button && it !is CompoundButton && it.text.isNullOrBlank() }
            .map { "blank button " + if (it.id == View.NO_ID) "" else it.resources.getResourceEntryName(it.id) }

        fun notWords(activity: Activity) = notWords(activity.window.decorView)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private var shot = 0
    private fun look(activity: Activity) = notWords(activity).also { CoreLauncherTest.save(activity, 100 + shot++) }

    /** Each label key the code names (VIEW_, ALERT_, PREPARE_), and each upper-case key it passes to a dialog, a message or a text, has a text among the labels the app holds. */
    @Test
    fun eachLabelKeyTheCodeNamesHasAText() {
        val app = ApplicationProvider.getApplicationContext<it.zensalio.ZensaLio>()
        // a whole key (not a prefix the code completes with an id); a dialog's factory, a message, a dialog shown or a text called, its arguments up to its end or its first brace
        val call = Regex("""(\w*Dialog\w*\.\w+|\w*Message|show\w+Dialog|resolve|setText)\((?:[^(){}]|\([^(){}]*\))*+""")
        val named = java.io.File("src/main/java").walk().filter { it.isFile }.map { it.readText() }
            .flatMap { text -> Regex("\"((VIEW|ALERT|PREPARE)_[A-Za-z0-9_]*[A-Za-z0-9])\"").findAll(text) + call.findAll(text).flatMap { Regex("\"([A-Z][A-Z0-9]*(_[A-Z0-9]+)+)\"").findAll(it.value) } }
            .map { m -> m.groupValues[1] }.toSortedSet()
        assertEquals(emptyList<String>(), named.filter { app.getAppComponent().stringResolver.resolve(app, it) == it })
    }

    @Test
    fun theMainScreensShowWordsWhereTheCodeNamesLabelKeys() {
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        idle()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val found = mutableListOf<String>()
        for (tab in listOf(R.id.navigation_beverages, R.id.navigation_machine, R.id.navigation_recipes, R.id.navigation_academy, R.id.navigation_account)) {
            bar.selectedItemId = tab
            idle()
            found += keys(home.window.decorView)
        }
        assertEquals(listOf("Beverages", "Machine", "Recipes", "Academy", "Account"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })

        val intent = Intent(ApplicationProvider.getApplicationContext(), PairingActivity::class.java)
            .putExtra("navigation_destination", PairingActivity.NavDestination.INTRODUCTION_FRAGMENT.getId())
        val pairing = Robolectric.buildActivity(PairingActivity::class.java, intent).setup().get()
        idle()
        found += keys(pairing.window.decorView)
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun theTutorialModelSelectionAndAccountScreensShowWords() {
        val found = mutableListOf<String>()
        val tutorial = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        tutorial.findViewById<ViewPager>(R.id.pager).currentItem = 3
        idle()
        found += look(tutorial)

        // a serial of a model the app does not know, then, from its "try again", one it knows
        val selection = Robolectric.buildActivity(ModelSelectionActivity::class.java).setup().get()
        val host = selection.supportFragmentManager.findFragmentById(R.id.model_selection_nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.modelSelectionFragment)
        idle()
        selection.findViewById<View>(R.id.label_link_text).performClick()
        idle()
        for (serial in listOf("299999", "212345")) {
            val boxes = (host.childFragmentManager.primaryNavigationFragment as ManualSerialEntryFragment).binding.buttonsLayout
            serial.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
            idle()
            found += look(selection)
            selection.findViewById<View>(R.id.primaryButton).performClick()
            idle()
        }
        assertEquals(R.id.manualSerialEntryFragment, host.navController.currentDestination?.id)

        // signed in, the account tab and the pages its entries open
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, LoginScreen.signIn("ben@example.com", "Espresso#7")).setup().get()
        idle()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        idle()
        found += look(home)
        val nav = Navigation.findNavController(home, R.id.nav_host_fragment)
        for (entry in listOf(listOf(R.id.account_detail_container_cl), listOf(R.id.settings_container_cl, R.id.language_container),
                listOf(R.id.support_container_cl), listOf(R.id.support_container_cl, R.id.contact_us_cw))) {
            for (view in entry) {
                home.findViewById<View>(view).performClick()
                idle()
            }
            found += look(home)
            repeat(entry.size) { nav.navigateUp(); idle() }
        }
        assertEquals(emptyList<String>(), found)
    }
}
