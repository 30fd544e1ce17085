/*
 * Runs a sign-in inside a WebView. The WebView's stored session is wiped, the authorize URL from
 * GigyaApi is loaded, and every navigation is checked for a redirect that carries a "code"
 * parameter. That code is exchanged for access and refresh tokens. The tokens are saved in the
 * "my_shared_prefs" preferences before the app-wide login call is made with the access token.
 * Results come back through aylaCallBack and deviceListener, which are registered on each resume:
 * an auth success sets the logged-in flag, and a later device-manager-ready event opens
 * ScanActivity and finishes the host.
 */
package it.zensalio.scenes.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.gigya.android.sdk.GigyaLogger
import com.gigya.android.sdk.utils.UrlUtils

import analytics2.MachineManager
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ayla.callback.AylaCallBack
import app.ayla.callback.PropertyListener
import app.ayla.model.AuthResult
import app.ayla.model.Datapoint
import app.ayla.model.PropertyStore
import ayla.account.GigyaApi
import it.zensalio.gigya.callback.GigyaTokenRequestCB
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.utils.DialogUtils

import java.net.URLDecoder

class LoginFragment : Fragment() {

    /**
     * Members
     * */

    private val TAG: String = javaClass.simpleName
    private var mContext: Context?          = null
    /**
     * Nullable so the WebView clients can reach it with ?.; it is assigned in onCreateView and
     * used there with !!.
     */
    private var mWebView: WebView? = null
    /**
     * Assigned in onCreateView before the WebView loads anything, so the WebView client and the
     * token callback, which write the UID and tokens here, find it already set.
     */
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Lifecycle
     * */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException when the host does not implement the listener, so every later
        // mInteractionListener call has a host behind it.
        if (context is LoginFragmentInteractionListener)
            mInteractionListener = context
        else throw ClassCastException(
            context.toString() + " must implement RegistrationFragmentInteractionListener"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_provider, container, false) as ViewGroup

        // Holds the values this fragment writes under the keys "gigya_user_key_id",
        // "gigya_access_token" and "gigya_refresh_token".
        sharedPrefs = requireActivity().getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
        mWebView = view.findViewById(R.id.webview)
        // Must run before loadUrl, so the first page loads with cookies, storage and cache already
        // cleared and with the redirect-intercepting client already installed.
        setUpWebView(mWebView!!)

        mWebView!!.loadUrl(GigyaApi.getAuthorizeUrl(requireContext(), ""))


        // Runs after setUpWebView, so it overrides the builtInZoomControls = true set there and
        // the zoom controls end up off.
        mWebView!!.settings.builtInZoomControls = false
        mWebView!!.settings.displayZoomControls= false


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // background color
        mInteractionListener?.setBackgroundColor(R.color.webView)
        // The false is showElevation; clicking the close button hands back to the host through
        // onBackRequested.
        mInteractionListener?.setupToolbar(false, closeBtnColorResId = R.color.white, headerTitleColorResId = R.color.white, headerTitleTextStringResId = "BUTTON_LOGIN") {
            mInteractionListener?.onBackRequested()
        }
    }

    /**
     * Methods
     * */

    private fun setUpWebView(webView: WebView) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webView.foregroundGravity = Gravity.CENTER
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.setInitialScale(10)
        webView.isFocusable = true


        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearHistory()
        webView.clearSslPreferences()

        // Disables 3rd party cookies
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                result.confirm()
                return true
            }
        })

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                GigyaLogger.debug("ProviderFragment", "onPageStarted: with Url = $url")
            }

            override fun onPageFinished(view: WebView, url: String) {
                GigyaLogger.debug("ProviderFragment", "onPageFinished: with Url = $url")
            }

            // This is the String overload; both overloads share getOverrideResult. Returning true
            // stops the WebView from loading the redirect itself, because the fragment takes it
            // over.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val result = getOverrideResult(url)
                val handled = result != null
                // The !! holds because handled is true only when result is non-null.
                if (handled) handleResult(UrlUtils.parseUrlParameters(result!!))
                return handled
            }

            // Same handling as the String overload, for calls that pass a WebResourceRequest.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                val result = getOverrideResult(url)
                if (result != null) {
                    handleResult(UrlUtils.parseUrlParameters(result))
                    return true
                }
                return false
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                GigyaLogger.debug("ProviderFragment", error.toString())
            }

            // Returns the decoded URL when it should be intercepted, or null to let the WebView
            // load it normally. In the decoded text every occurrence of "gsapi" becomes "http"
            // before the caller parses its query parameters.
            private fun getOverrideResult(url: String): String? {
                val uri = Uri.parse(url)
                // Runs for every URL, whether intercepted or not. A query key equal to UID,
                // ignoring case, is saved, so a later URL with a UID overwrites the stored one and
                // a URL without one leaves it alone.
                uri.queryParameterNames.forEach {
                    var value: String? =    uri.getQueryParameter(it)
                    if (it.equals("UID", ignoreCase = true)){
                        val editor = sharedPrefs.edit()
                        editor.putString("gigya_user_key_id", value)
                        editor.apply()
                        Log.d(TAG, "param: key "+it + " value "+value)
                        Log.d(TAG, "param: key $it value $value")

                    }
                    
                }
                // Only URLs with this exact prefix are intercepted. A decode failure is just
                // printed and falls through to null, so that URL loads in the WebView.
                if (url.startsWith("https://google")) try {
                    return URLDecoder.decode(url, "UTF8").replace("gsapi", "http");
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                return null
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                result.confirm()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                Log.e(TAG, "onProgressChanged: " + newProgress)
                // At 100 the WebView is made visible and painted with the webView color; lower
                // progress values change nothing.
                if (newProgress == 100) {
                    mWebView?.visibility = View.VISIBLE
                    mWebView?.setBackgroundColor(ContextCompat.getColor(view.context, R.color.webView))
                }
            }
        }
    }

    /**
     * With no "code" parameter the back action runs instead of a token request. Otherwise the
     * WebView is hidden while the token request runs. The cast throws if the parsed value is not a
     * String.
     */
    private fun handleResult(resultObject: Map<String, Any>) {
        GigyaLogger.debug("ProviderFragment", "handleResult: $resultObject")
        if (resultObject["code"] == null) {
            requireActivity().onBackPressed()
        } else {
            val authtoken = resultObject["code"] as String
            mWebView?.visibility=View.GONE
            getAccessToken(authtoken)

        }
    }


    /**
     * Shows a progress dialog, then exchanges the code for tokens. On success both tokens are
     * stored and the app login starts with the access token; the dialog stays up for aylaCallBack
     * to hide or for the activity to finish. On error the dialog is hidden.
     */
    private fun getAccessToken(authtoken: String) {

        activity?.let {
            DialogUtils.setProgressMessage(
                "login_in_corso",
                R.drawable.account_selected,
                it
            )
        }

        // isAdded guards requireActivity, which throws when the fragment is detached; the dialog
        // above uses activity?.let for the same case.
        if (isAdded) {
            val gigyaApi = GigyaApi()
            gigyaApi.getAccessToken(requireActivity(), authtoken, object : GigyaTokenRequestCB {

                override fun onTokenRequestSuccess(response: GigyaTokenResponseDto?) {

                    Log.e(TAG, "getAccessToken onTokenRequestSuccess: ")
                    if (response != null) {
                        val editor = sharedPrefs.edit()
                        editor.putString("gigya_access_token", response.accessToken)
                        editor.putString("gigya_refresh_token", response.refreshToken)
                        editor.apply()
                        ZensaLio.getInstance().callAylaLogintoken(response.accessToken)
                    }

                }

                override fun onTokenRequestError(statusCode: Int?, message: String) {

                    Log.e(TAG, "getAccessToken onTokenRequestError: ")

                    DialogUtils.hideProgress()

                }

            })
        }
    }

    interface onDevicesInitComplete {
        fun onDeviceManagerInitCompleteOk()
    }

    /**
     * onAuthOk only raises the logged-in flag. Navigation happens in onDeviceManagerReady, which
     * does nothing unless that flag is already set, so the two events must arrive in that order.
     */
    private val aylaCallBack = object : AylaCallBack() {
        override fun onDeviceManagerReady() {
            val isUserLogged = ZensaLioManager.getInstance().IS_USER_LOGGED
            if (isUserLogged) {

                // Skipped when detached; finishing the host means back from ScanActivity does not
                // return to this login screen.
                activity?.let {
                    val intent = Intent(it, ScanActivity::class.java)
                    intent.putExtra("FIRST_LOGIN", true)
                    startActivity(intent)
                    activity?.finish()
                }

            }
        }

        override fun onAuthOk(auth: AuthResult) {

            Log.e(TAG, "OnAuthOk")
            ZensaLioManager.getInstance().IS_USER_LOGGED = true

        }

        override fun onAuthError(errorType: String, errorMessage: String) {
            DialogUtils.hideProgress()

        }

        override fun onDeviceChangeList(device: PropertyStore) {

        }

        override fun onDeviceChangeField(device: PropertyStore) {


        }

        override fun onCreateDatapointOk(datapoint: Datapoint<String>) {


        }

        override fun onError(errorType: String?, errorMsg: String?) {

            // The generic error needs an attached activity; when the fragment is detached the
            // error is dropped.
            if (activity != null && isAdded) {

                DialogUtils.showGenericError(
                    activity!!
                )

            }
        }

        override fun onDeviceChange(device: PropertyStore) {


        }

        // Hides the dialog first, then reuses onError with the code as text, so 401 is passed as
        // "401".
        override fun onTokenAuthError(errorCode: Int, errorMsg: String) {
            DialogUtils.hideProgress()
            onError(errorCode.toString(), errorMsg)
            Log.e(TAG, "onTokenAuthError: " + errorCode)
        }

        override fun onDeviceChangeProperty(device: PropertyStore) {

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled, including items other than home.
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
        }
        return true
    }


    override fun onResume() {
        super.onResume()
        // Hooks aylaCallBack and deviceListener into the shared objects from
        // ZensaLio.getInstance() each time the fragment resumes; the navigation and dialog
        // handling in them depends on this.
        ZensaLio.getInstance().connectServiceWifi.setAylaCallback(aylaCallBack)
        ZensaLio.getInstance().deviceManager.setPropertyListener(deviceListener)
    }

    /** The cloud sign-in's events, handed on to [aylaCallBack]; signed in, the user is signed in to the main version too, as its own sign-in sets it. */
    private val deviceListener = object : PropertyListener {
        // Sets MachineManager's flag here, and ZensaLioManager's flag through onAuthOk.
        override fun onGroupChanged(group: AuthResult) {
            MachineManager.getInstance().IS_USER_LOGGED = true
            aylaCallBack.onAuthOk(group)
        }
        // onRefresh leads to the navigation check. onPropertyValue counts as an auth failure and
        // only hides the progress dialog.
        override fun onRefresh() = aylaCallBack.onDeviceManagerReady()
        override fun onPropertyValue(property: String, value: String) = aylaCallBack.onAuthError(property, value)
        override fun onDeviceChanged(aylaDevice: PropertyStore) {}
        override fun onDeviceUpdated(aylaDevice: PropertyStore) {}
        override fun onDeviceRemoved(aylaDevice: PropertyStore) {}
        override fun onNameChanged(property: String, newName: String) {}
        override fun onDataReceived(datapoint: Datapoint<String>) {}
    }

    /**
     * Properties
     * */

    private var mInteractionListener: LoginFragmentInteractionListener? = null

    /**
     * Utils
     * */

    companion object {
        /**
         * The arguments bundle is empty; the fragment reads no arguments.
         */
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
