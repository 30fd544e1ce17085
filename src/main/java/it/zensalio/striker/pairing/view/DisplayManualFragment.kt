/*
 * Shows the machine's locally stored help manual in a WebView once the shared ManualViewModel
 * reports it as available. onViewCreated sets up the WebView and subscribes to availability and
 * loading. The first true availability removes its observer, hides the spinner and loads the
 * manual's index.html with query parameters. Link clicks are split by HelpManuals.scheme: matching
 * URLs only update currentUrl and isSlide90Url, and all other URLs go to an external app. onResume
 * installs a header back action and a back-press handler that calls the page's NavigateBack()
 * script unless isSlide90Url is set.
 */
package it.zensalio.striker.pairing.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import analytics2.MachineManager
import app.coffee.BeverageUtils
import app.coffee.HelpManuals
import app.ui.binding.DisplayManualBinding
import backpress.BackPressHandler
import it.zensalio.R
import java.io.File
import logging.Logger
import machine.viewmodel.ManualViewModel

/**
 * The fragment to show the web page with the manual of the machine.
 */
class DisplayManualFragment : Fragment() {

    private val TAG = "DisplayManualFragment"

    /**
     * The view model attached to the fragment.
     */
    private val viewModel: ManualViewModel by activityViewModels()


    /**
     * The binding variable of the current fragment.
     */
    private lateinit var binding: DisplayManualBinding

    /**
     * Whether shown URL is pointing to Slide90 page or not.
     */
    private var isSlide90Url: Boolean = false

    /**
     * The currently shown URL.
     */
    private var currentUrl: String? = null

    /**
     * Called when the manual's availability changes.
     */
    private fun onManualAvailabilityChanged(manualAvailable: Boolean) {
        // Only true acts; false leaves the spinner and the observer in place, so a later true
        // still loads the page.
        if (manualAvailable) {
            // Removing the observer before loading stops later emissions on this view lifecycle
            // from reloading the page.
            viewModel.manualAvailable.removeObservers(viewLifecycleOwner)
            binding.progressBar.visibility = View.GONE
            loadManualPage()
        }
    }

    /**
     * Opens the given link through the appropriate application.
     */
    private fun openExternalLink(url: String) {
        // Any failure to start the activity is swallowed, for example when no installed app
        // handles the URL, so the click then does nothing.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Updates the current URL and any relative information.
     */
    private fun updateUrlState(url: String) {
        currentUrl = url
        // This is a plain substring test, so a URL with "Slide90" anywhere in it sets the flag
        // that the back-press handler reads.
        isSlide90Url = url.contains("Slide90")
    }

    /**
     * Loads the Manual page inside the WebView.
     */
    private fun loadManualPage() {
        val manualFile = HelpManuals.getManualFile(requireContext())
        // When the manual is null or missing, the method returns without loading, and the WebView
        // stays empty.
        if (manualFile != null && (manualFile.exists() || manualFile.isDirectory)) {
            val locale = BeverageUtils.getLocale(activity)
            val url = "file:///${manualFile.absolutePath}${File.separator}index.html?locale=$locale&section=Slide90" + "&sku=" + MachineManager.getInstance().ralviTec?.modelCode
            Logger.log(url)
            binding.webView.loadUrl(url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DisplayManualBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This local copy is what the back-press closure captures, so the handler uses the binding
        // current at resume time.
        val binding = binding
        // Outside PairingActivity, the cast yields null, and neither the header nor the back
        // handler is set.
        val activity = requireActivity() as? PairingActivity

        if (activity != null) {
            activity.showHeader(
                showBack = true,
                titleKey = "De'Longhi",
                backAction = {
                    findNavController().navigate(R.id.action_displayManualFragment_to_machineSelectedFragment)
                })

            activity.setBackPressHandler(object : BackPressHandler {
                override fun onBackPressed() {
                    // While on the Slide90 section, this handler does nothing, so back presses are
                    // not passed to the page there.
                    if (!isSlide90Url) {
                        binding.webView.loadUrl("javascript:NavigateBack()")
                    }
                }
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = binding.webView
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The WebView becomes visible as each page finishes loading.
                view.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.log(url)
                // Manual pages stay inside the WebView; any other URL is opened by an external application.
                if (url.startsWith(HelpManuals.scheme)) {
                    updateUrlState(url)
                } else {
                    openExternalLink(url)
                }
                return true
            }
        }
        viewModel.manualAvailable.observe(viewLifecycleOwner) { available -> onManualAvailabilityChanged(available) }
        // The spinner follows the loading state separately from availability, so either path can
        // hide it.
        viewModel.observeLoading(binding.root.context) { loading ->
            if (loading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
    }
}
