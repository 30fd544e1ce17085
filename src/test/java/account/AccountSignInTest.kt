package account

import android.content.Context
import standin.waitUntil
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ayla.account.GigyaApi
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto
import listener.AccountInfoListener
import listener.TokenListener
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Registration and sign-in against the local sign-in replacement, through the app's GigyaApi. */
@RunWith(RobolectricTestRunner::class)
class AccountSignInTest : ServerTestBase() {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Posts the sign-in page's form as the login web view does; the code of the redirect, or null when refused. */
    private fun signInCode(email: String, password: String): String? {
        val connection = URL(GigyaApi.getBaseUrl(context) + "/authorize").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.outputStream.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&redirect_uri=https://google.it".toByteArray())
        return connection.getHeaderField("Location")?.substringAfter("code=")
    }

    private fun waitFor(done: () -> Boolean) { waitUntil(10, done = done) }

    private fun exchange(code: String): Pair<GigyaTokenResponseDto?, Int?> {
        var result: Pair<GigyaTokenResponseDto?, Int?>? = null
        GigyaApi().exchangeCodeForToken(context, code, object : TokenListener {
            override fun onSuccess(response: GigyaTokenResponseDto?) { result = response to null }
            override fun onError(code: Int?, message: String?) { result = null to (code ?: -1) }
        })
        waitFor { result != null }
        return result!!
    }

    @Test
    fun newUserRegistersAndSignsIn() {
        val email = "new.user@example.com"
        var error: GigyaError? = null
        var account: GigyaAccount? = null
        Gigya.getInstance(GigyaAccount::class.java).register(email, "Brew!2025", hashMapOf<String, Any>("lang" to "en_GB"),
            object : GigyaLoginCallback<GigyaAccount>() {
                override fun onSuccess(obj: GigyaAccount) { account = obj }
                override fun onError(e: GigyaError) { error = e }
            })
        assertNull(error)
        assertNotNull(account)

        val tokens = exchange(signInCode(email, "Brew!2025")!!).first
        assertNotNull(tokens?.accessToken)
        var info: GigyaAccountInfoDto? = null
        GigyaApi().getAccountInfo(context, tokens!!.accessToken, "", object : AccountInfoListener {
            override fun onSuccess(result: GigyaAccountInfoDto?) { info = result }
            override fun onError(code: Int?, message: String?) {}
        })
        waitFor { info != null }
        assertEquals(email, info?.response?.user?.profile?.email)
    }

    @Test
    fun wrongPasswordIsRefused() {
        assertNull(signInCode("anna@example.com", "not-her-password"))
        // A code the server never issued gets no tokens from the app's exchange.
        assertNotNull(exchange("never-issued").second)
    }
}
