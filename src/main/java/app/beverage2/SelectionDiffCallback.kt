package app.beverage2

import androidx.recyclerview.widget.DiffUtil

class SelectionDiffCallback<T> : DiffUtil.ItemCallback<SelectionItem<T>>() {
    override fun areItemsTheSame(oldItem: SelectionItem<T>, newItem: SelectionItem<T>): Boolean {
        // isSelected is part of data-class equality, so it is aligned before comparing so that
        // toggling selection keeps the same item identity.
        return oldItem.copy(isSelected = newItem.isSelected) == newItem
    }

    override fun areContentsTheSame(oldItem: SelectionItem<T>, newItem: SelectionItem<T>): Boolean {
        return oldItem == newItem
    }

}
