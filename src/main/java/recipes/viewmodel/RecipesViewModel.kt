/*
 * Holds the LiveData the recipes screens observe and starts the requests that fill them. Most
 * refresh and fetch methods hand RmsRepository either a LiveData or a callback built with this
 * view model to receive the answer, so callers observe rather than read a return value. The filter
 * queries run as separate callback flows collected in viewModelScope, and applyFilterResults turns
 * their answers into one list of filter groups. Favourites are written through LocalDataSource and
 * then re-read into the favourites LiveData. A recipe's TypedArgs answer is mapped to a ViewState
 * for the recipe screen.
 */
package recipes.viewmodel

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.filters.FilterGroup
import app.filters.FilterGroupInfo
import app.filters.FilterItem
import app.frontpage.ContentsData
import app.frontpage.CountryQuery
import app.frontpage.FavouriteRecipeQuery
import app.frontpage.FetchBeanFilterQuery
import app.frontpage.FetchBeveragesFilterQuery
import app.frontpage.FetchComplexityFilterQuery
import app.frontpage.FrontPageContentQuery
import app.frontpage.FrontPageContentQuerySection4Query
import app.frontpage.FrontPageContentQuerySection7Query
import app.frontpage.FrontPageContentQuerySection1Query
import app.frontpage.FrontPageContentQuerySection3Query
import app.frontpage.FrontPageSection6Query
import app.frontpage.MilkFilterQuery
import app.frontpage.MoodsQuery
import app.frontpage.PreparationFilterQuery
import app.frontpage.RecipeQuery
import app.frontpage.SeasonsQuery
import app.frontpage.SyrupFilterQuery
import app.frontpage.TemperaturesQuery
import app.frontpage.ToppingFilterQuery
import app.recipes.TypedArgs
import app.session.ApolloClientHelper
import app.session.LocalDataSource
import app.session.RmsRepository
import ayla.account.GigyaApi
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import frontpage.FrontPageContentQuerySection5Query
import it.zensalio.AnalyticsHelper
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.model.query.AnyOf
import it.zensalio.model.query.FilteredRecipesQueryRequest
import it.zensalio.model.query.Matching
import it.zensalio.model.query.RecipesQueryRequest
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import model.FavoriteRecipe
import recipedetails.ViewState

/**
 * The recipes tab's state, shared by its screens: the recipes of the content server (all, filtered, by
 * cluster), the filter groups the server offers, the recipe opened, and the user's favourite recipes.
 */
class RecipesViewModel(
    val rmsRepository: RmsRepository, private val localDataSource: LocalDataSource,
    private val gigyaApi: GigyaApi, private val sharedPreferences: SharedPreferences
) : ViewModel() {

    val logTag = "RecipesViewModel"

    /** Every recipe of the locale: the sections of the tab are matched against it. */
    internal val _recipeSearchResults: MutableLiveData<List<Recipe>> by lazy(RecipesListFactory)
    /**
     * The same object as _recipeSearchResults, read-only. addFavoriteRecipe and
     * removeFavoriteRecipe look recipes up in it for analytics, and updateFavoriteIds marks them
     * in place.
     */
    val favouriteRecipes: LiveData<List<Recipe>> get() = _recipeSearchResults

    /** The recipes the last search or filter returned. */
    internal val filteredRecipesSource: MutableLiveData<List<Recipe>> by lazy(RecipesListFactoryB)
    /**
     * Read-only view of filteredRecipesSource; only code in the same module can write the list.
     */
    val popularRecipes: LiveData<List<Recipe>> get() = filteredRecipesSource

    internal val _allRecipes: MutableLiveData<List<Recipe>> by lazy(RecipesListFactoryC)
    val allRecipes: LiveData<List<Recipe>> get() = _allRecipes

    val recommendedRecipes: MutableLiveData<List<Recipe>> by lazy(RecipesListFactoryD)

    /**
     * Created eagerly with no value, so accountInfo reads null until something sets
     * _userAccountInfo.
     */
    internal val _userAccountInfo = MutableLiveData<GigyaAccountInfoDto>()
    val accountInfo: LiveData<GigyaAccountInfoDto> get() = _userAccountInfo

    /** The favourites stored on the device for the selected profile. */
    private val favorites: MutableLiveData<List<FavoriteRecipe>> by lazy(LiveDataFactory)
    val beverageList: LiveData<List<FavoriteRecipe>> get() = favorites

    /** The content server's details of the favourite recipes. */
    private val favoriteDetails: MutableLiveData<TypedArgs<Response<FavouriteRecipeQuery.Data>>> by lazy(FilterLiveDataFactory)
    /**
     * Follows fetchMachineFilters: EmptyArgs while the query runs, then ValueArgs with the
     * response or KeyedValueArgs with a fixed message.
     */
    val machineFilterStatus: LiveData<TypedArgs<Response<FavouriteRecipeQuery.Data>>> get() = favoriteDetails

    /**
     * Filled by loadRecipe through rmsRepository.fetchRecipeById; screens read it only through the
     * mapped recipeViewState.
     */
    private val recipe: MutableLiveData<TypedArgs<Response<RecipeQuery.Data>>> by lazy(ServingLiveDataFactory)
    /**
     * Built once, on the first getRecipeState call, so all observers share one mapped LiveData.
     * The mapping runs on the main thread each time recipe changes while it is observed. EmptyArgs
     * becomes Loading, and any KeyedValueArgs becomes Error with the same fixed message. ValueArgs
     * becomes Success and must carry a non-null response, since the !! throws otherwise. The when
     * has no else branch, so a new TypedArgs subtype needs a branch here.
     */
    private val recipeViewState: LiveData<ViewState<Response<RecipeQuery.Data>>> by lazy {
        recipe.map {
            when (it) {
                is TypedArgs.EmptyArgs -> ViewState.Loading()
                is TypedArgs.KeyedValueArgs -> ViewState.Error("RecipeQuery failed!")
                is TypedArgs.ValueArgs -> ViewState.Success(it.value!!)
            }
        }
    }

    /** The filter groups offered by the content server, each with its options. */
    val selectedFilters: MutableLiveData<List<FilterGroup>> by lazy(IngredientsLiveDataFactory)

    /** The filters the user chose, kept while the tab's views are rebuilt. */
    var filters: MutableList<FilterGroup>? = null
    var resetFiltersRequested = false

    private var shouldRefresh = false

    /** The content server's token, sent with every image request. */
    val selectedMachineId: String? get() = rmsRepository.getAccessToken()

    /**
     * Asks rmsRepository on every call, nothing is cached here; it is the same value
     * selectedMachineId gives.
     */
    fun getAccessToken(): String? = rmsRepository.getAccessToken()

    fun setShouldRefresh(refresh: Boolean) {
        shouldRefresh = refresh
    }

    /**
     * Null and false both give GONE, so the section takes no layout space; only true shows it.
     */
    fun setSectionVisibility(sectionVisibility: Boolean?, cluster: View) {
        cluster.visibility = if (sectionVisibility == true) View.VISIBLE else View.GONE
    }

    /** The front page's sections (1 to 8), moods, seasons and temperatures as the content server answered them. */
    val maintenanceStatus: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection1Query.Data>>> by lazy(ErrorLiveDataFactory)
    val waterFilterStatus: MutableLiveData<TypedArgs<Response<FrontPageContentQuery.Data>>> by lazy(CategoryLiveDataFactory)
    val descaleStatus: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection3Query.Data>>> by lazy(DifficultyLiveDataFactory)
    val cleaningStatus: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection4Query.Data>>> by lazy(CourseLiveDataFactory)
    val firmwareStatus: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection5Query.Data>>> by lazy(CuisineLiveDataFactory)
    val statisticsStatus: MutableLiveData<TypedArgs<Response<FrontPageSection6Query.Data>>> by lazy(DietLiveDataFactory)
    val countersStatus: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection7Query.Data>>> by lazy(TimeLiveDataFactory)
    val machineDetailsStatus: MutableLiveData<TypedArgs<Response<ContentsData>>> by lazy(FilterListLiveDataFactory)
    private val countries: MutableLiveData<TypedArgs<Response<CountryQuery.Data>>> by lazy(ResultLiveDataFactory)
    val settingsStatus: MutableLiveData<TypedArgs<Response<MoodsQuery.Data>>> by lazy(BeverageLiveDataFactory)
    val beverageStatus: MutableLiveData<TypedArgs<Response<SeasonsQuery.SeasonsData>>> by lazy(TemperatureLiveDataFactory)
    val toppingStatus: MutableLiveData<TypedArgs<Response<TemperaturesQuery.Data>>> by lazy(StrengthLiveDataFactory)

    /** False once the user has closed the front page's banner. */
    val bannerVisibility: MutableLiveData<Boolean> by lazy(BooleanLiveDataFactory)

    /**
     * Each refresh hands one status LiveData to its RmsRepository fetch and returns whatever that
     * fetch returns. Reading the lazy property here creates it if no screen has yet, so fetches
     * and observers share one instance.
     */
    fun refreshMaintenance() = rmsRepository.fetchFrontPageDishes(maintenanceStatus)
    fun refreshWaterFilter() = rmsRepository.fetchFrontPageMenus(waterFilterStatus)
    fun refreshDescale() = rmsRepository.fetchFrontPageCategories(descaleStatus)
    fun refreshCleaning() = rmsRepository.fetchFrontPageCollections(cleaningStatus)
    fun refreshFirmware() = rmsRepository.fetchFrontPageBanners(firmwareStatus)
    fun refreshStatistics() = rmsRepository.fetchFrontPageTiles(statisticsStatus)
    fun refreshCounters() = rmsRepository.fetchFrontPageFeatures(countersStatus)
    fun refreshRecipeStatus() = rmsRepository.fetchFrontPageRecipes(countries)
    fun refreshSettings() = rmsRepository.fetchMoods(settingsStatus)
    fun refreshBeverages() = rmsRepository.fetchSeasons(beverageStatus)
    fun refreshToppings() = rmsRepository.fetchTemperatures(toppingStatus)

    /** The moods section shows once the content server has given moods for the locale. */
    fun isMoodsSectionEnabled() = settingsStatus.value?.value?.data?.moods?.isNotEmpty() == true

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun clearReadyState() {
        bannerVisibility.value = false
    }

    /** Asks the sign-in server for the signed-in user's profile; [accountInfo] gets it. */
    fun fetchAccountInfo(context: Context) {
        // A key that is not stored is passed as the default "" rather than null. The answer goes
        // to a GetUserProfileCallback built with this view model.
        gigyaApi.getAccountInfo(context, sharedPreferences.getString("gigya_access_token", ""),
            sharedPreferences.getString("gigya_user_key_id", ""), GetUserProfileCallback(this))
    }

    fun fetchAllRecipes(tags: List<String>) {
        // The request is built from rmsRepository.locale alone.
        rmsRepository.fetchRecipes(RecipesQueryRequest(rmsRepository.locale), FetchAllRecipesCallback(this))
    }

    /** Every recipe of the locale, which the beverages tab's search hands on: [allRecipes] gets them. */
    fun fetchRecipesByTemperature() = rmsRepository.fetchRecipesByTemperature(FetchRecipesByTemperatureCallback(this))

    /**
     * Passes null for moods, seasons, regions, temperatures and ids, so only the filter groups and
     * the title text narrow this search.
     */
    fun fetchFilteredRecipes(filters: List<FilterGroup>?, query: String?, tags: List<String>) =
        fetchFilteredRecipes(filters, query, null, null, null, null, null, tags)

    /**
     * Asks the content server for the recipes of the locale that match every criterion given: the
     * title text, the cluster ids, the recipe ids and, for each filter group, one of its options.
     */
    fun fetchFilteredRecipes(
        filters: List<FilterGroup>?, query: String?, moods: String?, seasons: String?, regions: String?,
        temperatures: String?, sources: List<String>?, countries: List<String>
    ) {
        // Gathers the labels of every option of every group with this info. A null filters list,
        // or no such option, gives null, which leaves the criterion out. Two milk groups with
        // options Oat and Soy give AnyOf([Oat, Soy]).
        fun option(info: FilterGroupInfo) =
            filters?.filter { it.info == info }?.flatMap { it.options }?.map { it.label }?.takeIf { it.isNotEmpty() }?.let { AnyOf(it) }
        // A null id gives a null criterion; otherwise a one-element AnyOf.
        fun cluster(id: String?) = id?.let { AnyOf(listOf(it)) }
        // regions fills the countries criterion. Regex.escape quotes the typed text, so "1+1."
        // becomes \Q1+1.\E, and its + and . are not read as pattern syntax.
        val request = FilteredRecipesQueryRequest(
            rmsRepository.locale,
            moods = cluster(moods),
            seasons = cluster(seasons),
            countries = cluster(regions),
            temperatures = cluster(temperatures),
            ids = sources?.let { AnyOf(it) },
            title = query?.let { Matching(Regex.escape(it)) },
            beverages = option(FilterGroupInfo.BEVERAGES_FILTER),
            beanTypes = option(FilterGroupInfo.BEAN_FILTER),
            complexities = option(FilterGroupInfo.COMPLEXITY_FILTER),
            milkTypes = option(FilterGroupInfo.MILK_FILTER),
            preparations = option(FilterGroupInfo.PREPARATION_FILTER),
            syrups = option(FilterGroupInfo.SYRUP_FILTER),
            toppings = option(FilterGroupInfo.TOPPING_FILTER)
        )
        rmsRepository.fetchFilteredRecipes(request, CountryRecipesObserver(this))
    }

    /** Fetches every filter group from the content server; [selectedFilters] gets them once all have answered. */
    fun fetchFilters() {
        // callbackFlow is cold, so no query runs until its flow is collected. Each call builds a
        // new set, and repeated calls query again. The order here does not matter to
        // applyFilterResults, which tells answers apart by their data type.
        val flows: Array<Flow<TypedArgs<*>>> = arrayOf(
            callbackFlow { BeanFilterFlowCollector(this@RecipesViewModel).collect(this) },
            callbackFlow { BeveragesFilterFlowCollector(this@RecipesViewModel).collect(this) },
            callbackFlow(ComplexityFilterFlow(this)),
            callbackFlow(MilkFilterFlow(this)),
            callbackFlow(PreparationFilterFlow(this)),
            callbackFlow(SyrupFilterFlow(this)),
            callbackFlow(ToppingFilterFlow(this))
        )
        // The empty collect discards the emitted values; collecting is what runs the flows. It
        // stops when viewModelScope is cancelled as the view model is cleared.
        viewModelScope.launch { CombineFlow(flows, this@RecipesViewModel).collect {} }
    }

    /** Turns the filter queries' answers into filter groups; a failed or empty query gives no group. */
    fun applyFilterResults(results: Array<out TypedArgs<*>>) {
        // Drops options whose title (second) is null and builds each FilterItem from the key, the
        // document id and the title. A null list becomes empty. For example, [(d1, Oat), (d2,
        // null)] gives one item, for d1.
        fun group(info: FilterGroupInfo, options: List<Pair<String, String?>>?) =
            FilterGroup(info, options.orEmpty().filter { it.second != null }
                .map { FilterItem(info.getKey(), it.first, null, false, it.second!!) }.toMutableList())
        // Any result that is not a ValueArgs holding a Response with data, or whose data type is
        // not listed, maps to null and is skipped. A group with no options left is also skipped.
        // Groups keep the order of results.
        val groups = results.mapNotNull { result ->
            when (val data = ((result as? TypedArgs.ValueArgs<*>)?.value as? Response<*>)?.data) {
                is FetchBeanFilterQuery.Data -> group(FilterGroupInfo.BEAN_FILTER, data.beanType.map { it._doc to it.title })
                is FetchBeveragesFilterQuery.Data -> group(FilterGroupInfo.BEVERAGES_FILTER, data.beverage.filterNotNull().map { it._doc to it.title })
                is FetchComplexityFilterQuery.Data -> group(FilterGroupInfo.COMPLEXITY_FILTER, data.complexity.filterNotNull().map { it._doc to it.title })
                is MilkFilterQuery.Data -> group(FilterGroupInfo.MILK_FILTER, data.milkType.filterNotNull().map { it._doc to it.title })
                is PreparationFilterQuery.Data -> group(FilterGroupInfo.PREPARATION_FILTER, data.prepation.filterNotNull().map { it._doc to it.title })
                is SyrupFilterQuery.Data -> group(FilterGroupInfo.SYRUP_FILTER, data.syrup.filterNotNull().map { it._doc to it.title })
                is ToppingFilterQuery.Data -> group(FilterGroupInfo.TOPPING_FILTER, data.topping.filterNotNull().map { it._doc to it.title })
                else -> null
            }?.takeIf { it.options.isNotEmpty() }
        }
        // postValue lets this run off the main thread. If two lists are posted before the main
        // thread runs, observers see only the later one. When no group has options, an empty list
        // is still posted.
        selectedFilters.postValue(groups)
    }

    fun loadRecipe(recipeId: String) {
        // The answer reaches screens through getRecipeState's mapping of recipe.
        rmsRepository.fetchRecipeById(recipe, recipeId)
    }

    fun getRecipeState(): LiveData<ViewState<Response<RecipeQuery.Data>>> = recipeViewState

    fun getFavorites(): LiveData<List<FavoriteRecipe>> = beverageList

    fun fetchAllFavoriteRecipes() {
        // viewModelScope runs on the main thread, so setting value here is allowed.
        viewModelScope.launch { favorites.value = localDataSource.getAddresses() }
    }

    fun updateFavoriteIds(ids: List<String>) {
        // Changes the recipe objects in place without setting the LiveData again, so observers are
        // not notified. Every recipe not in ids is set false. With ids [a] and recipes a and b, a
        // becomes true and b false. A null list changes nothing.
        _recipeSearchResults.value?.forEach { it.isFavorite = it.recipeId in ids }
    }

    fun addFavoriteRecipe(activity: Activity, recipeId: String) {
        // The analytics event is logged only when the recipe is in favouriteRecipes; the save
        // happens regardless.
        favouriteRecipes.value?.firstOrNull { it.recipeId == recipeId }?.let { AnalyticsHelper.logRecipeAddFavorite(activity, it) }
        viewModelScope.launch {
            // The save comes before the re-read in the same coroutine, so favorites holds the list
            // including this recipe.
            localDataSource.saveFavoriteRecipe(recipeId)
            favorites.value = localDataSource.getAddresses()
        }
    }

    fun removeFavoriteRecipe(activity: Activity, recipeId: String) {
        favouriteRecipes.value?.firstOrNull { it.recipeId == recipeId }?.let { AnalyticsHelper.logRecipeRemoveFavorite(activity, it) }
        viewModelScope.launch {
            // As in addFavoriteRecipe, the stored change comes first and then the list is re-read.
            localDataSource.updateUserProfile(recipeId)
            favorites.value = localDataSource.getAddresses()
        }
    }

    fun addFavorite(activity: Activity, recipeId: String) = addFavoriteRecipe(activity, recipeId)

    fun removeFavorite(activity: Activity, recipeId: String) = removeFavoriteRecipe(activity, recipeId)

    /** Asks the content server for the recipes with these ids (the favourites' titles and images). */
    fun fetchMachineFilters(recipeIds: List<String>) {
        // setValue makes observers see EmptyArgs at once and requires the main thread. The later
        // answers use postValue.
        favoriteDetails.value = TypedArgs.EmptyArgs()
        // The request has only the locale and the ids. It is serialised with rmsRepository.gson
        // and sent as the query's optional argument.
        val query = rmsRepository.gson.toJson(FilteredRecipesQueryRequest(rmsRepository.locale, ids = AnyOf(recipeIds)))
        ApolloClientHelper.getApolloClientBuilder().query(FavouriteRecipeQuery(Input.optional(query)))
            .enqueue(object : ApolloCall.Callback<FavouriteRecipeQuery.Data>() {
                // Apollo may call back off the main thread, hence postValue. Apollo also calls
                // onResponse for answers carrying GraphQL errors, so a ValueArgs may hold errors
                // or null data.
                override fun onResponse(response: Response<FavouriteRecipeQuery.Data>) {
                    favoriteDetails.postValue(TypedArgs.ValueArgs(response))
                }

                // The exception is dropped; observers get only the fixed message.
                override fun onFailure(e: ApolloException) {
                    favoriteDetails.postValue(TypedArgs.KeyedValueArgs("FavouriteRecipeQuery failed!"))
                }
            })
    }

    // Recipe screen and cluster screen (recipedetail)

    /** [text] with its characters from [start] to [end] in bold, as the recipe screen writes names. */
    fun styleText(text: String, start: Int, end: Int): CharSequence =
        android.text.SpannableString(text).apply {
            // end is exclusive, so styleText("Flat white", 0, 4) bolds "Flat". Text inserted at
            // either edge does not turn bold. Bounds outside the text throw
            // IndexOutOfBoundsException.
            setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * The beverage of the current machine a recipe step brews, named as the step names it: the current
     * profile's recipe for it, else the machine's defaults; null when the machine has no such beverage.
     */
    fun getBeverage(beverageId: Int, name: String): it.zensalio.striker.homerecipe.beverages.model.Beverage? {
        val manager = analytics2.MachineManager.getInstance()
        // The connected machine is preferred over the current one; with neither, there is no
        // beverage.
        val machine = manager.connectedMachine ?: manager.currentMachine ?: return null
        val application = it.zensalio.ZensaLio.getInstance()
        // A profile recipe failing hasCoffeeOrMilk falls through to the machine's defaults for its
        // serial code. Those are used only if isPresent; otherwise the answer is null.
        val recipe = machine.currentProfile?.recipes?.get(beverageId)?.takeIf { it.hasCoffeeOrMilk() }
            ?: it.zensalio.model.DefaultsTable.getInstance(application).getDefaultValuesForMachine(machine.serialCode)
                ?.recipeDefaults?.get(beverageId)?.takeIf { it.isPresent }?.toRecipedata()
            ?: return null
        // The temperature falls back to MID when the machine has none. The favourite flag is true
        // when machine.favoriteRecipes has an entry for beverageId.
        return it.zensalio.striker.homerecipe.beverages.model.Beverage(
            beverageId, name,
            app.coffee.BeverageUtils.getBeverageDescriptionKey(beverageId),
            app.coffee.BeverageUtils.getBeverageTipKey(beverageId),
            machine.temperature ?: it.zensalio.ecam.model.enums.Temperature.MID,
            app.coffee.BeverageUtils.getBeverageIcon(beverageId, application.resources),
            recipe,
            machine.favoriteRecipes?.get(beverageId) != null,
            app.beverage.TemperatureResolver.resolve(beverageId, app.coffee.PrinoZoStatusHelper.isStriker(), app.coffee.PrinoZoStatusHelper.isMaestosa())
        )
    }

    /**
     * The hot/cold choice of a temperature cluster: the chosen tab (0 hot, 1 cold) is reported with its
     * title, and the recipes of that temperature ([temperatureIds] by tab) are fetched into [popularRecipes].
     */
    fun createTemperatureDialog(
        activity: Activity, selectedIndex: Int, temperatureIds: Array<String>?,
        onIndexSelected: (Int) -> Unit, onTitleSelected: (String) -> Unit
    ) {
        val dialog = android.app.Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val binding = app.ui.binding.HotColdDialogBinding.inflate(activity.layoutInflater)
        // Reports the index before the title, then fetches and dismisses; the dialog closes after
        // the fetch is started.
        fun choose(index: Int, title: String) {
            onIndexSelected(index)
            onTitleSelected(title)
            // getOrNull gives null for a null array or a missing index, and cluster(null) then
            // omits the temperature criterion. With ids [t1], tapping Cold gives index 1, so null.
            fetchFilteredRecipes(null, null, null, null, null, temperatureIds?.getOrNull(index), null, listOf())
            dialog.dismiss()
        }
        // A selectedIndex other than 0 or 1 marks neither tab.
        binding.hotTitleTextview.isSelected = selectedIndex == 0
        binding.coldTitleTextview.isSelected = selectedIndex == 1
        binding.hotTitleTextview.setOnClickListener { choose(0, "Hot") }
        binding.coldTitleTextview.setOnClickListener { choose(1, "Cold") }
        // Closing calls no callback and fetches nothing.
        binding.closeImageView.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
