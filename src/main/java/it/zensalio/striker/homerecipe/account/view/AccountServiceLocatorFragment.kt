/*
 * Shows the service locator web page inside a WebView, with a close button that navigates up to
 * the previous destination.
 */
package it.zensalio.striker.homerecipe.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import it.zensalio.ZensaLio
import app.ui.binding.FragmentAccountServiceLocatorBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import account.AccountViewModel2

class AccountServiceLocatorFragment : Fragment() {
    val binding by ViewBindingFragmentPropertyDelegate(this, FragmentAccountServiceLocatorBinding::inflate)
    private val viewModel: AccountViewModel2 by activityViewModels()

    private fun onBackClick(view: View){
        findNavController().navigateUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            closeButton.setOnClickListener {
                onBackClick(it)
            }
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // handing the URLs to another app.
            webView.webViewClient = WebViewClient()
            // The URL is read from the app configuration each time the view is created, so a
            // recreated view loads the page again from its start.
            webView.loadUrl(ZensaLio.getAppConfig().serviceLocatorUrl)
        }
    }
}
