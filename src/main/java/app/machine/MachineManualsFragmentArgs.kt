/*
 * Holds the three navigation arguments of the machine manuals screen and rebuilds them from a
 * Bundle, using per-key defaults.
 */
package app.machine

import android.os.Bundle
import androidx.navigation.NavArgs

data class MachineManualsFragmentArgs(
        val errorName: String? = "null",
        val errorValue: Int = 0,
        val maintenance: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MachineManualsFragmentArgs {
            // The class loader is set on the bundle before any value is read.
            bundle.classLoader = MachineManualsFragmentArgs::class.java.classLoader
            // A missing key falls back to the constructor default. For error_name that default is
            // the literal text "null", not a null reference.
            return MachineManualsFragmentArgs(
                    if (bundle.containsKey("error_name")) bundle.getString("error_name") else "null",
                    if (bundle.containsKey("error_value")) bundle.getInt("error_value") else 0,
                    if (bundle.containsKey("maintenance")) bundle.getBoolean("maintenance") else false)
        }
    }
}
