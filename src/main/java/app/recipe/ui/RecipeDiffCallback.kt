package app.recipe.ui

import androidx.recyclerview.widget.DiffUtil
import it.zensalio.striker.homerecipe.recipes.model.Recipe

class RecipeDiffCallback : DiffUtil.ItemCallback<Recipe>() {

    override fun areItemsTheSame(oldItem: Recipe, newItem: Recipe): Boolean {
        // Recipes with the same title are treated as one item; contents use full equality, so
        // other field changes rebind.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: Recipe, newItem: Recipe): Boolean {
        return oldItem == newItem
    }

}
