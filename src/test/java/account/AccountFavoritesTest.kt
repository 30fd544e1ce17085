/*
 * Seeds beverage 7 as a favourite of the machine's first profile, connects to the machine, and
 * hosts the favourites fragment in a bare host activity. The list is read back through its
 * adapter, then laid out at a fixed size so its first row gets a view holder. That row's card tap
 * must start the brewing activity, and its icon tap must remove the favourite. The removal is
 * checked in three places: the connected machine's favourite recipes, the machine's own store for
 * profile 1, and the empty-state container becoming visible.
 */
package account

import analytics2.MachineManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.account.FavoritesBeveragesFragment
import app.beverage.list.BeverageListAdapter
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.beverages.BrewBeveragesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.time.Duration

/** The favourite beverages screen of the account, connected to the stand-in machine. */
@RunWith(RobolectricTestRunner::class)
class AccountFavoritesTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7C", "D123456C")

    @Test
    fun listsTheFavouriteTheMachineKeepsBrewsItAndRemovesItFromTheMachine() {
        // the machine keeps beverage 7 among the first profile's favourites, from an earlier connection
        machine.favorites[1] = byteArrayOf(7)
        MachineStandInLink.connect(ApplicationProvider.getApplicationContext<ZensaLio>(), machine)
        val activity = Robolectric.buildActivity(Account2SessionTest.Host::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

        val screen = FavoritesBeveragesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.requireView()
        val list = root.findViewById<RecyclerView>(R.id.beverages_rv)
        // The adapter's current list holds only beverage 7, so the favourite read from the machine
        // is the only row.
        assertEquals(listOf(7), (list.adapter as BeverageListAdapter).currentList.map { it.id })
        assertEquals(View.GONE, root.findViewById<View>(R.id.noFavoriteContainer).visibility)
        // Without an explicit measure and layout, the RecyclerView creates no child view holders,
        // and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView

        // the machine is in reach, so a tap brews the favourite
        row.findViewById<View>(R.id.cardContainer).performClick()
        assertEquals(BrewBeveragesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        row.findViewById<View>(R.id.prefIconButton).performClick()
        // Seven seconds of main-looper time let the delayed and posted work started by the tap run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNull(MachineManager.getInstance().connectedMachine.favoriteRecipes.get(7))
        // The entry for profile 1 stays in the map but holds no bytes.
        assertEquals(0, machine.favorites[1]!!.size)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.noFavoriteContainer).visibility)
    }
}
