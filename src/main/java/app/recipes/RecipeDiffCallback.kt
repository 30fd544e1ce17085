package app.recipes

import androidx.recyclerview.widget.DiffUtil
import recipes.model.Chef

class RecipeDiffCallback : DiffUtil.ItemCallback<Chef>() {
    /**
     * Identity is decided by name alone, so two chefs with the same name count as one item;
     * content is decided by full equality, so changes to other fields trigger a rebind.
     */
    override fun areItemsTheSame(oldItem: Chef, newItem: Chef): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: Chef, newItem: Chef): Boolean {
        return oldItem == newItem
    }
}
