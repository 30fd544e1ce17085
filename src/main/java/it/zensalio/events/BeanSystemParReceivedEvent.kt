package it.zensalio.events

/**
 * Has no payload, so handlers must fetch the received parameters from elsewhere.
 */
class BeanSystemParReceivedEvent
