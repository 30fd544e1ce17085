/*
 * Drives the home activity's beverages tab against a CoffeeMachineStandIn linked through
 * MachineStandInLink. The tests read the tab's RecyclerView and the cards its BeverageListAdapter
 * binds. Each test calls openTab first, which connects the machine before the activity is built
 * and fills the activity and host fields that later steps read. Time moves only when pass advances
 * the main looper, so every click is followed by a pass before its effects are checked. The card
 * helper builds a card outside the list, and clicks on its bound listeners stand for taps on the
 * screen.
 */
package beverages

import analytics2.MachineManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.beverage.list.BeverageListAdapter
import app.dialogs.ErrorDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import it.zensalio.striker.homerecipe.beverages.view.BeveragesShowInfoFragment
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** The beverages tab of the home screen, connected to the stand-in machine: its list, a brew from a card, a beverage's information, a favourite added and removed. */
@RunWith(RobolectricTestRunner::class)
class BeveragesTabTest {
    private val app = ApplicationProvider.getApplicationContext<ZensaLio>()
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7B", "D123456B")
    /**
     * Set by openTab; reading it before openTab throws, as it is lateinit.
     */
    private lateinit var activity: HomeRecipeActivity
    private lateinit var host: NavHostFragment

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks that fall due in
     * that time; pass(0) runs only the tasks already due.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Searches a view tree depth first, the root included. A view that matches is returned without
     * its children being searched, so a match nested inside another match is missed.
     */
    private fun <T : View> views(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** Connects the machine, opens the tab; its list. */
    private fun openTab(machine: CoffeeMachineStandIn = this.machine): RecyclerView {
        // The link is made before the activity starts so the home screen finds the machine already
        // connected.
        MachineStandInLink.connect(app, machine)
        activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        pass(0)
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // single fails the test unless exactly one beverages fragment is attached.
        val tab = host.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        val list = views(tab.requireView(), RecyclerView::class.java).single { it.adapter is BeverageListAdapter }
        return list
    }

    @Test
    fun listsTheMachineBeveragesAndTogglesAFavourite() {
        val list = openTab()
        // The list holds beverages 1 and 7, in that order.
        assertEquals(listOf(1, 7), (list.adapter as BeverageListAdapter).currentList.map { it.id })

        val favourite = card(list, 1).findViewById<View>(R.id.prefIconButton)
        favourite.performClick()
        pass(0)
        // The machine's favourites are keyed by beverage id: after one click the only key is 1.
        val favourites = MachineManager.getInstance().connectedMachine.favoriteRecipes
        assertEquals(1, favourites.size())
        assertEquals(1, favourites.keyAt(0))
        favourite.performClick()
        pass(0)
        // The second click on the same button removes beverage 1 again; the same favourites object
        // is read, so it was changed in place.
        assertNull(favourites.get(1))
    }

    @Test
    fun aBeverageBrewedFromItsCardReachesTheMachineOnceTheCupIsTaken() {
        card(openTab(), 1).findViewById<View>(R.id.cardContainer).performClick()
        // nextStartedActivity consumes the intent the card click started, and the brew activity is
        // built from it.
        val brew = Robolectric.buildActivity(BrewBeveragesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        pass(0)
        // the brew screen spans the window
        assertEquals(brew.window.decorView.width, brew.findViewById<View>(R.id.button_brew_1).width)
        brew.findViewById<View>(R.id.button_brew_1).performClick()
        // Three seconds of looper time let the brew screen reach its brewing step.
        pass(3)
        val navController = (brew.supportFragmentManager.findFragmentById(R.id.brewNavHostFragmet) as NavHostFragment).navController
        assertEquals(R.id.beverageBrewingFragment, navController.currentDestination!!.id)

        // the take-a-cup dialog is open: the machine has got nothing yet
        assertEquals(-1, machine.lastBeverage)
        val letsBrew = app.getAppComponent().stringResolver.resolve(app, "lets_brew_text")
        // The buttons of every dialog still showing are searched; single fails unless exactly one
        // of them reads the resolved lets_brew_text.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView, Button::class.java) }
            .single { it.text == letsBrew }.performClick()
        pass(10)

        // After the cup is confirmed and ten seconds pass, the machine has received beverage 1,
        // the id of the card that was tapped.
        assertEquals(1, machine.lastBeverage)
        assertEquals(R.id.brewingCompletedFragment, navController.currentDestination!!.id)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it is ErrorDialog })
    }

    @Test
    fun aCardsInformationShowsTheBeverage() {
        val list = openTab()
        val cappuccino = (list.adapter as BeverageListAdapter).currentList.single { it.id == 7 }
        card(list, 7).findViewById<View>(R.id.filterIconButton).performClick()
        pass(0)

        assertEquals(R.id.show_info_beverages, host.navController.currentDestination!!.id)
        val info = host.childFragmentManager.fragments.filterIsInstance<BeveragesShowInfoFragment>().single()
        // The beverage's name is a label key, so the info page is expected to show it resolved
        // through the string resolver.
        assertEquals(app.getAppComponent().stringResolver.resolve(app, cappuccino.name), info.requireView().findViewById<TextView>(R.id.beverageName).text.toString())
    }
}

/** The card of beverage [id] as the list's adapter makes and binds it. */
fun card(list: RecyclerView, id: Int): View {
    val adapter = list.adapter as BeverageListAdapter
    // The id must be in the current list; indexOfFirst gives -1 otherwise.
    val position = adapter.currentList.indexOfFirst { it.id == id }
    // createViewHolder and bindViewHolder run the adapter's own inflate and bind steps, so the
    // returned view carries the listeners a card on screen has, though it is not attached to the
    // list.
    return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
}
