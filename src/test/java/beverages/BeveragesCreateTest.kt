package beverages

import analytics2.MachineManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.beverage2.GlassType
import beverage.creation.ChooseNameFragment
import beverages.viewmodel.BeveragesViewModel
import it.zensalio.EcamService
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.homerecipe.beverages.view.creation.CreateBeverageActivity
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.CreateBeverageViewModel.BeverageCreationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.IngredientGroup
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink

/** A custom beverage made from scratch on a first-protocol machine: its steps, its save to the machine, the list. */
@RunWith(RobolectricTestRunner::class)
class BeveragesCreateTest {
    private val machine = CoffeeMachineStandIn("00:11:22:33:44:78", "D1234568")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun connect(app: Application) {
        MachineStandInLink.install(app, machine)
        val service = Robolectric.buildService(EcamService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EcamService::class.java), service.onBind(Intent()))
        MachineManager.getInstance().setCurrentSelectedEcam(EcamMachine(1, 1))
        ZensaLio.getInstance().enableBluetoothMode()
        idle()
        service.startScan()
        MachineStandInLink.advertise(app, machine)
        service.isSupported(machine.address)
        idle()
    }

    @Test
    fun aBeverageFromScratchIsSavedToAFreeSlotAndListed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        connect(app)
        val activity = Robolectric.buildActivity(CreateBeverageActivity::class.java).setup().get()
        idle()
        val viewModel = ViewModelProvider(activity)[CreateBeverageViewModel::class.java]

        val scratch = activity.findViewById<View>(R.id.createBeverageScratchBackground)
        assertTrue(scratch.isEnabled)
        scratch.performClick()
        idle()
        // the machine's first custom slot is free
        assertEquals(19, viewModel.beverageData.value!!.beverageData.beverageId)

        val next = activity.findViewById<View>(R.id.nextButton)
        assertFalse(next.isEnabled)
        viewModel.selectGlassType(GlassType.GLASS_MUG)
        idle()
        assertTrue(next.isEnabled)
        next.performClick()
        idle()
        // the ingredients take the slot's default quantities
        viewModel.addIngredientGroup(IngredientGroup.COFFEE)
        viewModel.addIngredientGroup(IngredientGroup.MILK)
        idle()
        assertTrue(next.isEnabled)
        next.performClick()
        idle()

        activity.findViewById<EditText>(R.id.beverageNameEditText).setText("Mine")
        val nameStep = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChooseNameFragment>().single()
        val icons = nameStep.requireView().findViewById<RecyclerView>(R.id.selectionViewPager)
        icons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        icons.layout(0, 0, 480, 800)
        icons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(activity.findViewById<View>(R.id.nextButtonText).isEnabled)

        viewModel.startSave()
        idle()
        assertEquals(BeverageCreationStatus.CREATION_OK, viewModel.resultEvents.value!!.value)
        // slot 19: coffee 80 and milk 40 (the machine counts milk in tenths), as the machine got them
        val written = machine.recipes[19]!!
        assertEquals(80, ((written[1].toInt() and 0xFF) shl 8) or (written[2].toInt() and 0xFF))
        assertEquals(400, ((written[3].toInt() and 0xFF) shl 8) or (written[4].toInt() and 0xFF))

        val list = BeveragesViewModel(app)
        list.loadAllBeverages()
        val created = list.beveragesLiveData.value!!.single { it.id == 19 }
        assertEquals("Mine", created.name)
        assertEquals(80, created.recipeData.coffee)
    }

    @Test
    fun noFreeSlotDisablesCreation() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        connect(app)
        val recipes = MachineManager.getInstance().connectedMachine.recipes
        for (i in 0 until recipes.size()) recipes.valueAt(i).coffee = 40
        val activity = Robolectric.buildActivity(CreateBeverageActivity::class.java).setup().get()
        idle()
        assertFalse(activity.findViewById<View>(R.id.createBeverageScratchBackground).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.createBeverageStandardBackground).isEnabled)
    }
}
