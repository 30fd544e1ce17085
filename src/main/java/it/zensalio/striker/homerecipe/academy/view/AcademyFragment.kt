/*
 * Shows the club portal in a WebView, opened at a locale-specific address, with the selected
 * machine's name in the header when a machine is selected. The portal address is built once and
 * shared with the WebViewClient, which keeps links under it inside the WebView and sends all
 * others out through an intent. A progress bar shows from the start of loading until a finished
 * page reports enough progress.
 */
package it.zensalio.striker.homerecipe.academy.view

import app.alerts.AlertHelper
import analytics2.MachineManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.restart.BaseFragment
import app.ui.binding.FragmentAcademyBinding
import api.ServerUrls
import it.zensalio.model.UserData

class AcademyFragment : BaseFragment() {

    lateinit var binding: FragmentAcademyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAcademyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contentInclude.titleTextview.text = stringResolver.resolve(binding.root.context, "academy_tab")

        // With no selected machine, the name view is hidden and cleared so no earlier name
        // remains.
        if (MachineManager.getInstance().selectedMachine != null) {
            binding.contentInclude.machinenameTextview.visibility = View.VISIBLE
            binding.contentInclude.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
        } else {
            binding.contentInclude.machinenameTextview.visibility = View.GONE
            binding.contentInclude.machinenameTextview.text = ""
        }

        binding.progressBar.visibility = View.VISIBLE
        val locale = UserData.getInstance(binding.root.context).locale
        val portal = ServerUrls.url("https://clubportal-web.example/")
        // Underscores in the locale become hyphens, so a locale of it_IT appends it-IT to the
        // portal address.
        val url = portal + locale.replace("_", "-")

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The bar hides only when reported progress is above 80; a null view counts as 0
                // and leaves the bar showing.
                if ((view?.progress ?: 0) > 80) {
                    binding.progressBar.visibility = View.GONE
                }
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("Academy", "load -> $url")
                // Links of the club portal stay in the WebView; all others open through an
                // ACTION_VIEW intent.
                if (url.startsWith(portal)) {
                    // Returning false lets the WebView load the URL itself, since it starts with
                    // the same portal string used for the start page.
                    return false
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Nothing is opened if no app can handle the URL.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("Academy", "no handler for $url", e)
                }
                // Returning true stops the WebView from loading the external URL, whether or not
                // an app opened it.
                return true
            }
        }

        binding.webView.loadUrl(url)
    }
}
