package it.zensalio.events

/** Posted on each polling tick of a Wi-Fi machine. */
class PollingEvent
