/*
 * Shows a list of recipes for a cluster, a search word or a list passed in, and lets the user
 * narrow it with text search and a filter bottom sheet. Text edits, filter changes and the start
 * of a cluster screen all go through applyFilters, which sets fetched and asks the shared
 * RecipesViewModel for filtered recipes. The popularRecipes observer then renders each result
 * through showRecipes, which builds a fresh adapter for every non-empty list. recipes keeps the
 * list the screen started with, and filterGroups and filterSelection keep the last filter state
 * the sheet reported so it can be reapplied and marked again.
 */
package it.zensalio.striker.homerecipe.recipes.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.recipe.ui.RecipeClusterAdapter
import app.ui.restart.BaseFragment
import app.recipes.FilterBottomSheetFragment
import app.recipes.RecipesClusterDetailFragmentArgs
import app.recipes.RecipesClusterDetailFragmentDirections
import app.filters.ClusterType
import app.filters.FilterGroup
import app.filters.FilterOption
import app.filters.SelectedFilter
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import app.ui.binding.RecipesClusterDetailBinding
import it.zensalio.striker.homerecipe.prinozo.PrinoZoActivity
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import machine.viewmodel.MachineViewModel
import recipes.viewmodel.RecipesViewModel
import app.coffee.PrinoZoStatusHelper
import app.coffee.BeverageUtils
import app.coffee.hideKeyboard

class RecipesClusterDetailFragment: BaseFragment() {

    private val binding: RecipesClusterDetailBinding by ViewBindingFragmentPropertyDelegate(this, RecipesClusterDetailBinding::inflate)

    /**
     * Both view models are scoped to the activity, so their LiveData can still hold values another
     * screen produced before this one opened.
     */
    private val viewModel: RecipesViewModel by activityViewModels()

    private val machineViewModel: MachineViewModel by activityViewModels()

    val navArgs: RecipesClusterDetailFragmentArgs by navArgs()

    /**
     * The starting list, copied from navArgs.recipesList or taken from allRecipes. The end icon
     * shows it again, and applyFilters sends its ids when there is no cluster type.
     */
    private var recipes: List<Recipe>? = null

    private var filtersFragment: FilterBottomSheetFragment? = null

    private var availableFilters: List<FilterGroup>? = null
    /**
     * Only onFilterValueChangedAction writes these two, so they hold the last changed filter
     * state, not the last one whose results were shown.
     */
    private var filterGroups: List<FilterGroup>? = null
    private var filterSelection: SelectedFilter? = null

    /**
     * Starts from hotOrColdClusterIndex and is updated by the temperature dialog, so the dialog
     * reopens on the last chosen tab. A null value opens tab 0.
     */
    private var selectedTabIndex: Int? = null

    /** Whether this screen has asked for filtered recipes; until then popularRecipes holds another screen's. */
    private var fetched = false

    /**
     * Only assigned in showRecipes when it gets a non-empty list, so code outside showRecipes must
     * check isInitialized.
     */
    private lateinit var recipesClusterAdapter : RecipeClusterAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Every filtered result this screen asked for updates the result count in an open filter
        // sheet; a result the shared view model holds from the recipes tab is not this cluster's.
        // An empty result keeps the close button visible so the user can reset both the search and
        // the filters.
        viewModel.popularRecipes.observe(viewLifecycleOwner) { recipesList ->
            if (!fetched) return@observe
            showRecipes(recipesList)
            filtersFragment?.updateResultCount(recipesList.size)
            if(recipesList.isEmpty())
                binding.externalClusterBody.toolbar.leadingIcon.visibility = android.view.View.VISIBLE
        }

        // All the recipes, which the beverages tab's search hands on, are shown as they come on a page
        // given none (opened before they came) and no word to search; a page given its own recipes keeps them.
        val searchText = navArgs.searchText.orEmpty()
        // For example, with no cluster, a null recipesList and an empty searchText this is true,
        // and the page renders allRecipes whenever it arrives.
        val waitsForAllRecipes = navArgs.cluster == null && navArgs.recipesList.isNullOrEmpty() && searchText.isEmpty()
        if (waitsForAllRecipes) viewModel.allRecipes.observe(viewLifecycleOwner) { recipesList ->
            this.recipes = recipesList
            showRecipes(recipesList)
        }

        // Without a cluster the passed list is shown. The four listed types fetch at once with no
        // search or filters. Any other type shows nothing until the user searches.
        when (navArgs.cluster?.type) {
            null -> {
                recipes = navArgs.recipesList?.toList()
                // a word to search shows the spinner until its results come
                if (searchText.isEmpty()) showRecipes(recipes) else binding.externalClusterBody.progressBar.visibility = View.VISIBLE
            }
            ClusterType.TEMPERATURE, ClusterType.MOOD, ClusterType.SEASON, ClusterType.COUNTRY -> {
                binding.externalClusterBody.progressBar.visibility = View.VISIBLE
                // Passing nulls still sets fetched, so the observer accepts this first result and
                // hides the spinner.
                applyFilters(null, null, null)
            }
            else -> {}
        }

        val externalSearch = binding.externalClusterBody.toolbar
        externalSearch.root.visibility = if(navArgs.showSearchBar) View.VISIBLE else View.GONE


        // Two of the lambdas handed to the helper show the offline and sleeping dialogs, and the
        // last one opens PrinoZoActivity.
        PrinoZoStatusHelper.updatePrinoZoView(binding.externalHeader.icon, binding.externalHeader.title, machineViewModel.readyLive, requireContext(), {
            PrinoZoStatusHelper.showMachineOfflineDialog(requireContext(), stringResolver)
        }, {
            PrinoZoStatusHelper.showMachineSleepingDialog(requireContext(), stringResolver)
        }) {
            startActivity (Intent(requireContext(), PrinoZoActivity::class.java))
        }


        binding.backImageview.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.hotColdSwitchImageview.visibility = if(navArgs.hotOrColdClusterIndex != null) View.VISIBLE else View.GONE
        selectedTabIndex = navArgs.hotOrColdClusterIndex?.toInt()

        // The adapter exists once showRecipes, from the earlier observer on the same LiveData, has
        // received a non-empty list; an empty one leaves the empty state shown.
        if (waitsForAllRecipes) viewModel.allRecipes.observe(viewLifecycleOwner) {
           if (::recipesClusterAdapter.isInitialized) recipesClusterAdapter.updateItems(it.toMutableList())
        }

        binding.hotColdSwitchImageview.setOnClickListener {
            // The title callback only changes the header for "Hot" or "Cold". Any other string
            // leaves it as it was.
            viewModel.createTemperatureDialog(requireActivity(), selectedTabIndex ?: 0, navArgs.temperatureIds, { index ->
                selectedTabIndex = index
            }, { titleType -> when {
                titleType == "Hot" ->  {
                    binding.clusterHeaderName.text =stringResolver.resolve(requireContext(), "hot_tab")
                }
                titleType == "Cold" ->  {
                    binding.clusterHeaderName.text =stringResolver.resolve(requireContext(), "cold_tab")
                }
            } })
        }

        binding.clusterHeaderImage.setImageBitmap(navArgs.headerIcon)
        // An empty sectionTitle keeps the header text the layout already has.
        if(navArgs.sectionTitle != "") binding.clusterHeaderName.text = navArgs.sectionTitle
        externalSearch.inputEditText.hint = stringResolver.resolve(requireContext(), "search_recipe_text")
        externalSearch.leadingIcon.setOnClickListener {
            // Nothing happens until popularRecipes has a value. With results, only the search is
            // cleared, and that triggers a fetch through afterTextChanged. With none, the search
            // is cleared (fetching with the old filterGroups), then an empty group list fetches
            // again with no filters, and only after that is filterGroups reset.
            viewModel.popularRecipes.value?.let {
                if(it.size != 0) clearSearchInput()
                else{
                    clearSearchInput()
                    onFilterSelectionChanged(ArrayList(), null)
                    filterGroups = null
                }
            }
        }

        externalSearch.inputEditText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
                hideKeyboard(externalSearch.root.context, v)
        }

        externalSearch.inputEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Every change, including setText and clear calls made in code, fetches again with
                // the current filterGroups, so search and filters are always combined.
                externalSearch.leadingIcon.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                applyFilters(s, filterGroups, null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The beverages tab's search: its word searches as if typed here.
        if (searchText.isNotEmpty()) externalSearch.inputEditText.setText(searchText)

        // The original list shows at once, but clearing the text also starts a fetch whose result
        // replaces it through the observer.
        externalSearch.textInputLayout.setEndIconOnClickListener {
            BeverageUtils.showKeyboard(requireActivity())
            externalSearch.inputEditText.text?.clear()
            showRecipes(recipes)
        }

        // The filter sheet can only be opened on temperature clusters.
        externalSearch.iconContainer.visibility = if(navArgs.cluster?.type == ClusterType.TEMPERATURE) View.VISIBLE else View.GONE
        externalSearch.iconContainer.setOnClickListener {
            showFiltersDialog()
        }

        return binding.root
    }

    // The cluster type decides which filter carries the cluster id; without a cluster the shown recipes are used as source.
    private fun applyFilters(search: Editable?, filters: List<FilterGroup>?, macchineUid: String?){
        // At most one of these four is set, matching the cluster type. The id goes into the
        // argument for that type.
        var moodFilters: String? = null
        var seasonFilters: String? = null
        var regionFilters: String? = null
        var temperatureFilters: String? = null
        var sourceFilters: List<String>? = null

        when(navArgs.cluster?.type){
            ClusterType.MOOD -> { moodFilters = navArgs.cluster?.id }
            ClusterType.COUNTRY -> { regionFilters = navArgs.cluster?.id }
            ClusterType.SEASON -> { seasonFilters = navArgs.cluster?.id }
            ClusterType.TEMPERATURE -> { temperatureFilters = navArgs.cluster?.id }
            else -> {
                if (!recipes.isNullOrEmpty()) {
                    // Three starting recipes, for example, give a list of their three recipeIds,
                    // which limits the results to those recipes.
                    sourceFilters = ArrayList<String>().apply { recipes?.forEach { add(it.recipeId) } }
                }
            }
        }

        fetched = true
        // An empty filter list and an empty search are both sent as null, so clearing the text is
        // the same as never having searched.
        viewModel.fetchFilteredRecipes(filters?.takeIf { it.isNotEmpty() }, search?.toString()?.takeIf { it.isNotEmpty() }, moodFilters, seasonFilters, regionFilters, temperatureFilters, sourceFilters, buildCountryFilters())
    }

    /**
     * Puts the options of every group into one list, keeping their order. A null list gives an
     * empty result, and groups with no options add nothing.
     */
    private fun flattenItems(filters: List<FilterGroup>? ): List<FilterOption> {
        val flatList = ArrayList<FilterOption>()
        filters?.forEach { group ->
            if(group.options.isNotEmpty())
                flatList.addAll(group.options)
        }
        return flatList
    }

    /**
     * Starts with "All", adds the uppercased appModelId of each machine in machineListLive, then
     * adds those from machinesByName that are not yet listed. For example, live [a, b] and manager
     * [b, c] give ["All", "A", "B", "C"].
     */
    private fun buildCountryFilters(): List<String> {
        val added = ZensaLio.getInstance().machineManager.machinesByName.values

        val source = mutableListOf("All")

        machineViewModel.machineListLive.value?.forEach { machine ->
            source.add(machine.appModelId.uppercase())
        }

        added.forEach {
            if (!source.contains(it.appModelId.uppercase()))
                source.add(it.appModelId.uppercase())
        }

        return source
    }

    /**
     * Tapping a recipe logs it and opens its details, titled with the header text shown at that
     * moment. The favorite callback removes a recipe already marked favorite and adds one that is
     * not.
     */
    private fun createAdapter() : RecipeClusterAdapter {
        val token = viewModel.selectedMachineId
        return RecipeClusterAdapter(token, viewModel, viewLifecycleOwner, {
            AnalyticsHelper.logRecipeSelected(requireContext(), it)
            val recipeId = it.recipeId
            val clusterTitle = binding.clusterHeaderName.text.toString()
            val directions = RecipesClusterDetailFragmentDirections.toRecipeDetails(clusterTitle, recipeId)

            findNavController().navigate(directions)
        }) { recipeId, isFavorite ->
            if (isFavorite) viewModel.removeFavoriteRecipe(requireActivity(), recipeId)
            else viewModel.addFavoriteRecipe(requireActivity(), recipeId)
        }
    }

    private fun showRecipes(recipesList:List<Recipe>?) {
        // The count is shown even when there are no results, as 0.
        binding.externalClusterBody.titleText.text = (recipesList?.size ?: 0).toString()
        binding.externalClusterBody.progressBar.visibility = View.GONE
        // In the empty state the old adapter is left attached to the hidden list.
        if(recipesList == null || recipesList.isEmpty()){
            binding.externalClusterBody.footerButtons.root.visibility = View.VISIBLE
            binding.externalClusterBody.footerButtons.titleText.text = "no_recipes_found"
            binding.externalClusterBody.recyclerView.visibility = View.GONE
        }else {
            binding.externalClusterBody.footerButtons.root.visibility = View.GONE
            binding.externalClusterBody.recyclerView.visibility = View.VISIBLE
            // Each non-empty result gets a new adapter rather than updating the old one.
            recipesClusterAdapter = createAdapter()
            binding.externalClusterBody.recyclerView.adapter = recipesClusterAdapter
            recipesClusterAdapter.updateItems(recipesList.toMutableList())
        }
    }

    private fun clearSearchInput(){
        // Clearing the text fires afterTextChanged, so this also starts a fetch.
        binding.externalClusterBody.toolbar.inputEditText.text?.clear()
        binding.externalClusterBody.toolbar.leadingIcon.visibility = View.GONE
        binding.externalClusterBody.toolbar.inputEditText.clearFocus()
    }

    private fun onFilterSelectionChanged(filters: List<FilterGroup>?, selection: SelectedFilter?) {
        val actualFilters = flattenItems(filters)
        val isEmpty = actualFilters.isEmpty()
        // The trailing icon shows only while at least one option is among the groups, counted
        // across all of them.
        binding.externalClusterBody.toolbar.trailingIcon.visibility = if(isEmpty) View.GONE else View.VISIBLE
        val search = binding.externalClusterBody.toolbar.inputEditText.text
        // The current search text is passed too, so changing filters keeps the search.
        applyFilters(search, filters, selection?.machine?.dsn)
    }

    private fun showFiltersDialog(){
        // Returns without opening anything when selectedFilters has no value yet.
        availableFilters = viewModel.selectedFilters.value ?: return

        // Mark as selected every option already present in the current filter selection
        availableFilters?.forEach { group ->
            group.options.forEach { item ->
                item.isSelected = flattenItems(filterGroups ?: ArrayList()).find { item.id == it.id && item.type == it.type } != null
            }
        }

        // Nothing opens until selectedFilters has a value. Only value changes are stored in
        // filterGroups and filterSelection. Dismissing the sheet reapplies the last stored state,
        // so a result action alone does not persist its filters.
        filtersFragment = FilterBottomSheetFragment(stringResolver, availableFilters!!, onFilterValueChangedAction = { filters, sel ->
            filterGroups = filters; filterSelection = sel
            onFilterSelectionChanged(filters, sel)
        }, showResultAction = { filters, sel ->
            onFilterSelectionChanged(filters, sel)
        }) {
            // Runs when the sheet is dismissed and fetches again with the last stored filter
            // state.
            onFilterSelectionChanged(filterGroups, filterSelection)
        }

        // The sheet is shown with the activity's fragment manager, not this fragment's child
        // manager.
        filtersFragment?.show((activity as AppCompatActivity).supportFragmentManager, "RecipesFiltersModalBottomFragment")
    }
}
