/*
 * Reads the add-profile screen's navigation arguments from a Bundle into a typed value;
 * profileIdToEdit must be present, while profileIdToDelete falls back to -1 when absent.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountAddProfileFragmentArgs(
    val profileIdToEdit: Int,
    val profileIdToDelete: Int,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountAddProfileFragmentArgs {
            // Setting the class loader before any read means values the bundle unpacks are
            // resolved with this class's loader.
            bundle.classLoader = AccountAddProfileFragmentArgs::class.java.classLoader
            val __profileIdToEdit : Int
            if (bundle.containsKey("profileIdToEdit")) {
                __profileIdToEdit = bundle.getInt("profileIdToEdit")
            } else {
                throw IllegalArgumentException("Required argument \"profileIdToEdit\" is missing and does not have an android:defaultValue")
            }
            val __profileIdToDelete : Int
            if (bundle.containsKey("profileIdToDelete")) {
                __profileIdToDelete = bundle.getInt("profileIdToDelete")
            } else {
                // The -1 here matches the default of actionToAccountAddProfile, so omitted
                // deletion ids read back unchanged.
                __profileIdToDelete = -1
            }
            return AccountAddProfileFragmentArgs(__profileIdToEdit, __profileIdToDelete)
        }
    }
}
