package standin

import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test (a Robolectric plugin, listed in META-INF/services): the event bus outlives a test in its sandbox,
 * while Robolectric drops the main looper's messages when a test ends. An event that a background thread (a coroutine or
 * timer a test left running) posted to a main-thread subscriber just then left the bus's main-thread poster waiting for
 * that dropped message: it sends one only when it has none pending, so no event posted from a background thread reached
 * a main-thread subscriber again. The poster is reset as the looper is: its pending events dropped, none awaited.
 */
class MainPosterReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val bus = field(EventBus::class.java, "defaultInstance").get(null) ?: return
        val poster = field(EventBus::class.java, "mainThreadPoster").get(bus) ?: return
        synchronized(poster) {
            val queue = field(poster.javaClass, "queue").get(poster)
            synchronized(queue) { listOf("head", "tail").forEach { field(queue.javaClass, it).set(queue, null) } }
            field(poster.javaClass, "handlerActive").setBoolean(poster, false)
        }
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
