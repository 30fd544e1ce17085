package app.ingredient

import androidx.recyclerview.widget.DiffUtil

class IngredientDiffCallback : DiffUtil.ItemCallback<IngredientAdapter.IngredientItem>() {

    /**
     * A card is the same card by its ingredient tab; its contents use full data-class equality, so an
     * edit changes the card in place and the pager stays on it.
     */
    override fun areItemsTheSame(
        oldItem: IngredientAdapter.IngredientItem,
        newItem: IngredientAdapter.IngredientItem
    ) = oldItem.tabType == newItem.tabType

    override fun areContentsTheSame(
        oldItem: IngredientAdapter.IngredientItem,
        newItem: IngredientAdapter.IngredientItem
    ) = oldItem == newItem

}
