package beverages.viewmodel

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics2.MachineManager
import app.beverage.BeverageType
import app.beverage.CupSize
import app.beverage.TemperatureResolver
import app.coffee.BeverageUtils
import app.coffee.PrinoZoStatusHelper
import app.meldenex.connect.WifiConnectService
import it.zensalio.EcamService
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.FavoriteBeveragesEvent
import it.zensalio.events.RecipesRefreshEvent
import it.zensalio.model.DefaultsTable
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.addFavoriteBeverage
import it.zensalio.striker.homerecipe.beverages.viewmodel.creation.removeFavoriteBeverage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The beverages of the current machine: those its defaults list as present (with the quantities the
 * current profile holds, if any) and the custom ones written to it; the favourites are kept on the
 * machine by beverage id.
 */
class BeveragesViewModel(application: Application) : AndroidViewModel(application) {

    private val beverages = MutableLiveData<List<Beverage>>()
    val beveragesLiveData: LiveData<List<Beverage>> get() = beverages

    /** The favourite beverages. */
    @get:JvmName("filteredLive")
    val filteredLiveData = MutableLiveData<List<Beverage>>()
    val favoritesLiveData: LiveData<List<Beverage>> get() = filteredLiveData

    fun getFilteredLiveData(): LiveData<List<Beverage>> = filteredLiveData

    /** The machine whose beverages are listed: the one connected, else the current one. */
    fun machine(): EcamMachine? =
        MachineManager.getInstance().connectedMachine ?: MachineManager.getInstance().currentMachine

    private fun favorites(machine: EcamMachine): SparseArray<RecipeData> =
        machine.favoriteRecipes ?: SparseArray<RecipeData>().also { machine.favoriteRecipes = it }

    private fun toBeverage(recipe: RecipeData, machine: EcamMachine?): Beverage {
        val id = recipe.beverageId
        val res = getApplication<Application>().resources
        return Beverage(
            id,
            if (recipe.isCustom && !recipe.name.isNullOrEmpty()) recipe.name else BeverageUtils.getBeverageNameKey(id),
            BeverageUtils.getBeverageDescriptionKey(id),
            BeverageUtils.getBeverageTipKey(id),
            machine?.temperature ?: Temperature.MID,
            BeverageUtils.getBeverageIcon(id, res),
            recipe,
            machine?.favoriteRecipes?.get(id) != null,
            TemperatureResolver.resolve(id, PrinoZoStatusHelper.isStriker(), PrinoZoStatusHelper.isMaestosa())
        )
    }

    fun loadAllBeverages() {
        val machine = machine()
        val list = ArrayList<Beverage>()
        val defaults = DefaultsTable.getInstance(getApplication()).getDefaultValuesForMachine(machine?.serialCode)
        val table = defaults?.recipeDefaults
        if (table != null) {
            for (i in 0 until table.size()) {
                val recipeDefaults = table.valueAt(i)
                if (!recipeDefaults.isPresent) continue
                // a custom slot's defaults (from 230 whatever the machine answers: a Wi-Fi machine answers no recipes): the slot is listed below once a beverage is saved to it
                if (machine?.recipes?.get(recipeDefaults.id)?.isCustom == true || recipeDefaults.id >= BeverageType.CUSTOM_01_V2.code) continue
                // the profile's recipe, or the one saved to a Wi-Fi machine, which keeps its recipes as its own
                val recipe = (machine?.currentProfile?.recipes?.get(recipeDefaults.id) ?: machine?.recipes?.get(recipeDefaults.id))?.takeIf { it.hasCoffeeOrMilk() }
                    ?: recipeDefaults.toRecipedata()
                if (!recipe.isHidden) list += toBeverage(recipe, machine)
            }
        }
        val recipes = machine?.recipes
        if (recipes != null) {
            for (i in 0 until recipes.size()) {
                val recipe = recipes.valueAt(i)
                if (recipe.isCustom && (recipe.coffee != 0 || recipe.milk != 0) && !recipe.isHidden) list += toBeverage(recipe, machine)
            }
        }
        beverages.value = list
        readFavoriteBeverages()
    }

    fun reloadBeverages() = loadAllBeverages()

    fun refreshRecipes() = readFavoriteBeverages()

    /** The Bluetooth machine's link, which reads and writes its favourites; none for a Wi-Fi machine. */
    private fun bleService(): EcamService? = ZensaLio.getInstance().machineController?.getCurrentDevice() as? EcamService

    /** Asks the machine (a Wi-Fi machine's favourites property, a Bluetooth machine itself) for the selected profile's favourites, and publishes those the app holds. */
    fun readFavoriteBeverages() {
        machine()?.let {
            bleService()?.readFavoriteBeverages(it.selectedProfile)
            (ZensaLio.getInstance().machineController as? WifiConnectService)?.readFavoriteBeverages(it.selectedProfile)
        }
        publishFavorites()
    }

    /** The machine's favourites as it answered them, one byte a beverage id. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteBeverages(event: FavoriteBeveragesEvent) {
        val machine = machine() ?: return
        machine.favoriteRecipes = SparseArray<RecipeData>().apply {
            event.data.map { it.toInt() and 0xFF }.forEach { id -> put(id, beverages.value?.find { it.id == id }?.recipeData ?: RecipeData(id)) }
        }
        publishFavorites()
    }

    /** Publishes the favourites, in the order of the beverage list. */
    private fun publishFavorites() {
        val favorites = machine()?.favoriteRecipes
        val list = beverages.value.orEmpty()
        list.forEach { it.isFavorite = favorites?.get(it.id) != null }
        filteredLiveData.value = list.filter { it.isFavorite }
    }

    fun loadFavorites() = readFavoriteBeverages()

    fun addFavorite(beverage: Beverage) {
        val machine = machine() ?: return
        favorites(machine).put(beverage.id, beverage.recipeData)
        beverage.isFavorite = true
        sendFavorites(machine, true)
    }

    fun removeFavorite(beverage: Beverage) {
        val machine = machine() ?: return
        favorites(machine).remove(beverage.id)
        beverage.isFavorite = false
        sendFavorites(machine, false)
    }

    /** Keeps the favourites on the machine (a Wi-Fi machine's favourites property, a Bluetooth machine itself), then reads them back. */
    private fun sendFavorites(machine: EcamMachine, added: Boolean) {
        val ids = favorites(machine).let { favorites -> IntArray(favorites.size()) { favorites.keyAt(it) } }
        val controller = ZensaLio.getInstance().machineController
        if (controller is WifiConnectService) {
            viewModelScope.launch {
                if (added) controller.addFavoriteBeverage(ids) else controller.removeFavoriteBeverage(ids)
                readFavoriteBeverages()
            }
            publishFavorites()
            return
        }
        bleService()?.setFavoriteBeverages(machine.selectedProfile, ids)
        readFavoriteBeverages()
    }

    /** Puts [beverage] among the favourites in place of [toReplace]. */
    fun replaceFavorite(toReplace: Beverage, beverage: Beverage) {
        val machine = machine() ?: return
        favorites(machine).remove(toReplace.id)
        toReplace.isFavorite = false
        addFavorite(beverage)
    }

    /** The travel mug size last chosen on the brew screen. */
    var selectedMugSize: CupSize? = null

    /** Blanks [beverage]'s custom slot, which stays free for the next one, and reloads the list. */
    fun deleteBeverage(beverage: Beverage?) {
        beverage ?: return
        machine()?.recipes?.get(beverage.id)?.apply { coffee = 0; milk = 0 }
        loadAllBeverages()
    }

    fun registerWithBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun unregisterFromBus() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecipesRefresh(event: RecipesRefreshEvent) {
        loadAllBeverages()
    }
}
