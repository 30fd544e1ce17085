/*
 * Exercises the login-or-register activity with Robolectric against the server that ServerTestBase
 * provides. Screens are stepped through with taps, and waitUntil polls where work runs off the
 * main looper. loginOrRegister builds and idles the activity, and current reads the page its nav
 * host shows. opensHome checks the state a finished sign-in leaves: the home activity requested,
 * the user flagged as logged in, a cloud user with a uuid and a session manager for the session's
 * country. Cloud state is process-wide, so it is shut down before each test; the splash test
 * instead signs in first and checks that the stored tokens are replaced.
 */
package home

import account.LoginScreen
import analytics2.MachineManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.session.LocalDataSource
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.MiteNia
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.SplashActivity
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.FinishRegistrationFragment
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.loginreg.view.RegisterFragment
import it.zensalio.striker.loginreg.view.RegistrationVerificationFragment
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.tap
import standin.waitUntil
import ui.dialog.CountrySelectionDialog
import ui.dialog.LegalDocumentDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Locale

/** Sign-in and registration from the login-or-register screen: the sign-in page, then the cloud session, the user and the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeLoginAndRegistrationTest : ServerTestBase() {

    /**
     * Idling the main looper after setup lets the start page's navigation and views settle before
     * a test reads them.
     */
    private fun loginOrRegister() =
        Robolectric.buildActivity(LoginAndRegistrationActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The primary navigation fragment is the page the nav host shows; it is null while none is
     * set.
     */
    private fun current(activity: LoginAndRegistrationActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.login_and_registration_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** No cloud session left by an earlier test: each app process starts with the cloud SDK not started. */
    @Before
    fun freshCloud() = MiteNia.shutDown()

    private fun opensHome(activity: LoginAndRegistrationActivity) {
        // peek leaves the started intent in place, so it can be read again on the next line.
        val started = { shadowOf(activity).peekNextStartedActivity() }
        // Polls until an activity has been requested or the wait runs out; a false result fails
        // the assert.
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { started() != null })
        assertEquals(HomeRecipeActivity::class.java.name, started()!!.component?.className)
        assertTrue(MachineManager.getInstance().IS_USER_LOGGED)
        // The cast fails unless the current user is an AylaUser.
        assertNotNull((ZensaLio.getInstance().currentUser.value as AylaUser).uuid)
        // The session manager is looked up under "session_" followed by the current session's
        // country.
        assertNotNull(MiteNia.sharedInstance().getSessionManager("session_" + ZensaLio.getSession().country))
    }

    @Test
    fun eachSocialIconOpensTheSignInPage() {
        val activity = loginOrRegister()
        val navigation = Navigation.findNavController(activity, R.id.login_and_registration_nav_host_fragment)
        // Each icon must land on loginFragment; navigateUp then returns to the start page, so the
        // next icon is tapped from the same place.
        for (icon in listOf(R.id.social_facebook, R.id.social_google, R.id.social_twitter, R.id.social_apple, R.id.social_we_chat)) {
            tap(activity.findViewById(icon))
            assertEquals(R.id.loginFragment, navigation.currentDestination?.id)
            navigation.navigateUp()
            idle()
        }
    }

    @Test
    fun wrongPasswordIsRefusedThenSignInReachesTheCloudAndOpensHome() {
        val activity = loginOrRegister()
        // The start page is checked here, and the sign-in page after the login button, for label
        // keys and blank buttons.
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        activity.findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        assertEquals(R.id.loginFragment, Navigation.findNavController(activity, R.id.login_and_registration_nav_host_fragment).currentDestination?.id)
        // submit returns false when the sign-in is refused.
        assertFalse(LoginScreen.submit(activity, "ben@example.com", "not-his-password"))
        // The condition never holds, so the call runs its whole wait, giving a late answer time to
        // arrive before the checks below.
        waitUntil(1) { false }
        // Ben is not signed in (a user an earlier test's sign-in fetched late may show here)
        assertNotEquals("ben@example.com", (ZensaLio.getInstance().currentUser.value as AylaUser?)?.email)
        // No activity was requested: the refused sign-in did not open home.
        assertNull(shadowOf(activity).peekNextStartedActivity())

        assertTrue(LoginScreen.submit(activity, "ben@example.com", "Espresso#7"))
        opensHome(activity)
        // The signed-in user is kept in the local database, by e-mail.
        val user = ZensaLio.getInstance().currentUser.value as AylaUser
        val local = (ZensaLio.getInstance().appComponent.provide(LocalDataSource::class.java) as LocalDataSource).getUserLiveData(user.email)
        // An active observer lets a LiveData that loads only while observed fill its value.
        local.observeForever { }
        assertTrue(waitUntil(5) { local.value != null })
        // The stored row links the e-mail to the same cloud uuid.
        assertEquals(user.uuid, local.value!!.AylaUserUid)
    }

    @Test
    fun theExitQuestionReadsItsWordsNoAndCancelStayItsCloseLeaves() {
        val activity = loginOrRegister()
        // Each call taps the close control and returns the newest dialog, which must be showing.
        fun ask(): Dialog {
            tap(activity.findViewById(R.id.close_btn))
            return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        }
        // Both button_no and button_yes keep the page open; the list of words shows that
        // button_yes reads "Cancel".
        for (stay in listOf(R.id.button_no, R.id.button_yes)) {
            val question = ask()
            val words = listOf(R.id.textView5, R.id.textView6, R.id.button_yes, R.id.button_no).map { question.findViewById<TextView>(it).text.toString() }
            assertEquals(listOf("Stop pairing?", "The machine will not be paired.", "Cancel", "No"), words)
            assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
            tap(question.findViewById(stay))
            // Neither button may leave the dialog open or finish the activity.
            assertFalse(question.isShowing || activity.isFinishing)
        }
        // the close control, the app's close placeholder, leaves the page
        val question = ask()
        // createdFromResId tells which resource the image's drawable was built from.
        assertEquals(R.drawable.icn_close, shadowOf(question.findViewById<ImageView>(R.id.appCompatImageButton).drawable).createdFromResId)
        tap(question.findViewById(R.id.appCompatImageButton))
        assertFalse(question.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
    fun newUserRegistersWithTheTermsAcceptedThenSignsIn() {
        // from the Account tab, signed out: "Log in or register"
        val tab = Robolectric.buildActivity(HomeRecipeActivity::class.java).setup().get()
        tap(tab.findViewById(R.id.navigation_account))
        tap(tab.findViewById(R.id.btnLoginLogout))
        // The tab's button started the login-or-register activity; nextStartedActivity hands over
        // that intent and consumes it.
        val activity = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        tap(activity.findViewById(R.id.btn_register))
        waitUntil(5) { current(activity) is RegisterFragment }
        // The cast fails the test if the wait ended on another page.
        val register = current(activity) as RegisterFragment
        // one touch on the Country field opens the sheet; its list scrolls to the country, Confirm shows under it
        tap(register.binding.countryEditText)
        // The sheet is found by its fragment tag on the activity's fragment manager.
        val dialog = activity.supportFragmentManager.findFragmentByTag("CountrySelectionModalBottomSheet") as CountrySelectionDialog
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        val list = dialog.requireView().findViewById<ListView>(R.id.choices_listview)
        // a country the server holds no pages in its language for: its English pages
        val spain = Locale("", "ES").getDisplayCountry(Locale.getDefault())
        // first fails if no row holds that name.
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it) == spain }
        list.setSelection(row)
        idle()
        // ListView children exist only for rows on screen, so the row's child index is its
        // position minus the first visible position.
        tap(list.getChildAt(row - list.firstVisiblePosition).findViewById(R.id.choice))
        tap(dialog.requireView().findViewById(R.id.btn_confirm_country))
        assertEquals(spain, register.binding.countryEditText.text.toString())
        register.binding.emailEditText.setText("new.user@example")
        // An address without a domain ending keeps the register button off.
        assertFalse(register.binding.registerButton.isEnabled)
        register.binding.emailEditText.setText("new.user@example.com")
        // The button's state is polled rather than read once, as it may change after the text
        // does.
        assertTrue(waitUntil(10) { register.binding.registerButton.isEnabled })
        // both pages read as words: the steps, the title, the alerts only when shown, a Back on the second
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        tap(register.binding.registerButton)
        assertTrue(waitUntil(10) { current(activity) is FinishRegistrationFragment })

        val finish = (current(activity) as FinishRegistrationFragment).binding
        // the Terms and Privacy links open pages the server serves
        fun opened(text: TextView): String {
            (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)[0].onClick(text)
            idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("TOCModalBottomSheet") as LegalDocumentDialog
            // The sheet is dismissed at once so the next call finds a fresh one under the same
            // tag.
            return shadowOf(sheet.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl.also { sheet.dismissNow() }
        }
        // Each URL the sheets loaded must answer HTTP 200; the URL is the message shown if the
        // check fails.
        for (page in listOf(opened(finish.tocText), opened(finish.privacyText))) assertEquals(page, 200, (URL(page).openConnection() as HttpURLConnection).responseCode)
        finish.passwordInput.setText("Brew!2025")
        finish.emailInput.setText("Brew!2026")
        tap(finish.marketingCheckBox)
        // With the two fields differing, a ticked box leaves the button off.
        assertFalse(finish.primaryButton.isEnabled)
        tap(finish.marketingCheckBox)
        // The box is unticked again, and the second field now matches the password.
        finish.emailInput.setText("Brew!2025")
        // The privacy box alone leaves the button off; the terms box (marketingCheckBox) turns it on.
        tap(finish.termsCheckBox)
        assertFalse(finish.primaryButton.isEnabled)
        tap(finish.marketingCheckBox)
        assertTrue(finish.primaryButton.isEnabled)
        idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(activity))
        // the password's alert stands between its field and the confirmation's; the step band's first step shows
        val tops = listOf(finish.passwordLayout, finish.layoutAlert, finish.emailLayout, finish.layoutConfirmAlert).map { IntArray(2).also(it::getLocationOnScreen)[1] }
        // A list equal to its sorted, de-duplicated self is strictly increasing: the four tops run
        // down the screen in the listed order, no two equal.
        assertEquals(tops.sorted().distinct(), tops)
        assertTrue(activity.findViewById<View>(R.id.first_step).isShown && activity.findViewById<View>(R.id.first_step).width > 0)
        tap(finish.primaryButton)
        assertTrue(waitUntil(10) { current(activity) is RegistrationVerificationFragment })

        val verification = current(activity) as RegistrationVerificationFragment
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(activity))
        // Confirming the verification leads to the second login page, from which the new account
        // signs in.
        tap(verification.binding.confirmButton)
        idle()
        assertEquals(R.id.loginFragment2, Navigation.findNavController(activity, R.id.login_and_registration_nav_host_fragment).currentDestination?.id)
        assertTrue(LoginScreen.submit(activity, "new.user@example.com", "Brew!2025"))
        opensHome(activity)
    }

    @Test
    fun signedInUserStaysSignedInWhenTheSplashStartsAgain() {
        // signIn must give a non-null result; the tokens it leaves in the preferences are read
        // below.
        assertNotNull(LoginScreen.signIn("anna@example.com", "Coffee!2024"))
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
        // Both tokens are read before the splash starts so that their replacement can be seen.
        val cloudToken = prefs.getString("ayla_access_token", null)
        val refreshToken = prefs.getString("gigya_refresh_token", null)
        assertNotNull(cloudToken)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash refreshes the stored session and signs in to the cloud again with it.
        assertTrue(waitUntil(20, Duration.ofMillis(100)) { prefs.getString("ayla_access_token", null) != cloudToken })
        // The refresh token is replaced too.
        assertNotEquals(refreshToken, prefs.getString("gigya_refresh_token", null))
        assertTrue(MachineManager.getInstance().IS_USER_LOGGED)
        assertNotNull((ZensaLio.getInstance().currentUser.value as AylaUser).uuid)
    }
}
