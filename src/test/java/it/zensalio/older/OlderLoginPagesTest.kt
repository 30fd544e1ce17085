package it.zensalio.older

import account.LoginScreen
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.mitenia.aylasdk.MiteNia
import it.zensalio.EcamServiceV2
import it.zensalio.R
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.login.LoginFragment
import it.zensalio.scenes.login.MainLoginFragment
import it.zensalio.scenes.login.SignupFragment
import it.zensalio.scenes.scan.ScanActivity
import it.zensalio.start.CoreLauncherTest
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.BusErrors
import standin.CoffeeMachineStandIn
import standin.MachineStandInLink
import standin.waitUntil
import java.time.Duration

/** The older login, as the tutorial ends on it: its default page, then register and login from its buttons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderLoginPagesTest : ServerTestBase() {
    @get:Rule
    val busErrors = BusErrors()

    @Test
    fun defaultPageLeadsToRegisterAndLogin() {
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

    /** A machine paired and connected from home's card; the sign-in leads on to the older scan, which takes the machine's monitor answers. */
    @Test
    fun wrongPasswordIsRefusedThenSignInOpensTheScan() {
        MiteNia.shutDown()
        val machine = CoffeeMachineStandIn("00:11:22:33:44:98", "D2468001")
        val home = MachineStandInLink.pairFromScreens(ApplicationProvider.getApplicationContext(), machine, "1234", EcamServiceV2::class.java)
        MachineStandInLink.connectFromCard(home.get())
        // the main home's "ready" message closes after its 5 s; the user leaves the main home for the older login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        home.pause().stop().destroy()
        val login = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LoginScreen.submit(login, "ben@example.com", "not-his-password"))
        assertNull(shadowOf(login).peekNextStartedActivity())

        assertTrue(LoginScreen.submit(login, "ben@example.com", "Espresso#7"))
        assertTrue(waitUntil(20, Duration.ofMillis(200)) { shadowOf(login).peekNextStartedActivity() != null })
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, next.component?.className)
        assertTrue(login.isFinishing)

        // the scan screen stays up through the machine's next monitor answers
        val scan = Robolectric.buildActivity(ScanActivity::class.java, next).setup().get()
        waitUntil(3, Duration.ofMillis(500)) { false }
        assertFalse(scan.isFinishing)
        CoreLauncherTest.save(scan, 0)
    }
}
