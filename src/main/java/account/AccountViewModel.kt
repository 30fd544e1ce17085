/*
 * Deletes the user's account and loads their profile through the Gigya API, and reports each
 * outcome to observers through LiveData. Both calls run in viewModelScope on the IO dispatcher and
 * send the access token read from SharedPreferences when the view model is built. A successful
 * delete blanks the stored tokens, marks the user as logged out, calls clearCachedAuth on the
 * cloud client if there is one, and updates the address of every Wi-Fi paired machine.
 * hasActiveSession separately checks whether any paired machine connects over Wi-Fi.
 */
package account

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coffee.isWifiType
import app.session.Repository
import listener.GigyaProfileListener
import listener.AccountInfoListener
import ayla.account.GigyaApi
import it.zensalio.AnalyticsHelper
import it.zensalio.gigya.dto.enums.GigyaAccountDeleteDto
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.model.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountViewModel(
    application: Application,
    private val repository: Repository,
    private val gigyaApi: GigyaApi,
    private val sharedPref: SharedPreferences
) : AndroidViewModel(application) {

    /**
     * Read once at construction with "" as the default, so a later token change, including the
     * blanking done by deleteAccount, never reaches this field.
     */
    private val accessToken: String? = sharedPref.getString("gigya_access_token", "")
    private val userKeyId: String? = sharedPref.getString("gigya_user_key_id", "")

    /**
     * True only when the delete result's status code is 200; false for any other code, a null
     * response or result, or an error callback.
     */
    private val _deleteStatus: MutableLiveData<Boolean> = MutableLiveData()
    val deleteStatus: LiveData<Boolean> = _deleteStatus
    /**
     * Set to 0 on a successful non-null profile response, or to the error code on failure, which
     * can be null.
     */
    private val _profileStatus: MutableLiveData<Int> = MutableLiveData()
    val profileStatus: LiveData<Int> = _profileStatus


    fun deleteAccount(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            gigyaApi.deleteAccount(context, accessToken, object : GigyaProfileListener {
                override fun onSuccess(response: GigyaAccountDeleteDto?) {
                    Log.i( "STATUS CODE" , "STATUS CODE DELETE:"+response?.response?.result?.statusCode )

                    // A null status code makes equals(...) evaluate to null, and null == true is
                    // false, so the else branch runs; for example, 403 also gives false.
                    if (response != null && response.response?.result != null && response.response?.result?.statusCode?.equals(
                            200
                        ) == true
                    ) {
                        //remove token
                        with(sharedPref.edit()) {
                            // The tokens are blanked rather than removed, so later reads get ""
                            // instead of whatever default the caller passes.
                            putString("gigya_access_token", "")
                            putString("gigya_refresh_token", "")
                            remove(UserData.USER_PROFILE_SELECTED)
                            apply()
                        }
                        // The account is gone: the app is signed out, as after a logout.
                        analytics2.MachineManager.getInstance().IS_USER_LOGGED = false
                        it.zensalio.ZensaLio.getInstance().deviceManager.cloud?.clearCachedAuth()
                        val machines = repository.getPairedMachinesList()
                        if (machines != null) {
                            for (machine in machines) {
                                if (isWifiType(machine.connectionType)) {
                                    // Each Wi-Fi machine gets its own coroutine, and none is
                                    // awaited, so deleteStatus can turn true before the address
                                    // updates finish.
                                    viewModelScope.launch(Dispatchers.IO) {
                                        repository.updateAddress(machine.address)
                                    }
                                }
                            }
                        }
                        _deleteStatus.value = true
                    } else {
                        _deleteStatus.value = false
                    }
                }

                override fun onError(errorCode: Int?, errorMessage: String) {
                    Log.e("AccountViewModel", "onDeleteRequestError: " + errorMessage)
                    _deleteStatus.value = false
                }


            })

        }
    }

    /**
     * Example: ("", "a") and ("a", "a") give false, and ("b", "a") gives true.
     */
    fun isValidChange(text: String, originalText: String): Boolean {
        return text.isNotEmpty() && text != originalText
    }

    /**
     * The full paired list goes to analytics before the check, even when it is null; the loop
     * returns true at the first Wi-Fi machine.
     */
    fun hasActiveSession(): Boolean {
        val machines = repository.getPairedMachinesList()
        AnalyticsHelper.setOwnedMachines(machines)
        if (machines != null) {
            for (machine in machines) {
                if (isWifiType(machine.connectionType)) {
                    return true
                }
            }
        }
        return false
    }

    fun loadUserProfile(context: Context) {

        viewModelScope.launch(Dispatchers.IO) {
            gigyaApi.getAccountInfo(
                context,
                accessToken,
                userKeyId,
                object : AccountInfoListener {
                    override fun onSuccess(responseDto: GigyaAccountInfoDto?) {
                        Log.d("AccountViewModel", "getUserProfile onGetProfileRequestSuccess: ")

                        // A null response leaves profileStatus unchanged, so observers get no
                        // value at all.
                        if (responseDto != null) {
                            Log.d(
                                "AccountViewModel",
                                "response " + responseDto.response?.user?.profile?.country + " " + responseDto.response?.user?.profile?.firstName
                            )

                            _profileStatus.value = 0

                        }

                    }

                    override fun onError(errorCode: Int?, errorMessage: String) {
                        Log.e("AccountViewModel", "getUserProfile onGetProfileRequestError: ")
                        _profileStatus.value = errorCode
                    }
                }
            )

        }
    }
}
