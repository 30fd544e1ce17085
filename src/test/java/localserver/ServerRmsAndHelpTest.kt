package localserver

import api.HelpApi
import app.session.ApiEnvironment
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerRmsAndHelpTest : ServerTestBase() {
    @Test
    fun theAppsClientGetsAnRmsTokenAndOthersAreRefused() {
        val auth = ApiEnvironment.createAuthApi()
        val token = auth.login().execute().body()!!
        assertTrue(token.accessToken.isNotEmpty() && token.refreshToken != token.accessToken)
        assertFalse(auth.login(clientSecret = "wrong").execute().isSuccessful)
    }

    @Test
    fun helpManualsComeAsAZipOfTheLocale() = runBlocking {
        val help = service<HelpApi>("https://backend.example/api/v2/")
        suspend fun names(locale: String) = ZipInputStream(help.getHelp("%7B%22locale%22%3A%22$locale%22%7D").body()!!.byteStream())
            .use { zip -> generateSequence { zip.nextEntry?.name }.toList() }
        assertEquals(listOf("manual.html"), names("it_IT"))
        assertEquals(setOf("manual.html", "quick_start.html"), names("en_GB").toSet())
    }
}
