package account

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import ayla.account.GigyaApi
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto
import it.zensalio.striker.homerecipe.account.view.EditInfoFragment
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

/** Account screens that change the signed-in user's data on the local sign-in replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountEditTest : ServerTestBase() {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Registers the user, signs in as the login web view does and stores the token as the app does. */
    private fun signIn(email: String, password: String): String {
        Gigya.getInstance(GigyaAccount::class.java).register(email, password, hashMapOf<String, Any>("lang" to "en_GB"),
            object : GigyaLoginCallback<GigyaAccount>() {
                override fun onSuccess(obj: GigyaAccount) {}
                override fun onError(e: GigyaError) {}
            })
        val connection = URL(GigyaApi.getBaseUrl(context) + "/authorize").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.outputStream.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&redirect_uri=https://google.it".toByteArray())
        val code = connection.getHeaderField("Location")!!.substringAfter("code=")
        var token: String? = null
        GigyaApi().exchangeCodeForToken(context, code, object : TokenListener {
            override fun onSuccess(response: GigyaTokenResponseDto?) { token = response?.accessToken }
            override fun onError(code: Int?, message: String?) { token = "" }
        })
        waitFor { token != null }
        (ZensaLio.getInstance().getAppComponent().provide(SharedPreferences::class.java) as SharedPreferences)
            .edit { putString("gigya_access_token", token) }
        return token!!
    }

    private fun accountInfo(token: String): GigyaAccountInfoDto? {
        var info: GigyaAccountInfoDto? = null
        GigyaApi().getAccountInfo(context, token, "", object : AccountInfoListener {
            override fun onSuccess(result: GigyaAccountInfoDto?) { info = result }
            override fun onError(code: Int?, message: String?) {}
        })
        waitFor { info != null }
        return info
    }

    private fun host() = Robolectric.buildActivity(Account2SessionTest.Host::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun editedNameIsSaved() {
        val token = signIn("edit.user@example.com", "Edit!2025")
        val screen = EditInfoFragment().apply { arguments = Bundle().apply { putString("paramToEdit", "Name"); putString("paramValue", "") } }
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val root = screen.requireView()
        val input = root.findViewById<android.widget.EditText>(R.id.editTextValue_iet)
        val save = root.findViewById<android.widget.Button>(R.id.btn_saveInfo)
        assertFalse(save.isEnabled)

        input.setText("Anna")
        assertTrue(save.isEnabled)
        save.performClick()
        waitFor { !save.isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(android.view.View.VISIBLE, root.findViewById<android.view.View>(R.id.confirm_modification_container).visibility)
        assertEquals("Anna", accountInfo(token)?.response?.user?.profile?.firstName)
    }

    @Test
    fun telephoneTakesDigitsOnly() {
        signIn("phone.user@example.com", "Phone!2025")
        val screen = EditInfoFragment().apply { arguments = Bundle().apply { putString("paramToEdit", "Telephone"); putString("paramValue", "") } }
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val input = screen.requireView().findViewById<android.widget.EditText>(R.id.editTextValue_iet)
        val save = screen.requireView().findViewById<android.widget.Button>(R.id.btn_saveInfo)
        input.setText("+39 123")
        assertFalse(save.isEnabled)
        input.setText("0123")
        assertTrue(save.isEnabled)
    }
}
