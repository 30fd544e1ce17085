package localserver

import api.AppExpiryApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerExpiryTest : ServerTestBase() {
    @Test
    fun everyVersionIsExpired() = runBlocking {
        val expiry = service<AppExpiryApi>("https://backend.example/api/")
        for (version in listOf("1.0", "99.9")) {
            assertTrue(expiry.checkAppExpired(code = "it.zensalio", version = version).forceRedirect)
            assertTrue(expiry.checkAppExpiredStaging(code = "it.zensalio", version = version).forceRedirect)
        }
    }
}
