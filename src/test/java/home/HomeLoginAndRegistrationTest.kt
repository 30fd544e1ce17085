package home

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.provider.ui.ProviderViewModel
import it.zensalio.R
import it.zensalio.striker.loginreg.view.LoginAndRegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in screen opened from the machine tab: it starts on login-or-register and hands its origin to the sign-in model. */
@RunWith(RobolectricTestRunner::class)
class HomeLoginAndRegistrationTest {

    @Test
    fun opensOnLoginOrRegisterWithTheOriginItWasGiven() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginAndRegistrationActivity::class.java)
            .putExtra("entryPoint", ProviderViewModel.OpenMode.MACHINE_TAB.code)
            .putExtra("entrypointbev", 9)
            .putExtra("avoidLoginOrRegister", true)
            .putExtra("pairingType", "machine_connection")
        val activity = Robolectric.buildActivity(LoginAndRegistrationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginOrRegisterFragment, Navigation.findNavController(activity, R.id.login_and_registration_nav_host_fragment).currentDestination?.id)
        val model = ViewModelProvider(activity, activity.viewModelFactory)[ProviderViewModel::class.java]
        assertEquals(ProviderViewModel.OpenMode.MACHINE_TAB, model.navigationOrigin)
        assertEquals(ProviderViewModel.OpenMode.DEFAULT, model.destinationMode)
        assertTrue(model.sessionActive)
        assertEquals("machine_connection", model.navigationSource)
    }
}
