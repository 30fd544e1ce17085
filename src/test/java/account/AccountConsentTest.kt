package account

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import analytics2.AnalyticsBottomSheetFragment
import androidx.lifecycle.ViewModelProvider
import app.coffee.AppPreferences
import home.ScreenWords
import it.zensalio.R
import it.zensalio.striker.SplashActivity
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.tap
import standin.waitUntil
import java.net.HttpURLConnection
import java.net.URL

/**
 * The analytics consent screen and the first start's consent sheet show the stored choice, store the one the user makes and link
 * the privacy page of the user's country; on a phone in Italian (the splash keeps its language and country for the user).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "it-rIT")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so that a finger finds a link where it shows
class AccountConsentTest : localserver.ServerTestBase() {
    @get:org.junit.Rule val busErrors = standin.BusErrors()

    /** Taps [link] where it shows in [text], as a finger does. */
    private fun tapLink(text: TextView, link: String) {
        val middle = text.text.indexOf(link) + link.length / 2
        val line = text.layout.getLineForOffset(middle)
        tap(text, text.totalPaddingLeft + text.layout.getPrimaryHorizontal(middle), text.totalPaddingTop + (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2f)
    }

    /** The privacy link opened the local server's Italian privacy page, which answers. */
    private fun assertOpenedThePrivacyPage(activity: Activity) {
        waitUntil(5) { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(server.url() + "/docs/privacy_it.html", page.dataString)
        assertEquals(200, (URL(page.dataString).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun theAnalyticsSettingsStoreTheChoiceAndLinkThePrivacyPage() {
        AppPreferences.setAnalyticsConsent(false)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        tap(home.findViewById(R.id.navigation_account))
        tap(home.findViewById(R.id.settings_container_cl))
        tap(home.findViewById(R.id.consent_container))

        val box = home.findViewById<CheckBox>(R.id.chk_terms)
        assertFalse(box.isChecked)
        tap(box)
        assertTrue(box.isChecked)
        assertEquals(true, AppPreferences.getAnalyticsConsent())
        tap(box)
        assertEquals(false, AppPreferences.getAnalyticsConsent())
        // once the country's data has come, as the account details wait for it
        waitUntil(5) { ViewModelProvider(home)[AccountViewModel2::class.java].commonDataLive.value != null }
        tapLink(home.findViewById(R.id.consent_detail_text), "privacy policy")
        assertOpenedThePrivacyPage(home)
    }

    @Test
    fun firstStartSheetReadsItsMessageLinksThePrivacyPageThenAccepts() {
        val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var splash = screen.get()
        fun sheet() = splash.supportFragmentManager.fragments.filterIsInstance<AnalyticsBottomSheetFragment>().singleOrNull()?.view
        waitUntil(10) { (sheet()?.height ?: 0) > 0 }
        assertEquals(emptyList<String>(), ScreenWords.notWords(sheet()!!))
        assertTopToBottom(sheet()!!, R.id.consent_detail_text, R.id.acceptButton, R.id.dontAcceptButton)
        tapLink(sheet()!!.findViewById(R.id.consent_detail_text), "privacy policy")
        assertOpenedThePrivacyPage(splash)
        // the phone turned: the splash, rebuilt by the system, asks in one sheet, which takes the answer
        splash = screen.recreate().get()
        waitUntil(10) { (sheet()?.height ?: 0) > 0 }
        tap(sheet()!!.findViewById(R.id.acceptButton))
        assertEquals(true, AppPreferences.getAnalyticsConsent())
    }
}
