/*
 * Draws one ColorModifier as a round image, where 4 px of padding marks the selected item, and
 * marks the item selected before passing a tap to the adapter's callback.
 */
package app.adapters

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.account.ColorModifier
import app.ui.binding.AddProfileColorItemBinding

class ColorViewHolder(private val binding: AddProfileColorItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindColor(item: ColorModifier, onColorClick: (ColorModifier) -> Unit) {
        // Both branches set the padding, so a recycled holder does not keep the inset from an
        // earlier selected row.
        if (item.isSelected) {
            binding.circleImageView.setPadding(4, 4, 4, 4)
        } else {
            binding.circleImageView.setPadding(0, 0, 0, 0)
        }
        binding.circleImageView.tag = item.name
        binding.circleImageView.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                item.image
            )
        )
        binding.circleImageView.setOnClickListener {
            // The flag is changed on the model object itself, so it persists in the adapter's list
            // for the next bind.
            item.isSelected = true
            onColorClick(item)
        }
    }

}
