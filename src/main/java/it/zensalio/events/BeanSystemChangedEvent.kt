package it.zensalio.events

/** Posted when a bean system on the machine changed. */
class BeanSystemChangedEvent
