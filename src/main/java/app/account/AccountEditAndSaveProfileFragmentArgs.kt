/*
 * Turns the edit-and-save screen's navigation Bundle into typed arguments. All three values,
 * profileIdToEdit, isSelected and profilesSize, are required. fromBundle checks each key in turn
 * and throws IllegalArgumentException at the first one missing, so no default is ever filled in.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountEditAndSaveProfileFragmentArgs(
    val profileIdToEdit: Int,
    val isSelected: Boolean,
    val profilesSize: Int,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountEditAndSaveProfileFragmentArgs {
            bundle.classLoader =
                AccountEditAndSaveProfileFragmentArgs::class.java.classLoader
            val __profileIdToEdit : Int
            // The key is checked first because getInt returns 0 for a missing key, which could not
            // be told apart from a real id of 0.
            if (bundle.containsKey("profileIdToEdit")) {
                __profileIdToEdit = bundle.getInt("profileIdToEdit")
            } else {
                throw
                    IllegalArgumentException("Required argument \"profileIdToEdit\" is missing and does not have an android:defaultValue")
            }
            val __isSelected : Boolean
            if (bundle.containsKey("isSelected")) {
                // getBoolean likewise returns false for a missing key, so a presence check is
                // needed here too.
                __isSelected = bundle.getBoolean("isSelected")
            } else {
                throw
                    IllegalArgumentException("Required argument \"isSelected\" is missing and does not have an android:defaultValue")
            }
            val __profilesSize : Int
            if (bundle.containsKey("profilesSize")) {
                __profilesSize = bundle.getInt("profilesSize")
            } else {
                throw
                    IllegalArgumentException("Required argument \"profilesSize\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed in declaration order, so a bundle lacking only profilesSize
            // still fails after the first two reads succeed.
            return AccountEditAndSaveProfileFragmentArgs(__profileIdToEdit, __isSelected,
                __profilesSize)
        }
    }
}
