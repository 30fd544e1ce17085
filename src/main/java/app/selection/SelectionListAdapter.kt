/*
 * Shows a single-choice list of rows, each with an optional icon and subtext, and reports the
 * chosen row's data through onItemSelected. A tap on the row or on its selection button goes to
 * selectItem. selectItem flips isSelected on the current list's items in place, calls back and
 * asks RecyclerView to rebind the old and new rows. onBindViewHolder then draws the text color,
 * stroke and check state from that flag, so the selection lives in the item objects themselves.
 */
package app.selection

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import it.zensalio.R
import app.ui.binding.SelectionItemBinding

class SelectionListAdapter<T>(
    private val onItemSelected: (T) -> Unit
) : ListAdapter<SelectionListAdapter.SelectionListItem<T>, SelectionListAdapter.SelectionViewHolder>(
    SelectionItemDiffCallback()
) {

    private fun onItemClick(item: SelectionListItem<T>, position: Int, view: View) {
        selectItem(item, position)
    }

    private fun onCheckClick(item: SelectionListItem<T>, position: Int, view: View) {
        selectItem(item, position)
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // The position is read from the holder when the row is tapped and is passed to
            // selectItem.
            root.setOnClickListener {
                // NO_POSITION means the row is being removed or the adapter has pending changes,
                // so the tap is ignored.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick(item, pos, it)
            }
            selectionButton.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onCheckClick(item, pos, it)
            }

            // The else branch is needed because holders are recycled, and a previous row may have
            // shown subtext.
            item.subText?.let {
                selectionSubText.isVisible = true
                selectionSubText.text = it
            } ?: run {
                selectionSubText.isGone = true
            }

            if (item.isSelected) {
                selectionText.setTextColor(root.context.getColor(R.color.dark_blue_striker))
                root.setStrokeColor(root.context.getColorStateList(R.color.dark_blue_striker))
            } else {
                selectionText.setTextColor(root.context.getColor(R.color.greyish_brown))
                root.setStrokeColor(root.context.getColorStateList(R.color.brown_grey))
            }
            with(selectionIcon) {
                isVisible = true
                // A drawable takes precedence over a URL. With neither, the icon is hidden, which
                // is why isVisible is first reset to true for recycled holders.
                when {
                    item.image != null -> setImageDrawable(item.image)
                    item.imageUrl != null -> Glide
                        .with(holder.itemView.context)
                        .load(item.imageUrl)
                        .into(selectionIcon)
                    else -> isVisible = false
                }
            }
            selectionText.setText(item.title)
            selectionButton.isChecked = item.isSelected
        }
    }

    // Only one item is selected at a time: the previous selection is cleared first
    private fun selectItem(item: SelectionListItem<T>, position: Int) {
        // For example, with row 2 selected and row 4 tapped, row 2 is cleared and rebound, then
        // row 4 is set. Tapping the row that is already selected clears it, sets it again and
        // still calls onItemSelected.
        val selectedIndex = currentList.indexOfFirst { it.isSelected }
        if (selectedIndex != -1) {
            getItem(selectedIndex).isSelected = false
            notifyItemChanged(selectedIndex)
        }
        getItem(position).isSelected = true
        onItemSelected(item.data)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        return SelectionViewHolder(
            SelectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    data class SelectionListItem<T>(
        val title: String,
        val image: Drawable? = null,
        val imageUrl: String? = null,
        val subText: String? = null,
        var isSelected: Boolean = false,
        val data: T
    )

    class SelectionViewHolder(val binding: SelectionItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
