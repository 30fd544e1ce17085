/*
 * Drives a WebView login page. configureWebView wipes stored web state, then saves any UID query
 * value to the repository and publishes the parameters of rewritten Google redirects through
 * dataLiveData. On exit, showExitDialog picks the next screen from navigationSource,
 * navigationOrigin and destinationMode, so set those fields before the user leaves.
 */
package app.provider.ui

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.gigya.android.sdk.GigyaLogger
import com.gigya.android.sdk.utils.UrlUtils

import analytics2.MachineManager
import app.session.Repository
import app.ui.binding.NavigationBarBinding
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.pairing.view.PairingActivity

import java.net.URLDecoder

internal class ProviderViewModel(application: Application, private val repository: Repository) : AndroidViewModel(application) {
    var sessionActive = false
    var navigationOrigin = OpenMode.DEFAULT
    var destinationMode = OpenMode.DEFAULT
    var pendingPairing = false
    /**
     * Application context used for analytics and resources; it outlives any Activity that passes
     * through this ViewModel.
     */
    private val appContext: Context = application.applicationContext

    /**
     * When true, onProgressChanged leaves the WebView's visibility and background unchanged even
     * at 100.
     */
    var hideWebView = false;

    private val tag = ProviderViewModel::class.java.simpleName;

    /**
     * Written only by the URL-loading callbacks; observers read it through the read-only
     * dataLiveData.
     */
    private var mutableLiveData : MutableLiveData<Map<String, Any>> = MutableLiveData();

    val dataLiveData : LiveData<Map<String, Any>>
        get() = mutableLiveData


    /**
     * Null leads to the home screen (unless origin is PAIRING without a BEV destination),
     * "machine_connection" opens the paired machines list, and any other value opens pairing
     * without a destination extra.
     */
    var navigationSource: String? = null


    fun configureWebView(webView: WebView) {


        with(webView.settings) {

            javaScriptEnabled = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = true
                useWideViewPort = true
                domStorageEnabled = true

            // Storage, cookies, cache, form data, history and SSL choices are wiped on every call,
            // so the login page starts without state from an earlier session.
            WebStorage.getInstance().deleteAllData()

            // removeAllCookies runs asynchronously with no callback; flush then writes the cookie
            // store's current state to disk.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()


            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

        }


        webView.webViewClient = object : WebViewClient() {

            // Stores the UID query parameter and turns a Google "gsapi" redirect into an http URL
            private fun processUrl(url: String): String? {

                val uri = Uri.parse(url)
                // Each query parameter whose name matches UID in any letter case is saved as the
                // user key, e.g. ...?uid=abc saves "abc".
                for (key in uri.queryParameterNames) {
                    val value = uri.getQueryParameter(key);
                    if (key.equals("UID", ignoreCase = true)) {
                        repository.saveGigyaUserKeyId(value)
                        Log.d(tag, "param: key $key value $value");
                        Log.d(tag, "param: key $key value $value");
                    }
                }


                if (url.startsWith("https://google")) {
                    try {
                        return URLDecoder.decode(url, "UTF8").replace("gsapi", "http")
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
                return null
            }

            override fun onPageFinished(view: WebView, url: String) {
                GigyaLogger.debug("ProviderFragment", "onPageFinished: with Url = $url");
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                GigyaLogger.debug("ProviderFragment", "onPageStarted: with Url = $url");
                Log.d("ProviderFragment", "onPageStarted: with Url = $url");

                if(url.contains("selectCountry.php")) {
                    AnalyticsHelper.logScreenEvent(appContext, AnalyticsHelper.ScreenName.LOGIN_COUNTRY_SELECT_SCREEN)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                AnalyticsHelper.logLoginError(appContext)
                GigyaLogger.debug("ProviderFragment", error.toString());
            }

            // True blocks the load and happens only when processUrl returned a rewritten URL,
            // whose parsed parameters go out with setValue; false lets the page load. UID saving
            // happens either way.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val redirectUrl: String? = processUrl(url);
                return redirectUrl?.also {
                    val redirectMap: Map<String, Any> = UrlUtils.parseUrlParameters(it);
                    mutableLiveData.setValue(redirectMap)
                } != null;
            }

            // Same handling for the request-based callback, with the URL taken from the request.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url: String = request.url.toString();
                val redirectUrl: String? = processUrl(url);
                return redirectUrl?.also {
                    val redirectMap: Map<String, Any> = UrlUtils.parseUrlParameters(it);
                    mutableLiveData.setValue(redirectMap)
                } != null;
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Confirms at once and returns true, so no dialog appears and the page's alert returns
            // as if OK was pressed.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                result.confirm();
                return true;
            }

            override fun onProgressChanged(view: WebView, progress: Int) {
                Log.e(tag, "onProgressChanged: $progress")

                // Only progress 100 reveals the view and applies the webView background colour;
                // repeated 100 callbacks just set the same values again.
                if(progress == 100 && !hideWebView) {
                    webView.visibility = View.VISIBLE
                    webView.setBackgroundColor(ContextCompat.getColor(view.context, R.color.webView))
                }

            }
        }
    }




    enum class OpenMode(val code: Int) {
        DEFAULT(0),
        PAIRING(1),
        BEV(2),
        MACHINE_TAB(3);

        companion object OpenModeFactory {
            /**
             * Codes 1 to 3 map to their constants; any other code, such as 0 or 7, gives DEFAULT.
             */
            fun fromCode(code: Int): OpenMode = when(code) {
                PAIRING.code -> PAIRING
                BEV.code -> BEV
                MACHINE_TAB.code -> MACHINE_TAB
                else -> DEFAULT
            }
        }

    }

    /**
     * Traces: source null with origin DEFAULT gives HomeRecipeActivity with recipes-home and
     * welcome-dialog extras and clears the current machine. Source null with origin PAIRING and
     * destination DEFAULT gives PairingActivity with no extra. Origin PAIRING with destination BEV
     * goes home.
     */
    private fun buildNextIntent(activity: Activity): Intent {
        val intent: Intent

        if(navigationSource == null && (navigationOrigin != OpenMode.PAIRING || destinationMode == OpenMode.BEV)) {
            intent = Intent(activity, HomeRecipeActivity::class.java).apply {
                putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
                putExtra("dialog_to_display", HomeRecipeActivity.StartupDialogType.WELCOME_DIALOG.value)
            }
            MachineManager.getInstance().setCurrentMachine(null)
        }
        else {
            intent = Intent(activity, PairingActivity::class.java)
            if(navigationSource == "machine_connection") {
                intent.putExtra("navigation_destination",
                PairingActivity.NavDestination.PAIRED_MACHINES_LIST_FRAGMENT.value)
            }
        }

        return intent;
    }

    /**
     * Returns the dialog already shown, full-screen and translucent.
     */
    fun showExitDialog(activity : Activity): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(dialog.context),
                R.layout.dialog_exit_login, null, false) as NavigationBarBinding

        // Leaving: logs the yes event, dismisses, starts the screen from buildNextIntent and
        // finishes this activity, so back navigation does not return to it.
        binding.secondaryButton.setOnClickListener {
            AnalyticsHelper.logLoginExitYes(appContext)
            dialog.dismiss()
            activity.startActivity(buildNextIntent(activity))
            activity.finish()
        }

        // The primary and back buttons both mean staying: they log the no event and only dismiss.
        binding.primaryButton.setOnClickListener {
            AnalyticsHelper.logLoginExitNo(appContext)
            dialog.dismiss()
        }

        binding.backButton.setOnClickListener {
            AnalyticsHelper.logLoginExitNo(appContext)
            dialog.dismiss()
        }

        dialog.apply {
            setContentView(binding.root)
            create()
            show()
        }

        return dialog
    }

/**
 * Passes the token and application context to the repository login; no result or error comes back
 * here.
 */
fun saveAuthToken(authtoken: String) {
    repository.loginWithAuthToken(authtoken, appContext);
}

}
