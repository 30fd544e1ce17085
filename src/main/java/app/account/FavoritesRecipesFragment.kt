/*
 * Shows the user's favourite recipes in a list, or an empty-state panel when there are none. On
 * view creation it asks the activity-scoped RecipesViewModel for all favourites. The beverageList
 * observer turns them into ids and requests their details through fetchMachineFilters. The
 * machineFilterStatus observer then maps the returned recipes into items for the RecipeAdapter.
 * onResume and the beverageList observer both log the no-favourites screen event, and
 * noFavoritesShown makes it fire once until favourites appear again.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.adapters.RecipeAdapter
import utils.RmsImageUtils
import app.recipes.TypedArgs
import it.zensalio.AnalyticsHelper
import app.ui.binding.FavoritesRecipesBinding
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import model.FavoriteRecipe
import recipes.viewmodel.RecipesViewModel

class FavoritesRecipesFragment : Fragment() {

    private var adapter: RecipeAdapter?=null
    /**
     * Reset to false whenever favourites are non-empty, so the event is logged again if the list
     * later becomes empty.
     */
    private var noFavoritesShown = false

    private val binding: FavoritesRecipesBinding by
        ViewBindingFragmentPropertyDelegate(this, FavoritesRecipesBinding::inflate)

    private val viewModel: RecipesViewModel by activityViewModels()

    /**
     * Starts empty, so an onResume that runs before the first favourites arrive counts as having
     * no favourites.
     */
    private var favoriteRecipeIds: List<String>? = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if(favoriteRecipeIds.isNullOrEmpty()) {
            if(!noFavoritesShown) {
                //---log screen event
                AnalyticsHelper.logScreenEvent(
                    requireContext(),AnalyticsHelper.ScreenName.RECIPES_NOFAVORITES)
                noFavoritesShown = true
            }
        } else if(!favoriteRecipeIds.isNullOrEmpty()) noFavoritesShown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

         // A tap removes a recipe only when it is currently favourite. There is no path here that
         // adds a favourite.
         adapter = RecipeAdapter(
            accessToken = viewModel.selectedMachineId,
            favoriteOnClickListener = { recipeId, isFavorite ->
                if(isFavorite) viewModel.removeFavoriteRecipe(requireActivity(), recipeId)
            }
        )

        // The fragment starts in the empty state until recipe details arrive.
        binding.listContainer.visibility = View.INVISIBLE
        binding.noFavoriteContainer.root.visibility = View.VISIBLE

        var favoriteRecipeList: List<FavoriteRecipe>? = null

        viewModel.fetchAllFavoriteRecipes()

        // Keep the ids of the favourite recipes and request their details
        viewModel.beverageList.observe(viewLifecycleOwner) {
            synchronized(viewModel) {
                favoriteRecipeList = it
            }
            // A null list gives null ids, and then no details are requested. An empty list still
            // calls fetchMachineFilters with an empty list.
            favoriteRecipeIds = favoriteRecipeList?.map { fr -> fr.recipeId }
            favoriteRecipeIds?.let {
                viewModel.fetchMachineFilters(it)
            }

            // The event is logged here only while resumed. Otherwise onResume handles it when the
            // fragment resumes.
            if(favoriteRecipeIds.isNullOrEmpty() && isResumed) {
                if(!noFavoritesShown) {
                    //---log screen event
                    AnalyticsHelper.logScreenEvent(
                        requireContext(),AnalyticsHelper.ScreenName.RECIPES_NOFAVORITES)
                    noFavoritesShown = true
                }
            } else if(!favoriteRecipeIds.isNullOrEmpty()) noFavoritesShown = false
        }

        viewModel.machineFilterStatus.observe(viewLifecycleOwner) {
            // The adapter is attached again on every status emission, before the status is
            // checked.
            binding.recipesRv.adapter = adapter
            if (it is TypedArgs.ValueArgs) {
                // A status that is not ValueArgs, or a null recipe list, leaves the visibility
                // unchanged.
                it.value?.data?.recipe?.let { recipes ->
                    if (recipes.isNotEmpty()) {
                        binding.listContainer.visibility = View.VISIBLE
                        binding.noFavoriteContainer.root.visibility = View.GONE
                        // Null entries are dropped, and a missing title becomes an empty string.
                        // Every item is marked favourite, so tapping it triggers removal.
                        val favoriteRecipes = recipes.filterNotNull().map {
                            Recipe(
                                title = it.title ?: "",
                                imageUrl = RmsImageUtils.getThumbnailRmsImageUrl(it.heroImage?._doc),
                                recipeId = it._doc,
                                isFavorite = true)
                        }
                        // The adapter's contents are replaced with this list.
                        adapter?.setRecipes(favoriteRecipes.toMutableList())
                    }else{
                        // An empty recipe list switches back to the no-favourites panel.
                        binding.listContainer.visibility = View.INVISIBLE
                        binding.noFavoriteContainer.root.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
