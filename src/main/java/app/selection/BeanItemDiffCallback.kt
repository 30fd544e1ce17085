package app.selection

import androidx.recyclerview.widget.DiffUtil

class BeanItemDiffCallback<T> :
    DiffUtil.ItemCallback<BeanSelectionAdapter.BeanSelectionItem<T>>() {
    override fun areItemsTheSame(
        oldItem: BeanSelectionAdapter.BeanSelectionItem<T>,
        newItem: BeanSelectionAdapter.BeanSelectionItem<T>
    ): Boolean {
        // Identity is the data-class hash of every field, including isSelected and image. Any
        // field change makes the diff treat the item as removed and re-inserted rather than
        // updated.
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(
        oldItem: BeanSelectionAdapter.BeanSelectionItem<T>,
        newItem: BeanSelectionAdapter.BeanSelectionItem<T>
    ): Boolean {
        return oldItem == newItem
    }
}
