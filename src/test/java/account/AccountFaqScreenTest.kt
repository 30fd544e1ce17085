package account

import android.os.Looper
import standin.waitUntil
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import it.zensalio.R
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.account.view.AccountFaqFragment
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.google.android.material.bottomnavigation.BottomNavigationView
import home.ScreenWords
import it.zensalio.EcamServiceV2
import it.zensalio.ZensaLio
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import androidx.navigation.Navigation
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The help screen against the local server, opened from support with a machine paired: its words and order, its categories, a category's articles, a search, and an article opened. */
@RunWith(RobolectricTestRunner::class)
class AccountFaqScreenTest : ServerTestBase() {
    @get:Rule val busErrors = BusErrors()

    private fun waitFor(done: () -> Boolean) { waitUntil(10, Duration.ofMillis(20), done) }

    /** The titles the list's adapter shows, one row bound at a time. */
    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView): List<String> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView.let { (it as TextView).text.toString() }
        }
    }

    @Test
    fun categoryArticlesAndSearchResultsAreListed() {
        UserData.getInstance(ApplicationProvider.getApplicationContext()).locale = "en_GB"
        // a paired machine, and the page opened from the account tab's support page
        val machine = CoffeeMachineStandIn("00:11:22:33:44:60", "D2468060")
        val activity = MachineStandInLink.pairFromScreens(ZensaLio.getInstance(), machine, "6060", EcamServiceV2::class.java).get()
        val faq = ViewModelProvider(activity)[AccountFaqViewModel::class.java]
        waitFor { runCatching { faq.machineList }.isSuccess }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        for (entry in listOf(R.id.support_container_cl, R.id.faqs_cw)) {
            activity.findViewById<View>(entry).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as AccountFaqFragment
        val root = screen.requireView()

        val categories = root.findViewById<ViewPager>(R.id.viewPagerCategories)
        waitFor { categories.childCount == 2 && root.findViewById<View>(R.id.viewPagerMachines).isShown }
        // the page reads from the top: its title, the search field, then each pager under its heading; no row blank
        assertEquals(emptyList<String>(), ScreenWords.notWords(root))
        assertTopToBottom(activity, R.id.settings_det_title_tv, R.id.search_bar, R.id.machinesTitle, R.id.viewPagerMachines,
            R.id.categoriesTitle, R.id.viewPagerCategories)
        val pages = (0 until categories.childCount).map { categories.getChildAt(it) as TextView }
        assertEquals(setOf("Cleaning", "Connection"), pages.map { it.text.toString() }.toSet())

        pages.first { it.text == "Cleaning" }.performClick()
        val results = root.findViewById<RecyclerView>(R.id.results)
        waitFor { results.visibility == View.VISIBLE && results.adapter?.itemCount == 2 }
        assertEquals(listOf("How do I descale the machine?", "How often should I descale?"), titles(results))

        root.findViewById<EditText>(R.id.edit_text_search).setText("bluetooth")
        waitFor { results.adapter?.itemCount == 1 }
        assertEquals(listOf("The app does not find my machine"), titles(results))
        assertEquals(View.GONE, root.findViewById<View>(R.id.viewPagerCategories).visibility)

        // a search with no hit says so, with neither a hit of the search before nor the heading over them
        val noHit = root.findViewById<TextView>(R.id.no_found_message)
        root.findViewById<EditText>(R.id.edit_text_search).setText("grinder noise")
        waitFor { noHit.text.startsWith("No results") }
        assertEquals("No results for \"grinder noise\"", noHit.text.toString())
        assertEquals(emptyList<String>(), ScreenWords.notWords(root))
        assertEquals(listOf(false, false), listOf(R.id.frequentlyTitle, R.id.results).map { root.findViewById<View>(it).isShown })
        root.findViewById<EditText>(R.id.edit_text_search).setText("bluetooth")
        waitFor { results.isShown }

        // a tap on an article opens its answer
        @Suppress("UNCHECKED_CAST")
        val adapter = results.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        adapter.createViewHolder(results, 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.accountFaqContentFragment, nav.currentDestination?.id)
    }
}
