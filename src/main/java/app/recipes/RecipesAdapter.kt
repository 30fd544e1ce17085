/*
 * Displays chefs in a RecyclerView through ListAdapter, which diffs submitted lists with
 * RecipeDiffCallback. Each row shows the chef's name and an image loaded by Glide with an
 * Authorization header built from the view model's selected machine id.
 */
package app.recipes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import recipes.model.Chef
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import it.zensalio.R
import app.ui.binding.ChefItemBinding
import recipes.viewmodel.RecipesViewModel

class RecipesAdapter(
    private val context: Context,
    private val recipesViewModel: RecipesViewModel,
    private val onRecipeClick: ((Chef) -> Unit)?
) : ListAdapter<Chef, RecipesAdapter.RecipeViewHolder>(RecipeDiffCallback()) {

    class RecipeViewHolder(val binding: ChefItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val binding = ChefItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RecipeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val binding = holder.binding
        val item = getItem(position)

        // Storing the Chef on the root view lets code that holds only the view recover its item.
        binding.root.tag = item

        // The image request carries a bearer Authorization header
        val glideUrl = GlideUrl(
            item.imageUrl,
            LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + recipesViewModel.selectedMachineId)
                .build()
        )
        // The placeholder shows until the image arrives; Glide ties the request to the target
        // view, so a recycled row's earlier load is replaced.
        Glide.with(context)
            .load(glideUrl)
            .placeholder(R.drawable.placeholder)
            .into(binding.avatarImage)

        binding.rootLayout.setOnClickListener {
            // With a null onRecipeClick, taps do nothing; the lambda captures the item from this
            // bind.
            onRecipeClick?.invoke(item)
        }

        binding.nameText.text = item.name
    }
}
