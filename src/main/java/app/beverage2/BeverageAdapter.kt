/*
 * Shows Beverage items as rows with an icon and a label, and tracks one selected row by its
 * adapter position. A click stores that position, reports the item through the optional callback
 * and rebinds every row. The newly selected row then gets the blue-stroke circle, and the row that
 * was selected before goes back to grey.
 */
package app.beverage2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FavoriteBeverageItemBinding
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.model.Beverage

class BeverageAdapter(
    private val showSelectionStroke: Boolean = false,
    private val onItemClick: ((item: Beverage, isSelected: Boolean) -> Unit)? = null
) :
    ListAdapter<Beverage, BeverageAdapter.BeverageViewHolder>(
        BeverageDiffCallback()
    ) {

    /**
     * Null until the first click, so no row starts with the stroke. It holds an adapter position,
     * not an item.
     */
    private var selectedPosition: Int? = null

    private fun onItemClicked(position: Int, item: Beverage, view: View) {
        selectedPosition = position
        onItemClick?.let {
            // Every click reports isSelected as true, even when the same row is clicked again.
            it(item, true)
        }
        // A full rebind is needed because the previously selected row must also redraw with the
        // grey background.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BeverageViewHolder, position: Int) = with(holder.binding) {
        val item = getItem(position)
        root.tag = item
        iconImage.setImageResource(item.drawable)
        labelText.setText(item.name)
        frameContainer.background =
            ContextCompat.getDrawable(
                root.context,
                if (selectedPosition == position && showSelectionStroke) {
                    R.drawable.circle_shape_blue_stroke
                } else {
                    R.drawable.circle_shape_grey
                }
            )
        // The position is captured when the row is bound, so the click reports the index and item
        // from that binding.
        rootLayout.setOnClickListener {
            onItemClicked(position, item, it)
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BeverageAdapter.BeverageViewHolder {
        val itemView = FavoriteBeverageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return BeverageViewHolder(itemView)
    }

    inner class BeverageViewHolder(val binding: FavoriteBeverageItemBinding) :
        RecyclerView.ViewHolder(binding.root)


}
