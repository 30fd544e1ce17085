/*
 * Declares a stateless class; instances hold no values and compare equal only to themselves.
 */
package it.zensalio.events

class MachineShutDownEvent
