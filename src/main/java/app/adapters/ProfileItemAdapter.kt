/*
 * Supplies ProfileIcon choices to ProfileItemViewHolder, which draws the selection state and
 * handles taps. The adapter only holds the current list, creates holders from
 * ProfileChooseItemBinding and replaces the whole list through setProfiles.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.ProfileIcon
import app.ui.binding.ProfileChooseItemBinding

class ProfileItemAdapter(
    profilesItems: List<ProfileIcon>,
    private val onProfileClick: (ProfileIcon) -> Unit,
) : RecyclerView.Adapter<ProfileItemViewHolder>() {

    /**
     * Only setProfiles replaces this; binding and the item count both read it.
     */
    private var profiles: List<ProfileIcon> = profilesItems

    override fun onBindViewHolder(holder: ProfileItemViewHolder, position: Int) {
        val profileItem = profiles[position]
        holder.bindProfileItem(profileItem, onProfileClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileItemViewHolder {
        val binding =
            ProfileChooseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileItemViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProfiles(profilesItems: List<ProfileIcon>) {
        profiles = profilesItems
        // Every row is redrawn because no diff against the old list is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = profiles.size
}
