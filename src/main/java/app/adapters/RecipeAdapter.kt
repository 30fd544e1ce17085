/*
 * Shows recipes as cards with a title and a remote image loaded by Glide. Each image request sends
 * the stored access token as a bearer header. setRecipes swaps the list. Each card's favorite
 * indicator is shown active, and tapping it reports the recipe id with true.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import app.ui.binding.RecipeItemBinding
import com.bumptech.glide.Glide
import it.zensalio.R
import it.zensalio.striker.homerecipe.recipes.model.Recipe

class RecipeAdapter(
    recipeList: List<Recipe> = emptyList(),
    private val accessToken: String?,
    favoriteOnClickListener: (String, Boolean) -> Unit
) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {
    /**
     * When no list is given this starts empty, so no rows show until setRecipes is called.
     */
    private var recipes = recipeList
    private val onFavoriteClick = favoriteOnClickListener

    @SuppressLint("NotifyDataSetChanged")
    fun setRecipes(list: List<Recipe>) {
        recipes = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val recipe = recipes[position]
        holder.bindRecipe(recipe, onFavoriteClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val binding = RecipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecipeViewHolder(binding)
    }

    override fun getItemCount(): Int = recipes.size

    inner class RecipeViewHolder(private val binding: RecipeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindRecipe(item: Recipe, onFavoriteOnClickListener: (String, Boolean) -> Unit) {
            // The whole Recipe is kept as the root view's tag, so code holding only the view can
            // read the bound item.
            binding.root.tag = item
            binding.recipeTitle.text = item.title
            // GlideUrl with LazyHeaders attaches the Authorization header to the image request;
            // the placeholder drawable shows while the load runs.
            val builder = LazyHeaders.Builder().addHeader("Authorization", "Bearer $accessToken")
            val imgUrl = GlideUrl(item.imageUrl, builder.build())
            Glide.with(binding.root.context)
                .load(imgUrl)
                .placeholder(R.drawable.placeholder)
                .into(binding.recipeImage)
            binding.favoriteIndicator.isActivated = true
            binding.favoriteIndicator.setOnClickListener {
                // The favorite state passed is the constant true, together with the recipe's id.
                onFavoriteOnClickListener(item.recipeId, true)
            }
        }
    }
}
