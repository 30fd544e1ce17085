/*
 * Shows profiles as rows with a name and an avatar icon looked up from the profile's count, and
 * circles the selected one with a blue border. Every holder must be a UserProfile, because
 * onBindViewHolder casts to it before binding. The click callback receives the inner Profile, not
 * the wrapper.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.account.ProfileHolder
import app.account.UserProfile
import app.coffee.AvatarResources
import app.ui.binding.ProfileEditItemBinding
import it.zensalio.R
import it.zensalio.ecam.model.Profile

class ProfileAdapter(
    private val profiles: List<ProfileHolder>,
    private val onProfileClick: (Profile) -> Unit,
) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * No method here replaces this, so the rows stay those of the list object passed to the
     * constructor.
     */
    private var profileItems = profiles

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profileItem = profileItems[position]
        // This throws ClassCastException for any ProfileHolder that is not a UserProfile.
        holder.bindProfile(profileItem as UserProfile, onProfileClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val binding =
            ProfileEditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return profileItems.size
    }

    inner class ProfileViewHolder(private val binding: ProfileEditItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindProfile(profileItem: UserProfile, onProfileClick: (Profile) -> Unit) {
            binding.profileText.text = profileItem.profile.name
            val profileImageDrawable =
                AvatarResources.getAvatarIcon(profileItem.profile.count)
            binding.icon.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    profileImageDrawable
                )
            )

            // The == true test draws both false and null as unselected.
            if (profileItem.isSelected == true) {
                binding.icon.setBackgroundResource(R.drawable.circle_blue_border)
                // The 6 px padding insets the icon so the border, drawn as the background, stays
                // visible around it.
                binding.icon.setPadding(6, 6, 6, 6)
            } else {
                // The unselected branch resets both the padding and the background, so a recycled
                // holder does not keep the blue border from an earlier selected row.
                binding.icon.background = null
                binding.icon.setPadding(0, 0, 0, 0)
            }

            binding.contentLayout.setOnClickListener {
                onProfileClick(profileItem.profile)
            }
        }

    }
}
