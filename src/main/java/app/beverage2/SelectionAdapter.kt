/*
 * Renders SelectionItem cards as a single-choice radio list, and the selection lives in each
 * item's mutable isSelected flag. A click on the card or its radio button clears every flag in the
 * current list, sets the clicked item's flag and rebinds all rows. onItemSelected is invoked while
 * the selected row is bound, not directly by the click handler.
 */
package app.beverage2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardSelectionItemBinding
import it.zensalio.R

class SelectionAdapter<T>(
    private val onItemSelected: (selected: Int, item: SelectionItem<T>) -> Unit
) :
    ListAdapter<SelectionItem<T>, SelectionAdapter.SelectionViewHolder>(
        SelectionDiffCallback<T>()
    ) {

    private fun onItemClicked(selected: Int, v: View) {
        // Items are changed in place rather than through a new submitted list, so DiffUtil sees no
        // change and the full notify is what triggers the redraw.
        currentList.forEach {
            it.isSelected = false
        }
        currentList[selected].isSelected = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            nameText.setText(item.title)
            subNameText.setText(item.subTitle)
            imageSelection.setImageDrawable(ContextCompat.getDrawable(root.context, item.image))
            if (item.isSelected) {
                radioButton.isChecked = true
                cardView.strokeColor =
                    ContextCompat.getColor(cardView.context, R.color.dark_blue_striker)
                nameText.setTextAppearance(R.style.TextDarkBlueStrikerBoldStandard)
                // Runs on every bind of a selected row: on first layout if an item starts
                // selected, after each click, and whenever that row is rebound again.
                onItemSelected(position, item)
            } else {
                radioButton.isChecked = false
                cardView.isPressed = false
                cardView.strokeColor =
                    ContextCompat.getColor(cardView.context, R.color.brown_grey)
                nameText.setTextAppearance(R.style.TextDarkBlueStrikerStandard)
            }

            // Custom entries show only the icon. Both branches set all three views, because a
            // reused holder may still carry the other state.
            if (item.isCustom) {
                customIcon.visibility = View.VISIBLE
                nameText.visibility = View.GONE
                subNameText.visibility = View.GONE
            } else {
                customIcon.visibility = View.GONE
                nameText.visibility = View.VISIBLE
                subNameText.visibility = View.VISIBLE

            }

            // The card and the radio button share one listener so they behave the same. It
            // captures the position from this bind.
            val clickListener = View.OnClickListener {
                onItemClicked(position, it)
            }

            cardView.setOnClickListener(clickListener)
            radioButton.setOnClickListener(clickListener)
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectionAdapter.SelectionViewHolder {
        val itemView = CardSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return SelectionViewHolder(itemView)
    }

    class SelectionViewHolder(val binding: CardSelectionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}
