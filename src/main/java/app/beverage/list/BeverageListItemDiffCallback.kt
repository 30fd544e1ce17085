/*
 * Gives DiffUtil its checks for Ingredient rows. Identity and content both use plain equals, so
 * any changed field makes two rows count as different items.
 */
package app.beverage.list

import androidx.recyclerview.widget.DiffUtil
import params.Ingredient

class BeverageListItemDiffCallback : DiffUtil.ItemCallback<Ingredient>() {

    override fun areContentsTheSame(oldItem: Ingredient, newItem: Ingredient): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Ingredient, newItem: Ingredient): Boolean {
        return oldItem == newItem
    }
}
