/*
 * Shows a list of ColorModifier items as image tiles. Each holder is inflated from
 * AddProfileColorItemBinding, and ColorViewHolder does the drawing and click handling. setColors
 * replaces the whole list and redraws every row.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.ColorModifier
import app.ui.binding.AddProfileColorItemBinding

class ColorAdapter(
    colorItems: List<ColorModifier>,
    private val onColorClick: (ColorModifier) -> Unit,
) : RecyclerView.Adapter<ColorViewHolder>() {

    /**
     * This is a var so setColors can swap the list; getItemCount and onBindViewHolder both read
     * this field, so they agree on size.
     */
    private var colors: List<ColorModifier> = colorItems

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val colorItem = colors[position]
        holder.bindColor(colorItem, onColorClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding =
            AddProfileColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setColors(colorItems: List<ColorModifier>) {
        colors = colorItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = colors.size
}
