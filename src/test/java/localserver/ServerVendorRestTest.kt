package localserver

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.ApiContext
import com.android.volley.toolbox.Volley
import it.zensalio.model.DefaultsTable
import it.zensalio.model.TableResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.GetCommonDataRequest
import request.GetTranscodeTableRequest

@RunWith(RobolectricTestRunner::class)
class ServerVendorRestTest : ServerTestBase() {

    /** Sends the request through a Volley queue, as the splash does, and waits on the main looper. */
    private fun send(make: (com.android.volley.Response.Listener<ApiContext>, com.android.volley.Response.ErrorListener) -> com.android.volley.Request<ApiContext>): ApiContext {
        var reply: ApiContext? = null
        var failure: Throwable? = null
        Volley.newRequestQueue(ApplicationProvider.getApplicationContext()).add(make({ reply = it }, { failure = it }))
        val until = System.currentTimeMillis() + 20000
        while (reply == null && failure == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (failure != null) throw AssertionError(failure)
        return reply!!
    }

    @Test
    fun theSplashChecksGetTheirAnswers() {
        val common = send { ok, ko -> GetCommonDataRequest.create("1.0", "3", 1, ApiContext(3), ok, ko) }
        assertTrue(common.result.isSuccess)
        assertEquals(3, common.requestType)
        val table = send { ok, ko -> GetTranscodeTableRequest.create("2", TableResponse(), ok, ko) } as TableResponse
        assertEquals(1, table.resultCode)
        // the reply is a model table the app takes in place of its own
        assertTrue(DefaultsTable.getInstance(ApplicationProvider.getApplicationContext()).parseJSON(table.table))
        assertEquals("STRIKER_BEST", DefaultsTable.getInstance(ApplicationProvider.getApplicationContext()).machines["54321"]?.appModelId)
    }
}
