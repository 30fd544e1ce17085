/*
 * Shows a customer support web page inside a WebView, with a title, a close button that navigates
 * up and a progress bar. When the view is created, the WebView is configured, account info from
 * the activity-scoped view model is observed, and the user profile is requested. Each account info
 * value builds a URL from the stored user locale and the profile's country, then loads it. The
 * WebView client hides the progress bar near the end of loading and sends links without
 * "coffeelinkapp" to other apps.
 */
package it.zensalio.striker.homerecipe.account.view

import account.AccountViewModel2
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.restart.BaseFragment
import app.ui.binding.CustomerCareWebViewBinding
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.model.UserData
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import app.coffee.LocaleHelper
import androidx.navigation.fragment.NavHostFragment
import java.util.Locale

class AccountCustomerCareWebViewFragment : BaseFragment() {
    /**
     * Scoped to the activity, so account info already fetched by other screens of that activity is
     * delivered here as soon as the observer is registered.
     */
    private val viewModel: AccountViewModel2 by activityViewModels()
    val binding by ViewBindingFragmentPropertyDelegate(this, CustomerCareWebViewBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = stringResolver.resolve(requireContext(), "contact_us")

        binding.closeButton.setOnClickListener {
            navigateBack(this, it)
        }

        // Hidden only in onPageFinished, and only when progress is above 80, so it can stay
        // visible if a page finishes with lower progress.
        binding.progressBar.visibility = View.VISIBLE
        // Configure WebView
        configureWebView()

        // Load URL when user details are fetched
        viewModel.accountInfoLive.observe(viewLifecycleOwner) { accountInfo ->
            loadCustomerSupportUrl(this,accountInfo)
        }

        // Starts the fetch whose result reaches the observer above; every new value reloads the
        // page.
        viewModel.getUserProfile(requireContext())
    }

    private fun configureWebView() {
        with(binding.webView) {
            foregroundGravity = Gravity.CENTER
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true
            setInitialScale(10)
            isFocusable = true
            webViewClient = createWebViewClient()
            settings.apply {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = true
                useWideViewPort = true
            }
        }
    }

    private fun createWebViewClient() = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Progress runs from 0 to 100; a null view counts as 0 and leaves the bar shown.
            if ((view?.progress ?: 0) > 80) {
                binding.progressBar.visibility = View.GONE
            }
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.d("Customer page", "load -> $url")
            // Returning true stops the WebView from loading the URL; only URLs containing
            // "coffeelinkapp" stay inside it.
            return if (!url.contains("coffeelinkapp")) {
                // Nothing is opened if no app can handle the URL.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    Log.w("Customer page", "no handler for $url", e)
                }
                true
            } else {
                false
            }
        }
    }

    private fun navigateBack(fragment: Fragment, view: View) {
        NavHostFragment.findNavController(fragment).navigateUp()
    }

    private fun loadCustomerSupportUrl(
        fragment: Fragment,
        userProfile: GigyaAccountInfoDto?
    ) {
        val country = resolveCountry(userProfile?.response?.user?.profile?.country)
        val language = UserData.getInstance(fragment.context).locale

        binding.webView.run {
            // For example, locale "en_GB" and country "gb" give the path
            // "/en-GB/customer-support?preselected_country=GB".
            val url = String.format(
                "https://customer-care.example/%s/customer-support?preselected_country=%s",
                language.replace("_","-"),
                country.uppercase()
            )
            // loadUrl resolves to the WebView from run, not to settings; the zoom flags set after
            // it override the zoom setup in configureWebView.
            settings.apply {
                loadUrl(url)
                builtInZoomControls = false
                displayZoomControls = false
            }

        }
    }


    private fun resolveCountry(userCountryCode: String?): String {
        val country = LocaleHelper.getCountryCode(userCountryCode)
        // A null or empty code falls back to the device locale's country, which may itself be
        // empty.
        return country.takeIf { it != null && it.isNotEmpty() } ?: Locale.getDefault().country
    }
}
