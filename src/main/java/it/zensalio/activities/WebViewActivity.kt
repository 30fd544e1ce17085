/*
 * Shows the help pages in a WebView, built from a single start URL that carries the device locale,
 * a section and, when it can be derived, the machine's SKU. Clicked links are never loaded by the
 * WebView itself. Links with the navigation prefix only update the tracked URL and first-page
 * flag, and all other links go to an external ACTION_VIEW activity. The tracked state lives in the
 * companion object, so every instance in the process shares it. The WebViewClient is installed
 * before loadSite runs.
 */
package it.zensalio.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.listeners.CloseActivityListener
import it.zensalio.ecam.EcamUtils
import it.zensalio.utils.DLog
import it.zensalio.utils.HelpManualsUtils
import java.io.File

class WebViewActivity : AppCompatActivity() {
    /**
     * The getter calls findViewById on every access, so it works only after setContentView.
     */
    private val webview: WebView get() = findViewById(R.id.webview)

    companion object {
        private val TAG = WebViewActivity::class.java.name
        // Companion fields are process-wide statics: a new instance sees the values left by the
        // previous one.
        private var mSiteDirectory: File? = null
        private lateinit var startingSection : String
        private var currentUrl: String? = null
        private var firstPage = false

        fun newIntent(context: Context, startingSection : String): Intent {
            return Intent(context, WebViewActivity::class.java).also {
                // The section is stored in the companion object rather than as an intent extra.
                WebViewActivity.startingSection = startingSection
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val close = findViewById<ImageButton>(R.id.close_btn)
        close.setOnClickListener(CloseActivityListener(this))

        // Enable JavaScript
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true

        // Link Clicked
        webview.webViewClient = object : WebViewClient() {
            // Returning true for every URL cancels the WebView's own loading in all cases.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                DLog.d(TAG, url)
                if (url.startsWith(HelpManualsUtils.NAVIGATION_PREFIX)) {
                    handleNavigation(url)
                } else {
                    handleExternalUrl(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The view is made visible after every completed page load.
                view.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }
        }

        // The section depends only on whether the service currently reports a connected machine.
        startingSection = if (ZensaLio.getInstance().connectService?.ecamMachine() == null) "Slide88" else "Slide90"
        loadSite()
    }

    private fun loadSite() {
        mSiteDirectory = HelpManualsUtils.getMSiteDir(baseContext)
        // The locale comes from the configuration's locale, for example it_IT, and is followed by
        // the section chosen in onCreate.
        currentUrl = "https://helpdocs.example/index.html?locale=${baseContext.resources.configuration.locale}&section=$startingSection"
        
        val ecamMachine = ZensaLio.getInstance().connectService?.ecamMachine()
        if(ecamMachine != null) {
            // The SKU parameter is omitted if no SKU can be derived from the machine's name.
            EcamUtils.retrieveSkuFromName(ecamMachine.originalName)?.let { currentUrl += "&sku=$it" }
        }
        DLog.d(TAG, currentUrl)
        webview.loadUrl(currentUrl)
    }

    private fun handleNavigation(url: String) {
        currentUrl = url
        firstPage = false
        // firstPage is reset first, so it ends true only when the new URL is the first page for
        // the current machine, which may be null.
        if (HelpManualsUtils.isFirstPage(url,
                ZensaLio.getInstance().connectService?.ecamMachine())) {
            firstPage = true
        }
    }

    private fun handleExternalUrl(url: String) {
        // If no app can open the URL, the exception is printed and the user stays on the help
        // page.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
