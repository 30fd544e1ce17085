package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics2.MachineManager
import app.beverage2.BeverageCustomData
import app.coffee.BeverageUtils
import java.util.Locale
import app.beverage2.GlassType
import app.beverage2.SelectionItem
import app.beverage2.buildRecipe
import app.recipes.TypedArgs
import app.meldenex.connect.WifiConnectService
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.RecipeData
import app.beverage.MachineSetting
import it.zensalio.model.DefaultsTable
import it.zensalio.model.ParameterModel
import it.zensalio.events.BeverageSaveResultEvent
import it.zensalio.events.RecipesRefreshEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.CoffeeIngredient
import params.IngredientGroup
import params.MilkIngredient
import params.QuantityIngredient

/**
 * A custom beverage being created: it takes the machine's first free custom slot, gathers the
 * glass, ingredients, order and name, and saves the built recipe to the machine.
 */
class CreateBeverageViewModel(application: Application) : AndroidViewModel(application) {

    enum class BeverageCreationStatus { CREATION_OK, CREATION_KO }

    val beverageData = MutableLiveData<BeverageCustomData>()

    private val loading = FalseFlagInitializer()
    val loadingFlag: LiveData<Boolean> get() = loading

    /** Replaced by a fresh one (no value, nothing delivered) when the beverage starts again. */
    private var saveEvents = MutableLiveData<TypedArgs<BeverageCreationStatus>>()
    val resultEvents: LiveData<TypedArgs<BeverageCreationStatus>> get() = saveEvents

    private var saveStatus: BeverageCreationStatus? = null
    private var timeout: Job? = null

    private fun machine(): EcamMachine? =
        MachineManager.getInstance().connectedMachine ?: MachineManager.getInstance().currentMachine

    /** The first custom slot of the machine that holds no beverage yet. */
    private fun freeSlot(): RecipeData? {
        val recipes = machine()?.recipes ?: return null
        return (0 until recipes.size()).map { recipes.valueAt(it) }.firstOrNull { it.isCustom && it.coffee == 0 && it.milk == 0 }
    }

    /** No free custom slot: no more beverages can be saved. */
    fun isSaveBlocked(): Boolean = freeSlot() == null

    /** Starts a new beverage on the free slot, its ingredients from the slot's defaults. */
    fun loadBeverage() {
        val machine = machine() ?: return
        val slot = freeSlot() ?: return
        // a slot the machine reported empty (or a delete emptied) gets the parameters that hold coffee, strength, milk and their order, and
        // those the model lists for the slot besides (its temperature), as the sync gives a slot the machine reports; coffee and milk
        // within the model's bounds for the slot, as the sync sets them on the quantities the machine answers
        if (slot.parameters.isNullOrEmpty()) {
            val defaults = DefaultsTable.getInstance(getApplication()).getDefaultValuesForRecipe(machine.originalName, slot.beverageId)
            slot.parameters = ArrayList(listOf(MachineSetting.COFFEE, MachineSetting.TASTE, MachineSetting.MILK, MachineSetting.INVERSION).map { ParameterModel(it.code, 0, "") })
            defaults?.ingredients?.filter { model -> slot.parameters.none { it.id == model.id } }?.let { slot.parameters.addAll(it) }
            slot.parameters.first { it.id == MachineSetting.COFFEE.code }.apply { minValue = defaults?.minCoffee ?: 0; maxValue = defaults?.maxCoffee ?: 0 }
            slot.parameters.first { it.id == MachineSetting.MILK.code }.apply { minValue = defaults?.minMilk ?: 0; maxValue = defaults?.maxMilk ?: 0 }
        }
        val data = BeverageCustomData(slot)
        data.loadRecipe(getApplication(), machine, slot)
        beverageData.value = data
        saveEvents = MutableLiveData()
    }

    /** The machine's standard beverages a custom one can start from; a Wi-Fi machine, which answers none, its model's standard ones (bean-system recipes from 200, custom from 230). */
    val customizableBeverages = MutableLiveData<List<RecipeData>>()

    fun loadCustomizableBeverages() {
        val recipes = machine()?.currentProfile?.recipes ?: machine()?.recipes ?: return
        val model = DefaultsTable.getInstance(getApplication()).getDefaultValuesForMachine(machine()?.serialCode)?.recipeDefaults
        customizableBeverages.value = (0 until recipes.size()).map { recipes.valueAt(it) }.filter { !it.isCustom && it.hasCoffeeOrMilk() }
            .ifEmpty { (0 until (model?.size() ?: 0)).map { model!!.valueAt(it) }.filter { it.isPresent && it.id < 200 }.map { it.toRecipedata() }.filter { !it.isHidden && it.hasCoffeeOrMilk() } }
    }

    /** Starts the beverage from [standard]: its ingredients, saved to the free slot. */
    fun chooseStandard(standard: RecipeData) {
        val machine = machine() ?: return
        val slot = freeSlot() ?: return
        beverageData.value = BeverageCustomData(slot).apply { loadRecipe(getApplication(), machine, standard) }
    }

    fun addIngredientGroup(group: IngredientGroup) {
        beverageData.value = beverageData.value?.apply { addGroup(group) }
    }

    fun removeIngredientGroup(group: IngredientGroup) {
        beverageData.value = beverageData.value?.apply { removeGroup(group) }
    }

    private val favoritesFull = MutableLiveData<Boolean>()
    /** True when the saved beverage could not become a favourite because 12 are already kept. */
    val quantityMissing: LiveData<Boolean> get() = favoritesFull
    private var favoriteCount = 0

    fun readFavoriteBeverages() {
        favoriteCount = machine()?.favoriteRecipes?.size() ?: 0
    }

    /** Makes the saved beverage [id] a favourite, unless the favourites are full. */
    fun setQuantity(id: Int) {
        val machine = machine() ?: return
        val favorites = machine.favoriteRecipes ?: SparseArray<RecipeData>().also { machine.favoriteRecipes = it }
        if (favoriteCount >= 12) {
            favoritesFull.value = true
            return
        }
        machine.recipes?.get(id)?.let { favorites.put(id, it) }
        favoriteCount = favorites.size()
        favoritesFull.value = false
    }

    fun removeQuantity(id: Int) {
        machine()?.favoriteRecipes?.remove(id)
        favoriteCount = machine()?.favoriteRecipes?.size() ?: 0
        favoritesFull.value = false
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun getGlassTypeItems(): List<SelectionItem<GlassType>> = GlassType.values().map {
        SelectionItem(it.nameKey, it.withUnit("ml"), it.iconRes, it == beverageData.value?.glass, it)
    }

    /** The glasses the beverage fits in, [selected] marked. */
    fun getGlassSelectionItems(selected: GlassType?): List<SelectionItem<GlassType>> =
        getGlassTypeItems().filter { it.data.volumeMl >= totalQuantity() }.onEach { it.isSelected = it.data == selected }

    fun selectGlassType(glass: GlassType) {
        beverageData.value = beverageData.value?.apply { this.glass = glass }
    }

    private fun totalQuantity(): Double = beverageData.value?.ingredients.orEmpty()
        .filterIsInstance<QuantityIngredient>().sumOf { it.quantity }

    /** More coffee, milk and water than the chosen glass holds. */
    fun isCoffeeOverLimit(): Boolean {
        val glass = beverageData.value?.glass ?: return false
        return totalQuantity() > glass.volumeMl
    }

    fun hasCoffeeAndMilk(): Boolean {
        val ingredients = beverageData.value?.ingredients.orEmpty()
        return ingredients.any { it is CoffeeIngredient } && ingredients.any { it is MilkIngredient }
    }

    /** Puts the ingredient groups in [newOrder] first. */
    fun syncGroupOrder(newOrder: List<IngredientGroup>) {
        viewModelScope.launch {
            updateOrder(newOrder)
            beverageData.value = beverageData.value
        }
    }

    fun isValidName(name: CharSequence?): Boolean = !name.isNullOrBlank()

    /** The app speaks a language written in CJK characters (names then keep the full keyboard). */
    fun hasCjkCharset(): Boolean = Locale.getDefault().language in setOf("zh", "ja", "ko")

    /** The icons a custom beverage can take, in the order of their index; each item's data is the drawable. */
    val beverageIcons: List<SelectionItem<Int>> by lazy {
        (0..19).map { BeverageUtils.getBeverageIcon(it, getApplication<Application>().resources) }.map { SelectionItem("", "", it, false, it, isCustom = true) }
    }

    fun updateRecipeDetails(name: String, image: Int, imageIndex: Int) {
        beverageData.value = beverageData.value?.apply {
            beverageName = name
            recipeImageIndex = imageIndex
            recipeImage = image
        }
    }

    /** Sends the built recipe and its name to the machine; the machine's answer, or 30 s of silence, ends it. */
    fun startSave() {
        val recipe = beverageData.value?.buildRecipe() ?: return
        saveStatus = null
        saveEvents.value = TypedArgs.EmptyArgs()
        // the timeout runs before the writes, whose answer may come while they are sent, and the answer ends it
        timeout?.cancel()
        timeout = viewModelScope.launch {
            delay(30000)
            timeoutRequest()
        }
        ZensaLio.getInstance().machineController?.updateRecipe(recipe)
        ZensaLio.getInstance().machineController?.getCurrentDevice()?.saveRecipeName(recipe.beverageId, recipe.name, recipe.code)
        (ZensaLio.getInstance().machineController as? WifiConnectService)?.saveRecipeName(recipe.beverageId, recipe.name, recipe.code)
    }

    internal fun setSaveStatusOf(status: BeverageCreationStatus) {
        saveStatus = status
    }

    internal fun triggerSaveStatus() {
        timeout?.cancel()
        saveEvents.value = when (saveStatus) {
            BeverageCreationStatus.CREATION_OK -> TypedArgs.ValueArgs(BeverageCreationStatus.CREATION_OK)
            else -> TypedArgs.KeyedValueArgs("VIEW_C122_SAVE_ERROR_MESSAGE", saveStatus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveResult(event: BeverageSaveResultEvent) {
        if (saveEvents.value !is TypedArgs.EmptyArgs) return
        val saved = event.data.getBoolean("operation_result_extra")
        val recipe = beverageData.value?.beverageData
        if (saved && recipe != null) {
            machine()?.recipes?.put(recipe.beverageId, recipe)
            EventBus.getDefault().post(RecipesRefreshEvent())
        }
        setSaveStatusOf(if (saved) BeverageCreationStatus.CREATION_OK else BeverageCreationStatus.CREATION_KO)
        triggerSaveStatus()
    }

    /** Drops the beverage after a failed save. */
    fun resetBeverage() {
        beverageData.value = null
        saveEvents = MutableLiveData()
    }

    fun registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }
}
