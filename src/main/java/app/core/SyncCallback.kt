package app.core

/**
 * [CoreCallback] that also receives [CoreEvent]s.
 */
interface SyncCallback : CoreCallback {
    /**
     * Delivers intermediate events before or alongside the final result.
     */
    fun onEvent(event: CoreEvent)
}
