/*
 * Compares selection rows for ListAdapter using full data-class equality for both identity and
 * contents. A row with any changed field counts as removed and inserted rather than updated.
 */
package app.selection

import androidx.recyclerview.widget.DiffUtil

class SelectionItemDiffCallback<T> :
    DiffUtil.ItemCallback<SelectionListAdapter.SelectionListItem<T>>() {
    override fun areItemsTheSame(
        oldItem: SelectionListAdapter.SelectionListItem<T>,
        newItem: SelectionListAdapter.SelectionListItem<T>
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: SelectionListAdapter.SelectionListItem<T>,
        newItem: SelectionListAdapter.SelectionListItem<T>
    ): Boolean {
        return oldItem == newItem
    }
}
