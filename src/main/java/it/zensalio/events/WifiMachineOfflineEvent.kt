/*
 * Declares an empty class with no state, constructor parameters or behaviour.
 */
package it.zensalio.events

class WifiMachineOfflineEvent
