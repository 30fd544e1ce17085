/*
 * Rebuilds this screen's navigation arguments from a Bundle. selectedProfile is required, so
 * fromBundle throws IllegalArgumentException when the key is absent and otherwise wraps the stored
 * int.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountEditProfileFragmentArgs(
    val selectedProfile: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountEditProfileFragmentArgs {
            bundle.setClassLoader(AccountEditProfileFragmentArgs::class.java.classLoader)
            val __selectedProfile : Int
            // containsKey is checked first because getInt alone would return 0 for a missing key.
            if (bundle.containsKey("selectedProfile")) {
                __selectedProfile = bundle.getInt("selectedProfile")
            } else {
                throw IllegalArgumentException("Required argument \"selectedProfile\" is missing and does not have an android:defaultValue")
            }
            return AccountEditProfileFragmentArgs(__selectedProfile)
        }
    }
}
