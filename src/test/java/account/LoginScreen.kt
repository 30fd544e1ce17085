package account

import android.app.Activity
import android.webkit.WebView
import it.zensalio.R
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The sign-in page shown in the login screen's web view, filled as a user fills it: the e-mail and
 * password go to the page the web view loaded, and the page's redirect goes back to the web view.
 * Accounts of the local replacement: ben@example.com / Espresso#7, anna@example.com / Coffee!2024.
 */
object LoginScreen {
    /** Submits the page's form; whether the page accepted the account (its redirect was handed to the web view). */
    fun submit(activity: Activity, email: String, password: String): Boolean {
        val webView = activity.findViewById<WebView>(R.id.webview)
        val page = shadowOf(webView).lastLoadedUrl
        val connection = URL(page).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.outputStream.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&redirect_uri=https://google.it".toByteArray())
        val redirect = connection.getHeaderField("Location") ?: return false
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
    }
}
