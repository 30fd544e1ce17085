/*
 * Shows one FAQ article received through navigation arguments: a header with the machine name, the
 * category and title, the HTML body in a WebView built in code, and a list of related articles.
 * onViewCreated creates the WebView, keeps it in a field and adds it to the container.
 * onDestroyView detaches and destroys it. Related articles are shown only when at least one has a
 * title, and tapping one only logs it.
 */
package it.zensalio.striker.homerecipe.account.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.account.FaqViewModel
import app.adapters.RelatedAdapter
import app.alerts.AlertHelper
import app.ui.binding.FaqContentBinding
import app.ui.restart.BaseFragment
import analytics2.MachineManager
import it.zensalio.model.Related
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

class AccountFaqContentFragment : BaseFragment() {

    private val binding: FaqContentBinding by ViewBindingFragmentPropertyDelegate(this, FaqContentBinding::inflate)
    private val args: FaqViewModel by navArgs()
    /**
     * Kept so onDestroyView can reach the WebView; it is null before the view is built and after
     * it is torn down.
     */
    private var webView: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding!!.root
    }

    override fun onDestroyView() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        // Clearing the field stops later code from reaching the destroyed instance.
        webView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        val context = binding!!.root.context

        binding!!.header.titleTextview.text = stringResolver.resolve(context, "account_tab")

        val headerSubtitle = binding!!.header.machinenameTextview
        if (MachineManager.getInstance().machine != null) {
            headerSubtitle.visibility = View.VISIBLE
            headerSubtitle.text =  AlertHelper.getMachineName(MachineManager.getInstance().machine)
        } else {
            headerSubtitle.visibility = View.GONE
            headerSubtitle.text = ""
        }

        binding!!.settingsDetailTitle.text = args.article.categoryName

        binding!!.title.text = args.article.articleTitle

        // A new WebView is created each time the view is created, using the root view's context.
        val webView = WebView(binding!!.root.context)
        this.webView = webView

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // Overview mode together with a wide viewport fits the page width to the screen, and
        // minimumFontSize raises any smaller text to 32.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.minimumFontSize = 32

        webView.webChromeClient = object : WebChromeClient() {
            // Alerts are confirmed at once with no dialog. Returning true tells the WebView the
            // alert has been handled.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                result.confirm() // per dire "OK"
                return true
            }
        }

        val articleContent = args.article.articleContent
        // With a null base URL, a null article body loads as an empty page.
        webView.loadDataWithBaseURL(null, articleContent?:"", "text/html", "utf-8", null)
        // The container is emptied first, so it only ever holds this WebView.
        binding!!.webViewContainer.removeAllViews()
        binding!!.webViewContainer.addView(webView)

        // Recupero degli articoli correlati (filtrati)
        val rawRelated = args.article.relatedArticles
        // Example: three related articles, one with a null title, give a list of two. A null
        // source list stays null.
        val finalRelated: ArrayList<Related>? = if (rawRelated != null) {
            val list = ArrayList<Related>()

            for (rel in rawRelated) {
                // Controlla che abbia un titolo
                if (rel.relatedTitle != null ) {
                    list.add(rel)
                }
            }
            list
        } else {
            null
        }

        // Logica di visibilità e configurazione Adapter
        if (finalRelated.isNullOrEmpty()) {
            binding!!.relatedTitle.visibility = View.GONE
            binding!!.relatedFaqs.visibility = View.GONE
        } else {
            binding!!.relatedTitle.visibility = View.VISIBLE
            binding!!.relatedFaqs.visibility = View.VISIBLE
            // The heading is resolved through stringResolver like the header title.
            binding!!.relatedTitle.text = stringResolver.resolve(context, "some_faq_related_topic")
            binding!!.relatedFaqs.adapter = RelatedAdapter(finalRelated) { related ->
                Log.d("AccountFaqContentFragment", "Click -> ${related.relatedTitle}")
            }
        }

    }


}
