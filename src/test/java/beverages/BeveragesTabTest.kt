package beverages

import analytics2.MachineManager
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.beverage.list.BeverageListAdapter
import it.zensalio.EcamServiceV2
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.homerecipe.beverages.view.HomeBeveragesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The beverages tab of the home screen, connected to the stand-in machine: its list, and a favourite added and removed. */
@RunWith(RobolectricTestRunner::class)
class BeveragesTabTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:7B", "D123456B")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsTheMachineBeveragesAndTogglesAFavourite() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        MachineStandInLink.install(app, machine)
        val service = Robolectric.buildService(EcamServiceV2::class.java).create().get()
        service.startScan()
        MachineStandInLink.advertise(app, machine)
        service.isSupported(machine.address)
        idle()

        val activity = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val tab = host.childFragmentManager.fragments.filterIsInstance<HomeBeveragesFragment>().single()
        val list = lists(tab.requireView()).single { it.adapter is BeverageListAdapter }
        assertEquals(listOf(1, 7, 19), (list.adapter as BeverageListAdapter).currentList.map { it.id })

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val favourite = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.prefIconButton)
        favourite.performClick()
        idle()
        val favourites = MachineManager.getInstance().connectedMachine.favoriteRecipes
        assertEquals(1, favourites.size())
        assertEquals(1, favourites.keyAt(0))
        favourite.performClick()
        idle()
        assertNull(favourites.get(1))
    }
}
