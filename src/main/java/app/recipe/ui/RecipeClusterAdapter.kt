/*
 * Shows recipe rows with an image, a title and a favorite indicator. updateItems replaces the list
 * and dispatches a DiffUtil result. Each bind registers one observer on
 * recipesViewModel.beverageList, tied to viewLifecycleOwner, which marks the row's recipe as
 * favorite when its id appears in the emitted list. Observers are kept per holder, so rebinding
 * replaces the old one instead of stacking another. Row and indicator clicks go to the optional
 * callbacks.
 */
package app.recipe.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecipeItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import it.zensalio.R
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import model.FavoriteRecipe
import recipes.viewmodel.RecipesViewModel

class RecipeClusterAdapter(private val authToken: String?, private val recipesViewModel: RecipesViewModel, private val viewLifecycleOwner: LifecycleOwner, private val onRecipeClick: ((Recipe) -> Unit)?, private val onFavoriteToggle: ((String, Boolean) -> Unit)?) :
    RecyclerView.Adapter<RecipeClusterAdapter.ViewHolder>() {

    val items = mutableListOf<Recipe>()

    /**
     * Entries are removed only when the same holder is bound again, so the map grows with the
     * number of holders created, not with the number of binds.
     */
    private val favoriteObservers = mutableMapOf<ViewHolder, Observer<List<FavoriteRecipe>?>>()

    class ViewHolder(val binding: RecipeItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    fun updateItems(newItems: List<Recipe>) {

        // The diff works on a snapshot, because items is cleared before the updates are dispatched
        val diffCallback = RecipeListDiffCallback(ArrayList(items), newItems)
        // The diff runs synchronously on the calling thread. For example, old [A, B] and new [B,
        // C] give a removal for A and an insertion for C, and B moves without a change when equal.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newItems)
        // Failures while dispatching are logged only when the exception has a message, and items
        // already holds the new list by this point.
        try {
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            e.message?.let { Log.e("RecipeClusterAdapter", it) }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val item = items[position]
        binding.root.tag = item

        // The string template turns a null authToken into the literal text "Bearer null".
        val headers = LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer $authToken")
            .build()

        val imageUrl = GlideUrl(item.imageUrl, headers)

        Glide.with(binding.root.context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .into(binding.recipeImage)

            // The observer from this holder's previous bind is removed before a new one is
            // added; each reports to the binding it captured.
            favoriteObservers.remove(holder)?.let { recipesViewModel.beverageList.removeObserver(it) }
            val favoriteObserver = Observer<List<FavoriteRecipe>?> {
                updateFavoriteState(binding, item, it)
            }
            favoriteObservers[holder] = favoriteObserver
            // LiveData hands its latest value to a newly added observer once the owner is active,
            // so the indicator is set soon after binding.
            recipesViewModel.beverageList.observe(viewLifecycleOwner, favoriteObserver)

        binding.favoriteIndicator.setOnClickListener { onFavoriteClick(item, binding, it) }

        binding.recipeTitle.text = item.title

        binding.recipeItemLayout.setOnClickListener { onItemClick(item, it) }

    }

    private fun updateFavoriteState(
        binding: RecipeItemBinding,
        item: Recipe,
        favoriteList: List<FavoriteRecipe>?
    ) {
        with(binding.root) {
            // The tag is read instead of item, so the state goes to the recipe the row shows at
            // this moment.
            val recipe = tag as Recipe
            // Example: if the list contains recipeId "r1" and the row shows r1, isFavorite becomes
            // true and the indicator is activated. A null list gives false.
            val favoriteRecipe = favoriteList?.firstOrNull { it.recipeId == recipe.recipeId }

            recipe.isFavorite = favoriteRecipe != null
            binding.favoriteIndicator.isActivated = (tag as Recipe).isFavorite
        }
    }

    private fun onFavoriteClick(item: Recipe, binding: RecipeItemBinding, view: View) {
        with(binding.root) {
            val recipe = tag as Recipe
            // The callback receives the state from before the flip, so true means the recipe was a
            // favorite. The indicator itself changes only when beverageList emits again.
            onFavoriteToggle?.invoke(item.recipeId, recipe.isFavorite)
            recipe.isFavorite = recipe.isFavorite.not()
        }
    }

    private fun onItemClick(item: Recipe, view: View) {
        onRecipeClick?.invoke(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RecipeItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

}
