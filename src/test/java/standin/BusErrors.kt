package standin

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.sync.SynchronizationHandler
import beverages.viewmodel.BeverageStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import java.util.Collections

/**
 * Fails the test when an event-bus subscriber threw while it ran: the event bus logs and swallows a subscriber's
 * exception and posts a [SubscriberExceptionEvent], which this rule collects from [EventBus.getDefault]. The failure
 * lists each exception with the first frames of its stack outside the JDK.
 */
class BusErrors : ExternalResource() {
    private val thrown: MutableList<SubscriberExceptionEvent> = Collections.synchronizedList(ArrayList())

    @Subscribe
    fun onSubscriberException(event: SubscriberExceptionEvent) {
        thrown.add(event)
    }

    override fun before() {
        // the screens, view models and machine syncs of an earlier test are still on the shared bus: they hear no longer (the
        // app's own services stay); a sync the end of a pairing started waits for its machine's answers
        @Suppress("UNCHECKED_CAST")
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(EventBus.getDefault()) as Map<Any, *>
        subscribers.keys.filter { it is Activity || it is Fragment || it is ViewModel || it is SynchronizationHandler }.forEach { EventBus.getDefault().unregister(it) }
        EventBus.getDefault().register(this)
    }

    override fun after() {
        EventBus.getDefault().unregister(this)
        val errors = synchronized(thrown) { thrown.toList() }
        if (errors.isNotEmpty()) {
            fail("${errors.size} event-bus subscribers threw:\n" + errors.distinctBy { it.throwable.toString() + it.throwable.stackTrace.firstOrNull() }
                .joinToString("\n") { event ->
                    "${event.causingSubscriber?.javaClass?.name} on ${event.causingEvent?.javaClass?.simpleName}: ${event.throwable}\n" +
                        event.throwable.stackTrace.filterNot { it.className.startsWith("java.") || it.className.startsWith("jdk.") }.take(4).joinToString("\n") { "    at $it" }
                })
        }
    }
}

/**
 * A fresh event bus, as each app process starts with: the connect's sync and the screens of one test stay registered on the shared one.
 * The process-wide [BeverageStore], registered once as it is made, is registered on it too: left on the old bus, the bean profiles'
 * refine of a later test never heard the flow time the machine answered.
 */
fun freshEventBus() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    BeverageStore.shared.let { if (!EventBus.getDefault().isRegistered(it)) EventBus.getDefault().register(it) }
}
