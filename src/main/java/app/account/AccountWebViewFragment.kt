/*
 * Shows account content in a WebView, either by loading a remote URL or by rendering an HTML
 * string passed as arguments. newInstance stores both values in the fragment's arguments, and
 * onViewCreated reads them back to choose which one to load.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.ui.binding.AccountWebViewDialogBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountWebViewFragment : Fragment() {

    private val binding by ViewBindingFragmentPropertyDelegate(this, AccountWebViewDialogBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (binding.webview) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true

            // A null or empty URL falls back to the text, so newInstance(null, "<p>Hi</p>")
            // renders that HTML with no base URL, and if both are null an empty page is loaded.
            val url = this@AccountWebViewFragment.arguments?.getString(URL_ARGS)
            if (url.isNullOrEmpty()) {
                val text = this@AccountWebViewFragment.arguments?.getString(TEXT_ARGS) ?: ""
                this.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
            } else {
                // The WebViewClient keeps link navigation inside this WebView instead of handing
                // it to another app.
                this.webViewClient = WebViewClient()
                this.loadUrl(url)
            }
        }
    }

    companion object {
        private const val URL_ARGS = "URL_ARGS"
        private const val TEXT_ARGS = "TEXT_ARGS"

        fun newInstance(url: String?, text: String?): AccountWebViewFragment {
            return AccountWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_ARGS, url)
                    putString(TEXT_ARGS, text)
                }
            }
        }
    }
}
