/*
 * Runs the app's start-up screen. On each resume where isBleEnabled returns true, it logs in to
 * RMS, asks the server for update information under a 20-second timeout and downloads labels. It
 * then walks a chain of checks (app update, transcode table, help manuals, help messages), where
 * each step either shows a dialog or calls the next. The chain ends in restoreSession, which
 * refreshes the stored account tokens and logs in, and checkMachinesAndNavigate, which gets
 * analytics consent and picks the next activity. ResponseHandler feeds server replies back into
 * the chain; the later checks read the updateInfo field that the update-info reply stores.
 */
package it.zensalio.striker

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.ayla.callback.PropertyListener
import app.coffee.AppPreferences
import app.coffee.BeverageUtils
import app.coffee.HelpManuals
import app.coffee.LocaleHelper
import app.coffee.isBleEnabled
import app.dialog.SingleButtonDialog
import app.dialog.TwoButtonDialog
import app.dialogs.CheckboxDialog
import app.dialogs.ErrorDialog
import app.dialogs.TimedMessageDialog
import app.frontpage.CheckExpireViewModel
import app.lordenix.MachineDatabase
import app.session.ApiEnvironment
import app.session.Repository
import app.session.RmsLoginResponse
import app.ui.BaseActivity
import analytics2.AnalyticsBottomSheetFragment
import analytics2.MachineManager
import api.LabelDownloader
import app.ayla.model.AuthResult
import app.ayla.model.Datapoint
import app.ayla.model.PropertyStore
import callbacks.GigyaCountryCallback
import callbacks.GigyaLoginCallback
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.firebase.analytics.FirebaseAnalytics
import ayla.account.GigyaApi
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.gigya.dto.enums.GigyaGetCountryDto
import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto
import it.zensalio.model.DefaultsTable
import it.zensalio.model.TableResponse
import it.zensalio.model.UpdateInfoResponse
import it.zensalio.model.UserData
import it.zensalio.activities.WelcomeActivity
import it.zensalio.striker.pairing.resume_pairing.ResumePairingActivity
import it.zensalio.striker.pairing.view.PairingActivity
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.sql.SQLException
import kotlin.system.exitProcess
import network.RequestQueue2
import pairing2.MachineDatabaseViewModel
import request.GetCommonDataRequest
import request.GetTranscodeTableRequest
import api.ApiContext
import api.ApiResult

/**
 * onCreate builds the dialogs and view models once, while onResume restarts the whole start-up
 * chain each time the activity comes to the foreground.
 */
class SplashActivity : BaseActivity() {
    /**
     * Assigned in onCreate to the same preferences file that restoreSession reads; it holds the
     * RMS tokens and the ayla access token written by the callbacks below.
     */
    private lateinit var sharedPrefs: SharedPreferences


    /**
     * Only created in onCreate when isBleEnabled returns true, so the retry handlers reach it
     * through safe calls.
     */
    private var loadingDialog: TimedMessageDialog? = null
    /**
     * titles and msgs are parallel arrays filled by showAlerts; being lateinit, showNextAlert must
     * not run before showAlerts has assigned them.
     */
    private lateinit var titles: Array<String?>
    private lateinit var msgs: Array<String?>
    /**
     * Index into titles/msgs of the next help message that showNextAlert will display.
     */
    private var alertIndex = 0

    /**************************************
     *
     * Internal variables
     *
     * ********************************** */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Filled by loadLocale and passed to the label download in ResponseHandler; it stays empty if
     * loadLocale never ran.
     */
    private var locale: String = ""

    // Handlers of responses from the server
    private var updateInfo: UpdateInfoResponse? = null
    /**
     * Created in startVersionCheck and reused by requestTableUpdate, which only runs after an
     * update-info reply, so it is set by then.
     */
    private var responseHandler: ResponseHandler? = null

    /**
     * Non-null while the connection error dialog is shown; showConnectionError skips creating
     * another, and onResume dismisses and clears it so a later error can show a fresh one.
     */
    private var errorDialog: CheckboxDialog? = null

    private lateinit var checkExpireViewModel: CheckExpireViewModel
    /**
     * Guards checkMachinesAndNavigate so that several callers (token failure paths and
     * authListener.onRefresh) start only one navigation; onResume resets it.
     */
    private var isNavigating = false

    /**
     * Counts completed retry downloads in checkConnectionState; once it exceeds 3 the stronger
     * ErrorDialog replaces the retry dialog.
     */
    private var retryCount: Int = 0

    // Cancels the pending request when the server does not answer in time
    private val timeoutRunnable = Runnable {
        // Posted by startVersionCheck with a 20000 ms delay; it cancels the queued requests by the
        // tag used when they were added.
        RequestQueue2.getInstance(this@SplashActivity).cancelPendingRequests(GetCommonDataRequest::class.java.name)
        // showAlert's OK button calls restoreSession, so a timeout still leads on to login and
        // navigation.
        showAlert("VIEW_X101_AUTOUPDATE_ERRORE_MESSAGE2")
    }

    companion object {
        private val TAG = SplashActivity::class.java.name
    }

    /**
     * Assigned by the inject(this) call in onCreate; LabelDownloader and checkConnectionState read
     * languages from it.
     */
    lateinit var repository: Repository
    /***************************************
     *
     * Android lifecycle callbacks
     *
     * *********************************** */
    private fun hideSystemBars() {
        // API 30 and above hides status and navigation bars through the insets controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.decorView?.windowInsetsController?.hide(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            // Older versions fall back to the deprecated full-screen window flag.
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the ViewModelProvider calls below, which use the injected
        // viewModelFactory.
        ZensaLio.getInstance().getAppComponent().viewComponentFactory().create().inject(this)
        AppPreferences.setRestartNeeded(false)
        // Initialize ViewModel
        checkExpireViewModel = ViewModelProvider(this, viewModelFactory)[CheckExpireViewModel::class.java]

        // Make app full screen
        hideSystemBars()
        // Set after hideSystemBars, which on older versions sets window flags before the content
        // view is attached.
        setContentView(R.layout.activity_splash)


        // Same file name as in restoreSession; the RMS and ayla tokens are written here and the
        // refresh token is read there.
        sharedPrefs = getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
        if (isBleEnabled(this)) {
            loadLocale()
            // Shown by the retry handlers in checkConnectionState while labels download and
            // dismissed when the download callback runs.
            loadingDialog = TimedMessageDialog(
                this,
                "I'm downloading the App data", R.drawable.loading_phone,
                null,
                -1,false
            )
        }
        // Each time the expiry view model reports dialogVisible as false, the connection error is
        // shown; repeated emissions reuse the existing errorDialog.
        checkExpireViewModel.dialogVisible.observe(this) { isVisible ->
            if (!isVisible) {
                showConnectionError()
            }
        }

        // Initialised on every create; the navigation logic later reads and writes its
        // IS_USER_LOGGED flag.
        MachineManager.getInstance().init(
            application
        )
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to this screen repeats the expiry check, login and
        // version check from the start.
        if (isBleEnabled(this)) {
            checkExpireViewModel.checkAppExpired(this)
            // Set isNavigating to false in case the activity has been (re)opened
            isNavigating = false

            // Registers authListener so that the outcome of loginToAyla, triggered later by
            // restoreSession, reaches onGroupChanged and onRefresh.
            ZensaLio.getInstance().deviceManager.setPropertyListener(
                authListener
            )
            // Drops a dialog left from an earlier failed start so the new attempt begins without
            // it.
            if (errorDialog != null) {
                errorDialog!!.dismiss()
                errorDialog = null
            }

            // Entry to the chain: loginRms leads to startVersionCheck whether the login reply has
            // a body or not.
            loginRms()
        } else {
            // Without the start-up chain, parameters come only from the local database and the
            // retry dialog is shown.
            loadParameters()
            showConnectionError()
        }
    }

    /**
     * exitProcess(0) ends the whole process, not only this activity, so back on the splash screen
     * quits the app.
     */
    override fun onBackPressed() {
        this.finish()
        exitProcess(0)
    }

    /***************************************
     *
     * Private methods
     *
     * *********************************** */
    private fun showUpdateDialog(isMandatory: Boolean) {
        // Shared by both update dialogs; it opens the update URL with ACTION_VIEW but does not
        // continue the start-up chain.
        val updateListener = DialogInterface.OnClickListener { _, _ ->
            var updateUrl =
                if ("prodWorld".equals(
                        "russia",
                        ignoreCase = true
                    )
                ) "https://play.google.com/store/apps/details?id=it.zensalio.russia" else updateInfo?.updateInformation
                    ?.updateUrl
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)))
        }
        // Mandatory updates offer only the update button; dismissing the dialog finishes the
        // activity, so the chain stops there.
        if (isMandatory) {
            val dialog: SingleButtonDialog = SingleButtonDialog.createWithTextCancelable(
                "VIEW_X101_AUTOUPDATE_MANDATORY_TITLE",
                "VIEW_X101_AUTOUPDATE_MANDATORY_AVAILABLE",
                "VIEW_X101_UPDATE_BTN",
                updateListener, true
            )
            dialog.setDismissListener(DialogInterface.OnDismissListener { this.finish() })
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, SingleButtonDialog::class.java.name)
            // commitAllowingStateLoss lets the dialog be added even if the activity state was
            // already saved, instead of throwing.
            ft.commitAllowingStateLoss()
        } else {
            // Optional update: OK opens the store, while cancel dismisses and continues with
            // checkTableUpdate.
            val dialog: TwoButtonDialog = TwoButtonDialog.createWithText(
                "VIEW_X101_AUTOUPDATE_MANDATORY_TITLE",
                "VIEW_X101_AUTOUPDATE_AVAILABLE",
                "ALERT_BUTTON_OK",
                "ALERT_BUTTON_CANCEL",
                updateListener, { dialog, _ ->
                    dialog.dismiss()
                    checkTableUpdate()
                }, false
            )
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, SingleButtonDialog::class.java.name)
            ft.commitAllowingStateLoss()
        }
    }


    /**
     * Also cancels the version-check timeout so its alert cannot appear on top of this dialog.
     */
    private fun showConnectionError() {
        // Remove timeout runnable
        handler.removeCallbacks(timeoutRunnable)
        // Only one connection error dialog exists at a time; later calls do nothing until onResume
        // clears errorDialog.
        if(errorDialog == null) {
            errorDialog = CheckboxDialog(this).apply {
                setCancelable(false)
                setCloseButtonVisible(false)
                // Retry finishes this activity and starts it again with the same intent, so
                // onCreate and onResume rerun from scratch.
                setSecondaryButton("retry") {
                    finish()
                    startActivity(intent)
                }
                // When the string key cannot be resolved, hard-coded English text is shown
                // instead.
                setFooterText(stringResolver.resolveOrNull(this.getContext(), "ALERT_HEADER_NO_BT_MACHINES_FOUND") ?: "Connection failed!")

                setHeaderText(
                    stringResolver.resolveOrNull(this.getContext(), "ALERT_HEADER_NO_CONNECTION_AVAILABLE") ?: "It looks like there is no connectivity.\nPlease check your internet connection to browse the App"
                )
            }
            errorDialog?.show()


        }
    }

    /**
     * Called from restoreSession and authListener.onRefresh; the context must be a LifecycleOwner
     * and an Activity, as this activity is.
     */
    fun checkMachinesAndNavigate(context: Context) {
        if (isNavigating) return
        isNavigating = true
        // Initialize ViewModel
        val resumeViewModel =
            ViewModelProvider(this, viewModelFactory)[MachineDatabaseViewModel::class.java]
        //Observe numberOfMachines
        var bottomSheet: AnalyticsBottomSheetFragment? = null

        // The observer can fire several times. The captured bottomSheet makes a second emission
        // with no stored consent do nothing: for example, the first emission shows the sheet and
        // sets bottomSheet, so on the next one both conditions are false.
        resumeViewModel.machineNumber.observe(context as LifecycleOwner) { numberOfMachines ->
            val machineCount = numberOfMachines ?: 0
            Log.e(TAG, "NUMBER MACHINES : $machineCount")
            // A null consent means the user has not yet answered; a stored true or false skips the
            // bottom sheet.
            val consent = AppPreferences.getAnalyticsConsent()
            if (consent == null && bottomSheet == null) {
                    bottomSheet = AnalyticsBottomSheetFragment(
                    stringResolver,
                    { consentGiven ->
                        AppPreferences.setAnalyticsConsent(consentGiven)
                        // After the user chooses, the consent is stored, logged, applied, and
                        // navigation continues.
                        AnalyticsHelper.logAnalyticsConsent(this, consentGiven)
                        applyAnalyticsConsent(consentGiven)
                        observeExpireCheck(context, resumeViewModel, machineCount)
                    },
                    {
                        // Dismissed without choosing: consent is still null here, so
                        // applyAnalyticsConsent takes its denied branch and navigation continues.
                        applyAnalyticsConsent(consent)
                        observeExpireCheck(context, resumeViewModel, machineCount)
                    }
                )
                bottomSheet!!.show(
                    supportFragmentManager,
                    "AnalyticsBottomSheetFragment"
                )

            } else if (bottomSheet == null) {
                // Consent already stored: apply it and go straight to the navigation decision.
                applyAnalyticsConsent(consent)
                observeExpireCheck(context, resumeViewModel, machineCount)
            }
        }
    }

    /**
     * Navigates only after the expiry view model reports loading false. Cases are tried in order:
     * tutorial not shown, saved unfinished pairing, no machines and not logged in, otherwise the
     * paired machine list. Each branch finishes this activity.
     */
    private fun observeExpireCheck(context: Context, resumeViewModel: MachineDatabaseViewModel, machineCount: Int) {
        checkExpireViewModel.loading.observe(this) { isLoading ->
            if (!isLoading) {
                when {
                    // Case in which Tutorial is not shown. Intent to Welcome Activity.
                    !UserData.getInstance(this).isTutorialShowed -> {
                        context.startActivity(Intent(context, WelcomeActivity::class.java))
                        (context as Activity).finish()
                    }
                    resumeViewModel.currentPairing != null -> {
                        // Case in which there is a non-completed pairing saved.
                        context.startActivity(
                            Intent(context, ResumePairingActivity::class.java)
                        )
                        (context as Activity).finish()
                    }
                    // No paired machines and the user is not logged in
                    (machineCount <= 0 && !MachineManager.getInstance().IS_USER_LOGGED) -> {
                        context.startActivity(
                            Intent(
                                context,
                                PairingActivity::class.java
                            )
                        )
                        (context as Activity).finish()
                    }
                    else -> {
                        // For example, 2 machines, or 0 machines with a logged-in user, land here:
                        // PairingActivity opens directly on the paired machines list, and
                        // SINGLE_TOP reuses an instance already on top.
                        val intent = Intent(context, PairingActivity::class.java).apply {
                            putExtra(
                                "navigation_destination",
                                PairingActivity.NavDestination.PAIRED_MACHINES_LIST_FRAGMENT.value
                            )
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }
                }
            }
        }
    }

    /**
     * Keeps a stored locale. Otherwise it takes the first system locale if LocaleHelper supports
     * it, or the default, and saves both the locale string and its country to UserData.
     */
    private fun loadLocale() {
        val userData = UserData.getInstance(this)
        locale = userData.locale
        if (locale.isEmpty()) {
            val currentLocale = resources.configuration.locales[0]
            val validLocale =
                if (LocaleHelper.isSupportedLocale(currentLocale)) currentLocale else LocaleHelper.defaultLocale
            // Locale.toString gives the language_COUNTRY form, such as "en_US", which the label
            // download uses.
            locale = validLocale.toString()
            userData.locale = locale
            userData.country = validLocale.country
        }
    }

    /**
     * Reads ingredients from the local machine database into ZensaLio's global parameters; an
     * SQLException is only logged and the parameters are left as they were.
     */
    fun loadParameters() {
        val database = MachineDatabase.getInstance(this)
        try {
            database.open()
            ZensaLio.setParameters(database.retrieveIngredients())
            database.close()
        } catch (e: SQLException) {
            Log.e(
                TAG,
                "Unable to get parameters! ${e.message}"
            )
        }
    }

    /**
     * Serves as both success and error listener for the server requests; being an inner class, it
     * can reach handler, updateInfo, repository and locale from the activity.
     */
    inner class ResponseHandler(myActivity: SplashActivity) : Response.Listener<ApiContext>,
        Response.ErrorListener {
        private val activityRef: WeakReference<SplashActivity?> = WeakReference<SplashActivity?>(myActivity)
        /**
         * Results with isSuccess false show their message through showAlert; successful ones are
         * routed by requestType to the table branch or the update-info branch.
         */
        override fun onResponse(response: ApiContext) {
            val apiResult: ApiResult = response.result
            Log.d(
                TAG,
                "onResponse: " + apiResult.code + " - " + response.requestType + " - " + apiResult.message
            )
            // Replies that arrive after the activity has been collected are ignored.
            if (activityRef.get() != null) {
                // Check errors
                if (!apiResult.isSuccess) {
                    activityRef.get()!!.showAlert(apiResult.message)
                } else when (response.requestType) {
                    // Transcode table response
                    0 -> {
                        // Table reply: the new table version is parsed and stored, and the chain
                        // continues at checkHelpUpdate.
                        val tableResponse: TableResponse = response as TableResponse
                        DefaultsTable.getInstance(activityRef.get()).parseAndStoreNewVersion(tableResponse.table)
                        activityRef.get()!!.checkHelpUpdate()
                    }
                    // Update information response
                    3 -> {
                        // Remove timeout runnable
                        handler.removeCallbacks(timeoutRunnable)
                        if (activityRef.get() != null) {
                            activityRef.get()!!.updateInfo = response as UpdateInfoResponse
                        }
                        // Publishes the reply just stored in updateInfo so code outside this
                        // activity can read it.
                        ZensaLio.setUpdateInfo(updateInfo!!)
                        val downloader: LabelDownloader =
                            LabelDownloader(repository)
                        // Labels load for the locale chosen by loadLocale. Users who have seen the
                        // tutorial go through checkConnectionState, which checks the labels
                        // arrived; the others go straight to checkAppUpdate.
                        downloader.downloadLabels(locale) {
                            if (UserData.getInstance(this@SplashActivity).isTutorialShowed) {
                                checkConnectionState()
                            }else {
                                checkAppUpdate()
                            }
                        }

                    }
                }
            }
        }

        /**
         * Logs the HTTP status when there is one, then falls back to the local parameters and
         * shows the generic error alert; its OK continues to restoreSession. Nothing is shown
         * while the activity is finishing.
         */
        override fun onErrorResponse(error: VolleyError?) {
            if (error?.networkResponse != null) {
                Log.d(TAG, "onErrorResponse: STATUS " + error.networkResponse.statusCode)
            }
            if (activityRef.get() != null) {
                val myActivity: Activity? = activityRef.get()
                if (myActivity != null && !myActivity.isFinishing) {
                    activityRef.get()?.loadParameters()
                    activityRef.get()?.showAlert("VIEW_X101_AUTOUPDATE_ERRORE_MESSAGE")
                }
            }
        }
    }

    /**
     * An empty or null language list means labels did not arrive. The user can retry through a
     * dialog; once labels exist, the chain continues at checkAppUpdate.
     */
    private fun checkConnectionState(){
        val languageList = repository.languages
        if(languageList == null || languageList.isEmpty()) {
            // Worked count: starting at 0, each "Try again" download increments retryCount; after
            // the fourth retry it is 4, which exceeds 3, so the ErrorDialog is shown instead.
            if(retryCount > 3) {
                val errorDialog = ErrorDialog(this).apply {
                    setErrorTitle("Oh no!")
                    setErrorMessage("The problem still persist")
                    showDetailText("We recommend you to try again later, or quit the App and use it in a few miutes")
                    setFirstOptionVisible(false)
                    setSecondOptionText("Try now")
                    setSecondOptionClickListener {
                        // Resetting to 0 sends any further failures back through four more "Try
                        // again" rounds before the ErrorDialog appears again.
                        retryCount = 0
                        this.dismiss()
                        loadingDialog?.show()
                        val languageDownloader = LabelDownloader(repository)
                        val locale = UserData.getInstance(this@SplashActivity).getLocale()
                        languageDownloader.downloadLabels(locale) {
                            // Re-checks after each download, so the loop ends as soon as languages
                            // are present.
                            loadingDialog?.dismiss()
                            checkConnectionState()
                        }
                    }
                }
                errorDialog.show()
            } else {
                val connectionDialog = CheckboxDialog(this).apply {
                    setCancelable(false)
                    setCloseButtonVisible(false)
                    setFooterText("Oh no!\nThere is a problem with your App")
                    setHeaderText("Please check your internet connection.")
                    setSecondaryButton("Try again") {
                        this.dismiss()
                        loadingDialog?.show()
                        val languageDownloader = LabelDownloader(repository)
                        val locale = UserData.getInstance(this@SplashActivity).getLocale()
                        languageDownloader.downloadLabels(locale) {
                            loadingDialog?.dismiss()
                            retryCount++
                            checkConnectionState()
                        }
                    }
                }
                connectionDialog.show()
            }
        } else {
            // Labels present: continue the update chain.
            checkAppUpdate()
        }
    }

    /**
     * With no update information, or no app update, it moves on to the table check.
     */
    private fun checkAppUpdate() {
        val updateInfo = updateInfo?.updateInformation
        if (updateInfo != null && updateInfo.isUpdateAvailable) {
            // isMandatory decides between the single-button dialog, which ends the app, and the
            // cancelable one, which continues the chain.
            showUpdateDialog(this.updateInfo!!.updateInformation.isMandatory)
        } else {
            checkTableUpdate()
        }
    }

    /**
     * On a table update it clears the request cache and fetches the table, whose reply arrives in
     * ResponseHandler and goes on to checkHelpUpdate; otherwise it goes to checkHelpUpdate
     * directly.
     */
    private fun checkTableUpdate() {
        val updateInfo = updateInfo?.updateInformation
        if (updateInfo != null && updateInfo.isTableUpdateAvailable) {
            // Clearing RequestQueue2's cache first keeps a stored response from being served in
            // place of the new table.
            RequestQueue2.getInstance(this).cache.clear()
            requestTableUpdate()
        } else {
            checkHelpUpdate()
        }
    }

    /**
     * On a help update it deletes the installed manuals and shows the server's help messages;
     * otherwise it goes straight to restoreSession.
     */
    private fun checkHelpUpdate() {
        val updateInfo = updateInfo?.updateInformation
        if (updateInfo != null && updateInfo.isHelpUpdateAvailable) {
            HelpManuals.clearManuals(this)
            showAlerts()
        } else {
            restoreSession(this)
        }
    }

    /**
     * Restoring Session from SharedPreferences
     */
    private fun restoreSession(context: Context) {

        // Missing keys default to "", so the refresh path runs only when both tokens are stored
        // and non-empty.
        val sp: SharedPreferences =
            context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
        val accessToken = sp.getString("gigya_access_token", "")
        val refreshToken = sp.getString("gigya_refresh_token", "")
        Log.d(TAG, "getAccessToken AccessToken from SP: ${!accessToken.isNullOrEmpty()}")
        Log.d(TAG, "RefreshToken from SP: ${!refreshToken.isNullOrEmpty()}")
        if (accessToken != "" && refreshToken != "") {

            val gigyaApi = GigyaApi()
            gigyaApi.refreshAccessToken(
                context,
                refreshToken,
                object : GigyaLoginCallback {
                    // A reply with an empty access or refresh token is treated as logged out, and
                    // the app navigates without logging in.
                    override fun onTokenRequestSuccess(response: GigyaRefreshTokenResponseDto?) {
                        val accessTokenResponse = response?.data?.accessToken
                        val refreshTokenResponse: String? = response?.data?.refreshToken
                        Log.d(TAG, "getAccessToken onTokenRequestSuccess: access token = ${accessTokenResponse != null} - refresh token = ${refreshTokenResponse != null}")

                        if (response != null) {
                            if (response.data?.accessToken.isNullOrEmpty() || response.data?.refreshToken.isNullOrEmpty()) {
                                MachineManager.getInstance().IS_USER_LOGGED = false
                                checkMachinesAndNavigate(context)
                                return
                            }
                            // Only the new refresh token is stored here; the ayla access token is
                            // saved later by authListener.onGroupChanged.
                            sp.edit {
                                putString(
                                    "gigya_refresh_token",
                                    response.data?.refreshToken
                                )
                            }
                            if ("prodWorld".equals(
                                    "world",
                                    ignoreCase = true
                                )
                            ) {
                                loginWithGigya(context, response)
                            } else {
                                // The login outcome reaches authListener, whose onRefresh calls
                                // checkMachinesAndNavigate.
                                ZensaLio.getInstance().loginToAyla(response.data?.accessToken, "")
                            }
                        } else {
                            MachineManager.getInstance().IS_USER_LOGGED = false
                            checkMachinesAndNavigate(context)
                        }
                    }

                    // A failed refresh still proceeds to navigation.
                    override fun onTokenRequestError(error_code: Int?, error_message: String) {
                        Log.e(TAG, "getAccessToken onTokenRequestError: ")
                        checkMachinesAndNavigate(context)

                    }

                },
            )

        } else {
            MachineManager.getInstance().IS_USER_LOGGED = false
            checkMachinesAndNavigate(context)
        }
    }


    /**
     * Looks up the account's chosen country with the refreshed access token and logs in with it,
     * passing "" when no country is returned.
     */
    fun loginWithGigya(context: Context, response: GigyaRefreshTokenResponseDto?) {
        val gigyaApi = GigyaApi()
        gigyaApi.getAccountCountry(
            context,
            response?.data?.accessToken,
            object : GigyaCountryCallback {
                override fun onCountryRequestSuccess(countryResponse: GigyaGetCountryDto?) {
                    countryResponse?.let {
                        Log.i("COUNTRY", "response -> " + it.response)
                        ZensaLio.getInstance()
                            .loginToAyla(
                                response?.data?.accessToken,
                                it.response?.chosenCountry ?: ""
                            )
                    }
                }

                override fun onCountryRequestError(error_code: Int?, error_message: String?) {
                    Log.e("GetCountry", "onCountryRequestError: " + error_message)
                }
            }
        )
    }

    /**
     * Start check version process
     */
    private fun startVersionCheck() {
        // Get data
        val helpVersion: Int = HelpManuals.findInstalledVersion(this)
        // Build server request
        responseHandler = ResponseHandler(this)
        // The app, table and help versions are sent so the server can report which of them need
        // updating.
        val appVersion = BeverageUtils.getAppVersionName(this)
        val tableVersion: String = DefaultsTable.getInstance(this).version.toString()
        Log.d(
            TAG,
            "appVersion: $appVersion tableVersion: $tableVersion helpVersion: $helpVersion"
        )
        // The same handler receives the reply and any error; the UpdateInfoResponse instance is
        // the object the reply is read into.
        val request = GetCommonDataRequest.create(
            appVersion,
            tableVersion,
            helpVersion,
            UpdateInfoResponse(), responseHandler,
            responseHandler
        )
        // Run server request
        RequestQueue2.getInstance(this).addToRequestQueue(request, GetCommonDataRequest::class.java.name)
        // If no reply arrives within 20000 ms, timeoutRunnable cancels the request and shows the
        // error alert; a reply removes it first.
        handler.postDelayed(timeoutRunnable, 20000)
    }

    /**
     * Logs in to RMS asynchronously; Retrofit delivers the callbacks on the main thread on
     * Android.
     */
    private fun loginRms() {
        val call =
            ApiEnvironment.createAuthApi().login()
        call.enqueue(object : retrofit2.Callback<RmsLoginResponse> {
            override fun onResponse(
                call: retrofit2.Call<RmsLoginResponse>,
                response: retrofit2.Response<RmsLoginResponse>
            ) {
                Log.d(TAG, "RMS: login successfull")
                // If the response body is null, the stored tokens are kept.
                if (response.body() != null) with(sharedPrefs.edit()) {
                    putString("rms_access_token", response.body()?.accessToken)
                    putString("rms_refresh_token", response.body()?.refreshToken)
                    apply()
                }

                // Every HTTP reply, including error status codes, reaches onResponse and continues
                // to the version check.
                startVersionCheck()
            }

            override fun onFailure(call: retrofit2.Call<RmsLoginResponse>, t: Throwable) {
                Log.e(TAG, "RMS: login failed - $t")
                // Any failure other than UnknownHostException still continues to the version
                // check.
                if (t !is UnknownHostException) {
                    startVersionCheck()
                }
            }

        })
    }

    /**
     * Start table update process
     */
    private fun requestTableUpdate() {
        // Sends the installed table version; the reply comes back through responseHandler as a
        // TableResponse.
        val tableVersion: String = DefaultsTable.getInstance(this).version.toString()
        val request = GetTranscodeTableRequest.create(
            tableVersion,
            TableResponse(), responseHandler,
            responseHandler
        )
        RequestQueue2.getInstance(this).addToRequestQueue(request, GetCommonDataRequest::class.java.name)
    }

    /**
     * Create list of alerts to be displayed
     */
    private fun showAlerts() {
        // Each map key becomes a dialog title and its value the message, in the map's iteration
        // order; with no messages, the chain goes on to restoreSession.
        val helpMessageMap = updateInfo?.helpMessages
        if (helpMessageMap != null && helpMessageMap.isNotEmpty()) {
            titles = arrayOfNulls(helpMessageMap.size)
            msgs = arrayOfNulls(helpMessageMap.size)
            var i = 0
            for (key in helpMessageMap.keys) {
                titles[i] = key
                msgs[i] = helpMessageMap[key]
                i++
            }
            // Restarts from the first message each time the list is rebuilt.
            alertIndex = 0
            showNextAlert()
        } else {
            restoreSession(this)
        }
    }

    /**
     * Display next alert message
     */
    private fun showNextAlert() {
        // Each OK dismisses and calls back here. Example with 2 messages: index 0 shows and
        // becomes 1, OK shows index 1 and it becomes 2, and the next OK finds 2 not below 2 and
        // calls restoreSession.
        if (alertIndex < titles.size) {
            val alertDialogListener =
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    showNextAlert()
                }
            val dialog: SingleButtonDialog = SingleButtonDialog.createWithText(
                titles[alertIndex],
                msgs[alertIndex],
                "ALERT_BUTTON_OK", alertDialogListener
            )
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, SingleButtonDialog::class.java.name)
            try {
                // commit throws IllegalStateException once the activity state is saved; in that
                // case the remaining messages are skipped and the chain goes to restoreSession.
                ft.commit()
            }catch (_: IllegalStateException) {
                restoreSession(this)
            }
            alertIndex++
        } else {
            restoreSession(this)
        }
    }

    /**************************************
     *
     * Authentication listener
     *
     * ********************************** */
    private val authListener =
        object : PropertyListener {
            // Login succeeded: mark the user logged in, refresh the device service and store the
            // ayla access token.
            override fun onGroupChanged(authResult: AuthResult) {
                Log.d(TAG, "OnAuthOk")
                MachineManager.getInstance().IS_USER_LOGGED = true
                ZensaLio.getInstance().deviceManager.deviceService.refresh()
                // Edit shared preferences
                with(sharedPrefs.edit()) {
                    putString("ayla_access_token", authResult.accessToken)
                    apply()
                }
            }

            // The isNavigating guard keeps this call from starting a second navigation if one has
            // already begun.
            override fun onRefresh() {
                checkMachinesAndNavigate(this@SplashActivity)

            }

            override fun onDeviceChanged(device: PropertyStore) {
            }

            override fun onDeviceUpdated(device: PropertyStore) {
            }

            override fun onDataReceived(datapoint: Datapoint<String>) {
            }

            override fun onDeviceRemoved(device: PropertyStore) {}
            override fun onNameChanged(errType: String, errMessage: String) {}
            // Forwards to onNameChanged, which is empty, so property errors are ignored here.
            override fun onPropertyValue(errorType: String, errorMessage: String) {
                onNameChanged(errorType,errorMessage)
            }
        }

    /**
     * Used by the timeout and every server-error path. Its OK button continues to restoreSession,
     * so errors still end in login and navigation; exceptions while building the dialog are only
     * logged.
     */
    private fun showAlert(message: String?) {
        // Remove the timeout.
        handler.removeCallbacks(timeoutRunnable)
        try {
            // A dialog cannot be shown on a destroyed or finishing activity, so the alert is
            // skipped then.
            if (!isDestroyed && !isFinishing) {
                val dialog = CheckboxDialog(this).apply {
                    setCancelable(false)
                    this.setFooterText("Caution")
                    this.setHeaderText(message ?: "")
                    this.setSecondaryButton("ALERT_BUTTON_OK") {
                        this.dismiss()
                        restoreSession(this@SplashActivity)
                    }
                }
                dialog.show()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }
    }

    /**
     * Only true enables analytics: it grants both Firebase consent types, flushes deferred events
     * and sets user properties. False and null both disable analytics and deny both consent types.
     */
    private fun applyAnalyticsConsent(consent: Boolean?) {
        AnalyticsHelper.setApplication(application)
        if (consent == true) {
            AnalyticsHelper.setAnalyticsEnabled(true)
           FirebaseAnalytics.getInstance(this).setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
                )
            )
            AnalyticsHelper.flushDeferredEvents(application)
            AnalyticsHelper.initializeUserProperties(resources, this)
        }else {
            AnalyticsHelper.setAnalyticsEnabled(false)
            FirebaseAnalytics.getInstance(this).setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED
                )
            )

        }

    }



}
