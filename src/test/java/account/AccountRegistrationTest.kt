package account

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.provider.ui.RegistrationViewModel
import app.ui.binding.FragmentFinishRegistrationBinding
import app.ui.binding.RegisterBinding
import ayla.account.GigyaApi
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.network.GigyaError
import it.zensalio.R
import it.zensalio.ZensaLio
import localserver.ServerTestBase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/** The two registration screens' fields through RegistrationViewModel, then the new account signs in. */
@RunWith(RobolectricTestRunner::class)
class AccountRegistrationTest : ServerTestBase() {

    @Test
    fun newUserRegistersThroughTheFormsAndSignsIn() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val registration = ZensaLio.getInstance().getAppComponent().viewModelFactory.create(RegistrationViewModel::class.java)

        registration.selectCountry(Locale("", "GB").getDisplayCountry(Locale.getDefault()))
        val end = System.currentTimeMillis() + 10_000
        while (registration.additionalData == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(registration.additionalData)

        val first = RegisterBinding.inflate(inflater, null, false)
        first.emailEditText.setText("form.user@example")
        assertFalse(registration.isFormValid(first))
        first.emailEditText.setText("form.user@example.com")
        assertTrue(registration.isFormValid(first))

        val second = FragmentFinishRegistrationBinding.inflate(inflater, null, false)
        second.passwordInput.setText("Brew!2025")
        second.emailInput.setText("Brew!2026")
        second.termsCheckBox.isChecked = true
        assertFalse(registration.isButtonEnabled(second))
        second.emailInput.setText("Brew!2025")
        assertTrue(registration.isButtonEnabled(second))

        var error: GigyaError? = null
        var account: GigyaAccount? = null
        registration.register(object : GigyaLoginCallback<GigyaAccount>() {
            override fun onSuccess(obj: GigyaAccount) { account = obj }
            override fun onError(e: GigyaError) { error = e }
        })
        assertNull(error)
        assertNotNull(account)

        val connection = URL(GigyaApi.getBaseUrl(context) + "/authorize").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.doOutput = true
        connection.outputStream.write("email=${URLEncoder.encode("form.user@example.com", "UTF-8")}&password=Brew%212025&redirect_uri=https://google.it".toByteArray())
        assertTrue(connection.getHeaderField("Location").contains("code="))
    }
}
