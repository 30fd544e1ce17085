/*
 * Shows a web page under a titled header with a close button, loaded from a URL, from inline HTML,
 * or from both, as passed by newIntent. A custom WebViewClient hands every link navigation to an
 * external app through ACTION_VIEW. It also hides the progress spinner when a page finishes. The
 * finish override sets RESULT_CANCELED for the caller.
 */
package it.zensalio.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import it.zensalio.R
import it.zensalio.utils.DLog
import it.zensalio.widget.CustomFontTextView

class GenericWebViewActivity: AppCompatActivity() {

    companion object {

        const val KEY_BUNDLE_TITLE = "GenericWebViewActivity.KEY_BUNDLE_TITLE"
        const val KEY_BUNDLE_URL = "GenericWebViewActivity.KEY_BUNDLE_URL"
        const val KEY_BUNDLE_HTML_CONTENT = "GenericWebViewActivity.KEY_BUNDLE_HTML_CONTENT"
        private val TAG = GenericWebViewActivity::class.java.name
        /**
         * Each extra is added only when its argument is non-null, so onCreate skips the matching
         * load or title step for any omitted value.
         */
        fun newIntent(context: Context, url: String? = null, htmlContent: String? = null, pageTitle: String? = null): Intent {
            val intent = Intent(context, GenericWebViewActivity::class.java)
            url?.apply{intent.putExtra(KEY_BUNDLE_URL, url)}
            if(htmlContent != null) {
                intent.putExtra(KEY_BUNDLE_HTML_CONTENT, htmlContent)
            }
            pageTitle?.apply {intent.putExtra(KEY_BUNDLE_TITLE, this)}
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_webview)

        // The spinner is visible from creation and hidden only in onPageFinished, so it stays
        // shown if neither a URL nor HTML content is given.
        findViewById<ProgressBar>(R.id.progress).setVisibility(View.VISIBLE)

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<View>(R.id.includeHeader).elevation = 16f
        findViewById<View>(R.id.includeHeader).setBackgroundResource(R.color.background_cream)

        intent.getStringExtra(KEY_BUNDLE_TITLE)?.apply {findViewById<CustomFontTextView>(R.id.common_header_title).setText(this)}
        val settings = findViewById<WebView>(R.id.webview).getSettings()
        // JavaScript is enabled for both URL pages and inline HTML content.
        settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            // Links are opened in an external app rather than inside the WebView
            override fun shouldOverrideUrlLoading(view: WebView,url: String): Boolean {
                DLog.d(TAG, url)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                }catch (e:Exception) {
                    e.printStackTrace()
                }
                // Returning true stops the WebView from loading the link itself, even when no app
                // can open it and the exception is only printed.
                return true

            }

            override fun onPageFinished(view: WebView, url: String) {
                findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE)
                super.onPageFinished(view, url)
            }
        })

        // If both a URL and HTML content are given, both loads are started; the HTML load, issued
        // last, supersedes the URL request.
        intent.getStringExtra(KEY_BUNDLE_URL)?.apply {
            findViewById<WebView>(R.id.webview).loadUrl(this)
        }
        intent.getStringExtra(KEY_BUNDLE_HTML_CONTENT)?.apply {
            // No base URL is passed, so relative links in the HTML content cannot resolve.
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, this, "text/html", "UTF-8", null)
        }
    }

    /**
     * Overridden so the canceled result is set on every exit that goes through finish, including
     * the close button.
     */
    override fun finish() {
        setResult(Activity.RESULT_CANCELED)
        super.finish()
    }
}
