/*
 * Runs the startup chain: it applies the saved or device language, loads content, then asks the
 * server for common data with a 20 second timeout. The reply, kept in mCommonDataResponse, feeds a
 * fixed sequence of checks: app update, defaults table update, help manual update, server
 * messages, and finally checkGigyaToken. checkGigyaToken opens the welcome, login or scan screen.
 * Every check method dereferences mCommonDataResponse with !!, so they may only run after the
 * GET_COMMON_DATA success branch has stored it. Error and timeout dialogs cancel the pending
 * timeout and still end in checkGigyaToken, so startup goes on even without fresh server data.
 */
package it.zensalio.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.volley.Response
import com.android.volley.VolleyError
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ayla.callback.AylaCallBack
import app.ayla.model.AuthResult
import app.ayla.model.Datapoint
import app.ayla.model.PropertyStore
import it.zensalio.database.DatabaseAdapter
import ayla.account.GigyaApi
import it.zensalio.gigya.callback.GigyaRefreshTokenRequestCB
import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto
import it.zensalio.itf.CmsContents
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import it.zensalio.networking.delonghicms.NetworkManager
import it.zensalio.networking.delonghicms.request.GetCommonDataRequest
import it.zensalio.networking.delonghicms.request.GetTranscodeTableRequest
import it.zensalio.networking.delonghicms.response.GetCommonDataResponse
import it.zensalio.networking.delonghicms.response.GetTransCodeTableResponse
import it.zensalio.networking.delonghicms.response.base.BaseResponse
import it.zensalio.networking.delonghicms.response.base.Result
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.utils.CheckNetworkState
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.HelpManualsUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons
import java.lang.ref.WeakReference
import java.sql.SQLException
import java.util.Locale

/**
 * Entry screen whose work is driven by network callbacks, dialog clicks and aylaCallBack events
 * rather than by a straight sequence in onCreate.
 */
class SplashActivity : FragmentActivity() {

    /**
     * Holds the bodies of the server messages, parallel to titles: index i of both arrays belongs
     * to the same message. Both are assigned only when the message map is non-empty.
     */
    private lateinit var msgs: Array<String?>
    private lateinit var titles: Array<String?>
    /**
     * Index of the next message dialog to show; it is reset to 0 before the first dialog and
     * advanced after each commit.
     */
    private var currentMessage = 0
    /**
     * Created in getCommonData and reused by getTranscodeTable, which only runs after a common
     * data reply, so it is already set by then.
     */
    private var mResponseListener: ResponseListener? = null
    /**
     * Created lazily on the first online getCommonData call and null otherwise, which is why every
     * removeCallbacks call is guarded.
     */
    private var mHandler: Handler? = null
    /**
     * Assigned only when a successful GET_COMMON_DATA reply arrives.
     */
    private var mCommonDataResponse: GetCommonDataResponse? = null
    /**
     * 1000 * 20 = 20000 ms, so the request gets 20 seconds.
     */
    private val GET_COMMON_DATA_TIMEOUT = (1000 * 20).toLong()
    /**
     * Fires when no common data reply removed it in time. It cancels every queued request carrying
     * the GetCommonDataRequest tag, which also covers the transcode request, then shows an error
     * dialog whose OK moves on to the token check.
     */
    private val mGetCommonDataTimeout = object: Runnable {
        override fun run() {
            NetworkManager.getInstance(this@SplashActivity).cancelAllRequests(GetCommonDataRequest::class.java.name)
            showErrorDialog("VIEW_X101_AUTOUPDATE_ERRORE_MESSAGE2")
        }
    }
    /**
     * Assigned in onCreate before initLanguage, and read by aylaCallBack, so callbacks must not
     * arrive before onCreate.
     */
    private lateinit var sharedPrefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // permitAll lifts the StrictMode thread checks for this thread, so network or disk calls
        // made on the main thread are not penalised.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        var decorView: View = this.window.decorView
        var uiOptions: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.setSystemUiVisibility(uiOptions)

        // Mode 0 is MODE_PRIVATE. The same file name is opened again in checkGigyaToken, so both
        // read the same tokens.
        sharedPrefs = getSharedPreferences("my_shared_prefs", 0)

        // Starts the whole chain: language, then content loading, then getCommonData from the
        // content callback.
        initLanguage()

    }

    /**
     * The online path queues the request and arms the timeout. The offline path loads parameters
     * locally and shows a dialog whose only button closes the app.
     */
    private fun getCommonData() {
        val helpManualsVersion: Int = HelpManualsUtils.getCurrentHelpManualsVersion(this)
        if (CheckNetworkState.hasInternetConnected(this)) {
            mResponseListener = ResponseListener(this)

            val appVersion: String = Utils.getAppVersion(this)
            val tableVersion: String = DefaultsTable.getInstance(this).version.toString()
            DLog.d(TAG, "appVersion: $appVersion tableVersion: $tableVersion helpVersion: $helpManualsVersion")

            // The same listener object is passed as both the success listener and the error
            // listener, so both outcomes go through ResponseListener.
            val request = GetCommonDataRequest.buildRequest(appVersion,
                    tableVersion, helpManualsVersion, GetCommonDataResponse(),
                    mResponseListener, mResponseListener)

            // The tag lets mGetCommonDataTimeout cancel this request by class name.
            NetworkManager.getInstance(this).addToRequestQueue(request, GetCommonDataRequest::class.java.name)

            // Handler() binds to the looper of the calling thread, the main thread here. Reusing
            // one instance keeps removeCallbacks working on the same queue when getCommonData runs
            // again from showLanguageDialog.
            if (mHandler == null) {
                mHandler = Handler()
            }
            // The timeout is removed on a GET_COMMON_DATA reply or in showErrorDialog; otherwise
            // it runs after 20 seconds.
            mHandler!!.postDelayed(mGetCommonDataTimeout, GET_COMMON_DATA_TIMEOUT)

        } else {
            // Without a connection the ingredients still come from the local database before the
            // close-app dialog appears.
            initParameterList()
            showConnectionErrorDialog("ERROR_NO_INTERNET_CONNECTION_MESSAGE")
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is re-registered on every resume so auth and device events are delivered to
        // this activity.
        ZensaLio.getInstance().connectServiceWifi.setAylaCallback(aylaCallBack)
    }



/**
 * Loads the ingredient list into ZensaLio. It is used on the offline path and on network errors. A
 * SQLException is only logged, and then no parameters are set.
 */
fun initParameterList() { // initialize the ingredients from database
        val DBHelper = DatabaseAdapter.getInstance(this)
        try {
            DBHelper.open()
            ZensaLio.setParameters(DBHelper.retrieveIngredients())
            // close runs in finally, also when open or the read throws.
        } catch (e: SQLException) {
            DLog.e(TAG, "Unable to get parameters! " + e.message)
        } finally {
            DBHelper.close()
        }
    }

    /**
     * onAuthOk sets the logged-in flag that onDeviceManagerReady checks before navigating. Auth
     * must therefore succeed before the device manager reports ready, or no navigation happens.
     */
    private var aylaCallBack: AylaCallBack = object : AylaCallBack() {
        override fun onAuthOk(aylaAuthInfoDto: AuthResult) {
            Log.e(TAG, "OnAuthOk")
            ZensaLioManager.getInstance().IS_USER_LOGGED = true

            val editor = sharedPrefs.edit()
            editor.putString("ayla_access_token", aylaAuthInfoDto.accessToken)
            // apply() writes to disk in the background and returns at once.
            editor.apply()

        }

        // A token auth error clears the logged-in flag, opens the login screen and closes this
        // one.
        override fun onTokenAuthError(reason: Int, message: String) {
            Log.e(TAG, "onTokenAuthError: $reason")

            sharedPrefs.getString("gigya_refresh_token", "")

            val aylaApplicationContext = ZensaLio.getInstance().applicationContext
            val myIntent = Intent(aylaApplicationContext, GlobalLoginActivity::class.java)
            ZensaLioManager.getInstance().IS_USER_LOGGED = false
            startActivity(myIntent)
            finish()
        }

        override fun onCreateDatapointOk(newDatapoint: Datapoint<String>) {}

        override fun onDeviceChange(changedDevice: PropertyStore) {}

        override fun onDeviceChangeField(changedDevice: PropertyStore) {}

        override fun onDeviceChangeProperty(changedProperty: PropertyStore) {}

        override fun onDeviceChangeList(newDevice: PropertyStore) {}

        override fun onDeviceManagerReady() {
            // Navigation to the scan screen happens only when onAuthOk has already set the flag.
            if (ZensaLioManager.getInstance().IS_USER_LOGGED) {
                val aylaApplicationContext = ZensaLio.getInstance().applicationContext
                val myIntent = Intent(aylaApplicationContext, ScanActivity::class.java)
                startActivity(myIntent)
                finish()
            }
        }

        override fun onError(errorType: String, errorMsg: String) {

        }

        override fun onAuthError(errorType: String, errorMsg: String) {
            // Auth errors are routed to onError.
            onError(errorType, errorMsg)
        }
    }

    /**
     * Asks for a new defaults table based on the current local version. Its reply is handled in
     * ResponseListener under GET_TRANSCODE_TABLE, which resumes the chain at
     * checkManualUpdateAvailable.
     */
    private fun getTranscodeTable() {
        val tableVersion: String = DefaultsTable.getInstance(this).version.toString()

        val request = GetTranscodeTableRequest.buildRequest(tableVersion,
                GetTransCodeTableResponse(), mResponseListener, mResponseListener)

        // The request is tagged with the GetCommonDataRequest name, so the timeout runnable
        // cancels it too.
        NetworkManager.getInstance(this).addToRequestQueue(request, GetCommonDataRequest::class.java.name)

    }

    /**
     * With no stored language, it takes the device's first locale, falls back to
     * Constants.DEFAULT_LOCALE when that is unsupported, and stores the result. With a stored
     * language, it parses and applies that value.
     */
    fun initLanguage() {

        var locale: Locale
        var currentLanguageCountry: String? = UserData.getInstance(this).language

        if (currentLanguageCountry == null) {
            // Build.VERSION_CODES.N is API 24, where configuration.locales replaced the single
            // locale field.
            locale = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                resources.configuration.locales.get(0)
            else
                resources.configuration.locale

            if (!Utils.isLocaleSupported(locale)) {
                locale = Constants.DEFAULT_LOCALE
                Utils.setCurrentLocale(this, Constants.DEFAULT_LOCALE)
            }
            // For example, the locale it_IT is stored as the string "it_IT", the form
            // localeFromString reads back.
            currentLanguageCountry = locale.toString()
            UserData.getInstance(this).language = currentLanguageCountry
        } else {
            locale = Utils.localeFromString(currentLanguageCountry)

            Utils.setCurrentLocale(this, locale)
        }

        val contents = CmsContents()

        // The stored language is parsed again and passed as a locale string. getCommonData runs
        // only from the lambda, so the common data request waits for content loading.
        contents.getContents(applicationContext,
                Utils.localeFromString(UserData.getInstance(this).language).toString()) { getCommonData() }


        DLog.d(TAG, "Locale: $currentLanguageCountry")


    }

    private fun checkAppUpdate() {
        // A mandatory update ends in finish() when its dialog is dismissed. An optional one
        // resumes at checkDefaultsTableUpdate when the user presses cancel.
        if (mCommonDataResponse!!.updateData.isUpdateAvailable) {
            showAppUpdateMessage(mCommonDataResponse!!.updateData.isMandatory)
        } else {
            checkDefaultsTableUpdate()
        }
    }

    private fun checkDefaultsTableUpdate() {
        if (mCommonDataResponse!!.updateData.isTableUpdateAvailable) {
            // Clears the Volley request cache before the table request is queued, so earlier
            // cached responses are dropped.
            NetworkManager.getInstance(this).requestCache.clear()
            getTranscodeTable()
        } else {
            checkManualUpdateAvailable()
        }
    }

    private fun checkManualUpdateAvailable() {
        // A help update only deletes the current manual version; the chain then goes on to the
        // messages in either case.
        if (mCommonDataResponse!!.updateData.isHelpUpdateAvailable) HelpManualsUtils.deleteCurrentHelpManualVersion(this)
        checkMessagesToShow()
    }

    private fun checkMessagesToShow() {
        val messages: Map<String?, String?>? = mCommonDataResponse!!.messages
        // A null or empty map skips the dialogs and goes straight to the token check.
        if (messages != null && messages.size > 0) {
            titles = arrayOfNulls(messages.size)
            msgs = arrayOfNulls(messages.size)
            var i = 0
            // Keys become titles and values become bodies in the map's iteration order. For
            // example, {"A"->"x", "B"->"y"} gives titles [A, B] and msgs [x, y].
            for (key in messages.keys) {
                titles[i] = key
                msgs[i] = messages[key]
                i++
            }
            currentMessage = 0
            showMessagesDialog()
        } else {
            checkGigyaToken(this, this)
        }
    }

    /**
     * Walks the messages one dialog at a time: each OK dismisses the dialog and calls this method
     * again. With 2 messages, message 0 shows (index becomes 1), then message 1 (index 2), then 2
     * < 2 fails and the token check runs.
     */
    private fun showMessagesDialog() {
        if (currentMessage < titles.size) {
            val clickListener = object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    showMessagesDialog()
                }
            }
            val msg: DialogSingleButton = DialogSingleButton.getInstance(titles[currentMessage], msgs[currentMessage], "ALERT_BUTTON_OK", clickListener)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(msg, DialogSingleButton::class.java.name)
            try {
                transaction.commit()
            } catch (e: IllegalStateException) {
                // commit throws IllegalStateException after the state has been saved. The chain
                // then skips the remaining messages and goes straight to the token check.
                checkGigyaToken(this, this)
                e.printStackTrace()
            }
            currentMessage++
        } else {
            checkGigyaToken(this, this)
        }
    }

    /**
     * Tells the user a default language was set, formatting the language and country into the body
     * text. OK then restarts getCommonData.
     */
    private fun showLanguageDialog(country: String, language: String) {
        val clickListener = object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                getCommonData()
            }
        }
        val msg = DialogSingleButton.getInstance("ALERT_HEADER_ATTENTION",
                ContentsRepository.getFormattedString(this, "ALERT_BODY_DEFAULT_LANGUAGE_SET", language, country),
                "ALERT_BUTTON_OK", clickListener)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(msg, DialogSingleButton::class.java.name)
        // commitAllowingStateLoss does not throw when the activity state is already saved; it lets
        // the dialog be lost instead.
        transaction.commitAllowingStateLoss()
    }

    private fun showErrorDialog(errorMessage: String) {
        // Removing the timeout first stops the runnable from raising a second error dialog later.
        if (mHandler != null) mHandler!!.removeCallbacks(mGetCommonDataTimeout)
        val clickListener = object: DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                // Errors do not stop startup: OK continues to the token check.
                checkGigyaToken(this@SplashActivity, this@SplashActivity)
            }
        }
        val msg = DialogSingleButton.getInstance("ALERT_HEADER_ATTENTION",
                errorMessage, "ALERT_BUTTON_OK", clickListener)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(msg, DialogSingleButton::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    private fun showConnectionErrorDialog(errorMessage: String) {
        if (mHandler != null) mHandler!!.removeCallbacks(mGetCommonDataTimeout)
        val clickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                finish()
            }
        }
        val msg = DialogSingleButton.getInstance("ALERT_HEADER_ATTENTION",
                errorMessage, "BUTTON_CLOSE_APP", clickListener)
        // The dialog cannot be dismissed with back or an outside tap, so the close button is the
        // only way out and it finishes the activity.
        msg.isCancelable = false
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(msg, DialogSingleButton::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    /**
     * The shared clickListener opens the update link with ACTION_VIEW. The mandatory case uses a
     * single-button dialog. The optional case uses two buttons, where cancel continues the chain.
     */
    private fun showAppUpdateMessage(isMandatory: Boolean) {
        val clickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                val url: String = if ("world".contains("russia", ignoreCase = true)) {
                    "https://play.google.com/store/apps/details?id=it.zensalio.russia"
                } else {
                    mCommonDataResponse!!.updateData.updateUrl
                }
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        if (isMandatory) {
            val msg = DialogSingleButton.getInstance("VIEW_X101_AUTOUPDATE_MANDATORY_TITLE",
                    "VIEW_X101_AUTOUPDATE_MANDATORY_AVAILABLE", "VIEW_X101_UPDATE_BTN", clickListener, true)
            // When the mandatory dialog is dismissed the activity finishes, so startup cannot go
            // on past a required update.
            msg.setDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    finish()
                }
            })
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(msg, DialogSingleButton::class.java.name)
            transaction.commitAllowingStateLoss()
        } else {
            val optionalClickListener: DialogInterface.OnClickListener = object :
                    DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    checkDefaultsTableUpdate()
                }
            }
            val msg = DialogTwoButtons.getInstance("VIEW_X101_AUTOUPDATE_MANDATORY_TITLE",
                "VIEW_X101_AUTOUPDATE_AVAILABLE", "ALERT_BUTTON_OK", "ALERT_BUTTON_CANCEL",
                    clickListener, optionalClickListener, false)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(msg, DialogSingleButton::class.java.name)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Handles replies for both request types and dispatches on response.type. It holds the
     * activity through a WeakReference, and each callback does nothing once the activity has been
     * collected.
     */
    private inner class ResponseListener(activity: SplashActivity) : Response.Listener<BaseResponse>, Response.ErrorListener {

        private val mReference: WeakReference<SplashActivity>?

        override fun onErrorResponse(volleyError: VolleyError?) {
            // The status code is logged only when the error carries an HTTP response.
            if (volleyError != null && volleyError.networkResponse != null) DLog.d(TAG, "onErrorResponse: STATUS " + volleyError.networkResponse.statusCode)
            if (mReference!!.get() != null) {
                // Local parameters are loaded before the error dialog, whose OK still leads to the
                // token check.
                mReference.get()!!.initParameterList()
                mReference.get()!!.showErrorDialog("VIEW_X101_AUTOUPDATE_ERRORE_MESSAGE")
            }
        }

        override fun onResponse(response: BaseResponse) {
            val result: Result = response.result

            DLog.d(TAG, "onResponse: " + result.code + " - " + result.message)
            if (mReference!!.get() != null) {
                if (!result.isOk) {
                    // A reply that is not ok shows the server's own message as the dialog text.
                    mReference.get()!!.showErrorDialog(result.message)
                } else {
                    when (response.type) {
                        // transcode table response
                        BaseResponse.GET_TRANSCODE_TABLE -> {
                            // The new table is stored before the chain resumes at the help manual
                            // check.
                            DefaultsTable.getInstance(mReference.get()).parseAndStoreNewVersion((response as GetTransCodeTableResponse).defaultsTable)
                            mReference.get()!!.checkManualUpdateAvailable()
                        }
                        // common data response
                        BaseResponse.GET_COMMON_DATA -> {
                            if (mReference.get() != null && mReference.get()!!.mHandler != null) {
                                // A reply arrived, so the pending timeout is removed and cannot
                                // cancel requests or show its dialog.
                                mReference.get()!!.mHandler!!.removeCallbacks(mGetCommonDataTimeout)
                            }
                            if (mReference.get() != null) mReference.get()!!.mCommonDataResponse = response as GetCommonDataResponse
                            // The inner class reads the outer field that the line above has just
                            // set.
                            ZensaLio.setCommonData(mCommonDataResponse!!)
                            mReference.get()?.checkAppUpdate()
                        }
                    }
                }
            }
        }

        init {
            mReference = WeakReference(activity)
        }
    }

   /**
    * The token check lives in the companion so any activity can run it without an instance of this
    * class.
    */
   companion object {

       @JvmField
       val TAG = SplashActivity::class.java.name

       /**
        * activity and context are the same activity in every call here. goToWelcomeOrLogin casts
        * context to Activity to finish it.
        */
       fun checkGigyaToken(activity: Activity, context: Context) {
           val sharedPrefs = context.getSharedPreferences("my_shared_prefs", 0)
           // Missing keys default to "", so the !! does not throw when no token has been saved.
           val loadAccessToken = sharedPrefs.getString("gigya_access_token", "")!!
           val loadRefreshToken = sharedPrefs.getString("gigya_refresh_token", "")!!
           val chinaSessionToken = sharedPrefs.getString("cina_session_token", "")

           DLog.d(TAG, "getAccessToken AccessToken from SP")

           if ("world" == "cina") {
               checkChinaSession(activity, context, chinaSessionToken)
               return
           }

           // If either token is missing, the user goes to the welcome or login screen instead of
           // refreshing.
           if (loadAccessToken == "" || loadRefreshToken == "") {
               goToWelcomeOrLogin(context)
               return
           }

           // On success this screen does no navigation itself: it stores the new refresh token and
           // passes the access token to callAylaLogintoken. On error it goes to welcome or login.
           GigyaApi().refreshAccessToken(context, loadRefreshToken,
               object : GigyaRefreshTokenRequestCB {
                   override fun onRefreshTokenRequestSuccess(gigyaRefreshTokenResponse: GigyaRefreshTokenResponseDto?) {
                       Log.d(TAG, "getAccessToken onTokenRequestSuccess: ")
                       // A null response stores nothing, and no navigation happens from here.
                       gigyaRefreshTokenResponse?.let { tokenResp ->
                           val editor = sharedPrefs.edit()
                           // If data or its refreshToken is null, putString with a null value
                           // removes the key.
                           editor.putString("gigya_refresh_token", tokenResp.data?.refreshToken)
                           editor.apply()
                           ZensaLio.getInstance().callAylaLogintoken(tokenResp.data?.accessToken)
                       }
                   }

                   override fun onRefreshTokenRequestError(errorCode: Int?, errorData: String) {
                       Log.e(TAG, "getAccessToken onTokenRequestError: ")

                       goToWelcomeOrLogin(context)
                   }
               })
       }
       
       /**
        * A non-empty session token opens ScanActivity directly; an empty or null one goes to
        * welcome or login.
        */
       private fun checkChinaSession(activity: Activity, context: Context, chinaSessionToken: String?) {
           if (chinaSessionToken != null && chinaSessionToken != "") {
               
               val myIntent = Intent(ZensaLio.getInstance().applicationContext, ScanActivity::class.java)
               activity.startActivity(myIntent)
               activity.finish()
           } else {
               goToWelcomeOrLogin(context)
           }
       }

       fun goToWelcomeOrLogin(context: Context){
           // The welcome screen appears until UserData records that the tutorial was shown; after
           // that the login screen opens.
           if (!UserData.getInstance(context).isTutorialShowed) {
               context.startActivity(Intent(context, WelcomeActivity::class.java))
               (context as Activity).finish()
           } else {
               context.startActivity(Intent(context, GlobalLoginActivity::class.java))
               (context as Activity).finish()
           }
       }
   }
}
