/*
 * Checks that CheckExpireViewModel's loading flag stays true while the expiry check is unanswered
 * and after an expired answer, and also when the server cannot be reached. check() builds a bare
 * activity, starts the check and asserts the closed gate before any answer. The first test waits
 * for the dialog, then compares its title, message and visible buttons with the app's own resolved
 * labels. The second test points the server setting at a port where nothing listens and puts the
 * setting back afterwards.
 */
package it.zensalio.start

import android.app.Activity
import standin.waitUntil
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import home.ScreenWords
import it.zensalio.R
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

/** The splash's expiry gate (CheckExpireViewModel.loading): navigation waits while it is true. */
@RunWith(RobolectricTestRunner::class)
class LaunchExpiryGateTest : ServerTestBase() {

    private fun check(): CheckExpireViewModel {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The repository comes from the app's component, so the view model reads the same session
        // data the running app would.
        val viewModel = CheckExpireViewModel(ZensaLio.getInstance().getAppComponent().provide(Repository::class.java) as Repository)
        viewModel.checkAppExpired(activity)
        // Before any answer has come, the gate is closed.
        assertEquals(true, viewModel.loading.value)
        return viewModel
    }

    /**
     * Expected texts are resolved by the app's own stringResolver, so the asserts follow the app's
     * wording, not fixed literals.
     */
    private fun label(key: String) = ZensaLio.getInstance().appComponent.stringResolver.resolve(ZensaLio.getInstance(), key)

    private fun waitFor(seconds: Int, done: () -> Boolean) { waitUntil(seconds.toLong(), done = done) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun expiredAnswerShowsTheDialogAndKeepsTheGateClosed() {
        val viewModel = check()
        waitFor(10) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(true, viewModel.loading.value)
        // its title above its message, in words, and only the button it sets (no Cancel that does nothing)
        assertEquals(label("expired_dialog_title"), dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        assertEquals(label("expired_dialog_message"), dialog.findViewById<TextView>(R.id.dialogMessage).text.toString())
        // Walks depth first and drops any view that is not shown, along with its children. A
        // dialog with a visible OK and a gone Cancel therefore yields ["OK"].
        fun buttons(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is Button -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
            else -> emptyList()
        }
        assertEquals(listOf(label("expired_dialog_button")), buttons(dialog.window!!.decorView))
        assertEquals(emptyList<String>(), ScreenWords.notWordsInDialogs())
        ScreenWords.assertReadsOnItsOwnGround(dialog)
    }

    @Test
    fun refusedConnectionKeepsTheGateClosed() {
        // Port 0 lets the system choose a free loopback port, and use closes the socket at once,
        // so nothing is listening there afterwards.
        val port = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        val saved = System.getProperty(ServerUrls.PROPERTY)
        System.setProperty(ServerUrls.PROPERTY, "http://127.0.0.1:$port")
        try {
            val viewModel = check()
            // The condition never becomes true, so this only lets the two seconds pass for the
            // attempt to fail.
            waitFor(2) { false }
            // Not an unknown host: no connection-error dialog, and the splash may not pass.
            assertEquals(true, viewModel.dialogVisible.value)
            assertEquals(true, viewModel.loading.value)
        } finally {
            // Puts back the setting read before the test, so later tests in the class still reach
            // the local server.
            System.setProperty(ServerUrls.PROPERTY, saved)
        }
    }
}
