package app.core

/** An intermediate event of a core operation, as handed to a SyncCallback. */
interface CoreEvent
