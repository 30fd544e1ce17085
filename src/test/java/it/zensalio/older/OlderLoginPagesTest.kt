package it.zensalio.older

import android.os.Looper
import android.view.View
import it.zensalio.EcamService
import it.zensalio.R
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.login.LoginFragment
import it.zensalio.scenes.login.MainLoginFragment
import it.zensalio.scenes.login.SignupFragment
import localserver.ServerTestBase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older login, as the tutorial ends on it: its default page, then register and login from its buttons. */
@RunWith(RobolectricTestRunner::class)
class OlderLoginPagesTest : ServerTestBase() {

    @Test
    fun defaultPageLeadsToRegisterAndLogin() {
        // the machine service answers the login page's bind, as the system does
        OlderConnectServiceTest.bindable(EcamService::class.java)
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = login.supportFragmentManager
        assertTrue(pages.fragments.last() is MainLoginFragment)

        login.findViewById<View>(R.id.btn_register).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pages.fragments.last() is SignupFragment)
        assertTrue(login.findViewById<View>(R.id.language_item).isShown)

        login.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pages.fragments.last() is LoginFragment)
    }
}
