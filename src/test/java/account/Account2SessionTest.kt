package account

import android.content.Context
import standin.waitUntil
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.dialogs.ExpandedBottomSheet
import app.account.api.AdditionalDataByCountryResponse
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import ayla.account.GigyaApi
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto
import listener.TokenListener
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The account tab's view model shows the signed-in user's details and signs out, against the local sign-in replacement;
 * on a phone in English (UK), a country whose data the local replacement holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB")
class Account2SessionTest : ServerTestBase() {
    @get:org.junit.Rule val busErrors = standin.BusErrors()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun waitFor(done: () -> Boolean) { waitUntil(10, done = done) }

    /** Starts the app (its splash keeps the phone's language and country for the user), registers the user and signs in on the login screen. */
    private fun signIn(email: String, password: String) {
        org.robolectric.Robolectric.buildActivity(it.zensalio.striker.SplashActivity::class.java).setup()
        Gigya.getInstance(GigyaAccount::class.java).register(email, password, hashMapOf<String, Any>("lang" to "en_GB"),
            object : GigyaLoginCallback<GigyaAccount>() {
                override fun onSuccess(obj: GigyaAccount) {}
                override fun onError(e: GigyaError) {}
            })
        LoginScreen.signIn(email, password)
    }

    @Test
    fun signedInUserIsShownThenSignsOut() {
        val component = ZensaLio.getInstance().getAppComponent()
        val prefs = component.provide(SharedPreferences::class.java) as SharedPreferences
        signIn("tab.user@example.com", "Tab!2025")

        val viewModel = component.viewModelFactory.create(AccountViewModel2::class.java)
        viewModel.getUserProfile(context)
        waitFor { viewModel.accountInfoLive.value != null }
        assertEquals("tab.user@example.com", viewModel.accountInfoLive.value?.response?.user?.profile?.email)

        viewModel.logout(context)
        waitFor { viewModel.logoutDoneLive.value != null }
        assertEquals(true, viewModel.logoutDoneLive.value)
        assertEquals("", prefs.getString("gigya_access_token", null))
    }

    /** Hosts account screens with the app's view model factory, as the account tab's activity does. */
    class Host : androidx.appcompat.app.AppCompatActivity() {
        override val defaultViewModelProviderFactory get() = ZensaLio.getInstance().getAppComponent().viewModelFactory
    }

    @Test
    fun detailsScreenShowsTheSignedInUserAndOpensEachLink() {
        signIn("screen.user@example.com", "Scr!2025")
        val activity = org.robolectric.Robolectric.buildActivity(Host::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val screen = it.zensalio.striker.homerecipe.account.view.AccountDetailsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        waitFor { screen.binding.emailValue.text.isNotEmpty() }
        assertEquals("screen.user@example.com", screen.binding.emailValue.text.toString())

        // each link opens its page in a sheet, once the country's data has come: terms, privacy, the marketing text
        waitFor { screen.viewModel.commonDataLive.value != null }
        /** Taps the link; the page of the country data held at the tap, and the sheet's web view. */
        fun open(link: View, page: (AdditionalDataByCountryResponse) -> String?): Pair<String?, WebView> {
            val expected = page(screen.viewModel.commonDataLive.value!!)
            link.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("ACC") as ExpandedBottomSheet
            assertEquals(emptyList<String>(), home.ScreenWords.notWords(sheet.requireView()))
            val view = sheet.requireView().findViewById<WebView>(R.id.webview)
            // the sheet's title heads its page
            val (title, top) = listOf(sheet.requireView().findViewById<View>(R.id.title), view).map { IntArray(2).also { xy -> it.getLocationOnScreen(xy) }[1] }
            assertTrue("$title < $top", title < top)
            sheet.dismissNow()
            return expected to view
        }
        // terms and privacy: full addresses of pages the server serves
        fun served(page: String?) = (URL(page).openConnection() as HttpURLConnection).responseCode
        open(screen.binding.termsTv) { it.termsConditionsLink }.let { (page, view) -> assertEquals(page, shadowOf(view).lastLoadedUrl); assertEquals(page, 200, served(page)) }
        open(screen.binding.privacyTv) { it.privacyPolicyLink }.let { (page, view) -> assertEquals(page, shadowOf(view).lastLoadedUrl); assertEquals(page, 200, served(page)) }
        open(screen.binding.marketingInfoTv) { it.marketingConsensText }.let { (page, view) -> assertEquals(page, shadowOf(view).lastLoadDataWithBaseURL.data) }
    }

    @Test
    fun withoutSignInNoDetailsAreShown() {
        val viewModel = ZensaLio.getInstance().getAppComponent().viewModelFactory.create(AccountViewModel2::class.java)
        viewModel.getUserProfile(context)
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(viewModel.accountInfoLive.value)
    }
}
