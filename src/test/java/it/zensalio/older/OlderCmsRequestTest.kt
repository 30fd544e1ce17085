/*
 * Sends two CMS requests through NetworkManager's Volley queue to a LocalServer that serves the
 * whole class, and checks which listener each request reaches. send waits by polling: it idles the
 * main looper, where Volley delivers, and sleeps briefly between rounds. It stops once a listener
 * sets response or error, or after ten seconds.
 */
package it.zensalio.older

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.volley.Request
import com.android.volley.VolleyError
import it.zensalio.networking.delonghicms.NetworkManager
import it.zensalio.networking.delonghicms.request.GetExtraCommonDataRequest
import it.zensalio.networking.delonghicms.request.GetTranscodeTableRequest
import it.zensalio.networking.delonghicms.response.GetTransCodeTableResponse
import it.zensalio.networking.delonghicms.response.base.BaseResponse
import localserver.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older version's CMS calls go through its request queue to the local server and back. */
@RunWith(RobolectricTestRunner::class)
class OlderCmsRequestTest {

    /**
     * The server starts once before the first test and stops after the last. The
     * api.ServerUrls.PROPERTY system property is cleared once the server is stopped.
     */
    companion object {
        lateinit var server: LocalServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = LocalServer.startForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty(api.ServerUrls.PROPERTY)
        }
    }

    /**
     * These fields are reset for each test, since JUnit makes a new instance per test; null means
     * that listener has not fired in this test.
     */
    private var response: BaseResponse? = null
    private var error: VolleyError? = null

    /**
     * The URL check fails the test before anything is queued if the request does not target the
     * local server. The request's class name is its queue tag. After the timeout, send just
     * returns, and the caller's assertions fail on the nulls.
     */
    private fun send(request: Request<BaseResponse>) {
        // Only the loopback replacement may be called.
        assertTrue(request.url, request.url.startsWith(server.url()))
        NetworkManager.getInstance(ApplicationProvider.getApplicationContext()).addToRequestQueue(request, request.javaClass.name)
        val end = System.currentTimeMillis() + 10000
        while (response == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun transcodeTableComesBackParsed() {
        // The transcode request with argument "0" should reach only the success listener, parsed
        // into a table of type 0 with a machines entry and no invalid parameters.
        send(GetTranscodeTableRequest.buildRequest("0", GetTransCodeTableResponse(), { response = it }, { error = it }))

        assertNull(error)
        val table = response as GetTransCodeTableResponse
        assertTrue(table.result.isOk)
        assertEquals(0, table.type)
        assertTrue(table.defaultsTable.has("machines"))
        assertNull(table.invalidParameters)
    }

    @Test
    fun unknownCountryReachesTheErrorListener() {
        // The local server answers this locale and country with 404, which must come to the error
        // listener with its network response attached, while response stays null.
        send(GetExtraCommonDataRequest.buildRequest("xx_XX", "XX", GetTransCodeTableResponse(), { response = it }, { error = it }))

        assertNull(response)
        assertNotNull(error)
        assertEquals(404, error!!.networkResponse.statusCode)
    }
}
