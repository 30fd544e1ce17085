/*
 * Declares a class with no fields or behaviour, so only the type of an instance carries meaning.
 */
package it.zensalio.events

class BusyMachineAlertEvent
