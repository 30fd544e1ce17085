/*
 * Declares a class with no state, so an instance conveys only which type it is.
 */
package it.zensalio.events

class MachineTurninOnEvent
