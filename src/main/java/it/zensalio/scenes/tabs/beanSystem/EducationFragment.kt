/*
 * Shows a web page inside a pager tab. The page's URL is built by api.ServerUrls.url from the
 * content string stored under about_coffee_link.
 */
package it.zensalio.scenes.tabs.beanSystem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import it.zensalio.R
import it.zensalio.utils.ContentsRepository

class EducationFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_creative_recipes, container, false)

        return rootView
    }

    private lateinit var rootView: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        // This runs on every resume, so the page reloads each time the fragment returns to the
        // foreground.
        super.onResume()
        requireView().findViewById<WebView>(R.id.webview).loadUrl(api.ServerUrls.url(ContentsRepository.getString(requireContext(), "about_coffee_link")))
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        requireView().findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
    }
}
