/*
 * Compares filter options for the ListAdapter diff by id and checked flag. Both methods use the
 * same test, so an option whose flag changed counts as a different item.
 */
package app.recipe.ui

import androidx.recyclerview.widget.DiffUtil
import app.filters.FilterOption

class FilterDiffCallback : DiffUtil.ItemCallback<FilterOption>() {
    override fun areItemsTheSame(oldItem: FilterOption, newItem: FilterOption): Boolean {
        return oldItem.id == newItem.id && oldItem.isChecked == newItem.isChecked
    }

    override fun areContentsTheSame(oldItem: FilterOption, newItem: FilterOption): Boolean {
        return oldItem.id == newItem.id && oldItem.isChecked == newItem.isChecked
    }
}
