/*
 * Shows BtProfile entries as circles through SizedColorViewHolder, which enlarges the selected
 * one. The adapter only holds the list, inflates the AddProfileColorItemBinding layout it shares
 * with ColorAdapter and swaps the whole list in setColors.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coffee.BtProfile
import app.ui.binding.AddProfileColorItemBinding

class SizedColorAdapter(
    colorItems: List<BtProfile>,
    private val onColorClick: (BtProfile) -> Unit,
) : RecyclerView.Adapter<SizedColorViewHolder>() {

    /**
     * Only setColors replaces this; binding and the item count read this same field.
     */
    private var colors: List<BtProfile> = colorItems

    override fun onBindViewHolder(holder: SizedColorViewHolder, position: Int) {
        val colorItem = colors[position]
        holder.bindSizedColor(colorItem, onColorClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizedColorViewHolder {
        val binding =
            AddProfileColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SizedColorViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setColors(colorItems: List<BtProfile>) {
        colors = colorItems
        // All rows are rebound, so a change of selection resizes both the old and the new circle.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = colors.size
}
