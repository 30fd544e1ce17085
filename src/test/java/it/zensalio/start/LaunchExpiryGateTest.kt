package it.zensalio.start

import android.app.Activity
import standin.waitUntil
import android.os.Looper
import api.ServerUrls
import app.frontpage.CheckExpireViewModel
import app.session.Repository
import it.zensalio.ZensaLio
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

/** The splash's expiry gate (CheckExpireViewModel.loading): navigation waits while it is true. */
@RunWith(RobolectricTestRunner::class)
class LaunchExpiryGateTest : ServerTestBase() {

    private fun check(): CheckExpireViewModel {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CheckExpireViewModel(ZensaLio.getInstance().getAppComponent().provide(Repository::class.java) as Repository)
        viewModel.checkAppExpired(activity)
        // Before any answer has come, the gate is closed.
        assertEquals(true, viewModel.loading.value)
        return viewModel
    }

    private fun waitFor(seconds: Int, done: () -> Boolean) { waitUntil(seconds.toLong(), done = done) }

    @Test
    fun expiredAnswerShowsTheDialogAndKeepsTheGateClosed() {
        val viewModel = check()
        waitFor(10) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(true, viewModel.loading.value)
    }

    @Test
    fun refusedConnectionKeepsTheGateClosed() {
        val port = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        val saved = System.getProperty(ServerUrls.PROPERTY)
        System.setProperty(ServerUrls.PROPERTY, "http://127.0.0.1:$port")
        try {
            val viewModel = check()
            waitFor(2) { false }
            // Not an unknown host: no connection-error dialog, and the splash may not pass.
            assertEquals(true, viewModel.dialogVisible.value)
            assertEquals(true, viewModel.loading.value)
        } finally {
            System.setProperty(ServerUrls.PROPERTY, saved)
        }
    }
}
