/*
 * Shows help manuals stored on the device in a WebView, and starts a download when they are
 * missing. onViewCreated sets up the WebView, reads the connected machine and calls loadSite.
 * loadSite builds a file URL carrying the locale, the section and, when a machine is connected, an
 * sku parameter. Page loads and link taps update alarmPage, firstPage and currentUrl, and
 * onBackPressed reads these. loadManual starts a download through mListener, sometimes after an
 * alert, and downloadFinished either reloads the site or shows a toast.
 */
package it.zensalio.scenes.tabs.device

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.fragments.base.FirstLevelFragment
import it.zensalio.itf.HelpManualsDownloadCallback
import it.zensalio.itf.OnBackPressedListener
import it.zensalio.utils.DLog
import it.zensalio.utils.HelpManualsUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

import java.io.File

/**
 * Fragment to show Manuals
 */
class MachineManualsFragment() : FirstLevelFragment(), HelpManualsDownloadCallback, OnBackPressedListener {

    /**
     * Set in onViewCreated from the connect service, then passed to HelpManualsUtils to decide
     * whether a page is a first page or an alarm page.
     */
    private var connectedEcam : EcamMachine? = null

    private var currentUrl: String? = null
    /**
     * True when the last tapped navigation URL is the manual's first page; onBackPressed then does
     * nothing and lets the press through.
     */
    private var firstPage: Boolean = false
    /**
     * Updated after every finished page load; while it is true, a back press reloads the site
     * instead of going back inside the page.
     */
    private var alarmPage: Boolean = false
    /**
     * Holds a section that was asked for while the manual directory was absent; loadSite reads it
     * once and clears it.
     */
    private var sectionToLoadOnDownload: String? = null
    private var startingSection: String? = null

    companion object {
        private val TAG = MachineManualsFragment::class.java.name

        // Args
        private const val STARTING_SECTION_ARG = "starting_section_arg"

        /**
         * Keeps the section in the arguments so it survives recreation; onCreateView copies it
         * back into startingSection.
         */
        fun getInstance(startingSection: String): MachineManualsFragment {
            val args = Bundle()
            args.putString(STARTING_SECTION_ARG, startingSection)
            val fragment = MachineManualsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (arguments != null) {
            // The fallback applies only when the key is absent, and it depends on whether
            // connectedEcam is already set when this runs.
            startingSection = arguments?.getString(STARTING_SECTION_ARG, if (connectedEcam == null) "Slide88" else "Slide90")
        }
        return inflater.inflate(R.layout.fragment_manuals, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<FloatingActionButton>(R.id.back_fab_button).setOnClickListener {
            onBackPressed()
        }

        val webview = view.findViewById<WebView>(R.id.webviewManuals)
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.webViewClient = object : WebViewClient() {

            // Returning true for every URL means the WebView loads none of them itself: navigation
            // URLs only update the back-press state, and all others go to an outside app.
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
                view.visibility = View.VISIBLE
                // Checked after each load, so the alarm state always follows the page that is
                // actually shown.
                alarmPage = isAlarmPage(url)

                super.onPageFinished(view, url)
            }

        }

        connectedEcam = ZensaLio.getInstance().connectService?.ecamMachine()

        loadSite()
    }

    fun loadManual(manualSection: String? = null) {
        val html = HelpManualsUtils.getMSiteDir(requireContext())
        // Downloads only when the site directory is missing. On a non-Wi-Fi network the user
        // confirms first, and with no network an alert sends the user home.
        if (html == null || !html.exists() || !html.isDirectory) {
            if (Utils.isNetworkAvailable(activity)) {
                if (!Utils.isWifiConnected(activity)) {
                    showDownloadAlert()
                } else {
                    mListener.downloadManual(this)
                }
            } else {
                showNoConnectionAlertManuals()
            }
        }
    }

    private fun showNoConnectionAlertManuals() {
        val dialog = DialogSingleButton.getInstance(
            getString(R.string.ALERT_HEADER_ATTENTION), getString(R.string.VIEW_X101_CONNECTION_DISABLED),
            getString(R.string.ALERT_BUTTON_OK),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                mListener.goToHome()
            })
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(dialog, DialogTwoButtons::class.java.name)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showDownloadAlert() {

        val dialog = DialogSingleButton.getInstance(getString(R.string.VIEW_G10_NEW_MANUAL_TITLE),
            getString(R.string.VIEW_G10_NEW_MANUAL_AVAILABLE_MESSAGE),
            getString(R.string.ALERT_BUTTON_OK),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                mListener.downloadManual(this)
            },
            false)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(dialog, DialogSingleButton::class.java.name)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun handleNavigation(url: String) {
        currentUrl = url
        firstPage = isFirstPage(currentUrl)
    }

    private fun handleExternalUrl(url: String) {
        try {
            // Lets any app that handles the URL's scheme open it; if none exists or the start
            // fails, the exception is only printed.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun isAlarmPage(url: String?): Boolean {
        return HelpManualsUtils.isAlarmPage(url.orEmpty(), connectedEcam)
    }

    private fun isFirstPage(url: String?): Boolean {
        return HelpManualsUtils.isFirstPage(url.orEmpty(), connectedEcam)
    }

    fun loadSite(manualSection: String? = null) {
        val html = HelpManualsUtils.getMSiteDir(requireContext())
        if (html != null && (html.exists() || html.isDirectory)) {
            val locale = Utils.getDeviceLocale(activity)
            // Picks the section in this order: the argument, then the pending section (cleared as
            // it is read through apply), then startingSection. For example, loadSite("X") with no
            // directory stores X; downloadFinished(true) then calls loadSite(), which opens X and
            // sets the field to null, so a later call uses startingSection.
            val section: String? = manualSection ?: sectionToLoadOnDownload?.apply { sectionToLoadOnDownload = null }
            ?: startingSection
            currentUrl = "file:///" + html.absolutePath + File.separator + "index.html?locale=" + locale + "&section=" + section
            (mListener.getConnectedEcam())?.let {
                // The sku comes from the machine's original name through EcamUtils and is added
                // only when mListener reports a connected machine.
                currentUrl += "&sku=" + EcamUtils.retrieveSkuFromName(it.originalName)
            }
            DLog.d(TAG, currentUrl)

            val webview = requireView().findViewById<WebView>(R.id.webviewManuals)
            webview.loadUrl(currentUrl)

        } else {
            // Nothing can load without the directory, so the section is kept for the load that
            // follows a successful download.
            manualSection?.let {
                sectionToLoadOnDownload = it
            }
        }
    }

    /**
     * On an alarm page, reloads the site at the pending or starting section. Otherwise, unless on
     * the first page, it asks the page script to NavigateBack. Returns true when the press was
     * consumed and false on the first page, so the host can handle it.
     */
    override fun onBackPressed(): Boolean {
        if (alarmPage) {
            loadSite()
        } else if (!firstPage) {
            requireView().findViewById<WebView>(R.id.webviewManuals).loadUrl("javascript:NavigateBack()")
        }
        return !firstPage
    }

    /**
     * Called when the download started through mListener.downloadManual(this) ends; on success it
     * loads the site that is now present, which also uses up any pending section.
     */
    override fun downloadFinished(result: Boolean) {
        if (result) {
            loadSite()
        } else {
            Toast.makeText(activity, getString(R.string.ALERT_GENERIC_ERROR), Toast.LENGTH_SHORT).show()
        }
    }
}
