/*
 * Holds the single navigation argument for the choose-new-profile screen, a profile id, and
 * rebuilds it from a Bundle through fromBundle. Equality, hash and text form depend only on that
 * id.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

class AccountChooseNewProfileFragmentArgs(
    val profileIdToDelete:Int) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountChooseNewProfileFragmentArgs) return false
        if (profileIdToDelete != other.profileIdToDelete) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is the id itself, so an id of 7 hashes to 7.
        var result = profileIdToDelete
        return result
    }

    override fun toString(): String {
        return "AccountChooseNewProfileFragmentArgs(idProfileToDelete=$profileIdToDelete)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountChooseNewProfileFragmentArgs {
            // The class loader is set on the Bundle before any value is read from it.
            bundle.classLoader =
                AccountChooseNewProfileFragmentArgs::class.java.classLoader
            // The value is read from the key "idProfileToDelete". A missing key throws
            // IllegalArgumentException, because the Int has no default.
            val __idProfileToDelete : Int?
            if (bundle.containsKey("idProfileToDelete")) {
                __idProfileToDelete= bundle.getInt("idProfileToDelete")
            } else {
                throw IllegalArgumentException("Required argument \"idProfileToDelete\" is missing and does not have an android:defaultValue")
            }
            return AccountChooseNewProfileFragmentArgs(profileIdToDelete = __idProfileToDelete)
        }
    }
}
