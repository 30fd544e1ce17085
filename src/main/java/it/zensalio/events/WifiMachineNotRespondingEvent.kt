/*
 * Declares a fieldless class; instances hold nothing and compare equal only by identity.
 */
package it.zensalio.events

class WifiMachineNotRespondingEvent
