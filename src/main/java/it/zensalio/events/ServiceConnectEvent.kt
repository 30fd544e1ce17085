/*
 * Declares a stateless class with only the default no-argument constructor.
 */
package it.zensalio.events

class ServiceConnectEvent
