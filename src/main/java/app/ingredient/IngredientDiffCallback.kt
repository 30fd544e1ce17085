package app.ingredient

import androidx.recyclerview.widget.DiffUtil

class IngredientDiffCallback : DiffUtil.ItemCallback<IngredientAdapter.IngredientItem>() {

    /**
     * Both checks use full data-class equality, so an item counts as the same item only when every
     * field matches. Any edit is therefore handled as a removal plus an insertion.
     */
    override fun areItemsTheSame(
        oldItem: IngredientAdapter.IngredientItem,
        newItem: IngredientAdapter.IngredientItem
    ) = oldItem == newItem

    override fun areContentsTheSame(
        oldItem: IngredientAdapter.IngredientItem,
        newItem: IngredientAdapter.IngredientItem
    ) = oldItem == newItem

}
