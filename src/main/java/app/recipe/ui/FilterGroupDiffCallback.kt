/*
 * Matches filter groups by info id for both identity and contents, so a group whose options change
 * under the same id is not rebound.
 */
package app.recipe.ui

import androidx.recyclerview.widget.DiffUtil
import app.filters.FilterGroup

class FilterGroupDiffCallback : DiffUtil.ItemCallback<FilterGroup>() {

    override fun areItemsTheSame(oldItem: FilterGroup, newItem: FilterGroup): Boolean {
        return oldItem.info.id == newItem.info.id
    }

    override fun areContentsTheSame(oldItem: FilterGroup, newItem: FilterGroup): Boolean {
        return oldItem.info.id == newItem.info.id
    }

}
