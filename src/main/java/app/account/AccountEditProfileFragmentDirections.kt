/*
 * Builds the navigation action to the edit-and-save screen. editProfile wraps the three values in
 * a private NavDirections whose actionId names the navigation action. Its arguments getter packs
 * those values into a new Bundle under keys profileIdToEdit, isSelected and profilesSize on every
 * read.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R.id as ResourceIds

/**
 * The private constructor leaves the companion's editProfile as the only entry point.
 */
class AccountEditProfileFragmentDirections private constructor() {
  private data class ActionAccountEditProfileFragmentToAccountEditAndSaveProfileFragment(
    val profileIdToEdit: Int,
    val isSelected: Boolean,
    val profilesSize: Int
  ) : NavDirections {
    override val actionId: Int = ResourceIds.action_accountEditProfileFragment_to_accountEditAndSaveProfileFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("profileIdToEdit", this.profileIdToEdit)
        result.putBoolean("isSelected", this.isSelected)
        result.putInt("profilesSize", this.profilesSize)
        return result
      }
  }

  companion object {
    fun editProfile(
      profileIdToEdit: Int,
      isSelected: Boolean,
      profilesSize: Int
    ): NavDirections = ActionAccountEditProfileFragmentToAccountEditAndSaveProfileFragment(profileIdToEdit, isSelected, profilesSize)
  }
}
