/*
 * Carries a field value and the field's name for the edit-info screen, and rebuilds them from a
 * navigation Bundle. fromBundle treats the two keys differently. When paramToEdit is absent it
 * falls back to "name", while paramValue must be present. If either key is present but holds a
 * null string, it throws IllegalArgumentException.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

class EditInfoFragmentArgs(val paramValue: String,
                           val paramToEdit: String      ) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditInfoFragmentArgs) return false
        if (paramValue != other.paramValue) return false
        if (paramToEdit != other.paramToEdit) return false
        return true
    }

    override fun hashCode(): Int {
        var result = paramValue.hashCode()
        // Combines the two hashes in the usual 31-based way. For example, a value hash of 2 and a
        // name hash of 5 give 31*2+5 = 67.
        result = 31 * result + paramToEdit.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditInfoFragmentArgs(paramValue=$paramValue, paramToEdit=$paramToEdit)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditInfoFragmentArgs {
            bundle.classLoader = EditInfoFragmentArgs::class.java.classLoader
            val __paramName : String?
            if (bundle.containsKey("paramToEdit")) {
                // __paramName holds the paramToEdit value, and it is passed on as paramToEdit
                // below.
                __paramName = bundle.getString("paramToEdit")
                if (__paramName == null) {
                    throw IllegalArgumentException("Argument \"paramToEdit\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key defaults to "name". A key present with null throws instead.
                __paramName = "name"
            }
            val __paramValue : String?
            if (bundle.containsKey("paramValue")) {
                __paramValue = bundle.getString("paramValue")
                if (__paramValue == null) {
                    throw IllegalArgumentException("Argument \"paramValue\" is marked as non-null but was passed a null value.")
                }
            } else {
                // paramValue has no default, so a Bundle without it cannot be turned into args.
                throw IllegalArgumentException("Required argument \"paramValue\" is missing and does not have an android:defaultValue")
            }
            return EditInfoFragmentArgs(paramValue = __paramValue,paramToEdit = __paramName)
        }
    }
}
