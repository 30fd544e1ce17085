/*
 * Draws one BtProfile as a circle image tagged with the profile id. It is sized from dpToPx(80)
 * with 4 px of padding when selected, and from dpToPx(48) without padding otherwise. A tap flags
 * the item as selected and passes it to the callback.
 */
package app.adapters

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.coffee.BeverageUtils
import app.coffee.BtProfile
import app.ui.binding.AddProfileColorItemBinding

class SizedColorViewHolder(private val binding: AddProfileColorItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindSizedColor(item: BtProfile, onColorClick: (BtProfile) -> Unit) {
        if (item.isSelected) {
            // The existing layout params are edited and then assigned back; the reassignment is
            // what makes the view re-measure at the new size.
            val params = binding.circleImageView.layoutParams
            // toInt drops any fractional part of the converted value.
            params.height = BeverageUtils.dpToPx(80).toInt()
            params.width = BeverageUtils.dpToPx(80).toInt()
            binding.circleImageView.layoutParams = params
            binding.circleImageView.setPadding(4, 4, 4, 4)
        } else {
            // Both branches set the size, so a recycled holder never keeps the enlarged circle.
            val params = binding.circleImageView.layoutParams
            params.height = BeverageUtils.dpToPx(48).toInt()
            params.width = BeverageUtils.dpToPx(48).toInt()
            binding.circleImageView.layoutParams = params
            binding.circleImageView.setPadding(0, 0, 0, 0)
        }
        binding.circleImageView.tag = item.profileId
        binding.circleImageView.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                item.profileImage
            )
        )
        binding.circleImageView.setOnClickListener {
            item.isSelected = true
            onColorClick(item)
        }
    }

}
