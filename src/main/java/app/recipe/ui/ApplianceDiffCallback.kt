/*
 * Tells DiffUtil how to compare appliances, using title alone for both identity and content. Two
 * entries with the same title therefore count as unchanged even if their images differ.
 */
package app.recipe.ui

import androidx.recyclerview.widget.DiffUtil
import app.frontpage.RecipeQuery

class ApplianceDiffCallback :
    DiffUtil.ItemCallback<RecipeQuery.Appliance>() {
    override fun areItemsTheSame(
        oldItem: RecipeQuery.Appliance,
        newItem: RecipeQuery.Appliance,
    ): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(
        oldItem: RecipeQuery.Appliance,
        newItem: RecipeQuery.Appliance,
    ): Boolean {
        return oldItem.title == newItem.title
    }
}
