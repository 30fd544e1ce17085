/*
 * Binds each recipe to a row that shows its title and an image fetched by Glide. The image request
 * carries a bearer header built from the access token given at construction. RecipeDiffCallback
 * drives the diffing, and a tap passes the row's recipe to onItemClick when one was supplied.
 */
package app.recipe.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.binding.FavoriteRecipeItemBinding
import it.zensalio.R
import it.zensalio.striker.homerecipe.recipes.model.Recipe
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

class RecipeAdapter(
    private val mContext: Context,
    private val accessToken: String?,
    private val onItemClick: ((Recipe) -> Unit)?,
) :
    ListAdapter<Recipe, RecipeAdapter.RecipeViewHolder>(RecipeDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val binding =
            FavoriteRecipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecipeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val binding = holder.binding
        val currentItem = getItem(position)
        // The item is kept as the root tag so code holding only the view can get it back.
        binding.root.tag = currentItem
        // A null accessToken is written into the header by the string template as the text null.
        val headers =
            LazyHeaders.Builder().addHeader("Authorization", "Bearer $accessToken")
                .build()
        val urlData = GlideUrl(
            currentItem.imageUrl,
            headers
        )

        Glide.with(mContext).load(urlData).placeholder(R.drawable.placeholder)
            .into(binding.image)
        binding.title.text = currentItem.title

        binding.container.setOnClickListener {
            onItemClick?.invoke(currentItem)
        }
    }

    class RecipeViewHolder(val binding: FavoriteRecipeItemBinding) :
        RecyclerView.ViewHolder(binding.root)


}
