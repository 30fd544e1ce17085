/*
 * Feeds a RecyclerView with profile circles plus an "add" circle, choosing a layout for each row
 * from the class of its ProfileHolder entry. getItemViewType maps the entry to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the entry and the
 * shared click callback to the holder. displayedProfiles is the single source for count, type and
 * binding, and submitProfiles replaces it as a whole.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.AddUserProfile
import app.account.ProfileHolder
import app.account.UserProfile
import app.ui.binding.AccountCircleItemBinding
import app.ui.binding.AddAccountCircleItemBinding
import it.zensalio.ecam.model.Profile

/**
 * Rows are either UserProfile entries or an AddUserProfile entry for the "add" circle; any
 * other ProfileHolder makes getItemViewType throw.
 */
class ProfileAdapter2(private val profiles: List<ProfileHolder>, private val onProfileClick : (Profile?) -> Unit) : RecyclerView.Adapter<ProfileViewHolder>() {

    companion object {
        const val VIEW_TYPE_PROFILE_CREATED = 1
        const val VIEW_TYPE_ADD_PROFILE = 2
    }

    /**
     * Starts as the constructor list; submitProfiles swaps the reference, and the adapter neither
     * copies nor mutates the list.
     */
    private var displayedProfiles = profiles


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        return when(viewType) {
            VIEW_TYPE_PROFILE_CREATED -> {
                val profileItemBinding = AccountCircleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProfileViewHolder.ProfileItemHolder(profileItemBinding)
            }
            VIEW_TYPE_ADD_PROFILE -> {
                val addProfileBinding = AddAccountCircleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProfileViewHolder.AddProfileHolder(addProfileBinding)
            }
            else -> {
                // Only reachable if a view type other than 1 or 2 arrives, since getItemViewType
                // here returns just those two.
                throw IllegalStateException("VIEW TYPEE IS NOT VALID!")
            }
        }

    }


    fun submitProfiles(profiles: List<ProfileHolder>) {
        this.displayedProfiles = profiles
        // Every row is rebound with no per-item diff, so any change in length, order or content
        // shows up.
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int {
        return displayedProfiles.size
    }


    override fun getItemViewType(position: Int): Int {
        return when(displayedProfiles[position]) {
            is UserProfile -> VIEW_TYPE_PROFILE_CREATED
            is AddUserProfile -> VIEW_TYPE_ADD_PROFILE
            else -> {
                throw IllegalStateException("VIEW TYPEE IS NOT VALID!")
            }
        }
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        when(holder) {
            is ProfileViewHolder.ProfileItemHolder -> {
                // The cast holds because getItemViewType only gives UserProfile entries the view
                // type that creates a ProfileItemHolder.
                val holderItem = displayedProfiles[position] as UserProfile
                holder.bind(holderItem, onProfileClick)
            }
            is ProfileViewHolder.AddProfileHolder -> {
                // The add row gets the same callback and invokes it with null to signal the add
                // action.
                holder.bind(onProfileClick)
            }
        }
    }

}
