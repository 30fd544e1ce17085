/*
 * Reads the optional findWifi navigation argument from a Bundle. It defaults to false both in the
 * constructor and when the key is absent, so fromBundle never throws.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountLeaveFragmentArgs(
    val findWifi: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountLeaveFragmentArgs {
            bundle.setClassLoader(AccountLeaveFragmentArgs::class.java.classLoader)
            val __findWifi : Boolean
            if (bundle.containsKey("findWifi")) {
                __findWifi = bundle.getBoolean("findWifi")
            } else {
                __findWifi = false
            }
            return AccountLeaveFragmentArgs(__findWifi)
        }
    }
}
