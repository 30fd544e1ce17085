package home

import account.LoginScreen
import analytics2.MachineManager
import android.content.Intent
import android.view.View
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.provider.ui.ProviderViewModel
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.MiteNia
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.waitUntil
import java.time.Duration

/** Sign-in from the login-or-register screen: the sign-in page, then the cloud session, the user and the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeLoginAndRegistrationTest : ServerTestBase() {

    private fun loginScreen(): LoginAndRegistrationActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginAndRegistrationActivity::class.java)
            .putExtra("entryPoint", ProviderViewModel.OpenMode.DEFAULT.code)
        val activity = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, Navigation.findNavController(activity, R.id.login_and_registration_nav_host_fragment).currentDestination?.id)
        return activity
    }

    @Test
    fun wrongPasswordIsRefusedThenSignInReachesTheCloudAndOpensHome() {
        val activity = loginScreen()
        assertFalse(LoginScreen.submit(activity, "ben@example.com", "not-his-password"))
        waitUntil(1) { false }
        assertNull(ZensaLio.getInstance().currentUser.value)
        assertNull(shadowOf(activity).peekNextStartedActivity())

        assertTrue(LoginScreen.submit(activity, "ben@example.com", "Espresso#7"))
        val started = { shadowOf(activity).peekNextStartedActivity() }
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { started() != null })
        assertEquals(HomeRecipeActivity::class.java.name, started()!!.component?.className)
        assertTrue(MachineManager.getInstance().IS_USER_LOGGED)
        val user = ZensaLio.getInstance().currentUser.value as AylaUser
        assertNotNull(user.uuid)
        assertNotNull(MiteNia.sharedInstance().getSessionManager("session_" + ZensaLio.getSession().country))
    }
}
