/*
 * Receives the account info result. On success it stores non-null account info in the view model
 * and logs the profile country and first name. On error it only logs, leaving the stored value
 * unchanged.
 */
package recipes.viewmodel

import android.util.Log
import listener.AccountInfoListener
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto

class GetUserProfileCallback internal constructor(private val viewModel: RecipesViewModel) : AccountInfoListener {
    override fun onSuccess(gigyaAccountInfoDto: GigyaAccountInfoDto?) {
        Log.d("RecipesViewModel", "getUserProfile onGetProfileRequestSuccess: ")
        // A null result is ignored.
        gigyaAccountInfoDto?.let {
            viewModel._userAccountInfo.value = it
            val country = it.response?.user?.profile?.country
            val firstName = it.response?.user?.profile?.firstName
            Log.d("RecipesViewModel", "response $country $firstName")
        }
    }

    override fun onError(errorCode: Int?, errorMessage: String) {
        Log.e("RecipesViewModel", "getUserProfile onGetProfileRequestError: ")
    }
}
