package app.beverage2

import androidx.recyclerview.widget.DiffUtil

class SelectionDiffCallback<T> : DiffUtil.ItemCallback<SelectionItem<T>>() {
    override fun areItemsTheSame(oldItem: SelectionItem<T>, newItem: SelectionItem<T>): Boolean {
        // Because isSelected is part of data-class equality, toggling selection makes an item
        // differ from its previous state.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SelectionItem<T>, newItem: SelectionItem<T>): Boolean {
        return oldItem == newItem
    }

}
