/*
 * Builds RotationEnabledActivity from an intent whose mediaType extra picks the screen's mode,
 * then reads the screen's binding. A mediaType of 1 shows the image layout, 0 the video layout
 * with a player, and 7, a code the screen does not know, the image layout.
 */
package home

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import it.zensalio.striker.homerecipe.RotationEnabledActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The media screen: an image shows with its description and the back button closes it; a video gets the player, which is released on close. */
@RunWith(RobolectricTestRunner::class)
class HomeRotationEnabledTest {

    /**
     * Every extra but mediaType is the same in each test.
     */
    private fun intent(mediaType: Int) =
        Intent(ApplicationProvider.getApplicationContext(), RotationEnabledActivity::class.java)
            .putExtra("mediaType", mediaType)
            .putExtra("accessToken", "token")
            .putExtra("imageUrl", "http://127.0.0.1:9/none.png")
            .putExtra("videoUrl", "http://127.0.0.1:9/none.mp4")
            .putExtra("imageDescription", "Latte art")

    @Test
    fun anImageShowsWithItsDescriptionAndBackCloses() {
        val activity = Robolectric.buildActivity(RotationEnabledActivity::class.java, intent(1)).setup().get()
        assertEquals(View.VISIBLE, activity.binding.topLayout.visibility)
        assertEquals(View.GONE, activity.binding.contentLayout.visibility)
        assertEquals("Latte art", activity.binding.titleTv.text.toString())
        assertFalse(activity.binding.rotateButton.isShown || activity.binding.playerView.isShown)
        standin.tap(activity.binding.backButton)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aVideoGetsThePlayerAndAnUnknownCodeShowsAnImage() {
        val video = Robolectric.buildActivity(RotationEnabledActivity::class.java, intent(0)).setup()
        assertEquals(View.VISIBLE, video.get().binding.contentLayout.visibility)
        assertTrue(video.get().binding.playerView.player != null)
        // a tap on the video shows its controls again once they have hidden; its close button closes it
        val binding = video.get().binding
        // Six seconds of looper time let the player's controls hide.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertFalse(binding.playerControls.isVisible || binding.backButton.isShown)
        // A tap on the content shows the controls again; the rotate button then closes the screen.
        standin.tap(binding.contentLayout)
        assertTrue(binding.playerControls.isVisible)
        standin.tap(binding.rotateButton)
        assertTrue(video.get().isFinishing)
        // Running the rest of the lifecycle lets the video activity release its player before the
        // next activity is built.
        video.pause().stop().destroy()
        val unknown = Robolectric.buildActivity(RotationEnabledActivity::class.java, intent(7)).setup().get()
        assertEquals(View.VISIBLE, unknown.binding.topLayout.visibility)
    }
}
