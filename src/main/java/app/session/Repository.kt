/*
 * Gathers account, content and machine data behind one class: Gigya registration and token
 * exchange, Retrofit and Apollo calls, SharedPreferences flags, and a LocalDataSource for paired
 * machines, timers, users and strings. Most methods forward directly to an injected API or to
 * localDataSource. Suspend methods must run in a coroutine, while the callback-based ones return
 * at once and report their results later. Login exchanges an auth code for Gigya tokens, saves
 * them to sharedPreferences and opens a ZensaLio session. Machine helpers read the current machine
 * from the MachineManager singleton and look up its defaults in DefaultsTable by serial prefix.
 */
package app.session

import repository.StringRepository
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics2.CountryCatalog
import analytics2.MachineManager
import app.account.api.AdditionalDataByCountryRequest
import app.account.api.AdditionalDataByCountryResponse
import app.account.api.ApiClient
import app.coffee.BeverageUtils
import app.coffee.MessageDialog
import app.frontpage.BeverageBannerQuery
import app.recipes.TypedArgs
import api.AppExpiryApi
import api.FaqApi
import api.HelpApi
import api.QuestionsApi
import api.SettingsApi
import listener.CountryListener
import listener.ShareListener
import listener.ShareErrorCallback
import listener.TokenListener
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response as ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.account.models.Profile
import com.google.gson.Gson
import com.google.gson.JsonObject
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.gigya.dto.enums.GigyaGetCountryDto
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto
import it.zensalio.model.AppExpiredResponse
import it.zensalio.model.BeanAdvanceChoice
import it.zensalio.model.BeanChoice
import it.zensalio.model.BeanQuestionResponse
import it.zensalio.model.BeanSetting
import it.zensalio.model.DefaultsTable
import it.zensalio.model.FaqAllCategoriesResponse
import it.zensalio.model.FaqCategoryResponse
import it.zensalio.model.FaqResponse
import it.zensalio.model.QuestionResponse
import it.zensalio.model.BeanSettings.Settings
import it.zensalio.model.UserData
import it.zensalio.model.query.BaseQueryRequest
import java.util.Locale
import logging.Logger
import model.AutoOnTimer
import model.FavoriteRecipe
import model.LocalizedString
import model.PairedMachine
import model.ResumePairingMachine
import model.User
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sku.SkuInfo
import app.alerts.AlertHelper

open class Repository(
    private val gigyaClient: Gigya<GigyaAccount>,
    private val gigyaApi: ayla.account.GigyaApi,
    private val sharedPreferences: SharedPreferences,
    private val applicationContext: Application,
    private val gson: Gson,
    private val questionsAPIBean: QuestionsApi,
    private val beanAPI: SettingsApi,
    private val helpAPI: HelpApi,
    private val localDataSource: LocalDataSource,
    private val expiredAPI: AppExpiryApi,
    private val faqAPI: FaqApi,
) : StringRepository {
    /**
     * Log tag used by the login and banner callbacks.
     */
    private val tag: String = "Repository";
    /**
     * Builds the Gigya registration parameters and calls register, which returns at once and
     * reports success or failure through callback. commonData must come from a successful
     * loadCommonData call, because its locale and consent id are written into the profile and
     * preferences.
     */
    fun registerAccount(
        email: String,
        password: String,
        selectedCountry: CountryCatalog.CountryOption,
        commonData: AdditionalDataByCountryResponse,
        locale: Locale,
        isSubscribed: Boolean,
        callback: GigyaLoginCallback<GigyaAccount>,
    ) {
        val additionalProfileObject = java.util.HashMap<String, Any?>()
        val accountObject = GigyaAccount()
        val profileObject = Profile()
        with(profileObject) {
            setEmail(email);
            setLocale(commonData.gygyaLocale);
            // The country name is built from a Locale that pairs the user's language with the
            // selected country code, so language it and code IT give Locale("it", "IT").
            setCountry(
                BeverageUtils.getCountryName(
                    Locale(
                        locale.language,
                        selectedCountry.code
                    )
                )
            )
        }
        accountObject.profile = profileObject
        // The profile is stored as a JSON string in the map, not as a nested object.
        additionalProfileObject["profile"] = Gson().toJson(profileObject)

        val dataObject = JsonObject()
        dataObject.addProperty("origin", "COFFFELINK")
        val dataBrand = JsonObject()
        dataBrand.addProperty("zensalio", true)
        dataObject.add("brands", dataBrand)

        // Produces data as {"origin":"COFFFELINK","brands":{"zensalio":true}}.
        additionalProfileObject.put("data", Gson().toJson(dataObject))

        // The entitlement is a quoted JSON string made from the selected country's string form,
        // for example "zensalioIT" when that form is IT.
        var entitlement = "\"zensalio${selectedCountry}\""

        // When the user is not subscribed, preferences becomes
        // {"<consentId>":{"isConsentGranted":false,"entitlements":[]}}, because the empty
        // entitlement leaves the array empty.
        if (!isSubscribed) {
            entitlement = ""
        }

        // Gives {"<consentId>":{"isConsentGranted":true,"entitlements":["zensalioIT"]}}. The
        // consent id comes from the country data, so loadCommonData must succeed before
        // registering.
        var preferences =
            "{\"${commonData.gigyaConsent}\":{\"isConsentGranted\":${isSubscribed},\"entitlements\":[${entitlement}]}}"
        additionalProfileObject["preferences"] = preferences
        // lang repeats the same gygyaLocale that was set on the profile.
        additionalProfileObject.put("lang", commonData.gygyaLocale)

        gigyaClient.register(email, password, additionalProfileObject, callback)
    }
    /**
     * Sends an asynchronous request for the country's data. Its gigyaConsent and gygyaLocale later
     * feed registerAccount, and callback receives either the response or the failure.
     */
    fun loadCommonData(locale: String, countryCode: String, callback: Callback<AdditionalDataByCountryResponse>) {
        val apiCall: Call<AdditionalDataByCountryResponse> =
            ApiClient.retrofitService.getAdditionalData(
                AdditionalDataByCountryRequest(
                    locale, countryCode
                )
            )
        // A second request object is built only so it can be logged as JSON; the call above
        // already holds its own copy.
        Logger.log("DEBUG_LOG /getAddictionalCommonData.sr body request --> " + Gson().toJson(AdditionalDataByCountryRequest(locale, countryCode)))
        apiCall.enqueue(callback)
    }

    /**
     * Asks Gigya for the user's chosen country using the new access token, and only then stores
     * the tokens and opens the session.
     */
    fun onCountryRequestSuccess(
        context: Context,
        gigyaTokenResponseDto: GigyaTokenResponseDto?,
    ) {

        val countryCallback: CountryListener = object : CountryListener {
            override fun onSuccess(response: GigyaGetCountryDto?) {
                Log.e("GetCountry", "onCountryRequestSuccess: " + response?.response?.chosenCountry)
                // Tokens are saved and the session started only when a country came back. A null
                // country, or the onError path, drops the tokens and starts no session.
                if (response?.response?.chosenCountry != null) {
                    saveGigyaTokens(
                        gigyaTokenResponseDto?.accessToken, gigyaTokenResponseDto?.refreshToken
                    )
                    ZensaLio.getInstance().setSession(
                        gigyaTokenResponseDto?.accessToken, response.response?.chosenCountry ?: null
                    )
                }
            }

            override fun onError(code: Int?, message: String?) {
                Log.e("GetCountry", "onCountryRequestError: " + message)
            }
        }
        gigyaApi.getCountry(context, gigyaTokenResponseDto?.accessToken, countryCallback)
    }

    /**
     * SharedPreferences treats a null putString as a removal, so a null token clears its key.
     * apply updates memory at once and writes to disk in the background.
     */
    fun saveGigyaTokens(accessToken: String?, refreshToken: String?) {
        sharedPreferences.edit()
            .putString("gigya_access_token", accessToken)
            .putString("gigya_refresh_token", refreshToken)
            .apply()
    }

    fun saveGigyaUserKeyId(gigyaUserKeyId: String?) {
        sharedPreferences.edit().putString("gigya_user_key_id", gigyaUserKeyId).apply()
    }

    /**
     * Reads rms_access_token, the same key AuthInterceptor uses for the Bearer header, not the
     * gigya_access_token saved by saveGigyaTokens.
     */
    fun getAccessToken(): String? {
        return sharedPreferences.getString("rms_access_token", null)
    }

    /**
     * Exchanges a Gigya auth code for tokens asynchronously and returns before any result arrives.
     */
    fun loginWithAuthToken(
        authtoken: String,
        context: Context,
    ) {
        val onTokenRequestListener: TokenListener = object : TokenListener {
            override

            fun onSuccess(response: GigyaTokenResponseDto?) {
                Log.e(
                    tag,
                    "getAccessToken onTokenRequestSuccess"
                )
                // A null response is ignored: nothing is saved and any open dialog stays up.
                if (response != null) {
                    // Both sides of this comparison are fixed strings that differ, so the
                    // condition is false and the else branch runs.
                    if("prodWorld".equals(
                            "world",
                            ignoreCase = true
                        )){
                        onCountryRequestSuccess(context, response)
                    } else {
                        saveGigyaTokens(
                            response.accessToken,
                            response.refreshToken
                        )
                        // The session opens with an empty country, because this path skips the
                        // country lookup.
                        ZensaLio.getInstance().setSession(response.accessToken, "")
                    }
                }
            }

            override fun onError(code: Int?, message: String) {
                Log.e(
                    tag,
                    "getAccessToken onTokenRequestError: "
                )
                // On error the only action is closing the progress dialog; no tokens are stored.
                MessageDialog.dismissDialog()
            }
        }
        gigyaApi.exchangeCodeForToken(context, authtoken, onTokenRequestListener)
    }

    suspend fun getHelpByLocale(locale: Locale): Response<ResponseBody> {
        // The payload is a percent-encoded JSON object whose locale field holds Locale.toString(),
        // for example it_IT.
        var payload = "%7B%22locale%22%3A%22$locale%22%7D"
        return helpAPI.getHelp(
            payload
        )
    }

    /**
     * Sends the advanced choice, then parses the jsonSettings string from the reply into Settings
     * using the injected gson.
     */
    suspend fun setBeanSystemAdvanceConfiguration(beanChoice: BeanAdvanceChoice): Settings {
        val beanSetting: BeanSetting = beanAPI.getBeanSystemAdv(beanChoice)
        return gson.fromJson(beanSetting.jsonSettings, Settings::class.java)
    }

    /**
     * Same as the advanced variant, but uses the basic bean-system endpoint.
     */
    suspend fun setBeanSystemConfiguration(beanChoice: BeanChoice): Settings {
        val beanSetting: BeanSetting = beanAPI.getBeanSystem(beanChoice)
        return gson.fromJson(beanSetting.jsonSettings, Settings::class.java)
    }

    /**
     * Returns null when the reply holds no questions list.
     */
    suspend fun getBeanSystemQuestions(): List<QuestionResponse>? {
        val beanQuestionResponse: BeanQuestionResponse = questionsAPIBean.getBeanQuestions()
        return beanQuestionResponse.questions
    }

    /**
     * Locale held by the UserData singleton. It is used to build the banner query.
     */
    private fun getLocale(): String {
        return UserData.getInstance(applicationContext).locale
    }

    /**
     * Runs the banner query asynchronously and posts either the response or a failure marker into
     * the given LiveData.
     */
    fun loadBeverageBanner(beverageBannerMutableLiveData: MutableLiveData<TypedArgs<ApolloResponse<BeverageBannerQuery.Data>>>) {

        val call: ApolloCall<BeverageBannerQuery.Data> =
            ApolloClientHelper.getApolloClientBuilder()
                .query(
                    BeverageBannerQuery(
                        query = Input.optional(gson.toJson(BaseQueryRequest(this.getLocale())))
                    )
                )
                .toBuilder().responseFetcher(ApolloResponseFetchers.CACHE_AND_NETWORK)
                .build()
        // With CACHE_AND_NETWORK, onResponse can run twice, once with cached data and once with
        // network data.
        call.enqueue(object : ApolloCall.Callback<BeverageBannerQuery.Data>() {
            override fun onResponse(response: ApolloResponse<BeverageBannerQuery.Data>) {
                Log.i(tag, response.toString())
                // postValue is used because Apollo calls back off the main thread. If two values
                // are posted before the main thread runs, observers see only the last one.
                beverageBannerMutableLiveData.postValue(TypedArgs.ValueArgs<ApolloResponse<BeverageBannerQuery.Data>>(response))
            }

            override fun onFailure(e: ApolloException) {
                Log.e(tag, e.message, e)
                // On failure a keyed argument holding a message is posted instead of a response,
                // so observers must check which TypedArgs subtype arrives.
                beverageBannerMutableLiveData.postValue(
                    TypedArgs.KeyedValueArgs<ApolloResponse<BeverageBannerQuery.Data>>(
                        "FrontpageRecipeQuery failed!"
                    )
                )
            }
        })


    }

    /**
     * site defaults to zensalio when the caller leaves it out.
     */
    suspend fun getFaq(query: String, language: String, locale: String, site: String="zensalio"): FaqResponse {
        return faqAPI.searchArticles(query, language, locale, site)
    }

    /**
     * The only open member, so a subclass can supply its own value. Otherwise it reads the value
     * shared through MachineManager.
     */
    open fun getRalviTec(): SkuInfo? {
        return MachineManager.getInstance().ralviTec
    }

    suspend fun getFaqCategory(categoryId: String): FaqCategoryResponse {
        return faqAPI.getCategory(categoryId)
    }

    /**
     * site and product have defaults, so callers usually pass only locale and country.
     */
    suspend fun getAllFaqCategories(
        locale: String,
        country: String,
        site: String="zensalio",
        product: String="WSS",
    ): FaqAllCategoriesResponse {
        return faqAPI.getCategories(locale, country, site, product)
    }

    fun getPairedMachineList(): List<LocalizedString>? {
        return localDataSource.pairedMachineList
    }

    fun getPairedMachinesList(): List<PairedMachine>? {
        return localDataSource.pairedMachinesList
    }

    fun getPairedMachinesCount(): LiveData<Int> {
        return localDataSource.pairedMachinesCount
    }

    /**
     * The cast is unchecked because LiveData is invariant; the data source exposes a MutableList,
     * which is read here as a List.
     */
    @Suppress("UNCHECKED_CAST")
    val machineList: LiveData<List<PairedMachine>>
        get() = localDataSource.getPairedMachinesLiveData() as LiveData<List<PairedMachine>>

    fun getPairedMachine(address: String): PairedMachine? {
        return localDataSource.getPairedMachine(address)
    }

    fun getAddressLiveData(address: String): LiveData<String> {
        return localDataSource.getAddressLiveData(address)
    }

    suspend fun getAddresses(): MutableList<FavoriteRecipe> {
        return localDataSource.getAddresses()
    }

    override fun getAddressById(id: String): String? {
        return localDataSource.getAddressById(id)
    }

    suspend fun saveAddress(timer: AutoOnTimer) {
        return localDataSource.saveAddress(timer)
    }

    suspend fun updateAddress(address: String) {
        return localDataSource.updateAddress(address)
    }

    suspend fun updateUserProfile(recipeId: String) {
        return localDataSource.updateUserProfile(recipeId)
    }

    suspend fun deleteAddressItem(timer: AutoOnTimer) {
        return localDataSource.deleteAddressItem(timer)
    }

    suspend fun deleteAddress(address: String) {
        return localDataSource.deleteAddress(address)
    }

    /**
     * Both sides of the check are the same literal, so checkAppExpired runs and the staging branch
     * is never taken. Both branches pass the same fixed key and version.
     */
    suspend fun getAppExpired(): AppExpiredResponse? {
        // The second parameter is left out so the API's default value applies
        return if ("prodWorld" == "prodWorld") {
            expiredAPI.checkAppExpired(
                "TqgF9zx7S55UWg/a9yGUu0YGyvXQ0VUbIMW1XJydQsN1bgWdU9RR4w==",
                version = "4.6.2"
            )
        }
        else {
            expiredAPI.checkAppExpiredStaging(
                "TqgF9zx7S55UWg/a9yGUu0YGyvXQ0VUbIMW1XJydQsN1bgWdU9RR4w==",
                version = "4.6.2"
            )
        }
    }

    /**
     * Writes to the MachineManager singleton, so every other reader of the current machine sees
     * the change.
     */
    fun setCurrentMachine(machine: EcamMachine?) {
        MachineManager.getInstance().setCurrentMachine(machine)
    }

    fun getCurrentMachine(): EcamMachine? {
        return MachineManager.getInstance().getCurrentMachine()
    }

    fun setRalviTec(value: SkuInfo?) {
        MachineManager.getInstance().ralviTec = value
    }

    /**
     * Returns the connection type for the current machine, or null when no machine is set or its
     * prefix has no entry in DefaultsTable.
     */
    fun getConnectionType(): String? {
        var connectionType: String? = null
        val machine = MachineManager.getInstance().getCurrentMachine()

        if (machine != null) {
            val defaultsTable = DefaultsTable.getInstance(applicationContext)
            // The machines map is keyed by the serial prefix taken from originalName, so a prefix
            // with no entry gives null.
            val defaults = defaultsTable.machines[AlertHelper.extractSerialPrefix(machine.originalName)]
            connectionType = defaults?.connectionType
        }

        return connectionType

    }

    /**
     * Does the same lookup as the no-argument overload, but for the given machine instead of the
     * current one.
     */
    fun getConnectionType(machine: EcamMachine?): String? {
        var connectionType: String? = null

        if (machine != null) {
            val defaultsTable = DefaultsTable.getInstance(applicationContext)
            val defaults = defaultsTable.machines[AlertHelper.extractSerialPrefix(machine.originalName)]
            connectionType = defaults?.connectionType
        }

        return connectionType

    }

    fun savePairedMachine(pairedMachine: PairedMachine) {
        return localDataSource.savePairedMachine(pairedMachine)
    }

    fun getAddressesLiveData(serialNumber: String): LiveData<MutableList<AutoOnTimer?>?>? {
        return localDataSource.getAddressesLiveData(serialNumber)
    }

    fun getPairedMachinesLiveData(): LiveData<MutableList<PairedMachine>> {
        return localDataSource.getPairedMachinesLiveData()
    }

    fun getPairingState(): ResumePairingMachine? {
        return localDataSource.getPairingState()
    }

    fun resumePairing(resumePairingMachine: ResumePairingMachine) {
        return localDataSource.resumePairing(resumePairingMachine)
    }

    fun removePairedMachine(pairedMachine: PairedMachine) {
        return localDataSource.removePairedMachine(pairedMachine)
    }

    val languages: List<LocalizedString>? get() = localDataSource.getLocalizedStrings()

    fun saveLocalizedStrings(strings: List<LocalizedString>) {
        return localDataSource.saveLocalizedStrings(strings)
    }

    /**
     * Forwards to gigyaApi.searchByEmail; the result reaches the caller only through callback.
     */
    fun sendEmailVerification(
        receiverEmail: String,
        context: Context,
        callback: ShareErrorCallback,
    ) {
        return gigyaApi.searchByEmail(receiverEmail, context, callback)
    }

    fun requestRecoveryCode(
        context: Context,
        email: String?,
        callback: ShareErrorCallback,
    ) {
        // A null email returns without calling Gigya, so callback is never invoked and the caller
        // receives no reply.
        if (email != null) {
            return gigyaApi.searchByUid(email, context, callback)
        }
    }

    /**
     * Forwards to gigyaApi.getShares with the given listener.
     */
    fun requestPasswordReset(
        context: Context,
        callback: ShareListener,
    ) {
        return gigyaApi.getShares(context, callback)
    }

    /**
     * Forwards to gigyaApi.deleteShare, passing device through even when it is null.
     */
    fun requestPairingStatus(
        context: Context,
        device: Int?,
        callback: ShareListener,
    ) {
        return gigyaApi.deleteShare(context, device, callback)
    }

    /**
     * Forwards to gigyaApi.shareDevice with the device id and the other user's email.
     */
    fun requestDeviceLogin(
        context: Context,
        deviceId: String,
        userEmail: String,
        callback: ShareListener,
    ) {
        return gigyaApi.shareDevice(context, deviceId, userEmail, callback)
    }

    fun saveShowCupBrew(showCupBrew: Boolean) {
        sharedPreferences.edit().putBoolean("show_cup_brew", showCupBrew).apply()
    }

    /**
     * Returns true until saveShowCupBrew has stored a value.
     */
    fun getShowCupBrew(): Boolean {
        return sharedPreferences.getBoolean("show_cup_brew", true)
    }

    fun getUserLiveData(email: String): LiveData<User?>? {
        return localDataSource.getUserLiveData(email)
    }

    fun clearMachines() {
        return localDataSource.clearMachines()
    }

    fun clearUserData() {
        return localDataSource.clearUserData()
    }

    fun saveUser(user: User) {
        return localDataSource.saveUser(user)
    }

    /**
     * True only when the current machine's connection type is exactly "NC", a case-sensitive
     * match. It is false when no machine is set or its prefix has no entry.
     */
    fun isConnectionNc(): Boolean {
        val machine = MachineManager.getInstance().getCurrentMachine()
        if (machine != null) {
            val defaultsTable = DefaultsTable.getInstance(applicationContext)
            val defaults = defaultsTable.machines[AlertHelper.extractSerialPrefix(machine.originalName)]
            return defaults?.connectionType == "NC"
        } else
            return false
    }
}
