/*
 * Builds the recipes home screen: a search bar with a filter sheet, a favorites strip, several
 * front-page recipe carousels, mood, season and temperature shortcuts, a top banner, and a header
 * control that opens PrinoZoActivity. Content arrives from the activity-scoped RecipesViewModel
 * through LiveData observers registered in onCreateView, and each observer binds one block of the
 * layout. When favouriteRecipes emits a non-empty list the fragment requests every section, and
 * the carousels then keep only recipes present in that list. An empty list instead leads to an RMS
 * login followed by a new fetchAllRecipes call, at most three times in a row. Search text and
 * filter groups go through refreshSearch, and filterGroups is saved to the view model in onStop
 * and read back on the next onCreateView.
 */
package it.zensalio.striker.homerecipe.recipes.view

import app.recipe.ui.CountryAdapter
import app.recipe.ui.RecipeAdapter
import app.recipe.ui.RecipeClusterAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.restart.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import app.ui.binding.RecipesBinding
import app.dialogs.CheckboxDialog
import app.dialogs.TimedMessageDialog
import app.frontpage.Content as ContentsDataContent
import app.frontpage.FrontPageContentQuery
import app.frontpage.FrontPageContentQuerySection4Query
import frontpage.FrontPageContentQuerySection5Query
import app.frontpage.FrontPageContentQuerySection7Query
import app.frontpage.FrontPageContentQuerySection1Query
import app.frontpage.FrontPageContentQuerySection3Query
import app.frontpage.FrontPageSection6Query
import app.frontpage.MoodsQuery
import app.frontpage.SeasonsQuery
import app.frontpage.TemperaturesQuery
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.striker.homerecipe.recipes.model.Cluster
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import machine.viewmodel.MachineViewModel
import analytics2.MachineManager
import model.FavoriteRecipe
import model.PairedMachine
import app.filters.ClusterType
import app.filters.FilterGroup
import app.filters.FilterGroupInfo
import app.filters.FilterOption
import app.filters.SelectedFilter
import app.recipes.FilterBottomSheetFragment
import app.recipes.RecipesAdapter
import app.recipes.RecipesFragmentArgs
import app.recipes.RecipesFragmentDirections
import app.recipes.TypedArgs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.session.ApiEnvironment
import app.session.RmsLoginResponse
import app.coffee.PrinoZoStatusHelper
import app.coffee.hideKeyboard
import utils.RmsImageUtils
import recipes.viewmodel.RecipesViewModel

class RecipesFragment : BaseFragment() {

    private val TAG = "RecipesFragment"

    /**
     * Assigned at the start of onCreateView. Every view reference in this class goes through it,
     * so any method that touches it must run only after the view has been created.
     */
    lateinit var binding: RecipesBinding
    private val recipeViewModel: RecipesViewModel by activityViewModels()
    private val machineViewModel: MachineViewModel by activityViewModels()

    /**
     * Filled from account info in onResume. A null first name becomes the four-letter text "null"
     * through toString, and updateMoodTitle treats that text like an empty name.
     */
    private var userName = ""
    /**
     * Last list from beverageList, written inside a block synchronized on recipeViewModel. It
     * starts as an empty list and becomes null when the LiveData emits null.
     */
    private var favorites: List<FavoriteRecipe>? = ArrayList()
    /**
     * Holds at most two ids: index 0 belongs to the card labelled by detailsText and index 1 to
     * headerText. bindTemperatures replaces them only when at least two temperatures arrive.
     */
    private val temperatureIds = arrayListOf<String>()

    /**
     * One adapter per carousel card, all created by createRecipeClusterAdapter in setupAdapters.
     * The bindPositionN methods fill them, and each card's title tap hands that adapter's current
     * items to the cluster screen.
     */
    private lateinit var recipeClusterAdapterForPosition2: RecipeClusterAdapter
    private lateinit var recipeClusterAdapterForPosition4: RecipeClusterAdapter
    private lateinit var recipeClusterAdapterForPosition5: RecipeClusterAdapter
    private lateinit var recipeClusterAdapterForPosition6: RecipeClusterAdapter
    private lateinit var recipeClusterAdapterForPosition7: RecipeClusterAdapter
    /**
     * Feeds the two-column ingredientsList grid that shows search and filter results, used by both
     * showRecipes and showSearchResults.
     */
    private lateinit var searchResultsAdapter: RecipeClusterAdapter
    private lateinit var favoriteRecipeAdapter: RecipeAdapter
    private lateinit var chefAdapter: RecipesAdapter
    private lateinit var countryAdapter: CountryAdapter

    /**
     * Preset search taken from the beverageToMixName navigation argument. While it is non-empty,
     * the selectedFilters observer preselects the cold brew option and runs a filtered search.
     */
    private var searchQuery: String? = null
    /**
     * Last selection reported by the filter sheet. It is passed back into refreshSearch on text
     * changes and when the sheet closes.
     */
    private var filterSelection: SelectedFilter? = null
    /**
     * Created once, on the first non-null selectedFilters emission, and reused afterwards. The
     * filter pill only gets its click handler in that same observer, so before then a tap on the
     * pill does nothing.
     */
    private var filterModal: FilterBottomSheetFragment? = null
    /**
     * Kept in a field so onDestroyView can unregister the same listener instance it added.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Active filter groups applied to the search. They are restored from recipeViewModel.filters
     * in onCreateView and written back in onStop; null means no filter is active.
     */
    private var filterGroups: MutableList<FilterGroup>? = null
    /**
     * Full list of filter groups from selectedFilters, which is what the sheet displays.
     * applyFilters sets each option's selected flag from filterGroups before the sheet is shown.
     */
    private var filterGroupsCopy: List<FilterGroup>? = null
    /**
     * Mirrors machineListLive; collectFilterTags reads the LiveData value directly rather than
     * this copy.
     */
    private var pairedMachines: List<PairedMachine>? = null
    /**
     * Machine list from the connection manager, read once per onCreateView before the first fetch
     * so that its model ids are part of the tags.
     */
    private var machines: ArrayList<EcamMachine>? = null

    /**
     * Rebuilt by setupProximityDialog on every showProximityError call and shown right after.
     */
    private var proximityDialog: CheckboxDialog? = null
    /**
     * Created at the end of onCreateView and shown for the duration of the proximity retry delay.
     */
    private lateinit var loadingDialog: TimedMessageDialog

    /**
     * Counts RMS logins since the last non-empty recipe list. It is reset to 0 in onCreateView and
     * whenever recipes arrive, and refreshRmsToken stops at maxTokenRetries.
     */
    private var tokenRetryCount: Int = 0
    private val maxTokenRetries: Int = 3

    /**
     * Builds the view and wires it to the view models in a fixed order. It restores or resets
     * filter state, binds the header, search bar and banner, registers observers, creates
     * adapters, and then starts the first recipe fetch. It returns the inflated root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("YOLO", "onCreateView")
        binding = RecipesBinding.inflate(inflater, container, false)

        val ui = binding.root

        // Read each time the view is created. After resetSearchState has cleared the arguments
        // bundle, a later onCreateView no longer finds the values that were passed in.
        val args: RecipesFragmentArgs by navArgs()
        searchQuery = args.beverageToMixName

        // A pending reset request is consumed once. The flag is cleared and the stored filters are
        // dropped, so the null check below then resets the search state.
        if (recipeViewModel.resetFiltersRequested) {
            recipeViewModel.resetFiltersRequested = false
            recipeViewModel.filters = null
        }
        // Shares the view model's stored list, so filters chosen before the view was last
        // destroyed are active again.
        filterGroups = recipeViewModel.filters
        // With no stored filters the search state, including navigation arguments, is cleared; the
        // preset query read above is kept so it is applied once.
        if (filterGroups == null) {
            // resetSearchState also nulls searchQuery, so the preset is saved here and put back
            // afterwards.
            val presetQuery = searchQuery
            resetSearchState()
            searchQuery = presetQuery
        }

        // The trailing icon shows when restored filter groups exist. refreshSearch recomputes it
        // later from the flattened options.
        binding.actionBar.trailingIcon.visibility =
            if (filterGroups?.isNotEmpty() == true) View.VISIBLE else View.GONE

        // The header icon reflects the machine's standby state through readyLive. offlineCallback
        // and standbyCallback show the matching dialogs, and the trailing lambda decides whether
        // PrinoZo may open.
        PrinoZoStatusHelper.updatePrinoZoView(
            prinozoImageview = binding.headerIcon.icon,
            prinozoTextview = binding.headerIcon.title,
            isInStandby = machineViewModel.readyLive,
            context = requireContext(),
            offlineCallback = {
                PrinoZoStatusHelper.showMachineOfflineDialog(
                    requireContext(),
                    stringResolver
                )
            },
            standbyCallback = {
                PrinoZoStatusHelper.showMachineSleepingDialog(
                    requireContext(),
                    stringResolver
                )
            }
        ) {
                // A machine that allows remote brewing opens PrinoZo directly; otherwise a machine
                // in proximity is required, and the proximity dialog lets the user retry.
                if (MachineManager.getInstance().isRemoteBrewingAllowed(requireContext())) {
                    // Remote brewing skips the proximity check entirely.
                    val intent = Intent(requireContext(), PrinoZoActivity::class.java)
                    startActivity(intent)
                } else {
                    // Without remote brewing, an in-range machine opens PrinoZo at once. Otherwise
                    // the proximity dialog is shown, and its retry opens PrinoZo only after a
                    // later in-range check succeeds.
                    if (MachineManager.getInstance().isMachineInRange(requireContext())) {
                        val intent = Intent(requireContext(), PrinoZoActivity::class.java)
                        startActivity(intent)
                    } else {
                        showProximityError {
                            startActivity(Intent(requireContext(), PrinoZoActivity::class.java))
                        }
                    }
                }
        }

        with(binding) {
            // The moods block shows only when the view model reports the section as enabled.
            detailsLayout.visibility =
                if (recipeViewModel.isMoodsSectionEnabled()) View.VISIBLE else View.GONE
            // The banner starts visible only when the showBanner argument is true.
            // bannerVisibility can change it later, once the maintenance content has loaded.
            emptyIcon.topContainer.visibility =
                if (args.showBanner) View.VISIBLE else View.GONE

            // Closing the banner hides it, clears the ready state in the view model, and navigates
            // to this same destination with false as its argument.
            emptyIcon.closeIcon.setOnClickListener {
                emptyIcon.topContainer.visibility = View.GONE
                recipeViewModel.clearReadyState()
                val action = RecipesFragmentDirections.actionSelf(false)
                findNavController().navigate(action)
            }

            //PILL FILTER BUTON TO SHOW FILTERMODAL
            actionBar.iconContainer.visibility = View.VISIBLE

            with(actionBar) {
                inputEditText.hint =
                    stringResolver.resolve(requireContext(), "search_recipe_text")

                // When the field loses focus, the soft keyboard is hidden for it.
                inputEditText.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        hideKeyboard(root.context, v)
                    }
                }

                // The leading icon clears the text, the filters and the preset query together
                // through clearSearch.
                leadingIcon.setOnClickListener {
                    clearSearch()
                }

                // Only afterTextChanged acts. Each edit reruns the search with the current filter
                // groups and selection, so every keystroke issues a new fetch.
                inputEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        refreshSearch(filterGroups, filterSelection)
                    }
                })
            }

            val activityRootView = binding.root
            // Runs on every global layout pass of the root. heightDiff is the part of the screen
            // below the visible frame. For example, a 2000 px root with a frame bottom of 1900
            // gives a heightDiff of 100, which is below the 300 px limit, so the keyboard counts
            // as closed.
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val r = Rect()
                activityRootView.getWindowVisibleDisplayFrame(r)
                val heightDiff = activityRootView.rootView.height - r.bottom

                // The keyboard is considered closed when it covers at most 15% of the screen
                if (heightDiff <= activityRootView.rootView.height * 0.15) {
                    // With the keyboard closed and text present, the search text is logged on each
                    // such pass. The context check keeps requireContext below from throwing once
                    // the fragment is detached.
                    if (!actionBar.inputEditText.text.isNullOrEmpty()
                            && context != null) {
                        AnalyticsHelper.logRecipeUserDidSearch(
                            requireContext(),
                            actionBar.inputEditText.text.toString()
                        )
                    }
                }
            }
            // Added to the root's observer; onDestroyView removes it from the window's observer,
            // as its own comment explains.
            activityRootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        // These observers receive values only once the view lifecycle has started, which is after
        // setupAdapters below has created searchResultsAdapter. Popular results go through
        // showSearchResults, which picks between the home, results and no-results layouts.
        recipeViewModel.popularRecipes.observe(viewLifecycleOwner) {
            showSearchResults(it.toMutableList())
        }

        // Recommended results always open the results grid through showRecipes, whatever the text
        // or filters.
        recipeViewModel.recommendedRecipes.observe(viewLifecycleOwner) {
            showRecipes(it.toMutableList())
        }

        // Adapters must exist before observeViewModels, because its observers call updateItems and
        // submitList on them and the lateinit fields would throw if they were still unset.
        setupAdapters()
        observeViewModels(args.showBanner)

        // Read before fetchAllRecipes, so that collectFilterTags can already include these
        // machines' model ids.
        this.machines = ZensaLio.getInstance().connectionManager?.getMachineList()

        // A new view starts with a fresh retry budget for the RMS login loop in refreshRmsToken.
        tokenRetryCount = 0
        // First recipe fetch, tagged with "All" plus the machine models gathered by
        // collectFilterTags.
        recipeViewModel.fetchAllRecipes(collectFilterTags())

        // Built with the view's context. The proximity retry shows it during the 5000 ms wait and
        // dismisses it when the wait ends.
        loadingDialog = TimedMessageDialog(
            binding.root.context,
            "SENDING_DATA_LOADING_TEXT",
            R.drawable.loading_bean_system,
            timeoutMillis = -1
        )

        return ui
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs the recipes home screen each time a view is created for this fragment.
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.RECIPES_HOMESCREEN)
    }

    override fun onDestroyView() {
        Log.d("YOLO", "onDestroyView")
        // The root is already detached here, so the listener is taken off the window's observer,
        // which it joined when the root was attached.
        layoutListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
    }

    /**
     * Refreshes the greeting on every resume. For a logged-in user it starts an account fetch, and
     * the greeting updates when accountInfo emits. Otherwise the greeting is set at once.
     */
    override fun onResume() {
        super.onResume()
        if (MachineManager.getInstance().IS_USER_LOGGED) {
            recipeViewModel.fetchAccountInfo(requireContext())
            // The previous observer for this view is removed before a new one is added on resume.
            recipeViewModel.accountInfo.removeObservers(viewLifecycleOwner)
            recipeViewModel.accountInfo.observe(viewLifecycleOwner) { dto ->
                userName = dto?.response?.user?.profile?.firstName.toString()
                // The observer stored userName just before this call, so the name check inside
                // updateMoodTitle sees the new value.
                updateMoodTitle(userName)
            }
        } else {
            // The no-name text is chosen only when userName is empty or "null". A name kept from
            // an earlier emission still selects the name form, this time filled with an empty
            // value.
            updateMoodTitle("")
        }
    }

    /**
     * Filter groups are saved here so that the next onCreateView can restore them from
     * recipeViewModel.filters.
     */
    override fun onStop() {
        Log.d("YOLO", "onStop")
        recipeViewModel.filters = filterGroups
        super.onStop()
    }

    //@view SETUP METHODS AND SEARCH
    private fun setupAdapters() {
        // Creates every list adapter and attaches it to its RecyclerView. A favorite tap resets
        // the search state before opening details, while carousel taps from
        // createRecipeClusterAdapter keep it.
        with(binding) {
            // The favorites strip uses RecipeAdapter with the selected machine id. Its click
            // passes the whole recipe to analytics and only the id to the details destination.
            favoriteRecipeAdapter = RecipeAdapter(
                requireContext(),
                recipeViewModel.selectedMachineId
            ) {
                AnalyticsHelper.logRecipeSelected(requireContext(), it)
                resetSearchState()

                val action = RecipesFragmentDirections.actionToRecipeDetails(it.recipeId)
                findNavController().navigate(action)
            }
            recipesList.adapter = favoriteRecipeAdapter

            // Chef taps open a CHEF cluster named after the chef, without a search bar.
            chefAdapter = RecipesAdapter(requireContext(), recipeViewModel) { chef ->
                openChefCluster(id = chef.id, title = chef.name)
            }
            sectionCard.recyclerList.adapter = chefAdapter

            // The country callback asserts a non-null country with !!, so a null item throws here.
            // A null title becomes an empty section title.
            countryAdapter = CountryAdapter(requireContext(), recipeViewModel) { country ->
                openCountryCluster(id = country!!._doc, title = country.title ?: "")
            }
            sixthCard.recyclerView.adapter = countryAdapter

            // Cards two to seven each get their own adapter instance, so updating one carousel
            // never changes another.
            recipeClusterAdapterForPosition2 = createRecipeClusterAdapter()
            firstCard.recyclerView.adapter = recipeClusterAdapterForPosition2

            recipeClusterAdapterForPosition4 = createRecipeClusterAdapter()
            secondCard.recyclerView.adapter = recipeClusterAdapterForPosition4

            recipeClusterAdapterForPosition5 = createRecipeClusterAdapter()
            thirdCard.recyclerView.adapter = recipeClusterAdapterForPosition5

            recipeClusterAdapterForPosition6 = createRecipeClusterAdapter()
            fourthCard.recyclerView.adapter = recipeClusterAdapterForPosition6

            recipeClusterAdapterForPosition7 = createRecipeClusterAdapter()
            fifthCard.recyclerView.adapter = recipeClusterAdapterForPosition7

            searchResultsAdapter = createRecipeClusterAdapter()
            ingredientsList.adapter = searchResultsAdapter
            // Search results use a two-column grid.
            ingredientsList.layoutManager =
                GridLayoutManager(requireContext(), 2)
        }
    }

    /**
     * Every carousel shares the same behavior. A tap logs the recipe and opens its details, and
     * the favorite toggle receives the current flag, so true removes the recipe from favorites and
     * false adds it.
     */
    private fun createRecipeClusterAdapter(): RecipeClusterAdapter {
        return RecipeClusterAdapter(
            recipeViewModel.selectedMachineId,
            recipeViewModel,
            viewLifecycleOwner,
            { recipe ->
                AnalyticsHelper.logRecipeSelected(requireContext(), recipe)
                // The second argument is passed explicitly as null here, while the favorites strip
                // uses the single-argument form.
                val action = RecipesFragmentDirections.actionToRecipeDetails(recipe.recipeId, null)
                findNavController().navigate(action)
            }, { recipeId, isFavorite ->
                if (isFavorite) {
                    // requireActivity supplies the context for the view model's favorite update.
                    recipeViewModel.removeFavoriteRecipe(requireActivity(), recipeId)
                } else {
                    recipeViewModel.addFavoriteRecipe(requireActivity(), recipeId)
                }
            }
        )
    }

    /**
     * Builds the sheet from filterGroupsCopy, whose !! throws if it is unset, so this runs only
     * from the selectedFilters observer after that field has been assigned. Live changes and the
     * show-results button both store the groups and selection and rerun the search; closing the
     * sheet reruns it with what is stored.
     */
    private fun setupFiltersModal() {
        filterModal = FilterBottomSheetFragment(
            stringResolver,
            filterGroupsCopy!!,
            onFilterValueChangedAction = { groups, selection ->
                filterGroups = groups.toMutableList()
                filterSelection = selection
                refreshSearch(groups, selection)
            },
            showResultAction = { groups, selection ->
                filterGroups = groups.toMutableList()
                filterSelection = selection
                refreshSearch(groups, selection)
            },
            closeAction = {
                refreshSearch(filterGroups, filterSelection)
            }
        )
    }

    /**
     * Reruns the filtered fetch from the current search text and the given groups. Both action bar
     * icons follow the flattened option count: one or more options shows them, none hides them.
     */
    private fun refreshSearch(groups: List<FilterGroup>?, selection: SelectedFilter?) {
        Log.d(TAG, "")
        val selectedFilters = collectSelectedFilters(groups)

        binding.actionBar.trailingIcon.visibility =
            if (selectedFilters.isNotEmpty()) View.VISIBLE else View.GONE

        binding.actionBar.leadingIcon.visibility =
            if (selectedFilters.isNotEmpty()) View.VISIBLE else View.GONE

        // Empty text and empty or null groups are both sent as null. With neither, the request
        // carries only the machine tags.
        val query = binding.actionBar.inputEditText.text.toString()

        recipeViewModel.fetchFilteredRecipes(
            filters = if (groups.isNullOrEmpty()) null else groups,
            query = if (query.isEmpty()) null else query,
            tags = collectFilterTags()
        )
    }

    /**
     * Opens the cluster screen for a country without its search bar. The chef variant below does
     * the same with ClusterType.CHEF.
     */
    private fun openCountryCluster(id: String, title: String) {
        val action = RecipesFragmentDirections.actionToClusterDetail(
            sectionTitle = title,
            cluster = Cluster(id, title, ClusterType.COUNTRY),
            showSearchBar = false
        )
        findNavController().navigate(action)
    }

    private fun openChefCluster(id: String, title: String) {
        val action = RecipesFragmentDirections.actionToClusterDetail(
            sectionTitle = title,
            cluster = Cluster(id, title, ClusterType.CHEF),
            showSearchBar = false
        )
        findNavController().navigate(action)
    }

    /**
     * Mood and season clusters also carry the tapped icon as a Bitmap for the destination header,
     * and they keep the default search bar setting.
     */
    private fun openMoodCluster(id: String, title: String, picture: Bitmap?) {
        AnalyticsHelper.logRecipeMoodTapped(requireContext())
        val action = RecipesFragmentDirections.actionToClusterDetail(
            sectionTitle = title,
            cluster = Cluster(id, title, ClusterType.MOOD),
            headerIcon = picture
        )
        findNavController().navigate(action)
    }

    /**
     * Sends the tapped index as a string together with both temperature ids, so the destination
     * gets the full pair as well as which one was chosen. 0 comes from detailsText and 1 from
     * headerText.
     */
    private fun openTemperatureCluster(
        id: String, title: String, position: Int,
        topList: Array<String>
    ) {
        val action = RecipesFragmentDirections.actionToClusterDetail(
            sectionTitle = title,
            cluster = Cluster(id, title, ClusterType.TEMPERATURE),
            hotOrColdClusterIndex = position.toString(),
            temperatureIds = topList
        )
        findNavController().navigate(action)
    }

    private fun openSeasonCluster(id: String, title: String, picture: Bitmap?) {
        AnalyticsHelper.logRecipeSeasonTapped(requireContext())
        val action = RecipesFragmentDirections.actionToClusterDetail(
            sectionTitle = title,
            cluster = Cluster(id, title, ClusterType.SEASON),
            headerIcon = picture
        )
        findNavController().navigate(action)
    }

    private fun observeViewModels(hasBanner: Boolean) {
        // Registers every LiveData observer against viewLifecycleOwner, so all of them are dropped
        // with the view. Most front-page observers follow one pattern: EmptyArgs and
        // KeyedValueArgs only log, and ValueArgs binds the first content entry, if any, into its
        // card. hasBanner decides whether the maintenance content also binds the top banner.
        machineViewModel.machineListLive.observe(viewLifecycleOwner) { list ->
            pairedMachines = list?.toMutableList()
        }

        // Stores the favorites list and pushes its ids to the view model.
        recipeViewModel.beverageList.observe(viewLifecycleOwner) { list ->
            Log.d(TAG, "Favorites fetched from database (size ${list?.size ?: 0})!")
            // The lock is the shared view model instance, so any other block synchronized on it is
            // serialized with this write.
            synchronized(recipeViewModel) {
                this.favorites = list
            }
            list?.map { it.recipeId }?.let { recipeViewModel.updateFavoriteIds(it) }
            // An empty or null list hides the favorites strip. A non-empty one does not show it
            // here; that is done by the machineFilterStatus observer.
            if (list.isNullOrEmpty()) {
                binding.summaryLayout.visibility = View.GONE
            }
        }

        // Builds favorite cards from the recipe list and skips null entries. A missing title
        // becomes empty, the image uses the square URL, and every card is marked as a favorite.
        recipeViewModel.machineFilterStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "Content layout loaded!")
                    response.value?.data?.recipe?.let {
                        if (it.isNotEmpty()) {
                            val recipes = ArrayList<Recipe>()
                            for (favorite in it) {
                                if (favorite != null) {
                                    recipes.add(
                                        Recipe(
                                            title = favorite.title ?: "",
                                            imageUrl = RmsImageUtils.getSquareRmsImageUrl(favorite.heroImage?._doc),
                                            recipeId = favorite._doc,
                                            isFavorite = true
                                        )
                                    )
                                }
                            }

                            // An empty list leaves the adapter's previous items in place, but the
                            // strip below is hidden.
                            favoriteRecipeAdapter.submitList(recipes.toList())
                        }
                        binding.summaryLayout.visibility =
                            if (it.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Only the first content entry is used. It resets the search hint and, when hasBanner is
        // true, binds the top banner.
        recipeViewModel.maintenanceStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data ->
                                setupSearchHint(data, hasBanner)
                                // The previous observer for this view is removed before a new one
                                // is added each time the maintenance content loads.
                                recipeViewModel.bannerVisibility.removeObservers(viewLifecycleOwner)
                                recipeViewModel.bannerVisibility.observe(viewLifecycleOwner) { visibility ->
                                    binding.emptyIcon.topContainer.visibility =
                                        if (visibility) View.VISIBLE else View.GONE
                                }
                            }
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 2 content fills the first carousel. showPosition2Recipes then reveals the list
        // if the adapter already holds items, even when this emission's first entry was null.
        recipeViewModel.waterFilterStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection2 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data -> bindPosition2(data) }
                            showPosition2Recipes()
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 3 content only hides the chef card; no recipes are read from it.
        recipeViewModel.descaleStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection3 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data -> bindPosition3(data) }
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 4 fills the second carousel, with the same reveal step afterwards.
        recipeViewModel.cleaningStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection4 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data -> bindPosition4(data) }
                            showPosition4Recipes()
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 5 fills the third carousel.
        recipeViewModel.firmwareStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection5 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data -> bindPosition5(data) }
                            showPosition5Recipes()
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 6 fills the fourth carousel.
        recipeViewModel.statisticsStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection6 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data -> bindPosition6(data) }
                            showPosition6Recipes()
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 7 fills the fifth carousel.
        recipeViewModel.countersStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection7 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data -> bindPosition7(data) }
                            showPosition7Recipes()
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Section 8 content goes to bindPosition8, which handles the country card.
        recipeViewModel.machineDetailsStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Content layout changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading content...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "frontPageContentSection8 - Content layout loaded!")
                    response.value?.data?.content?.let {
                        if (it.isNotEmpty()) {
                            it[0]?.let { data ->
                                bindPosition8(data)
                                data.section8
                            }
                        }
                    }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        recipeViewModel.settingsStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Moods changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading moods...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "Moods loaded!")
                    // Null moods are dropped before binding. A null moods list binds nothing and
                    // leaves earlier handlers in place.
                    response.value?.data?.moods?.let { bindMoods(it.filterNotNull()) }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        recipeViewModel.beverageStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Seasons changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading seasons...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "Seasons loaded!")
                    // Null seasons are dropped the same way before bindSeasons matches them.
                    response.value?.data?.seasons?.let { bindSeasons(it.filterNotNull()) }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        recipeViewModel.toppingStatus.observe(viewLifecycleOwner) { response ->
            Log.d(TAG, "Temperatures changed!")
            when (response) {
                is TypedArgs.EmptyArgs -> Log.d(TAG, "Loading temperatures...")
                is TypedArgs.ValueArgs -> {
                    Log.d(TAG, "Temperatures loaded!")
                    // Null temperatures are dropped, and bindTemperatures then needs at least two
                    // entries.
                    response.value?.data?.temperatures?.let { bindTemperatures(it.filterNotNull()) }
                }
                is TypedArgs.KeyedValueArgs -> Log.d(TAG, "Error while loading data...")
            }
        }

        // Null emissions are ignored. Each non-null list replaces filterGroupsCopy and attaches
        // the pill click handler again.
        recipeViewModel.selectedFilters.observe(viewLifecycleOwner) { response ->
            if (response == null) {
                return@observe
            }

            filterGroupsCopy = response

            binding.actionBar.iconContainer.setOnClickListener {
                AnalyticsHelper.logRecipeUserFilterTapped(requireContext())
                applyFilters()
            }

            // The sheet keeps the groups it was created with. Later emissions update
            // filterGroupsCopy, and applyFilters marks options on that list.
            if (filterModal == null) {
                setupFiltersModal()
            }

            // A preset search from the navigation arguments preselects the cold brew filter
            if (!searchQuery.isNullOrEmpty()) {
                if (recipeViewModel.filters == null) {
                    recipeViewModel.filters = ArrayList()
                }

                // The option is found by its exact label inside the beverages group. If it is
                // missing, nothing is preselected and no search runs. Each emission while
                // searchQuery is set appends another group to the stored filters.
                val coldBrewFilter = filterGroupsCopy
                    ?.firstOrNull { it.info == FilterGroupInfo.BEVERAGES_FILTER }
                    ?.options
                    ?.firstOrNull { it.label == "Cold brew to mix" }

                if (coldBrewFilter != null) {
                    coldBrewFilter.selected = true
                    recipeViewModel.filters?.add(
                        FilterGroup(FilterGroupInfo.BEVERAGES_FILTER, mutableListOf(coldBrewFilter))
                    )
                    // Runs the search with the stored filters. filterGroups itself is not updated
                    // here.
                    refreshSearch(recipeViewModel.filters, null)
                }
            }
        }

        // An empty list is handled as an expired token. A non-empty list resets the retry budget
        // and requests favorites, every content stream observed above, and the filter list. The
        // carousels filter their recipes against this list's current value when they bind.
        recipeViewModel.favouriteRecipes.observe(viewLifecycleOwner) {
            Log.d(TAG, "All recipes received!")
            Log.d(TAG, "Fetching all recipe sections!")
            if (it.isEmpty()) {
                refreshRmsToken()
            } else {
                tokenRetryCount = 0
                recipeViewModel.fetchAllFavoriteRecipes()
                recipeViewModel.refreshMaintenance()
                recipeViewModel.refreshWaterFilter()
                recipeViewModel.refreshDescale()
                recipeViewModel.refreshCleaning()
                recipeViewModel.refreshFirmware()
                recipeViewModel.refreshStatistics()
                recipeViewModel.refreshCounters()
                recipeViewModel.refreshRecipeStatus()
                recipeViewModel.refreshSettings()
                recipeViewModel.refreshBeverages()
                recipeViewModel.refreshToppings()
                recipeViewModel.fetchFilters()
            }
        }
    }

    /**
     * Always switches to the results layout: the home container and the no-results footer are
     * hidden and the grid is shown. The count label and the sheet's result count both get the list
     * size, so 12 recipes show as "12".
     */
    private fun showRecipes(listOfRecipesCard: List<Recipe>) {
        binding.footerLayout.visibility = View.VISIBLE
        binding.listContainer.visibility = View.GONE
        binding.listFooter.root.visibility = View.GONE
        binding.listLayout.visibility = View.VISIBLE
        binding.emptyText.text = listOfRecipesCard.size.toString()
        searchResultsAdapter.updateItems(listOfRecipesCard)
        filterModal?.updateResultCount(listOfRecipesCard.size)
    }

    // An empty recipe list means the RMS token is no longer valid: log in again a limited number of times
    private fun refreshRmsToken() {
        // With maxTokenRetries at 3, the fourth empty list in a row returns here. The count resets
        // only when a non-empty list arrives or the view is created again.
        if (tokenRetryCount >= maxTokenRetries) {
            return
        }
        Log.d("DEBUG_LOG", "Refreshing rms token")
        tokenRetryCount++

        ApiEnvironment.createAuthApi().login()
            .enqueue(object : Callback<RmsLoginResponse> {
                // A network failure only logs, so this attempt ends without a new fetch.
                override fun onFailure(call: Call<RmsLoginResponse>, t: Throwable) {
                    Log.e(TAG, "RMS: login failed - $t")
                }

                // A failed or empty response also only logs. The loop then waits for the next
                // empty list to try again.
                override fun onResponse(call: Call<RmsLoginResponse>, response: Response<RmsLoginResponse>) {
                    if (!response.isSuccessful || response.body() == null) {
                        Log.e(TAG, "RMS: login failed - ${response.code()}")
                        return
                    }
                    Log.d(TAG, "RMS: login successfull")
                    // The callback can arrive after the fragment has left its activity; in that
                    // case the tokens are not stored and no fetch runs.
                    if (activity == null) {
                        return
                    }
                    try {
                        // apply writes the tokens asynchronously.
                        val editor = requireActivity().getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).edit()
                        editor.putString("rms_access_token", response.body()?.accessToken)
                        editor.putString("rms_refresh_token", response.body()?.refreshToken)
                        editor.apply()

                        // Recipes are fetched again after the tokens are written, using the
                        // machine tags as they are now.
                        recipeViewModel.fetchAllRecipes(collectFilterTags())
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
            })
    }

    //VISUAL LAYOUT BINDING AND ACTIONS

    private fun setupSearchHint(frontPageLayout: FrontPageContentQuerySection1Query.Content, hasBanner: Boolean) {
        // Resets the hint to the localized text. The banner is bound from this content only when
        // the screen opened with hasBanner set to true.
        binding.actionBar.inputEditText.hint =
            stringResolver.resolve(requireContext(), "search_recipe_text")
        if (hasBanner) {
            setupPosition1(frontPageLayout)
        }
    }

    private fun bindSeasons(seasons: List<SeasonsQuery.Season>) {
        // The local binding shadows the fragment field and points at the seasons block, while
        // this.binding reaches the root for its context. Each season is matched against its
        // localized name, ignoring case, so a title that differs only in letter case still
        // matches. An unmatched season keeps its default label and gets no click handler.
        val binding = binding.actionButton

        val springCard = seasons.firstOrNull {
            it.title.equals(
                stringResolver.resolve(this.binding.root.context, "spring_season"), true
            )
        }
        if (springCard != null) {
            // The tap uses the label shown at tap time, not the server title captured here, and
            // converts the season drawable to a Bitmap for the header.
            binding.seasonSpringImageview.setOnClickListener {
                openSeasonCluster(
                    id = springCard.doc,
                    title = binding.seasonSpringTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_seasons_spring_blue
                    )?.toBitmap()
                )
            }
            // The label is set after the handler, so the handler's title read later sees this
            // server title.
            binding.seasonSpringTextview.text = springCard.title
        }
        val summerCard = seasons.firstOrNull {
            it.title.equals(
                stringResolver.resolve(this.binding.root.context, "summer_season"), true
            )
        }
        if (summerCard != null) {
            binding.seasonSummerImageview.setOnClickListener {
                openSeasonCluster(
                    id = summerCard.doc,
                    title = binding.seasonSummerTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_seasons_summer_blue
                    )?.toBitmap()
                )
            }
            binding.seasonSummerTextview.text = summerCard.title
        }
        val autumnCard = seasons.firstOrNull {
            it.title.equals(
                stringResolver.resolve(this.binding.root.context, "autumn_season"), true
            )
        }
        if (autumnCard != null) {
            binding.seasonAutumnImageview.setOnClickListener {
                openSeasonCluster(
                    id = autumnCard.doc,
                    title = binding.seasonAutumnTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_seasons_autumn_blue
                    )?.toBitmap()
                )
            }
            binding.seasonAutumnTextview.text = autumnCard.title
        }
        val winterCard = seasons.firstOrNull {
            it.title.equals(
                stringResolver.resolve(this.binding.root.context, "winter_season"), true
            )
        }
        if (winterCard != null) {
            binding.seasonWinterImageview.setOnClickListener {
                openSeasonCluster(
                    id = winterCard.doc,
                    title = binding.seasonWinterTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_seasons_winter_blue
                    )?.toBitmap()
                )
            }
            binding.seasonWinterTextview.text = winterCard.title
        }
    }

    /**
     * The name form is used when userName is non-empty and not the text "null"; otherwise the
     * no-name greeting is shown. userTitle fills the placeholder, so a caller passing an empty
     * string with a stored name gets the name form with an empty value.
     */
    private fun updateMoodTitle(userTitle: String) {
        binding.actionIcon.greetingTextview.text = if (userName.isNotEmpty() && userName != "null") {
            stringResolver.formatWithValue(
                context = requireContext(), key = "mood_view_title", notation = userTitle
            )
        } else {
            stringResolver.resolve(
                context = requireContext(), key = "mood_view_title_no_name"
            )
        }
    }

    private fun bindMoods(moods: List<MoodsQuery.Mood>) {
        // Uses the same matching as bindSeasons for five moods. Each matched mood sets its label
        // and a tap handler that opens the mood cluster with the mood's _doc id.
        val binding = binding.actionIcon

        val healthMood =
            moods.firstOrNull {
                it.title.equals(
                    stringResolver.resolve(this.binding.root.context, "healthy_mood"), true
                )
            }
        if (healthMood != null) {
            binding.moodHealthyImageview.setOnClickListener {
                openMoodCluster(
                    id = healthMood._doc,
                    title = binding.moodHealthyTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_mood_healthy_blue
                    )?.toBitmap()
                )
            }
            binding.moodHealthyTextview.text = healthMood.title
        }
        val energyMood =
            moods.firstOrNull {
                it.title.equals(
                    stringResolver.resolve(this.binding.root.context, "energy_mood"), true
                )
            }
        if (energyMood != null) {
            binding.moodEnergyImageview.setOnClickListener {
                openMoodCluster(
                    id = energyMood._doc,
                    title = binding.moodEnergyTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_mood_energy_blue
                    )?.toBitmap()
                )
            }
            binding.moodEnergyTextview.text = energyMood.title
        }
        val yummyMood =
            moods.firstOrNull {
                it.title.equals(
                    stringResolver.resolve(this.binding.root.context, "yummy_mood"), true
                )
            }
        if (yummyMood != null) {
            binding.moodYummyImageview.setOnClickListener {
                openMoodCluster(
                    id = yummyMood._doc,
                    title = binding.moodYummyTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_mood_yummy_blue
                    )?.toBitmap()
                )
            }
            binding.moodYummyTextview.text = yummyMood.title
        }
        val relaxMood =
            moods.firstOrNull {
                it.title.equals(stringResolver.resolve(this.binding.root.context, "relax_mood"), true)
            }
        if (relaxMood != null) {
            binding.moodRelaxImageview.setOnClickListener {
                openMoodCluster(
                    id = relaxMood._doc,
                    title = binding.moodRelaxTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_mood_relax_blue
                    )?.toBitmap()
                )
            }
            binding.moodRelaxTextview.text = relaxMood.title
        }
        val joyMood =
            moods.firstOrNull {
                it.title.equals(stringResolver.resolve(this.binding.root.context, "joy_mood"), true)
            }
        if (joyMood != null) {
            binding.moodJoyImageview.setOnClickListener {
                openMoodCluster(
                    id = joyMood._doc,
                    title = binding.moodJoyTextview.text.toString(),
                    picture = ContextCompat.getDrawable(
                        this.binding.root.context, R.drawable.atom_icons_mood_joy_blue
                    )?.toBitmap()
                )
            }
            binding.moodJoyTextview.text = joyMood.title
        }
    }

    //VIEW ACTIONS

    private fun collectFilterTags(): List<String> {
        // Tags always start with "All". Paired model names are added upper-cased as they come,
        // then connection manager model ids are added only when not already present. For example,
        // paired "Alpha" and machines "alpha" and "beta" give All, ALPHA, BETA.
        val tags = mutableListOf("All")

        // Reads the LiveData value directly, so before its first emission no paired names are
        // added.
        val pairedMachines = machineViewModel.machineListLive.value
        pairedMachines?.forEach {
            tags.add(it.modelName.uppercase())
        }

        val machines = this.machines ?: ArrayList()

        machines.forEach {
            // Deduplication applies only to this second source. Two paired machines of the same
            // model add that name twice.
            val appModelId = it.appModelId.uppercase()
            if (!tags.contains(appModelId)) {
                tags.add(it.appModelId.uppercase())
            }
        }

        return tags
    }

    /**
     * Flattens every option of every group into one list without checking the selected flag. Null
     * or empty groups give an empty list.
     */
    private fun collectSelectedFilters(filterGroupList: List<FilterGroup>?): List<FilterOption> {
        val selectedList = ArrayList<FilterOption>()

        filterGroupList?.forEach { filterGroup ->
            if (filterGroup.options.isNotEmpty()) {
                filterGroup.options.forEach {
                    selectedList.add(it)
                }
            }
        }

        return selectedList
    }

    private fun applyFilters() {
        // Mark as selected the options of the modal that are in the active filters
        filterGroupsCopy?.forEach { filterGroup ->
            for (option in filterGroup.options) {
                // An option counts as selected when an active option has the same label and id.
                // The active list is rebuilt for every option checked.
                val selectedOption = collectSelectedFilters(filterGroups ?: ArrayList()).firstOrNull {
                    option.label == it.label && option.id == it.id
                }
                option.selected = selectedOption != null
            }
        }

        // The sheet is shown only when it has been built and is not already visible, so repeated
        // taps do not open it twice.
        if (filterModal != null && filterModal?.isVisible == false) {
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.RECIPES_FILTER_MODAL)

            filterModal?.show(
                (activity as AppCompatActivity).supportFragmentManager,
                "RecipesFiltersModalBottomFragment"
            )

            // With no active filters, the unfiltered search runs so that the sheet's result count
            // reflects the text alone.
            val selectedFilters = collectSelectedFilters(this.filterGroups ?: ArrayList())
            if (selectedFilters.isEmpty()) {
                val query = binding.actionBar.inputEditText.text.toString()

                recipeViewModel.fetchFilteredRecipes(
                    filters = null,
                    query = if (query.isEmpty()) null else query,
                    tags = collectFilterTags()
                )
            }
        }
    }

    /**
     * Drops both filter lists and the preset query and empties the arguments bundle. Later reads
     * of the navigation arguments therefore no longer find the values passed in.
     */
    private fun resetSearchState() {
        filterGroupsCopy = null
        filterGroups = null
        searchQuery = null
        arguments?.clear()
    }

    /**
     * Clearing the text fires afterTextChanged, which reruns the search with the old filters. The
     * explicit call then reruns it with no groups, and only after that is filterGroups set to
     * null.
     */
    private fun clearSearch() {
        searchQuery = null
        arguments?.clear()
        binding.actionBar.inputEditText.text?.clear()
        binding.actionBar.inputEditText.clearFocus()
        refreshSearch(ArrayList(), null)
        filterGroups = null
    }

    /**
     * Chooses among three layouts. With no text and no filters the home container shows, whatever
     * the list holds. With text or filters and at least one result the grid shows the results.
     * With text or filters and no result the no-results footer shows and the count is 0.
     */
    private fun showSearchResults(resultList: List<Recipe>) {
        val binding = binding

        if ((binding.actionBar.inputEditText.length() <= 0
                    && collectSelectedFilters(this.filterGroups).isEmpty())
            || resultList.isNotEmpty()) {
            if (binding.actionBar.inputEditText.length() == 0
                && collectSelectedFilters(this.filterGroups).isEmpty()) {

                binding.footerLayout.visibility = View.GONE
                binding.listContainer.visibility = View.VISIBLE
                // In the home layout only the sheet's count is updated; the grid keeps whatever
                // items it had.
                filterModal?.updateResultCount(resultList.size)
            } else {
                binding.footerLayout.visibility = View.VISIBLE
                binding.listContainer.visibility = View.GONE
                binding.listFooter.root.visibility = View.GONE
                binding.listLayout.visibility = View.VISIBLE
                binding.emptyText.text = resultList.size.toString()
                searchResultsAdapter.updateItems(resultList)
                filterModal?.updateResultCount(resultList.size)
            }
        } else {
            // Reached only when text or filters are present and the list is empty.
            AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.RECIPES_NOFOUND_SCREEN)

            binding.footerLayout.visibility = View.VISIBLE
            binding.listContainer.visibility = View.GONE
            binding.listFooter.root.visibility = View.VISIBLE
            binding.listFooter.titleText.text = "no_recipes_found"
            binding.listLayout.visibility = View.GONE
            binding.emptyText.text = "0"
            filterModal?.updateResultCount(0)
        }
    }

    private fun setupPosition1(frontPageLayout: FrontPageContentQuerySection1Query.Content) {
        // Binds the top banner from section 1: its visibility, image and title. A tap opens the
        // external link when one is set, or otherwise a cluster of the banner's recipes.
        with(binding) {
            recipeViewModel.setSectionVisibility(
                sectionVisibility = frontPageLayout.section1?.sectionVisibility,
                cluster = emptyIcon.topContainer
            )

            val imageUrl = RmsImageUtils.getBannerRmsImageUrl(
                frontPageLayout.section1?.contentSection?.thumbnailImage?._doc
            )
            val headers = LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + recipeViewModel.selectedMachineId)
                .build()
            // The image is loaded through Glide with the headers built above, showing the
            // placeholder until it arrives.
            Glide.with(requireContext())
                .load(GlideUrl(imageUrl, headers))
                .placeholder(R.drawable.placeholder)
                .into(emptyIcon.rightIcon)

            emptyIcon.topContainer.setOnClickListener {
                // A set externalUrl goes to whatever app handles ACTION_VIEW for it. The recipe
                // cluster path is used only when it is null.
                if (frontPageLayout.section1?.externalUrl != null) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                frontPageLayout.section1.externalUrl
                            )
                        )
                    )
                } else {
                    // The list is built on the IO dispatcher, then the work switches back to Main
                    // to navigate. It is tied to the fragment's lifecycleScope.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val resultList =
                            frontPageLayout.section1?.contentSection?.recipesCluster?.map {
                                Recipe(
                                    title = it.title ?: "",
                                    imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                                    recipeId = it._doc
                                )
                            }?.toMutableList() ?: ArrayList()

                        // Keep only the recipes available in the loaded recipes list
                        resultList.removeAll { recipe ->
                            recipeViewModel.favouriteRecipes.value?.firstOrNull {
                                recipe.recipeId == it.recipeId
                            } == null
                        }

                        // The section title is read from the banner title view at tap time.
                        withContext(Dispatchers.Main) {
                            val action = RecipesFragmentDirections.actionToClusterDetail(
                                sectionTitle = emptyIcon.titleText.text.toString(),
                                recipesList = resultList.toTypedArray()
                            )
                            findNavController().navigate(action)
                        }
                    }
                }
            }

            // Set last, so a null content title leaves the view empty.
            emptyIcon.titleText.text = frontPageLayout.section1?.contentSection?.title
        }
    }

    /**
     * Section 2 fills the first carousel. The title tap passes the adapter's items at tap time. A
     * null or empty cluster leaves the card as it was, and a cluster with none of its recipes in
     * favouriteRecipes hides the whole card. For example, three server recipes with two of them
     * loaded give a two-item carousel.
     */
    fun bindPosition2(frontPageLayout: FrontPageContentQuery.Content) {
        val binding = binding

        recipeViewModel.setSectionVisibility(
            sectionVisibility = frontPageLayout.section2?.sectionVisibility,
            cluster = binding.firstCard.container
        )
        binding.firstCard.titleText.text = frontPageLayout.section2?.contentSection?.title

        binding.firstCard.titleText.setOnClickListener {
            AnalyticsHelper.logRecipeCarouselTitleTap(
                requireContext(), "cluster_b1_creamy"
            )
            val action = RecipesFragmentDirections.actionToClusterDetail(
                sectionTitle = binding.firstCard.titleText.text.toString(),
                recipesList = recipeClusterAdapterForPosition2.items.toTypedArray()
            )
            findNavController().navigate(action)
        }

        val recipesCluster = frontPageLayout.section2?.contentSection?.recipesCluster
        // Recipe cards map a missing title to an empty string and use the thumbnail URL.
        if (!recipesCluster.isNullOrEmpty()) {
            val resultList =
                recipesCluster.map {
                    Recipe(
                        title = it.title ?: "",
                        imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                        recipeId = it._doc
                    )
                }.toMutableList()

            // Keep only the recipes available in the loaded recipes list
            resultList.removeAll { recipe ->
                recipeViewModel.favouriteRecipes.value?.firstOrNull {
                    recipe.recipeId == it.recipeId
                } == null
            }

            if (resultList.isNotEmpty()) {
                Log.d(TAG, "setupLayoutSection2 show section")
                binding.firstCard.progressBar.visibility = View.GONE
                binding.firstCard.recyclerView.visibility = View.VISIBLE
                recipeClusterAdapterForPosition2.updateItems(resultList)
            } else {
                Log.d(TAG, "setupLayoutSection2 hide section")
                // Hiding the card root removes the title and list together. Nothing here makes it
                // visible again.
                binding.firstCard.root.visibility = View.GONE
            }
        }
    }

    /**
     * Reveals the list when the adapter already has items, so a later emission without recipes
     * still shows earlier ones.
     */
    private fun showPosition2Recipes() {
        if (recipeClusterAdapterForPosition2.items.isNotEmpty()) {
            binding.firstCard.progressBar.visibility = View.GONE
            binding.firstCard.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Always hides the chef card by passing false, whatever the content holds.
     */
    fun bindPosition3(frontPageLayout: FrontPageContentQuerySection3Query.Content) {
        val binding = binding

        recipeViewModel.setSectionVisibility(
            sectionVisibility = false,
            cluster = binding.sectionCard.rootLayout
        )
    }

    /**
     * Follows the same flow as bindPosition2, for section 4 and the second card, with its own
     * analytics label.
     */
    fun bindPosition4(frontPageLayout: FrontPageContentQuerySection4Query.Content) {
        val binding = binding

        recipeViewModel.setSectionVisibility(
            sectionVisibility = frontPageLayout.section4?.sectionVisibility,
            cluster = binding.secondCard.container
        )

        binding.secondCard.titleText.setOnClickListener {
            AnalyticsHelper.logRecipeCarouselTitleTap(requireContext(), "cluster_b2_hot")

            val action = RecipesFragmentDirections.actionToClusterDetail(
                sectionTitle = binding.secondCard.titleText.text.toString(),
                recipesList = recipeClusterAdapterForPosition4.items.toTypedArray()
            )

            findNavController().navigate(action)
        }

        binding.secondCard.titleText.text = frontPageLayout.section4?.contentSection?.title

        val recipesCluster = frontPageLayout.section4?.contentSection?.recipesCluster
        if (!recipesCluster.isNullOrEmpty()) {
            val resultList =
                recipesCluster.map {
                    Recipe(
                        title = it.title ?: "",
                        imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                        recipeId = it._doc
                    )
                }.toMutableList()

            // As in section 2, a recipe is dropped unless favouriteRecipes holds the same id. A
            // null favouriteRecipes value drops every recipe.
            resultList.removeAll { recipe ->
                recipeViewModel.favouriteRecipes.value?.firstOrNull {
                    recipe.recipeId == it.recipeId
                } == null
            }

            if (resultList.isNotEmpty()) {
                Log.d(TAG, "setupLayoutSection4 show section")
                binding.secondCard.progressBar.visibility = View.GONE
                binding.secondCard.recyclerView.visibility = View.VISIBLE
                recipeClusterAdapterForPosition4.updateItems(resultList)
            } else {
                Log.d(TAG, "setupLayoutSection4 hide section")
                binding.secondCard.root.visibility = View.GONE
            }
        }
    }

    private fun showPosition4Recipes() {
        if (recipeClusterAdapterForPosition4.items.isNotEmpty()) {
            binding.secondCard.progressBar.visibility = View.GONE
            binding.secondCard.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same flow for section 5 and the third card, except that no visibility is set
     * from the content and the title tap is not logged.
     */
    fun bindPosition5(frontPageLayout: FrontPageContentQuerySection5Query.Content) {
        val binding = binding

        binding.thirdCard.titleText.setOnClickListener {
            val action = RecipesFragmentDirections.actionToClusterDetail(
                sectionTitle = binding.thirdCard.titleText.text.toString(),
                recipesList = recipeClusterAdapterForPosition5.items.toTypedArray()
            )

            findNavController().navigate(action)
        }

        binding.thirdCard.titleText.text = frontPageLayout.section5?.contentSection?.title

        val recipesClusters = frontPageLayout.section5?.contentSection?.recipesCluster
        if (!recipesClusters.isNullOrEmpty()) {
            val resultList =
                recipesClusters.map {
                    Recipe(
                        title = it.title ?: "",
                        imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                        recipeId = it._doc
                    )
                }.toMutableList()

            resultList.removeAll { recipe ->
                recipeViewModel.favouriteRecipes.value?.firstOrNull {
                    recipe.recipeId == it.recipeId
                } == null
            }

            if (resultList.isNotEmpty()) {
                Log.d(TAG, "setupLayoutSection5 show section")
                binding.thirdCard.progressBar.visibility = View.GONE
                binding.thirdCard.recyclerView.visibility = View.VISIBLE
                recipeClusterAdapterForPosition5.updateItems(resultList)
            } else {
                Log.d(TAG, "setupLayoutSection5 hide section")
                binding.thirdCard.root.visibility = View.GONE
            }
        }
    }

    private fun showPosition5Recipes() {
        if (recipeClusterAdapterForPosition5.items.isNotEmpty()) {
            binding.thirdCard.progressBar.visibility = View.GONE
            binding.thirdCard.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same flow for section 6 and the fourth card.
     */
    fun bindPosition6(frontPageLayout: FrontPageSection6Query.Content) {
        val binding = binding

        recipeViewModel.setSectionVisibility(
            sectionVisibility = frontPageLayout.section6?.sectionVisibility,
            cluster = binding.fourthCard.container
        )

        binding.fourthCard.titleText.setOnClickListener {
            AnalyticsHelper.logRecipeCarouselTitleTap(requireContext(), "cluster_b3_cold")
            val action = RecipesFragmentDirections.actionToClusterDetail(
                sectionTitle = binding.fourthCard.titleText.text.toString(),
                recipesList = recipeClusterAdapterForPosition6.items.toTypedArray()
            )

            findNavController().navigate(action)
        }
        binding.fourthCard.titleText.text = frontPageLayout.section6?.contentSection?.title

        val recipesCluster = frontPageLayout.section6?.contentSection?.recipesCluster
        if (!recipesCluster.isNullOrEmpty()) {
            val resultList =
                recipesCluster.map {
                    Recipe(
                        title = it.title ?: "",
                        imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                        recipeId = it._doc
                    )
                }.toMutableList()

            resultList.removeAll { recipe ->
                recipeViewModel.favouriteRecipes.value?.firstOrNull {
                    recipe.recipeId == it.recipeId
                } == null
            }

            if (resultList.isNotEmpty()) {
                Log.d(TAG, "setupLayoutSection6 show section")
                binding.fourthCard.progressBar.visibility = View.GONE
                binding.fourthCard.recyclerView.visibility = View.VISIBLE
                recipeClusterAdapterForPosition6.updateItems(resultList)
            } else {
                Log.d(TAG, "setupLayoutSection6 hide section")
                binding.fourthCard.root.visibility = View.GONE
            }
        }
    }

    private fun showPosition6Recipes() {
        if (recipeClusterAdapterForPosition6.items.isNotEmpty()) {
            binding.fourthCard.progressBar.visibility = View.GONE
            binding.fourthCard.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same flow for section 7 and the fifth card. This query type names its list
     * recipesClusters and its ids doc rather than _doc.
     */
    fun bindPosition7(frontPageLayout: FrontPageContentQuerySection7Query.Content) {
        val binding = binding

        recipeViewModel.setSectionVisibility(
            sectionVisibility = frontPageLayout.section7?.sectionVisibility,
            cluster = binding.fifthCard.container
        )

        binding.fifthCard.titleText.setOnClickListener {
            val action = RecipesFragmentDirections.actionToClusterDetail(
                sectionTitle = binding.fifthCard.titleText.text.toString(),
                recipesList = recipeClusterAdapterForPosition7.items.toTypedArray()
            )

            findNavController().navigate(action)
        }

        binding.fifthCard.titleText.text = frontPageLayout.section7?.contentSection?.title

        val recipesClusters = frontPageLayout.section7?.contentSection?.recipesClusters
        if (!recipesClusters.isNullOrEmpty()) {
            val resultList =
                recipesClusters.map {
                    Recipe(
                        title = it.title ?: "",
                        imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?.doc),
                        recipeId = it.doc
                    )
                }.toMutableList()

            resultList.removeAll { recipe ->
                recipeViewModel.favouriteRecipes.value?.firstOrNull {
                    recipe.recipeId == it.recipeId
                } == null
            }

            if (resultList.isNotEmpty()) {
                Log.d(TAG, "setupLayoutSection7 show section")
                binding.fifthCard.progressBar.visibility = View.GONE
                binding.fifthCard.recyclerView.visibility = View.VISIBLE
                recipeClusterAdapterForPosition7.updateItems(resultList)
            } else {
                Log.d(TAG, "setupLayoutSection7 hide section")
                binding.fifthCard.root.visibility = View.GONE
            }
        }
    }

    private fun showPosition7Recipes() {
        if (recipeClusterAdapterForPosition7.items.isNotEmpty()) {
            binding.fifthCard.progressBar.visibility = View.GONE
            binding.fifthCard.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Passes null as the visibility for the country card's root; what that does is decided by
     * setSectionVisibility.
     */
    fun bindPosition8(frontPageLayout: ContentsDataContent) {
        val binding = binding

        frontPageLayout.section8
        recipeViewModel.setSectionVisibility(
            sectionVisibility = null,
            cluster = binding.sixthCard.rootLayout
        )
    }

    private fun bindTemperatures(temperatures: List<TemperaturesQuery.Temperature>) {
        // Only the first two temperatures are used, and only when there are at least two. One or
        // none keeps the earlier ids and labels, and any entries after the second are ignored.
        if (temperatures.size > 1) {
            // Ids are replaced on every emission, so indexes 0 and 1 point at the latest load's ids.
            temperatureIds.clear()
            temperatureIds.add(temperatures[0]._doc)
            binding.detailsText.text = temperatures[0].title
            temperatureIds.add(temperatures[1]._doc)
            binding.headerText.text = temperatures[1].title
        }
        val binding = binding
        // Handlers are attached only once ids exist. They read temperatureIds at tap time, so a
        // later load changes where an existing handler goes.
        if (temperatureIds.isNotEmpty()) {
            binding.detailsText.setOnClickListener {
                AnalyticsHelper.logRecipeCarouselTitleTap(
                    requireContext(), "cluster_hr1_hot"
                )
                openTemperatureCluster(
                    id = temperatureIds[0],
                    title = binding.detailsText.text.toString(),
                    position = 0,
                    topList = temperatureIds.toTypedArray()
                )
            }
            binding.headerText.setOnClickListener {
                AnalyticsHelper.logRecipeCarouselTitleTap(
                    requireContext(), "cluster_hr2_cold"
                )
                openTemperatureCluster(
                    id = temperatureIds[1],
                    title = binding.headerText.text.toString(),
                    position = 1,
                    topList = temperatureIds.toTypedArray()
                )
            }
        }
    }

    /**
     * Builds a dialog with retry and go back buttons. Retry shows the loader and checks proximity
     * again after 5000 ms. If the machine is in range, the callback runs and the dialog closes;
     * otherwise the dialog stays open for another try. Go back and close only dismiss it.
     */
    private fun setupProximityDialog(onPositiveButtonClickListener: () -> Unit) {
        val dialog = CheckboxDialog(requireContext())
        val retryText = stringResolver.resolve(binding.root.context, "ALERT_BUTTON_RETRY")
        val goBackText = stringResolver.resolve(binding.root.context, "go_back_button")

        dialog.setSecondaryButton(retryText) {
            AnalyticsHelper.logErrorsTryAgainProximity(requireContext())
            // Check the proximity again after a few seconds while showing the loader
            Handler(Looper.getMainLooper()).postDelayed({
                loadingDialog.dismiss()
                // The loader is dismissed first in every case. If the fragment is detached by
                // then, the check is skipped.
                val currentContext = context ?: return@postDelayed
                if (MachineManager.getInstance().isMachineInRange(currentContext)) {
                    onPositiveButtonClickListener()
                    dialog.dismiss()
                }
            }, 5000L)
            // The loader is shown right after the check is scheduled, so it stays up for the whole
            // delay.
            loadingDialog.show()
        }
        dialog.setPrimaryButton(goBackText) {
            AnalyticsHelper.logErrorsGoBackProximity(requireContext())
            dialog.dismiss()
        }
        dialog.setCloseClickListener {
            dialog.dismiss()
        }
        dialog.setOnDismissListener { }
        // Both texts are resolved through the string resolver twice: the inner call yields a value
        // that the outer call then formats or resolves.
        dialog.setFooterText(
            stringResolver.format(
                binding.root.context,
                stringResolver.resolve(requireContext(), "proximity_blocker_title")
            )
        )
        dialog.setHeaderText(
            stringResolver.resolve(
                binding.root.context,
                stringResolver.resolve(requireContext(), "proximity_blocker_subtitle")
            )
        )
        proximityDialog = dialog
    }

    /**
     * A new dialog is built on every call, so the retry always runs the callback passed in this
     * time.
     */
    private fun showProximityError(onRetrySuccess: () -> Unit) {
        setupProximityDialog { onRetrySuccess() }
        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.ERROR_PROXIMITY_SAFETY)
        proximityDialog?.show()
    }

    /**
     * Exposes private state of a fragment instance to code in the same module. The tag list is
     * computed fresh on each call.
     */
    internal companion object {
        fun getRecipeViewModelOf(fragment: RecipesFragment) = fragment.recipeViewModel
        fun getFilterGroups(fragment: RecipesFragment) = fragment.filterGroups
        fun getFilterTags(fragment: RecipesFragment) = fragment.collectFilterTags()
    }
}
