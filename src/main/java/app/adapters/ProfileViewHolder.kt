/*
 * Binds the two kinds of profile circle rows: a named profile with avatar and selection styling,
 * and an add button. Both send clicks to one callback of type (Profile?) -> Unit, passing the
 * profile for a named row and null for the add row, so the receiver tells them apart by nullness.
 */
package app.adapters

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.account.UserProfile
import app.coffee.AvatarResources
import app.ui.binding.AccountCircleItemBinding
import app.ui.binding.AddAccountCircleItemBinding
import it.zensalio.R
import it.zensalio.ecam.model.Profile

sealed class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class ProfileItemHolder(private val binding: AccountCircleItemBinding) : ProfileViewHolder(binding.root) {

        fun bind(item: UserProfile, onProfileClick: (Profile?) -> Unit) {

            binding.accountNameTv.text = item.profile.name

            // Looks up a drawable id from the profile's count; 0 is not a valid resource id, so it
            // selects the kid icon fallback on the next line.
            val avatarId = AvatarResources.getAvatarIcon(item.profile.count)

            val drawableRes = if (avatarId == 0) R.drawable.ic_user_kid_orange else avatarId

            ContextCompat.getDrawable(binding.root.context, drawableRes).let { binding.logoIconImageIv.setImageDrawable(it) }

            // Selected rows get a 6px inset on the avatar and the dark blue name colour, and other
            // rows reset both; the reset matters because recycled holders keep the last row's
            // padding and colour.
            if(item.isSelected) {
                binding.logoIconImageIv.setPadding(6,6,6,6)
                ContextCompat.getColor(binding.root.context, R.color.dark_blue_striker).let { binding.accountNameTv.setTextColor(it) }
            } else {
                item.isSelected = false
                binding.logoIconImageIv.setPadding(0,0,0,0)
                ContextCompat.getColor(binding.root.context, R.color.grey).let { binding.accountNameTv.setTextColor(it) }
            }


            binding.container.setOnClickListener {
                onProfileItemClick(item, onProfileClick, it)
            }

        }



        private fun onProfileItemClick(item: UserProfile, onProfileClick: (Profile?) -> Unit, view: View) {
            // The flag is set on the UserProfile object, but this row's styling only changes when
            // it is bound again.
            item.isSelected = true
            onProfileClick(item.profile)
        }

    }

    class AddProfileHolder(private val binding: AddAccountCircleItemBinding) : ProfileViewHolder(binding.root) {

        fun bind(onProfileClick: (Profile?) -> Unit) {
            binding.profileImage.setOnClickListener {
                onAddProfileClick(onProfileClick, it)
            }
        }

        private fun onAddProfileClick(onProfileClick: (Profile?) -> Unit, view: View) {
            // A null profile is how the callback learns that the add circle was tapped.
            onProfileClick(null)
            Log.d("UserProfileAdapter", "Ho cliccato su add profile! ")
        }

    }

}
