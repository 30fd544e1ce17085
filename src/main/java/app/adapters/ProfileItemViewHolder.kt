/*
 * Draws one ProfileIcon as a tinted image inside a circular border. The border and tint are blue
 * when the item is selected and grey otherwise. A tap marks the item selected, logs its name under
 * the SHOT tag and passes it to the callback.
 */
package app.adapters

import android.graphics.PorterDuff
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.account.ProfileIcon
import app.ui.binding.ProfileChooseItemBinding
import it.zensalio.R

class ProfileItemViewHolder(private val binding: ProfileChooseItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindProfileItem(item: ProfileIcon, onProfileClick: (ProfileIcon) -> Unit) {
        if (item.isSelected) {
            binding.profileImageView.setBackgroundResource(R.drawable.circle_blue_border)
            // SRC_IN keeps only the icon's shape and fills it with the tint color, so the
            // drawable's own colors are replaced.
            binding.profileImageView.setColorFilter(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.dark_blue_striker
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.profileImageView.setBackgroundResource(R.drawable.circle_grey_border)
            binding.profileImageView.setColorFilter(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.grey_mantis_4505
                ), PorterDuff.Mode.SRC_IN
            )
        }
        binding.profileImageView.tag = item.name
        binding.profileImageView.setImageDrawable(ContextCompat.getDrawable(binding.root.context, item.image))
        binding.profileImageView.setOnClickListener {
            // The model object is changed in place before the callback runs, so the callback
            // already sees it as selected.
            item.isSelected = true
            Log.d("SHOT", "Adapter profile click, " + item.name)
            onProfileClick(item)
        }
    }

}
