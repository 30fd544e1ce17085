package it.zensalio.events

/** Posted to close the dialogs open on screen. */
class DismissDialogsEvent
