/*
 * Wraps the single navigation step to the choose-new-profile screen. Each read of arguments stores
 * idProfileToDelete under the key of the same name in a new Bundle.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R

class ChooseNewProfileDirections private constructor() {
    private data class ActionToChooseNewProfile(val idProfileToDelete: Int) : NavDirections {
        override val actionId = R.id.action_to_choose_new_profile

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("idProfileToDelete", this.idProfileToDelete)
                return result
            }
    }

    companion object {
        fun actionToChooseNewProfile(idProfileToDelete: Int): NavDirections =
            ActionToChooseNewProfile(idProfileToDelete)
    }
}
