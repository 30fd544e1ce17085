/*
 * Declares an empty class whose instances carry no values and match only themselves.
 */
package it.zensalio.events

class ServiceDisconnectEvent
