package it.zensalio.events

/** Posted when a profile name on the machine changed. */
class ProfileNameChangedEvent
