package machine

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the searching screen: the user's key and id, when the search is for one user. */
data class UserViewModel(private val userKey: String? = null, private val userId: String? = null) : NavArgs {

    fun getUserKey(): String? = userKey

    fun getUserId(): String? = userId

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserViewModel =
            UserViewModel(bundle.getString("userKey"), bundle.getString("userId"))
    }
}
