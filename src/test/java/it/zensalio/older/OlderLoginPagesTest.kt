package it.zensalio.older

import android.os.Looper
import android.view.View
import android.widget.EditText
import home.HomeLabelsTest
import it.zensalio.R
import it.zensalio.scenes.login.ConfirmRegistrationFragment
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.login.LoginFragment
import it.zensalio.scenes.login.MainLoginFragment
import it.zensalio.scenes.login.SignupFragment
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.waitUntil
import java.time.Duration

/** The older login, as the tutorial ends on it: its default page, then register and login from its buttons, in words. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderLoginPagesTest : ServerTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    /** Register from the default page, then the country from the sheet: the form shows once the country's data is in. */
    private fun registerForm(login: GlobalLoginActivity): View {
        login.findViewById<View>(R.id.btn_register).performClick()
        idle()
        login.findViewById<View>(R.id.language_item).performClick()
        idle()
        login.findViewById<View>(R.id.language_fab_view).performClick()
        val form = login.supportFragmentManager.fragments.last().requireView()
        assertTrue(waitUntil(10) { form.findViewById<View>(R.id.input_layout).isShown })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // the form laid out
        return form
    }

    @Test
    fun defaultPageLeadsToRegisterAndLogin() {
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        idle()
        val pages = login.supportFragmentManager
        assertTrue(pages.fragments.last() is MainLoginFragment)
        val found = HomeLabelsTest.notWords(login).toMutableList()

        val form = registerForm(login)
        assertTrue(pages.fragments.last() is SignupFragment)
        assertTrue(login.findViewById<View>(R.id.language_item).isShown)
        // the collapsed country sheet stays below the form's last button
        val register = form.findViewById<View>(R.id.btn_register)
        assertTrue(register.isShown && register.height > 0)
        assertTrue(top(register) + register.height <= top(form.findViewById(R.id.bottom_language_layout)))
        found += HomeLabelsTest.notWords(login)

        login.onBackPressedDispatcher.onBackPressed()
        idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertTrue(pages.fragments.last() is LoginFragment)
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun registeringEndsOnTheConfirmPageWhoseDoneLeadsToLogin() {
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        idle()
        val form = registerForm(login)
        fun type(field: Int, text: String) = form.findViewById<View>(field).findViewById<EditText>(R.id.input).setText(text)
        type(R.id.input_email, "older.user@example.com")
        type(R.id.input_password, "Brew!2025")
        type(R.id.input_confirm_password, "Brew!2025")
        form.findViewById<View>(R.id.chk_terms).performClick()
        form.findViewById<View>(R.id.btn_register).performClick()
        val pages = login.supportFragmentManager
        assertTrue(waitUntil(10) { pages.fragments.last() is ConfirmRegistrationFragment })
        idle()
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(login))

        login.findViewById<View>(R.id.btn_done).performClick()
        idle()
        assertTrue(pages.fragments.last() is LoginFragment)
    }
}
