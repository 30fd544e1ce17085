/*
 * Robolectric tests drive the account screens against a local server that replaces the sign-in
 * service and the machine cloud: users are registered through the Gigya SDK, signed in through
 * LoginScreen, and then their names, phone numbers, passwords, machine profiles and language are
 * changed, and they sign out or delete the account. The tests share app-wide state. The session
 * token sits in the app's SharedPreferences under "gigya_access_token", where an empty string is
 * what sign-out and deletion leave behind. The ZensaLio singleton holds the current user and the
 * cloud devices. Each test must register before it signs in, and most tests idle the main looper
 * after each tap so fragment transactions and posted work run before the checks.
 */
package account

import android.content.SharedPreferences
import standin.waitUntil
import standin.tap
import android.os.Bundle
import android.os.Looper
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import ayla.account.GigyaApi
import com.gigya.android.sdk.Gigya
import com.mitenia.aylasdk.CloudStandIn
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto
import it.zensalio.striker.homerecipe.account.view.AccountEditAndSaveProfileFragment
import it.zensalio.striker.homerecipe.account.view.ChangePasswordFragment
import it.zensalio.striker.homerecipe.account.view.EditInfoFragment
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import listener.AccountInfoListener
import listener.TokenListener
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import it.zensalio.model.UserData
import it.zensalio.striker.SplashActivity
import it.zensalio.activities.WelcomeActivity
import it.zensalio.striker.homerecipe.account.view.AccountLanguageSettingsFragment
import org.robolectric.shadows.ShadowDialog
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintHelper
import app.coffee.HelpManuals
import app.coffee.LocaleHelper
import app.session.Repository
import app.dialogs.CheckboxDialog
import app.dialogs.ErrorDialog
import it.zensalio.EcamServiceV2
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import java.io.File
import home.ScreenWords
import org.junit.Rule

/** The views' tops on screen, from top to bottom, none at the same height. */
fun assertTopToBottom(activity: android.app.Activity, vararg ids: Int) = assertTopToBottom(activity.window.decorView, *ids)

/**
 * Reads each view's vertical position on screen, which is index 1 of the pair getLocationOnScreen
 * fills. The list must equal its own sorted, de-duplicated copy, so the tops must rise strictly in
 * the order the ids are given. For example, tops of 100, 240 and 240 collapse to 100 and 240 and
 * fail because two views share a row. Tops of 300 and 100 fail because they are out of order.
 */
fun assertTopToBottom(root: View, vararg ids: Int) {
    val tops = ids.map { IntArray(2).also { xy -> root.findViewById<View>(it).getLocationOnScreen(xy) }[1] }
    assertEquals(tops.sorted().distinct(), tops)
}

/** Account screens that change the signed-in user's data on the local sign-in replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountEditTest : ServerTestBase() {
    @get:Rule val busErrors = BusErrors()
    /**
     * The application context, used by accountInfo for the server query and by UserData for the
     * stored locale and country.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Every wait in this class gets the same limit of 10, passed as waitUntil's first argument,
     * with the condition passed as its done parameter.
     */
    private fun waitFor(done: () -> Boolean) { waitUntil(10, done = done) }

    /**
     * Resolves a string key the way the app's own string resolver does, with the application as
     * context. Texts are therefore compared with whatever words the key resolves to, not with
     * words written into the test.
     */
    private fun label(key: String) = ZensaLio.getInstance().appComponent.stringResolver.resolve(ZensaLio.getInstance(), key)

    /**
     * Registers through the SDK with both callbacks empty, so an error such as an email that is
     * already taken is ignored here. The later sign-in is what shows whether the user exists.
     */
    private fun register(email: String, password: String) =
        // the language the app registers with: the chosen country's sign-in language
        Gigya.getInstance(GigyaAccount::class.java).register(email, password, hashMapOf<String, Any>("lang" to "en"),
            object : GigyaLoginCallback<GigyaAccount>() {
                override fun onSuccess(obj: GigyaAccount) {}
                override fun onError(e: GigyaError) {}
            })

    /** Registers the user and signs in on the login screen; the session's access token and the screen the app opens next. */
    private fun signIn(email: String, password: String): Pair<String, android.content.Intent> {
        // The registration has to be asked for before the login screen can find the user.
        // LoginScreen.signIn gives null when a sign-in is refused, as the tests below rely on, and
        // the !! turns that refusal into a failure here.
        register(email, password)
        val next = LoginScreen.signIn(email, password)!!
        // The token is only read after the login screen has finished, and the !! requires the key
        // to be present by then.
        return prefs.getString("gigya_access_token", null)!! to next
    }

    /**
     * Reads back from the server what a screen saved, so a test checks the stored data and not
     * just the screen. The listener fills info on success, and waitFor polls until it is set. An
     * error leaves info null, so the wait runs to its full limit before null is returned.
     */
    private fun accountInfo(token: String): GigyaAccountInfoDto? {
        var info: GigyaAccountInfoDto? = null
        GigyaApi().getAccountInfo(context, token, "", object : AccountInfoListener {
            override fun onSuccess(result: GigyaAccountInfoDto?) { info = result }
            override fun onError(code: Int?, message: String?) {}
        })
        waitFor { info != null }
        return info
    }

    /**
     * The app theme is set on the host activity before setup creates it, so fragments added into
     * android.R.id.content inflate with the app's theme attributes.
     */
    private fun host() = Robolectric.buildActivity(Account2SessionTest.Host::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun editedNameIsSaved() {
        val token = signIn("edit.user@example.com", "Edit!2025").first
        // Opens the name editor with an empty starting value, which is why Save starts off.
        val screen = EditInfoFragment().apply { arguments = Bundle().apply { putString("paramToEdit", "Name"); putString("paramValue", "") } }
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val root = screen.requireView()
        val input = root.findViewById<android.widget.EditText>(R.id.editTextValue_iet)
        val save = root.findViewById<android.widget.Button>(R.id.btn_saveInfo)
        assertFalse(save.isEnabled)

        // 21 characters typed: the field takes its first 15
        tap(input)
        // The text goes in through the field's input connection, the way a keyboard sends it,
        // after the tap has focused the field. It has 21 characters, and the counter's "15/15"
        // shows the first 15 were kept.
        input.onCreateInputConnection(android.view.inputmethod.EditorInfo())!!.commitText("Annabella Maria Sofia", 1)
        assertEquals("15/15", root.findViewById<android.widget.TextView>(R.id.counter).text.toString())
        assertTrue(save.isEnabled)
        tap(save)
        // After the tap, Save turns off once the request is under way.
        waitFor { !save.isEnabled }
        // Advancing the main looper by 6 seconds runs anything posted with a delay up to that
        // point before the confirmation's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(android.view.View.VISIBLE, root.findViewById<android.view.View>(R.id.confirm_modification_container).visibility)
        // The expected first name is the first 15 of the 21 typed characters, read from the server
        // rather than from the field.
        assertEquals("Annabella Maria", accountInfo(token)?.response?.user?.profile?.firstName)
    }

    @Test
    fun telephoneTakesDigitsOnly() {
        signIn("phone.user@example.com", "Phone!2025")
        val screen = EditInfoFragment().apply { arguments = Bundle().apply { putString("paramToEdit", "Telephone"); putString("paramValue", "") } }
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val input = screen.requireView().findViewById<android.widget.EditText>(R.id.editTextValue_iet)
        val save = screen.requireView().findViewById<android.widget.Button>(R.id.btn_saveInfo)
        // A plus sign and a space make the number invalid, so Save stays off. Four plain digits
        // turn it on.
        input.setText("+39 123")
        assertFalse(save.isEnabled)
        input.setText("0123")
        assertTrue(save.isEnabled)
    }

    /**
     * A getter rather than a field, so the preferences are fetched from the app component each
     * time the token is read.
     */
    private val prefs get() = ZensaLio.getInstance().getAppComponent().provide(SharedPreferences::class.java) as SharedPreferences

    /**
     * Each call builds a new host. The NavController is set on the screen's view so that
     * Navigation lookups made from that view find a controller.
     */
    private fun changePasswordScreen(): ChangePasswordFragment {
        val screen = ChangePasswordFragment()
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        Navigation.setViewNavController(screen.requireView(), NavController(screen.requireContext()))
        return screen
    }

    @Test
    fun mismatchedNewPasswordIsRefused() {
        signIn("mismatch.user@example.com", "Pass!2025")
        val b = changePasswordScreen().binding
        b.currentPasswordInput.setText("Pass!2025")
        // The new password and its confirmation differ only in the last character. That is enough
        // to keep Save off and show the no-match label until the confirmation is retyped to match.
        b.newPasswordInput.setText("Pass!2026")
        b.confirmPasswordInput.setText("Pass!2027")
        assertFalse(b.saveButton.isEnabled)
        assertEquals(label("reg_pass_dont_match"), b.confirmPasswordCheckTw.text.toString())
        b.confirmPasswordInput.setText("Pass!2026")
        assertEquals(label("reg_pass_match"), b.confirmPasswordCheckTw.text.toString())
        assertTrue(b.saveButton.isEnabled)
    }

    /** Save stays off for a new password like the current one, whichever field is typed last, and for an emptied confirmation; a new one typed after its confirmation is told right. */
    @Test
    fun aNewPasswordLikeTheCurrentOneOrAnEmptiedConfirmationLeavesSaveOff() {
        signIn("same.user@example.com", "Pass!2025")
        val b = changePasswordScreen().binding
        // The confirmation is typed before the new password, and both equal the current one. Save
        // must stay off even though the new field was filled last.
        b.currentPasswordInput.setText("Pass!2025")
        b.confirmPasswordInput.setText("Pass!2025")
        b.newPasswordInput.setText("Pass!2025")
        assertFalse(b.saveButton.isEnabled)
        // Emptying the confirmation and typing it again does not let a new password equal to the
        // current one through.
        b.confirmPasswordInput.setText("")
        b.confirmPasswordInput.setText("Pass!2025")
        assertFalse(b.saveButton.isEnabled)
        // The confirmation comes first again. The new password typed after it must still get the
        // "doing right" message and turn Save on.
        b.confirmPasswordInput.setText("Pass!2026")
        b.newPasswordInput.setText("Pass!2026")
        assertEquals(label("msg_doing_right"), b.newPasswordCheckTw.text.toString())
        assertTrue(b.saveButton.isEnabled)
        // An emptied confirmation turns Save off again.
        b.confirmPasswordInput.setText("")
        assertFalse(b.saveButton.isEnabled)
    }

    @Test
    fun passwordIsChangedThenSignInAgain() {
        signIn("change.user@example.com", "Pass!2025")
        val screen = changePasswordScreen()
        val b = screen.binding
        // A wrong current password is refused by the server, and the refusal shows on the
        // current-password check.
        b.currentPasswordInput.setText("Wrong!2025")
        b.newPasswordInput.setText("Pass!2026")
        b.confirmPasswordInput.setText("Pass!2026")
        b.saveButton.performClick()
        waitFor { b.currentPasswordCheckTw.text.toString() == label("password_error") }
        assertEquals(label("password_error"), b.currentPasswordCheckTw.text.toString())

        b.currentPasswordInput.setText("Pass!2025")
        b.newPasswordInput.setText("Pass!2026")
        b.confirmPasswordInput.setText("Pass!2026")
        b.saveButton.performClick()
        // After a successful change the token is set to an empty string, not removed, and the app
        // opens the login screen.
        waitFor { prefs.getString("gigya_access_token", null) == "" }
        assertEquals(LoginAndRegistrationActivity::class.java.name, shadowOf(screen.requireActivity()).nextStartedActivity?.component?.className)
        // The old password is now refused, with null from the sign-in, and the new one reaches the
        // home screen.
        assertEquals(null, LoginScreen.signIn("change.user@example.com", "Pass!2025"))
        assertEquals(HomeRecipeActivity::class.java.name, LoginScreen.signIn("change.user@example.com", "Pass!2026")?.component?.className)
    }

    /** The cloud user the app fetched once signed in, and the machines of that user's cloud, once they are this user's. */
    private fun cloudUserAndMachines(cloudUser: String): Pair<String?, List<String>> {
        val app = ZensaLio.getInstance()
        // The current user and the cloud's devices arrive separately, so the wait needs both: the
        // expected cloud user and at least one device. The result is that user's email with the
        // serial (dsn) of each device.
        waitFor { app.currentUser.value?.email == cloudUser && app.deviceManager.cloud.getAllDevices(false).isNotEmpty() }
        return app.currentUser.value?.email to app.deviceManager.cloud.getAllDevices(false).map { it.dsn }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun accountTabSignsOutAndTheNextAccountHasItsOwnCloudUser() {
        // Two cloud users, each with one machine. The test expects the first account signed in to
        // get the user and machine ending in 200, and the second account the ones ending in 100.
        CloudStandIn.addUser("u-200@gigyaintegration.com", "-")
        CloudStandIn.addDevice("u-200@gigyaintegration.com", CloudStandIn.machine("AC000W000000200", "D6789020"))
        CloudStandIn.addUser("u-100@gigyaintegration.com", "-")
        CloudStandIn.addDevice("u-100@gigyaintegration.com", CloudStandIn.machine("AC000W000000100", "D6789010"))
        LoginScreen.signIn("ben@example.com", "Espresso#7")
        assertEquals("u-200@gigyaintegration.com" to listOf("AC000W000000200"), cloudUserAndMachines("u-200@gigyaintegration.com"))
        // Delta Bean connected over Bluetooth stays connected on log-out, as the question says
        val activity = MachineStandInLink.pairFromScreens(ZensaLio.getInstance(), CoffeeMachineStandIn("00:11:22:33:44:36", "D2468036"), "3636", EcamServiceV2::class.java).get()
        tap(activity.findViewById(R.id.navigation_account))
        val button = activity.findViewById<android.widget.Button>(R.id.btnLoginLogout)
        tap(button)
        // "Log out?" reads on its own ground, not over the account tab
        ScreenWords.assertReadsOnItsOwnGround(ShadowDialog.getLatestDialog())
        // The confirmation message has to say that the Bluetooth machine stays connected.
        assertEquals("A machine connected over Bluetooth stays connected.", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.dialogMessage).text.toString())
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton))
        // Sign-out is finished once MachineManager no longer reports a logged-in user. After that
        // the token is empty and the same button opens the login screen.
        waitFor { !analytics2.MachineManager.getInstance().IS_USER_LOGGED }
        assertEquals("", prefs.getString("gigya_access_token", null))
        tap(button)
        assertEquals(LoginAndRegistrationActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // the machine tab's card still offers Disconnect
        tap(activity.findViewById(R.id.navigation_machine))
        // Disconnects the Bluetooth machine from its card before the second account signs in.
        MachineStandInLink.disconnectFromCard(activity)
        LoginScreen.signIn("anna@example.com", "Coffee!2024")
        assertEquals("u-100@gigyaintegration.com" to listOf("AC000W000000100"), cloudUserAndMachines("u-100@gigyaintegration.com"))
    }

    @Test
    fun accountIsDeletedAndTheTabShowsTheUserSignedOut() {
        CloudStandIn.addUser("u-100@gigyaintegration.com", "-")
        CloudStandIn.addDevice("u-100@gigyaintegration.com", CloudStandIn.machine("AC000W000000100", "D6789010"))
        // Home is built from the intent the login screen produced, as the app opens it after a
        // sign-in.
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, signIn("leave.user@example.com", "Leave!2025").second).setup().get()
        waitFor { ZensaLio.getInstance().currentUser.value != null }
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting the item on the bottom bar switches tabs, and idling lets that fragment
        // transaction finish.
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<android.view.View>(R.id.delete_link).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The word Delete waits for is resolved in home's context. Delete stays off until that
        // word is typed.
        val deleteKey = ZensaLio.getInstance().appComponent.stringResolver.resolve(home, "delete_key")
        val delete = home.findViewById<android.view.View>(R.id.btnDelete)
        assertFalse(delete.isEnabled)
        home.findViewById<android.widget.EditText>(R.id.editTextValue_iet).setText(deleteKey)
        delete.performClick()
        val nav = Navigation.findNavController(home, R.id.nav_host_fragment)
        waitFor { nav.currentDestination?.id == R.id.accountLeaveFragment }
        assertEquals(R.id.accountLeaveFragment, nav.currentDestination?.id)
        // the leave page reads as words, its OK below its messages
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), ScreenWords.notWords(home))
        assertTopToBottom(home, R.id.account_det_title_tv, R.id.info_textview, R.id.info_type, R.id.btnGotIt)
        // After deletion the token is empty and the account can no longer sign in.
        assertEquals("", prefs.getString("gigya_access_token", null))
        assertEquals(null, LoginScreen.signIn("leave.user@example.com", "Leave!2025"))

        home.findViewById<android.view.View>(R.id.btnGotIt).performClick()
        val next = shadowOf(home).nextStartedActivity
        // The activity that "Got it" starts is built from its intent, and its account tab must
        // offer sign-in, showing the user signed out.
        val tab = Robolectric.buildActivity(HomeRecipeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ZensaLio.getInstance().appComponent.stringResolver.resolve(home, "login_or_register"),
            tab.findViewById<android.widget.Button>(R.id.btnLoginLogout).text.toString())
        // A different account signs in afterwards and gets its own cloud user and machine.
        LoginScreen.signIn("anna@example.com", "Coffee!2024")
        assertEquals("u-100@gigyaintegration.com" to listOf("AC000W000000100"), cloudUserAndMachines("u-100@gigyaintegration.com"))
    }

    /** A deletion that finds no connection offers to retry it or to go back; its retry, with the server answering, deletes the account. */
    @Test
    fun aDeletionWithNoConnectionIsRetriedFromItsDialog() {
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, signIn("retry.user@example.com", "Retry!2025").second).setup().get()
        waitFor { ZensaLio.getInstance().currentUser.value != null }
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        tap(home.findViewById(R.id.delete_link))
        home.findViewById<android.widget.EditText>(R.id.editTextValue_iet).setText(ZensaLio.getInstance().appComponent.stringResolver.resolve(home, "delete_key"))
        // A port is bound on loopback, and use closes it straight away, so connections to it are
        // refused. While the property points at that port the deletion finds no connection.
        val server = System.getProperty(api.ServerUrls.PROPERTY)
        val closed = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(api.ServerUrls.PROPERTY, "http://127.0.0.1:$closed")
        try {
            tap(home.findViewById(R.id.btnDelete))
            waitFor { ShadowDialog.getShownDialogs().any { it is ErrorDialog && it.isShowing } }
        } finally {
            // Restored in finally even if the dialog never shows, so the retry and later steps
            // reach the local server again.
            System.setProperty(api.ServerUrls.PROPERTY, server)
        }
        // Collects the buttons that are shown, depth first in child order. A view that is not
        // shown is skipped together with everything inside it, so hidden buttons do not appear in
        // the list.
        fun buttons(view: View): List<android.widget.Button> = when {
            !view.isShown -> emptyList()
            view is android.widget.Button -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
            else -> emptyList()
        }
        val options = buttons(ShadowDialog.getShownDialogs().first { it is ErrorDialog && it.isShowing }.window!!.decorView)
        assertEquals(listOf("Retry", "Go back"), options.map { it.text.toString() })
        // Retry runs the deletion again, now against the restored server, and must reach the leave
        // page.
        tap(options[0])
        val nav = Navigation.findNavController(home, R.id.nav_host_fragment)
        waitFor { nav.currentDestination?.id == R.id.accountLeaveFragment }
        assertEquals(null, LoginScreen.signIn("retry.user@example.com", "Retry!2025"))
    }

    /** The account tab, settings, consent, support, app info, account details and its edit screens, change password and delete, each from its entry on the account tab, read as words. */
    @Test
    fun accountScreensShowWords() {
        Robolectric.buildActivity(SplashActivity::class.java).setup() // the app's start: it keeps the phone's language for the user
        val home = Robolectric.buildActivity(HomeRecipeActivity::class.java, LoginScreen.signIn("ben@example.com", "Espresso#7")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        val nav = Navigation.findNavController(home, R.id.nav_host_fragment)
        val found = mutableListOf<String>()
        // Each entry is clicked in turn, with the main looper idled after each click so the next
        // screen is up before the next one is looked at.
        fun open(vararg entries: Int) = entries.forEach { home.findViewById<View>(it).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        // Problems from every screen are gathered and checked once at the end, so a single failure
        // lists all of them.
        fun look() { found += ScreenWords.notWords(home) }
        fun back(times: Int) = repeat(times) { nav.navigateUp(); shadowOf(Looper.getMainLooper()).idle() }

        look()
        open(R.id.settings_container_cl); look()
        open(R.id.consent_container); look()
        back(2)
        // support: its title above the back arrow and its cards, the app and machine information under them
        open(R.id.support_container_cl); look()
        assertTopToBottom(home, R.id.settings_det_title_tv, R.id.back_btn, R.id.contact_us_cw, R.id.faqs_cw, R.id.service_locator_cw, R.id.app_machine_info_cl)
        // the copy button says what it does; "Copied" only once it has copied
        open(R.id.app_machine_info_cl); look()
        assertEquals(label("account_info_copy_all"), home.findViewById<android.widget.Button>(R.id.copyAllBtn).text.toString())
        back(2)
        // details: Name and Surname show their edit screens; the phone number is given on its own, then each section's rows stand under its heading
        open(R.id.account_detail_container_cl, R.id.name_layout); look()
        back(1); open(R.id.surname_layout); look()
        back(1); open(R.id.telephone_layout); look()
        // Saving a phone number shows its confirmation. Going back, the details row must show the
        // new number before the section order is checked.
        home.findViewById<android.widget.EditText>(R.id.editTextValue_iet).setText("0123")
        home.findViewById<View>(R.id.btn_saveInfo).performClick()
        waitFor { !home.findViewById<View>(R.id.btn_saveInfo).isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); look()
        back(1)
        waitFor { home.findViewById<android.widget.TextView>(R.id.telephone_value_tv).text.toString() == "0123" }
        shadowOf(Looper.getMainLooper()).idle(); look()
        assertTopToBottom(home, R.id.account_text_tv, R.id.name_layout, R.id.surname_layout, R.id.telephone_layout, R.id.country_tv,
            R.id.password_text_tv, R.id.email_tv, R.id.password_tv, R.id.password_value_modify_tv,
            R.id.information_text_tv, R.id.terms_tv, R.id.privacy_tv, R.id.marketing_info_tv)
        // the three fields in the order the screen reads them, above Save; then their checks' messages
        open(R.id.password_value_modify_tv); look()
        assertTopToBottom(home, R.id.account_det_title_tv, R.id.current_password_il, R.id.new_password_il, R.id.confirm_password_il, R.id.btn_save_pass)
        home.findViewById<android.widget.EditText>(R.id.current_password_et).setText("Words!2025")
        home.findViewById<android.widget.EditText>(R.id.new_password_et).setText("Words!2026")
        home.findViewById<android.widget.EditText>(R.id.confirm_password_et).setText("Words!2027")
        shadowOf(Looper.getMainLooper()).idle(); look()
        // typed into, each field is masked and keeps its label
        for ((field, key) in listOf(R.id.current_password_il to "old_password_hint", R.id.new_password_il to "new_password_hint", R.id.confirm_password_il to "hint_confirm_password")) {
            val layout = home.findViewById<com.google.android.material.textfield.TextInputLayout>(field)
            assertEquals(label(key), layout.hint?.toString())
            assertTrue(layout.editText!!.transformationMethod is android.text.method.PasswordTransformationMethod)
        }
        back(2)
        // a wrong word shows the warning, in words
        open(R.id.delete_link); look()
        // A typed word that does not match shows the warning.
        home.findViewById<android.widget.EditText>(R.id.editTextValue_iet).setText("DELE")
        shadowOf(Looper.getMainLooper()).idle(); look()
        assertTrue(home.findViewById<View>(R.id.confirm_check_tw).isShown)
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun machineProfileIsRenamed() {
        // Profiles 1 and 2 get different names so that renaming profile 1 to profile 2's name can
        // be tried.
        val machine = it.zensalio.ecam.model.EcamMachine(2, 3).apply { profiles[1].name = "Anna"; profiles[2].name = "Marco" }
        analytics2.MachineManager.getInstance().connectedMachine = machine
        ZensaLio.getInstance().enableWifiMode()
        val screen = AccountEditAndSaveProfileFragment().apply {
            // The edited profile is index 1, the same entry checked in machine.profiles below.
            arguments = Bundle().apply { putInt("profileIdToEdit", 1); putBoolean("isSelected", true); putInt("profilesSize", 3) }
        }
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val input = screen.requireView().findViewById<android.widget.EditText>(R.id.editTextValue_iet)
        val save = screen.requireView().findViewById<android.widget.Button>(R.id.btn_save_update)
        assertEquals("Anna", input.text.toString())
        input.setText("Marco")
        // Saving a name that another profile already has leaves profile 1 unchanged. A name no
        // profile has is saved into the machine.
        save.performClick()
        assertEquals("Anna", machine.profiles[1].name)
        input.setText("Giulia")
        save.performClick()
        assertEquals("Giulia", machine.profiles[1].name)
        // Clears the connected machine this test set on the shared MachineManager.
        analytics2.MachineManager.getInstance().connectedMachine = null
    }

    /**
     * The web view takes the room its screen leaves to it: the screen's height less the views stacked above and below it.
     * Its measured height is read: a WebView's frame is not set under Robolectric (its provider is a stand-in).
     */
    private fun assertFillsTheRoom(page: WebView) {
        // Sums the heights of the parent's other children, skipping ConstraintHelper views and
        // views that are GONE, so INVISIBLE views still count. For example, a 1920-high screen
        // with a 200-high title and a 120-high bar leaves 1600 for the page.
        val screen = page.parent as ViewGroup
        val others = (0 until screen.childCount).map { screen.getChildAt(it) }
            .filter { it !== page && it !is ConstraintHelper && it.visibility != View.GONE }.sumOf { it.height }
        assertTrue(page.measuredHeight > 0)
        assertEquals(screen.height - others, page.measuredHeight)
    }

    /** Taps the machine tab's manual entry; the manual page the screen loaded, once its file is seen to exist. */
    private fun manualOpenedFrom(home: HomeRecipeActivity): File {
        // Opens the manual, then waits until the web view has loaded some URL. That URL is read as
        // a file path that must exist, and its parent folder's name is what the tests compare per
        // language.
        home.findViewById<View>(R.id.manuals_container_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("a manual page loads", waitUntil(10) { home.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } != null })
        val page = Uri.parse(shadowOf(home.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(page.toString(), File(page.path!!).isFile)
        assertFillsTheRoom(home.findViewById(R.id.webView))
        return File(page.path!!)
    }

    @Test
    fun languageIsSwitchedAndTheManualOpensInTheNewLanguage() {
        val app = ZensaLio.getInstance()
        HelpManuals.findInstalledVersion(app) // as the splash does before any screen asks for a manual
        // the user came through the tutorial to its start, then registered and signed in
        Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().apply {
            findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).currentItem = 3
            shadowOf(Looper.getMainLooper()).idle()
            findViewById<View>(R.id.btn_start).performClick()
        }
        register("lang.user@example.com", "Lang!2025")
        // The lambda is given a page during sign-in, and that page's web view must also fill its
        // room.
        LoginScreen.signIn("lang.user@example.com", "Lang!2025") { page -> assertFillsTheRoom(page.findViewById(R.id.webview)) }
        val machine = CoffeeMachineStandIn("00:11:22:33:44:35", "D1234535")
        val home = MachineStandInLink.pairFromScreens(app, machine, "3535", EcamServiceV2::class.java).get()
        // Before the switch, the manual comes from the en_GB folder.
        assertEquals("hmmws.en_GB-2", manualOpenedFrom(home).parentFile!!.name)
        home.findViewById<View>(R.id.btn_back).performClick()
        val bar = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
        // The academy tab's web view has to fill its room as well.
        bar.selectedItemId = R.id.navigation_academy
        shadowOf(Looper.getMainLooper()).idle()
        assertFillsTheRoom(home.findViewById(R.id.webView))

        bar.selectedItemId = R.id.navigation_account
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.settings_container_cl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.language_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.language_rw)
        val adapter = list.adapter!!
        val row = adapter.createViewHolder(list, 0)
        // One view holder is reused for every position until its text shows the Italian display
        // name. Binding the found position again makes sure the holder shows that row before it is
        // clicked.
        val italian = (0 until adapter.itemCount).first { position ->
            adapter.bindViewHolder(row, position)
            row.itemView.findViewById<android.widget.TextView>(R.id.choice_text).text.toString() == LocaleHelper.displayNames["it_IT"]
        }
        adapter.bindViewHolder(row, italian)
        row.itemView.performClick()
        home.findViewById<View>(R.id.btn_choose_lang).performClick()
        // Confirming the dialog has to restart at the splash, with the chosen locale and country
        // stored.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirmButton).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == SplashActivity::class.java.name }
        assertEquals("it_IT", UserData.getInstance(context).locale)
        assertEquals("IT", UserData.getInstance(context).country)
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)

        // the splash starts again signed in: the account's labels load and only the expiry dialog shows
        Robolectric.buildActivity(SplashActivity::class.java, restart).setup()
        val repository = app.appComponent.provide(Repository::class.java) as Repository
        fun showing() = ShadowDialog.getShownDialogs().filter { it.isShowing && (it is CheckboxDialog || it is ErrorDialog) }
        // Polls every 100 ms until either two of these dialogs show, or the languages have loaded
        // and one dialog shows.
        waitUntil(20, Duration.ofMillis(100)) { showing().size > 1 || !repository.languages.isNullOrEmpty() && showing().isNotEmpty() }
        // A wait that is never met simply lets 2 more units pass, so a dialog shown late would be
        // caught by the check below.
        waitUntil(2, Duration.ofMillis(100)) { false }
        assertEquals(listOf(label("expired_dialog_title")), showing().map { it.findViewById<android.widget.TextView>(R.id.dialogTitle)?.text.toString() })

        // the splash stays on its expiry dialog: home is opened behind it, on the machine tab
        val intent = android.content.Intent(app, HomeRecipeActivity::class.java)
            .putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.MACHINE_HOME.value)
        // The splash stays on its dialog, so home is opened directly, with the machine tab as its
        // destination.
        val again = Robolectric.buildActivity(HomeRecipeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val page = manualOpenedFrom(again)
        assertEquals("hmmws.it_IT-2", page.parentFile!!.name)
        // Only the Italian manual's folder remains, so the English one opened earlier is no longer
        // kept.
        assertEquals(listOf("hmmws.it_IT-2"), HelpManuals.getManualsDir(app).list()!!.toList())
    }
}
