/*
 * Runs an account screen's work against the account service (through gigyaApi) and the connected
 * machine (through the ZensaLio singleton's machine controller and Wi-Fi manager). Requests for
 * profile fetch, profile update, password change and logout are started here. Their callbacks
 * write into private MutableLiveData fields that the UI observes through read-only *Live getters.
 * The access token and user key are read from SharedPreferences once, at construction. EventBus
 * events update the selected-profile and profile-updated flags, but only between registerBus and
 * unregisterBus. Callers reset one-shot results with clearMachineStatus and clearMachineProfileId
 * once they have handled them.
 */
package account

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.zensalio.events.ProfileUpdateEvent
import app.account.AccountModifier
import app.account.api.AdditionalDataByCountryResponse
import com.google.gson.Gson
import app.lordenix.MachineDatabase
import it.zensalio.events.AylaResponseEvent
import it.zensalio.events.ProfileSelectedEvent
import ayla.account.GigyaApi
import listener.ProfileUidListener
import listener.PasswordChangeListener
import listener.AccountInfoListener
import listener.ProfileRawListener
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.ecam.EcamFrame
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.enums.AnswerId
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.model.DefaultsTable
import it.zensalio.model.GigyaChangePasswordResponseModel
import it.zensalio.model.UserAction
import it.zensalio.model.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics2.MachineManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.Repository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.statistics.ActionTracker
import it.zensalio.tracking.UserActionId
import app.status.ResultStatus
import app.recipes.TypedArgs
import it.zensalio.utils.Validations
import app.coffee.MessageDialog
import app.coffee.isWifiType
import java.sql.SQLException

private const val TAG = "AccountViewModel"

class AccountViewModel2
constructor(
    application: Application,
    private val repository: Repository,
    private val gigyaApi: GigyaApi,
    private val sharedPref: SharedPreferences
) : AndroidViewModel(application) {

    // Read once when the view model is built, with an empty string when absent. Clearing the
    // preference at logout does not change this val, and every gigyaApi call here passes it.
    private val accessToken =
        sharedPref.getString("gigya_access_token", "")

    private val userKeyId =
        sharedPref.getString("gigya_user_key_id", "")

    // Stays null until ProfileFetchCallback succeeds, and is set back to null on a fetch error.
    // setUserProfile copies the unchanged fields from here, so if no fetch has succeeded those
    // fields are sent as empty strings.
    private val accountInfo = MutableLiveData<GigyaAccountInfoDto?>(null)

    val accountInfoLive
        get() = accountInfo as LiveData<GigyaAccountInfoDto?>

    private val profileSelectedId = MutableLiveData<Int?>(null)

    val profileSelectedIdLive
        get() = profileSelectedId as LiveData<Int?>

    // Starts at NOT_SET. The password-change branches write DUPLICATED, WRONG, NOT_DOCUMENTED or
    // ERROR, and DisconnectCallback writes SUCCESS. clearMachineStatus writes null, which is why
    // the exposed type is nullable.
    private val machineStatus = MutableLiveData(ResultStatus.NOT_SET)

    val machineStatusLive
        get() = machineStatus as LiveData<ResultStatus?>

    private val profileUpdated = MutableLiveData<Boolean?>(null)

    val profileUpdatedLive
        get() = profileUpdated as LiveData<Boolean?>

    private val commonData = MutableLiveData<AdditionalDataByCountryResponse?>(null)

    val commonDataLive
        get() = commonData as LiveData<AdditionalDataByCountryResponse?>

    // Set to true when a logout completes and to false when the plain logout reports an error. The
    // disconnect path sets true even when its logout fails.
    private val logoutDone = MutableLiveData<Boolean?>(null)

    val logoutDoneLive
        get() = logoutDone as LiveData<Boolean?>


    private val machineProfileId = MutableLiveData<Int?>(null)

    val machineProfileIdLive
        get() = machineProfileId as LiveData<Int?>


    fun getCommonDataByCountry(locale: String, countryCode: String) {
        viewModelScope.launch(Dispatchers.Main) {
            repository.loadCommonData(locale,countryCode,CommonDataCallback())
        }
    }

    // A failure is only logged. A response whose body is null, which Retrofit returns for non-2xx
    // replies, leaves commonData unchanged, so observers keep the previous value.
    private inner class CommonDataCallback : retrofit2.Callback<AdditionalDataByCountryResponse> {
        override fun onFailure(call: Call<AdditionalDataByCountryResponse>, t: Throwable) {
            Log.e(TAG,t.localizedMessage.orEmpty())
        }

        override fun onResponse(call: Call<AdditionalDataByCountryResponse>, response: Response<AdditionalDataByCountryResponse>) {
            if (response.body() != null) {
                // postValue works from any thread, so this stays correct whichever thread delivers
                // the Retrofit callback.
                commonData.postValue(response.body())
            }
        }
    }

    val userCountry
        get() = repository.getConnectionType()

    // Falls back to 1 when there is no machine controller or it returns null.
    val userProfileSelected
        get() = ZensaLio.getInstance().machineController?.getLastErrorCode() ?: 1

    // This is a keyed get on the controller's profile collection. It yields null when there is no
    // controller, no collection, or no entry at that index.
    fun getProfileAt(index: Int): Profile? {
        return ZensaLio.getInstance().machineController?.getProfiles()?.get(index)
    }

    // Each read builds a new list and skips null entries. It also reports to AnalyticsHelper how
    // many profiles have a count other than 255, so every access of this property sends that
    // figure again.
    val profiles
        get() : List<Profile> {
            val profiles = ArrayList<Profile>()
            val array = ZensaLio.getInstance().machineController?.getProfiles()
            array?.apply {
                // The loop walks positions with valueAt, not keys, so gaps between keys are
                // harmless. For example, entries at keys 1 and 3 are read at positions 0 and 1.
                for (i in 0 until size()) {
                    val profile = valueAt(i)
                    if (profile != null) {
                        profiles.add(profile)
                    }
                }
            }

            var count = 0
            profiles.forEach {
                if (it.count != 255) {
                    ++count
                }
            }

            AnalyticsHelper.setProfileCount(count)

            return profiles
        }

    val isAsianCharset
        get() : Boolean {
            // Both charset getters look up the defaults table by the connected machine's
            // originalName. Each returns false when there is no connected machine or no defaults
            // entry for it.
            val machine = MachineManager.getInstance().connectedMachine ?: return false
            val values = DefaultsTable.getInstance(getApplication()).getDefaultValuesForMachine(machine.originalName)
            return values?.isAsianCharset ?: false
        }

    val isCjkCharset
        get() : Boolean {
            val machine = MachineManager.getInstance().connectedMachine ?: return false
            val values = DefaultsTable.getInstance(getApplication()).getDefaultValuesForMachine(machine.originalName)
            return values?.isCjkCharset ?: false
        }

    val isNcMachineConnected
        get() : Boolean {
            // True only when the repository reports the connection is not NC while the connected
            // machine's connectionType is exactly "NC". With no connected machine it is false.
            return !repository.isConnectionNc() && MachineManager.getInstance().connectedMachine?.connectionType == "NC"
        }

    // EventBus throws when the same subscriber is registered twice or unregistered when not
    // registered. Both methods log and swallow that, so repeated calls do not crash the screen.
    fun registerBus() {
        try {
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage.orEmpty())
        }
    }

    fun unregisterBus() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage.orEmpty())
        }
    }

    fun logout(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            gigyaApi.logout(context, accessToken, LogoutCallback())
        }
    }

    private inner class LogoutCallback : ProfileUidListener {
        override fun onSuccess(info: String?) {
            // A success with null info does nothing. The tokens stay stored and logoutDone is not
            // set, so observers get no result.
            info?.let {
                sharedPref.edit {
                    putString("gigya_access_token", "")
                    putString("gigya_refresh_token", "")
                    remove(UserData.USER_PROFILE_SELECTED)
                }
                // the next sign-in signs in to the cloud with its own token, not the cached authorization
                ZensaLio.getInstance().deviceManager.cloud?.clearCachedAuth()
                // The app-wide user holder is replaced with an empty one, so later readers of
                // userLive find no user value.
                ZensaLio.getInstance().userLive = MutableLiveData()
                // setValue must run on the main thread, so this callback is expected to be
                // delivered there.
                logoutDone.value = true
            }
        }

        override fun onError(statusCode: Int?, message: String) {
            Log.e(TAG, "onLogoutRequestError: $message")
            logoutDone.value = false
        }
    }

    private inner class ProfileFetchCallback : AccountInfoListener {
        override fun onSuccess(info: GigyaAccountInfoDto?) {
            Log.d(TAG, "getUserProfile onGetProfileRequestSuccess: ")
            info?.let {
                accountInfo.value = info
                Log.d(TAG, "response ${info.response?.user?.profile?.country} ${info.response?.user?.profile?.firstName}")
            }
        }

        override fun onError(statusCode: Int?, message: String) {
            Log.e(TAG, "getUserProfile onGetProfileRequestError: ")
            accountInfo.value = null
        }
    }

    fun getUserProfile(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            gigyaApi.getAccountInfo(context, accessToken, userKeyId, ProfileFetchCallback())
        }
    }

    // stateCallBack gets EmptyArgs at once, then ValueArgs(Unit) on success or KeyedValueArgs with
    // a message on error. Only the named field takes paramVal; the other two come from the cached
    // accountInfo. Example: "Name" with "Ann", cached lastName "Rossi" and mobile "123" sends
    // ("Ann", "Rossi", "123"). Any other paramToChange sends three empty strings.
    fun setUserProfile(context: Context, paramToChange: String, paramVal: String, stateCallBack: (TypedArgs<Unit>) -> Unit) {
        stateCallBack(TypedArgs.EmptyArgs())

        var firstName = ""
        var lastName = ""
        var phoneNumber = ""
        when (paramToChange) {
            "Surname" -> {
                firstName = accountInfo.value?.response?.user?.profile?.firstName.orEmpty()
                lastName = paramVal
                phoneNumber = accountInfo.value?.response?.user?.data?.phones?.mobile.orEmpty()
            }
            "Name" -> {
                firstName = paramVal
                lastName = accountInfo.value?.response?.user?.profile?.lastName.orEmpty()
                phoneNumber = accountInfo.value?.response?.user?.data?.phones?.mobile.orEmpty()
            }
            "Telephone" -> {
                firstName = accountInfo.value?.response?.user?.profile?.firstName.orEmpty()
                lastName = accountInfo.value?.response?.user?.profile?.lastName.orEmpty()
                phoneNumber = paramVal
            }
        }

        viewModelScope.launch(Dispatchers.Main) {
            gigyaApi.updateProfile(context, accessToken, firstName, lastName, phoneNumber, ProfileUpdateCallback(stateCallBack, context))
        }
    }

    // This is a nested, not inner, class, so it reaches no view-model state. It keeps the passed
    // context until the request answers.
    private class ProfileUpdateCallback(private val callback: (TypedArgs<Unit>) -> Unit, private val context: Context) : ProfileRawListener {
        override fun onSuccess(info: String?) {
            Log.e(TAG, "getUserProfile onGetProfileRequestSuccess: ")
            // With null info the caller never gets a final result after the initial EmptyArgs.
            info?.let {
                callback(TypedArgs.ValueArgs(Unit))
                // Records the customization action with the current time and the controller's
                // connected machine, which may be null.
                ActionTracker.getInstance(context).trackAction2(ZensaLio.getInstance().machineController?.getConnectedMachine(), UserAction(UserActionId.EvAccountCostumization.value, System.currentTimeMillis()))
            }
        }

        override fun onError(statusCode: Int?, message: String) {
            Log.e(TAG, "getUserProfile onGetProfileRequestError: ")

            val positiveButtonClickListener = DialogInterface.OnClickListener { dlg, _ ->
                dlg.dismiss()
            }

            callback(TypedArgs.KeyedValueArgs("Error on saving update user data!"))
        }
    }

    // Any password passes when the machine uses a CJK charset. Otherwise it must be non-empty with
    // every character in U+0020..U+00FF. For example, "pässword" passes and "密码" fails. Null
    // passes only in the CJK case.
    fun isPasswordAllowed(password: CharSequence?): Boolean {
        return isCjkCharset || password?.matches("^[ -\\xFF]+$".toRegex()) == true
    }
    fun isPasswordValid(password: String): Boolean {
        // Non-empty and accepted by Validations.isPasswordValid.
        return password.isNotEmpty() && Validations().isPasswordValid(password)
    }

    // Two empty strings do not count as a match.
    fun passwordsMatch(password: String, confirmPassword: String): Boolean {
        return password.isNotEmpty() && password == confirmPassword
    }

    // The callback maps the service's JSON reply to an outcome. Only statusCode 200 with errorCode
    // 0 counts as success, and that moves on to disconnectAndLogout instead of setting
    // machineStatus here. Each branch dismisses the progress dialog before reporting.
    fun changeUserPassword(context: Context, oldPassword: String, newPassword: String) {
        gigyaApi.changePassword(context, accessToken,oldPassword,newPassword,object:PasswordChangeListener{
        override fun onSuccess(info: String?) {
            Log.e(TAG, "changeUserPassword onChangeProfilePasswordSuccess")

                if (info != null) {
                    // The raw JSON string is parsed with Gson into
                    // GigyaChangePasswordResponseModel. Missing nested fields make the comparisons
                    // below false, not errors.
                    val result = Gson().fromJson(info,GigyaChangePasswordResponseModel::class.java)

                    if (result.response?.result?.statusCode==200 && result.response?.result?.errorCode == 0) {
                        Log.d(TAG, "change password Success")
                        MessageDialog.dismissDialog()
                        disconnectAndLogout(context)
                    } else if (result.response?.result?.statusCode==401 && result.response?.result?.errorCode == 401030 && result.response?.result?.errorDetails == "Old Password Used"){

                        // Duplicate Password Case
                        Log.d(TAG, "change password Duplicated")
                        MessageDialog.dismissDialog()
                        // This needs statusCode 401, errorCode 401030 and the exact errorDetails
                        // text. If any of them differs, for example other wording, the reply falls
                        // through to NOT_DOCUMENTED.
                        machineStatus.value = ResultStatus.DUPLICATED

                    } else if (result.response?.result?.statusCode == 403 && result.response?.result?.errorCode == 403042 && result.response?.result?.errorDetails == "invalid loginID or password") {
                        // Wrong Password Case

                        Log.d(TAG, "change password Wrong credentials")
                        MessageDialog.dismissDialog()
                        machineStatus.value = ResultStatus.WRONG

                    } else {
                        Log.d(TAG, "change password error not documented")
                        MessageDialog.dismissDialog()
                        machineStatus.value = ResultStatus.NOT_DOCUMENTED
                    }
                } else {
                    MessageDialog.dismissDialog()
                    Log.d(TAG, "change password Error")
                    machineStatus.value = ResultStatus.ERROR
                }
        }



    // A failed request closes the dialog and reports ERROR through machineStatus.
    override fun onError(errorCode: Int?, errorMessage: String?) {
            Log.e(TAG, "changeUserPassword onChangeProfilePasswordError")

            if (errorMessage == null && errorMessage== ""){
                Log.e(TAG,"changeUserPassword ${errorMessage} statusCode: ${errorCode}")
            }else{
                Log.e(TAG,"changeUserPassword mess: ${errorMessage} statusCode: ${errorCode}")
            }
            // The dialog is dismissed before the status is written, matching the success-parse
            // branches.
            MessageDialog.dismissDialog()
            machineStatus.value = ResultStatus.ERROR


        }
        })
    }

    // A connected machine is cancelled and disconnected only when it has a DSN. The cloud's cached
    // authorization is cleared in every case before the logout request, which reuses the token
    // read at construction.
    private fun disconnectAndLogout(context: Context) {
        val connectedMachine = MachineManager.getInstance().connectedMachine

        if (connectedMachine != null) {
            if(connectedMachine.hasDsn())
            {
                ZensaLio.getInstance().machineController?.cancelBrewing()
                ZensaLio.getInstance().machineController?.disconnectFromCurrentMachine()
                // The shared user holder is set from currentUser after the disconnect.
                ZensaLio.getInstance().setUserLive(ZensaLio.getInstance().currentUser)
            }
        }


        ZensaLio.getInstance().deviceManager.cloud?.clearCachedAuth()
        viewModelScope.launch(Dispatchers.Main) {
            gigyaApi.logout(context, accessToken, DisconnectCallback())
        }
    }

    // Unlike LogoutCallback, an error here still writes SUCCESS and logoutDone = true. The screen
    // therefore moves on as after a completed logout even when the logout request fails. A success
    // with null info writes nothing.
    private inner class DisconnectCallback : ProfileUidListener {
        override fun onSuccess(info: String?) {
            info?.let {
                sharedPref.edit {
                    putString("gigya_access_token", "")
                    putString("gigya_refresh_token", "")
                    remove(UserData.USER_PROFILE_SELECTED)
                }
                ZensaLio.getInstance().userLive = MutableLiveData()
                machineStatus.value = ResultStatus.SUCCESS
                logoutDone.value = true
            }
        }

        override fun onError(statusCode: Int?, message: String) {
            Log.e(TAG, "onLogoutRequestError: $message")
            machineStatus.value = ResultStatus.SUCCESS
            logoutDone.value = true
        }
    }

    // A negative profile_id becomes 0, so -1 is sent as 0. After the two controller calls the
    // coroutine waits 3 s and then blanks machine_profile_selected, which can be a different slot.
    // If the view model is cleared during the wait, the scope is cancelled and the slot is not
    // blanked.
    fun strikerDeleteProfileSelected(profile_id: Int, machine_profile_selected: Int) {
        var id = profile_id
        if (id < 0){
            id = 0
        }

        viewModelScope.launch (Dispatchers.Main) {
            ZensaLio.getInstance().machineController.onStatusChanged(id)
            ZensaLio.getInstance().machineController.deleteProfile(id)
            
            delay(3000)

            removeMachineProfile(machine_profile_selected)
        }
    }

    fun showMachineDialog(){
        val machine = MachineManager.getInstance().connectedMachine
        // The loading indicator is shown only for a machine that isWifiType accepts. Nothing is
        // shown otherwise.
        if(isWifiType(machine?.connectionType)){
            ZensaLio.getInstance().wifiManager.showLoad()
        }
    }

    // The callback runs on the main thread after clearUserData has returned inside the coroutine.
    fun changeLocalizedStringOnDb(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            repository.clearUserData()
            callback.invoke()
        }
    }


    // A Wi-Fi machine sends its profile names only when asked; a Bluetooth machine keeps them current.
    fun refreshProfiles() {
        if (isWifiType(MachineManager.getInstance().connectedMachine?.connectionType)) ZensaLio.getInstance().wifiManager.loadProfiles()
    }

    // Makes the same two calls as strikerDeleteProfileSelected, but with no clamping and no delay.
    // Its order is the reverse of setSelectedMachineProfile and setSelectedProfile, which call
    // deleteProfile first.
    fun selectMachineProfile(profile_id: Int) {
        ZensaLio.getInstance().machineController.onStatusChanged(profile_id)
        ZensaLio.getInstance().machineController.deleteProfile(profile_id)
    }

    fun setSelectedMachineProfile(profile: Int?) {
        viewModelScope.launch {
            // A null profile skips both controller calls.
            profile?.let {
                ZensaLio.getInstance().machineController?.deleteProfile(it)
                ZensaLio.getInstance().machineController.onStatusChanged(it)
            }

            delay(2000)
        }
    }

    // The choice is stored under USER_PROFILE_SELECTED, the key both logout callbacks remove.
    // apply() writes to disk asynchronously. A null menuItem changes nothing.
    fun setSelectedProfile(menuItem: Int?) {
        menuItem?.let {
            sharedPref.edit().putInt(UserData.USER_PROFILE_SELECTED, it).apply()
            ZensaLio.getInstance().machineController?.deleteProfile(it)
            ZensaLio.getInstance().machineController.onStatusChanged(it)
        }
    }

    // Kept as a second entry point with the same behaviour as setSelectedProfile.
    fun saveSelectedProfile(profile: Int?) = setSelectedProfile(profile)

    // The profile goes blank (no name, icon 255: a free slot) through the machine controller; a Wi-Fi machine is then sent it as the app holds it.
    fun removeMachineProfile(profileId: Int) {
        ZensaLio.getInstance().machineController.updateProfileName(profileId, "", 255)
        if (isWifiType(MachineManager.getInstance().connectedMachine?.connectionType)) ZensaLio.getInstance().wifiManager.sendStrikerPreferences(profileId)
    }

    // The database is opened and closed around one update of the connected machine's profiles,
    // which may be null. close() sits in finally, so it runs after an SQLException is logged and
    // also before any other exception propagates.
    private fun saveMachineProfile() {
        val machine = MachineManager.getInstance().connectedMachine
        val machineDatabase = MachineDatabase.getInstance(getApplication())

        try {
            machineDatabase.open()
            machineDatabase.updateMachineProfiles(machine)

        } catch (ex: SQLException) {
            Log.d(TAG, ex.localizedMessage.orEmpty())
        } finally {
            machineDatabase.close()
        }
    }

    // The controller gets name and icon, with 255 when icon is null, and the machine's profiles
    // are then saved to the database. This passes updatedProfile.name, whereas
    // sendProfileToMachine prefers profileName.
    fun updateMachineProfile(updatedProfile: AccountModifier) {
        ZensaLio.getInstance().machineController.updateProfileName(updatedProfile.id, updatedProfile.name, updatedProfile.icon ?: 255)
        saveMachineProfile()
    }

    // Sends the edited profile (over WiFi, or to a Bluetooth machine through the machine controller), only if the machine already knows a profile with that id
    fun sendProfileToMachine(updatedProfile: AccountModifier) {
        // Example: profileName "Ann" with name "icon_3" sends "Ann". profileName "" with name
        // "Ann" also sends "Ann".
        val profile = ZensaLio.getInstance().machineController.getProfiles()?.get(updatedProfile.id)
        if (profile != null) {
            // The stored preferences of the existing profile are sent along, so only name and icon
            // change.
            // the typed name: the add screen keeps it in profileName (name holds the icon's), the edit screen in both or in name only
            val typedName = updatedProfile.profileName.ifEmpty { updatedProfile.name }
            if (isWifiType(MachineManager.getInstance().connectedMachine?.connectionType)) ZensaLio.getInstance().wifiManager.updateStrikerProfile(updatedProfile.id, typedName, updatedProfile.icon ?: 255, profile.recipes)
            else ZensaLio.getInstance().machineController.updateProfileName(updatedProfile.id, typedName, updatedProfile.icon ?: 255)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAylaResponseReceived(event: AylaResponseEvent) {
        // Only the machine's answer to a profile selection (0xA9 [profile, result], as over Bluetooth) names the profile selected.
        if (event.byteResponse.size <= EcamFrame.OVERHEAD || EcamFrame.id(event.byteResponse) != AnswerId.PROFILE_SELECTION_ANSWER_ID.value) return
        Log.d(TAG, "Id profilo ascoltato ->: " + EcamFrame.payload(event.byteResponse)[0].toInt())
        // Byte.toInt() keeps the sign, so a payload byte above 127 comes out negative.
        setProfileSelectedId(EcamFrame.payload(event.byteResponse)[0].toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountProfileSelectReceived(event: ProfileSelectedEvent) {
        Log.d(TAG, "ProfileSelectedEvent")
        // Bundle.getInt returns 0 when the key is missing, so such an event selects profile 0.
        setProfileSelectedId(event.bundle.getInt("profile_id_extra"))
    }

    fun setProfileSelectedId(profileId: Int?) {
        profileSelectedId.value = profileId
    }

    fun setProfileUpdated(profileFlag: Boolean?) {
        profileUpdated.value = profileFlag
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdateResponseReceived(event: ProfileUpdateEvent) {
        Log.d(TAG, "ProfileUpdate")
        // Only ever sets true here. Callers reset the flag through setProfileUpdated with false or
        // null after handling it.
        setProfileUpdated(true)
    }

    fun clearMachineStatus() {
        // Sets null rather than NOT_SET, so an observer that comes back later sees no old result.
        machineStatus.value = null
    }

    fun clearMachineProfileId() {
        machineProfileId.value = null
    }

    // This and clearMachineProfileId are the only writers of machineProfileId in the class.
    fun setMachineProfileId(id: Int?) {
        machineProfileId.value = id
    }
}
