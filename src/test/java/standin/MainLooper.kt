package standin

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run, [step] of its clock at a time, until [done] holds or [seconds] of wall time have passed; whether it holds. */
fun waitUntil(seconds: Long, step: Duration = Duration.ZERO, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(10)
    }
    return done()
}
