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

    /**
     * Selection is exclusive: every item is cleared before the tapped one is marked, and the whole
     * list is redrawn.
     */
    private fun onItemClicked(selected: Int, v: View) {
        currentList.forEach {
            it.isSelected = false
        }
        currentList[selected].isSelected = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            nameSelection.setText(item.title)
            subNameSelection.setText(item.subTitle)
            imageSelection.setImageDrawable(ContextCompat.getDrawable(root.context, item.image))
            if (item.isSelected) {
                radioButton.isChecked = true
                cardView.strokeColor =
                    ContextCompat.getColor(cardView.context, R.color.dark_blue_striker)
                nameSelection.setTextAppearance(R.style.TextDarkBlueStrikerBoldStandard)
                // The callback runs during binding, so it fires on every rebind of a selected row,
                // not only when the row is tapped.
                onItemSelected(position, item)
            } else {
                radioButton.isChecked = false
                // Resetting pressed state and style prevents a recycled view from keeping the look
                // of a previously selected row.
                cardView.isPressed = false
                cardView.strokeColor =
                    ContextCompat.getColor(cardView.context, R.color.brown_grey)
                nameSelection.setTextAppearance(R.style.TextDarkBlueStrikerStandard)
            }

            // Custom items show only the custom icon and hide both text lines.
            if (item.isCustom) {
                customIv.visibility = View.VISIBLE
                nameSelection.visibility = View.GONE
                subNameSelection.visibility = View.GONE
            } else {
                customIv.visibility = View.GONE
                nameSelection.visibility = View.VISIBLE
                subNameSelection.visibility = View.VISIBLE

            }

            val clickListener = View.OnClickListener {
                onItemClicked(position, it)
            }

            // Both the card and the radio button share one listener, so tapping either one selects
            // the row.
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
