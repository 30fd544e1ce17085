package account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import it.zensalio.R
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.waitUntil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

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

    /**
     * Opens the sign-in screen, taps "log in", hands the screen showing its page to [page] and signs in; the screen the
     * app opens next (null when refused or none within 20 s).
     */
    fun signIn(email: String, password: String, page: (Activity) -> Unit = {}): Intent? {
        val activity = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page(activity)
        if (!submit(activity, email, password)) return null
        waitUntil(20, Duration.ofMillis(200)) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
