package beverages

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.ZensaLio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** The beverages tab's model, connected to the stand-in machine: its beverages and the favourites. */
@RunWith(RobolectricTestRunner::class)
class BeveragesListTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:77", "D1234567")
    private lateinit var app: Application

    @Before
    fun connect() {
        app = ApplicationProvider.getApplicationContext()
        MachineStandInLink.connect(app as ZensaLio, machine)
    }

    @Test
    fun listsTheMachineBeveragesAndKeepsFavourites() {
        val viewModel = BeveragesViewModel(app)
        viewModel.loadAllBeverages()
        val beverages = viewModel.beveragesLiveData.value!!
        // the default model, of the first protocol, lists espresso (1) and cappuccino (7) (19-24 are its custom slots),
        // quantities from its defaults
        assertEquals(listOf(1, 7), beverages.map { it.id })
        assertEquals(40, beverages[0].recipeData.coffee)
        assertEquals(20, beverages[1].recipeData.milk)
        assertTrue(viewModel.filteredLiveData.value!!.isEmpty())

        viewModel.addFavorite(beverages[1])
        assertEquals(listOf(7), viewModel.filteredLiveData.value!!.map { it.id })
        viewModel.replaceFavorite(beverages[1], beverages[0])
        assertEquals(listOf(1), viewModel.getFilteredLiveData().value!!.map { it.id })
        assertFalse(beverages[1].isFavorite)

        // a new model reads the favourites back from the machine
        val again = BeveragesViewModel(app)
        again.loadAllBeverages()
        assertEquals(listOf(1), again.favoritesLiveData.value!!.map { it.id })
        again.removeFavorite(again.beveragesLiveData.value!![0])
        assertTrue(again.filteredLiveData.value!!.isEmpty())
    }
}
