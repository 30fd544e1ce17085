package app.selection

import androidx.recyclerview.widget.DiffUtil

class BeanItemDiffCallback<T> :
    DiffUtil.ItemCallback<BeanSelectionAdapter.BeanSelectionItem<T>>() {
    override fun areItemsTheSame(
        oldItem: BeanSelectionAdapter.BeanSelectionItem<T>,
        newItem: BeanSelectionAdapter.BeanSelectionItem<T>
    ): Boolean {
        // Identity is the item id, so changes to other fields such as isSelected or image are
        // reported as updates rather than removal and re-insertion.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: BeanSelectionAdapter.BeanSelectionItem<T>,
        newItem: BeanSelectionAdapter.BeanSelectionItem<T>
    ): Boolean {
        return oldItem == newItem
    }
}
